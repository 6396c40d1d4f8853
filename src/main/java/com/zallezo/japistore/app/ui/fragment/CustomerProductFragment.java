/*
 * Lists the products a given customer has bought, loaded page by page from CustomerPresenter and
 * filtered on the device by name. onCreate takes the CustomerEntity from the arguments, and
 * setupViews, run from onActivityCreated, requests page 1 with 50 rows. It also attaches a scroll
 * listener that asks for the next page while neither loading nor reachedEnd is set. Each page
 * arrives through showCustomerProducts, which appends to the shared products list and recomputes
 * the count and total; dismissDialog and showProgress bracket each load by setting loading and the
 * overlay. The search box only narrows what the adapter shows and never changes products.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.CustomerProductsEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.presenter.CustomerPresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.PaginationScrollListener;
import com.zallezo.japistore.app.ui.view.CustomerDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * Several CustomerDetailView callbacks have empty bodies here because this screen only shows
 * products.
 */
public class CustomerProductFragment extends BaseFragment implements CustomerDetailView {

    @BindView(R.id.mEteSearch) // Edit text search product customer
    EditText mEteSearch;
    @BindView(R.id.mImgSearch) // Image search
    View mImgSearch;
    @BindView(R.id.mImgClear) // Image close
    View mImgClear;
    @BindView(R.id.m_recycler_customer_products) // Recycle view product customer
    RecyclerView mRviProducts;
    @BindView(R.id.m_product_size) // Total products
    TextView mProductSize;
    @BindView(R.id.m_product_total) // Amount products
    TextView mProductTotal;
    @BindView(R.id.rlayLoading) // Progress bar
    View rlayLoading;
    @BindView(R.id.viewMessage) // Empty message
    View viewMessage;

    /**
     * Read from the arguments in onCreate; without it, no first page is requested.
     */
    private CustomerEntity customer;
    private CustomerPresenter presenter;
    private CustomerProductsAdapter productsAdapter;
    /**
     * Every row loaded so far across all pages; the adapter is pointed at this same list whenever
     * no filter applies.
     */
    private List<CustomerProductsEntity> products = new ArrayList<>();
    /**
     * Last page requested; while it is 1, an incoming result replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty, which stops further paging.
     */
    private boolean reachedEnd = false;
    /**
     * True from dismissDialog until showProgress, so scrolling does not request a page while one
     * is in flight.
     */
    private boolean loading = false;
    /**
     * Gives the currency symbol for every money text and the token for each load.
     */
    private UserSession session;

    private void hideKeyboard() {
        // Hide the soft keyboard if a view has focus
        View view = null;
        // Only acts when some view in the activity has focus, since the window token comes from
        // that view.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            view = getActivity().getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // Without an activity it returns before the presenter and adapter exist.
        if (getActivity() == null) {
            return;
        }
        session = AppPreferences.getUserSession(getActivity());

        // The presenter gets its context and view before any load call.
        presenter = new CustomerPresenter();
        presenter.setContext(getActivity());
        presenter.setView(this);

        productsAdapter = new CustomerProductsAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRviProducts.setLayoutManager(layoutManager);
        mRviProducts.setAdapter(productsAdapter);
        // Shows a count of zero and a zero amount until the first page arrives.
        mProductSize.setText(getString(R.string.text_total_products) + " 0");
        mProductTotal.setText(getString(R.string.text_amount_products) + " " + FormatUtils.formatWithLabel(session.getSymbol(), 0));

        // isLastPage and isLoading feed the listener's decision to call loadMore.
        PaginationScrollListener scrollListener = new PaginationScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return reachedEnd;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            protected void loadMore() {
                // page is increased before the request, so the first scroll-triggered load asks
                // for page 2, again with size 50.
                page += 1;
                presenter.loadCustomerProducts(customer.getId(), session.getToken(), 50, page);
            }
        };

        mRviProducts.addOnScrollListener(scrollListener);

        if (customer != null) {
            presenter.loadCustomerProducts(customer.getId(), session.getToken(), 50, 1);
        }

        mEteSearch.requestFocus();
        mEteSearch.setVisibility(View.VISIBLE);
        mEteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filterItems lower-cases the names too, so matching ignores case.
                String searchProduct = s.toString().toLowerCase();
                if (productsAdapter != null) {
                    // Resets the adapter to the full list first so each filter runs over every
                    // loaded row, not over the previous result; typing "ri" and then "ric" filters
                    // all products both times.
                    productsAdapter.setItems(products);
                    productsAdapter.filterItems(searchProduct);

                    mImgSearch.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);

                    // filterItems returns no rows for an empty term, so the full list is restored
                    // here and the search icon comes back.
                    if (searchProduct.isEmpty()) {
                        productsAdapter.setItems(products);
                        mImgSearch.setVisibility(View.VISIBLE);
                        mImgClear.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text triggers the watcher above, which restores the full list.
        mImgClear.setOnClickListener(view -> clearSearch(view));
    }

    private void clearSearch(View view) {
        mEteSearch.setText("");
    }

    /**
     * The CustomerEntity is stored as a Serializable so onCreate can read it back from the
     * arguments.
     */
    public static CustomerProductFragment newInstance(CustomerEntity customer) {
        Bundle args = new Bundle();
        args.putSerializable("customer", customer);

        CustomerProductFragment fragment = new CustomerProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCustomerProducts(List<CustomerProductsEntity> customerProductsEntityList) {
        // A null list is ignored; an empty one marks the end but still refreshes the labels below.
        if (customerProductsEntityList == null) {
            return;
        }
        if (customerProductsEntityList.isEmpty()) {
            reachedEnd = true;
        }
        // page is still 1 only for the first load, so its result replaces any earlier rows.
        if (page == 1) {
            products.clear();
        }

        products.addAll(customerProductsEntityList);
        // The total covers all loaded rows, not just this page: prices 10 and 5 with quantities 3
        // and 2 give 10*3 + 5*2 = 40.
        float productTotal = 0;
        for (CustomerProductsEntity customerProduct : products) {
            productTotal += customerProduct.getPrice() * customerProduct.getQuantity();
        }

        // Resets the adapter to the full list, so a search filter typed earlier no longer applies
        // after a new page arrives.
        productsAdapter.setItems(products);
        mProductSize.setText(getString(R.string.text_total_products) + " " + products.size());
        mProductTotal.setText(getString(R.string.text_amount_products) + " " + FormatUtils.formatWithLabel(session.getSymbol(), productTotal));

        // The empty message replaces the list only when no rows at all are loaded.
        if (products.isEmpty()) {
            viewMessage.setVisibility(View.VISIBLE);
            mRviProducts.setVisibility(View.GONE);
        } else {
            viewMessage.setVisibility(View.GONE);
            mRviProducts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks a load as in flight and shows the overlay; loading then keeps the scroll listener from
     * asking for another page.
     */
    @Override
    public void dismissDialog() {
        loading = true;
        rlayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the generic error toast; products and the labels keep their current values.
     */
    @Override
    public void clearCustomerProducts() {
        showMessage(getString(R.string.error_occurs));
    }

    @Override
    public void showCustomerEntity(CustomerEntity customer) {

    }

    @Override
    public void showCustomerRaw(CustomerRaw customerRaw) {

    }

    @Override
    public void showCustomerMessage(String message) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard is hidden first; setupViews then gives focus to the search box.
        hideKeyboard();
        setupViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast matches what newInstance stored; with no arguments the customer stays null.
            customer = (CustomerEntity) getArguments().getSerializable("customer");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_customer_products, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter exists only if setupViews ran.
        if (presenter != null) {
            presenter.clearView();
        }
    }

    /**
     * Ends a load: clears loading so paging can continue and hides the overlay.
     */
    @Override
    public void showProgress() {
        loading = false;
        rlayLoading.setVisibility(View.GONE);
    }

    /**
     * An inner class, so rows can read the fragment's session for the currency symbol.
     */
    class CustomerProductsAdapter extends RecyclerView.Adapter<CustomerProductsAdapter.CustomerProductsViewHolder> {

        private List<CustomerProductsEntity> items = new ArrayList<>();

        /**
         * Keeps the given list itself, not a copy, so after setItems(products) the adapter shows
         * the fragment's own list.
         */
        private void setItems(List<CustomerProductsEntity> customerProducts) {
            items = customerProducts;
            notifyDataSetChanged();
        }

        /**
         * Builds a new list of rows whose lower-cased name contains the term, leaving the source
         * list untouched; an empty term yields an empty list.
         */
        void filterItems(String searchTerm) {
            List<CustomerProductsEntity> filterList = new ArrayList<>();
            if (!searchTerm.isEmpty()) {
                for (CustomerProductsEntity customer : items) {
                    String customerName = customer.getName().toLowerCase();

                    if (customerName.contains(searchTerm)) {
                        filterList.add(customer);
                    }
                }
            }

            items = filterList;
            notifyDataSetChanged();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CustomerProductsViewHolder holder, int position) {
            // A null entry leaves the recycled row showing its previous values.
            CustomerProductsEntity customerProductEntity = items.get(position);
            if (customerProductEntity != null) {
                String nameProduct = customerProductEntity.getName();
                String codeProduct = "";
                // When present, the code goes on a second line in brackets, so name "Rice" with
                // code "A1" shows as "Rice" above "(A1)".
                if (customerProductEntity.getCode() != null) {
                    codeProduct = "\n(" + customerProductEntity.getCode() + ")";
                }

                holder.mNameProduct.setText(nameProduct + codeProduct);
                holder.mCount.setText(String.valueOf(customerProductEntity.getQuantity()));
                holder.mPrice.setText(FormatUtils.formatWithLabel(session.getSymbol(), customerProductEntity.getPrice()));
                // The date is passed through FormatUtils.reverseDateToSlash before it is
                // displayed.
                holder.mDate.setText(FormatUtils.reverseDateToSlash(customerProductEntity.getDate()));
                holder.mDoc.setText(customerProductEntity.getDocument());
            }
        }

        @NonNull
        @Override
        public CustomerProductsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_customer_products, viewGroup, false);
            return new CustomerProductsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // items is null only if setItems was given null.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        class CustomerProductsViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.m_name_product) // Recycle title
            TextView mNameProduct;
            @BindView(R.id.m_doc_product) // Recycle document
            TextView mDoc;
            @BindView(R.id.m_date_product) // Recycle date
            TextView mDate;
            @BindView(R.id.m_count_product) // Recycle count
            TextView mCount;
            @BindView(R.id.m_price_product) // Recycle price
            TextView mPrice;

            CustomerProductsViewHolder(View view) {
                super(view);
                // Binding here runs the view holder's ViewBinding class on this row view.
                ButterKnife.bind(this, view);
            }
        }
    }
}
