/*
 * Shows one customer's sales documents as a paged list with a running money total, and lets the
 * user narrow the list by document type. The customer comes in through newInstance's arguments and
 * is read in onCreate. After onCreateView binds the views, onActivityCreated runs initViews, which
 * builds the presenter and adapter and requests page 1 with 50 documents per page. Scrolling asks
 * for the next page, and a filter chosen in FilterSalesActivity starts again from page 1. Each
 * reply reaches showSalesSaved, which replaces or appends rows and recomputes the total; the
 * presenter is detached when the view is destroyed.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CustomerDetailActivity;
import com.zallezo.japistore.app.ui.activity.FilterSalesActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.data.entity.AmountSales;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.SaleDetailEntity;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.response.CatalogSunatResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerSales;
import com.zallezo.japistore.data.rest.entity.response.SalesResponse;
import com.zallezo.japistore.presenter.SalesPresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.PaginationScrollListener;
import com.zallezo.japistore.app.ui.view.SalesView;

import java.util.ArrayList;
import java.util.List;

public class CustomerSalesFragment extends BaseFragment implements SalesView{
    @BindView(R.id.m_recycler_customer_sales)
    RecyclerView mRviSales;
    @BindView(R.id.viewMessage)
    View viewMessage;

    @BindView(R.id.m_sales_total)
    TextView mSalesTotal;

    @BindView(R.id.rlayLoading)
    View rlayLoading;

    private CustomerSalesAdapter adapter;
    private UserSession session;
    private CustomerEntity customer;
    private SalesPresenter salesPresenter;
    /**
     * One-based number of the last page requested. loadMore raises it before each request, and
     * showSalesSaved reads it to choose between replacing and appending rows.
     */
    int page = 1;
    /**
     * Starts empty and is replaced by the filter screen's result. It goes with every later page
     * request and is handed back to the filter screen when that screen is reopened.
     */
    private List<Integer> selectedFilterIds = new ArrayList<>();

    /**
     * The scroll listener reads loading and reachedEnd to decide whether another page may be
     * requested. loading follows dismissDialog and showProgress.
     */
    private boolean loading = false;
    /**
     * Set when a page comes back empty, and cleared when a new filter starts again from page 1.
     */
    private boolean reachedEnd = false;

    public CustomerSalesFragment() {
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Without a host activity nothing is set up, because the session, the layout manager and
        // the filter button all come from it.
        if (getActivity() == null) {
            return;
        }
        session = AppPreferences.getUserSession(getActivity());
        salesPresenter = new SalesPresenter();
        salesPresenter.setView(this);
        adapter = new CustomerSalesAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRviSales.setLayoutManager(mLayoutManager);
        mRviSales.setAdapter(adapter);
        // The listener answers isLastPage and isLoading from the fragment's flags each time it is
        // asked. Changes made by showSalesSaved, onActivityResult and the progress callbacks
        // therefore take effect without rebuilding the listener.
        final PaginationScrollListener paginationScrollListener = new PaginationScrollListener(mLayoutManager) {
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
                // The page number is raised before the request, so the first scroll asks for page
                // 2 after the first 50 rows, the next for page 3, and so on. The current filter
                // ids are sent with each request.
                page += 1;
                salesPresenter.loadCustomerSales(customer.getId(),
                        session.getToken(),selectedFilterIds, page, 50);
            }
        };

        mRviSales.addOnScrollListener(paginationScrollListener);
        // The first request sends an empty id list, which matches selectedFilterIds before any
        // filter result has arrived.
        if (customer != null) {
            salesPresenter.loadCustomerSales(customer.getId(),
                    this.session.getToken(),new ArrayList<>(), 1, 50);
        }
        // Until the first page arrives, the total shows zero with the session's currency symbol.
        mSalesTotal.setText(getString(R.string.text_amount_products) + " " + FormatUtils.formatWithLabel(this.session.getSymbol(), 0.0F));

        if (getActivity() != null) {
            ((CustomerDetailActivity)getActivity()).m_btn_filter.setOnClickListener(view -> {
                openFilter(view);
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the filter screen that carries data is applied; any other result
        // keeps the current filter and rows.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FilterSalesActivity.DEFAULT_REQUEST_CODE && data != null) {
                selectedFilterIds = data.getIntegerArrayListExtra(FilterSalesActivity.KEY_TYPE_DOCUMENTS);
                if(adapter != null && customer != null) {
                    // Resetting to page 1 and clearing reachedEnd has two effects. showSalesSaved
                    // replaces the rows with the filtered first page, and scrolling can load
                    // further pages again.
                    page = 1;
                    reachedEnd = false;
                    salesPresenter.loadCustomerSales(customer.getId(),
                            this.session.getToken(),selectedFilterIds, 1, 50);
                }
            }
        }
    }

    /**
     * Passes the current filter so FilterSalesActivity opens with those types selected. Its result
     * comes back through onActivityResult under FilterSalesActivity.DEFAULT_REQUEST_CODE.
     */
    private void openFilter(View v) {
        Intent intent = new Intent(getActivity(), FilterSalesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CustomerDetailActivity.flowCustomerDetailKey, 1);
        bundle.putIntegerArrayList(CustomerDetailActivity.typeDocumentsKey, (ArrayList<Integer>) selectedFilterIds);
        intent.putExtras(bundle);
        startActivityForResult(intent, FilterSalesActivity.DEFAULT_REQUEST_CODE);
    }

    public static CustomerSalesFragment newInstance(CustomerEntity customer) {
        Bundle bundle = new Bundle();
        // Stored under the "customer" key that onCreate reads back.
        bundle.putSerializable("customer", customer);
        CustomerSalesFragment fragment = new CustomerSalesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showSales(SalesResponse salesResponse) {

    }

    @Override
    public void showAmountSales(AmountSales amountSales) {

    }

    @Override
    public void showSalesLoading() {
        showMessage(getString(R.string.error_occurs));
    }

    @Override
    public void hideSales() {

    }

    @Override
    public void clearSales() {

    }

    @Override
    public void showSalesList(Object response) {

    }

    @Override
    public void showProgress() {
        loading = false;
        rlayLoading.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        loading = true;
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCatalogSunat(CatalogSunatResponse response) {

    }

    @Override
    public void showSaleDetail(SaleDetailEntity response) {

    }

    @Override
    public void onSalesRefresh() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showSalesSaved(Object response, boolean edit, String message) {
        // Only CustomerSales replies are handled; any other response leaves the list and the total
        // unchanged.
        if (response != null && response instanceof CustomerSales) {
            CustomerSales customerSalesResponse = (CustomerSales) response;
            List<SalesDocumentEntity> items = customerSalesResponse.getResults();
            // An empty page means there is nothing more to load; an empty first page still
            // replaces the rows shown, so a filter that matches nothing empties the list.
            if(items.isEmpty()) {
                reachedEnd = true;
                if(page != 1) return;
            }
            // Page 1 replaces whatever is shown, which is how a new filter's results take the
            // place of the old ones; later pages are appended.
            if(page == 1)
                adapter.items.clear();
            adapter.addItems(items);
            // Sums the amounts of every document listed. For example, documents of 10.50 and 4.50
            // give a total of 15.00.
            float amount = 0;
            for (SalesDocumentEntity itemEntity : adapter.items) {
                amount += itemEntity.getAmount();
            }
            mSalesTotal.setText(getString(R.string.text_amount_products) + " " + FormatUtils.formatWithLabel(this.session.getSymbol(), amount));
            // Only a page-1 reply can reach here empty, because empty later pages returned early.
            // The empty-state view therefore appears only when the whole list is empty.
            if (items.isEmpty()) {
                mRviSales.setVisibility(View.GONE);
                viewMessage.setVisibility(View.VISIBLE);
            }
            else {
                mRviSales.setVisibility(View.VISIBLE);
                viewMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSaleMessage( ) {

    }

    @Override
    public void showSalesEmpty() {

    }

    @Override
    public void clearSaleDetail() {

    }

    @Override
    public void onSaleCanceled() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any keyboard left open on the host is closed before the list is set up.
        hideKeyboard();
        // initViews runs here because it needs both the views bound in onCreateView and the
        // customer read in onCreate.
        this.initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customer = (CustomerEntity) getArguments().getSerializable("customer");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customer_sales, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (salesPresenter != null) {
            // The presenter exists only if initViews ran with a host activity, hence the null
            // check.
            salesPresenter.detachView();
        }
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so the method
        // returns early.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) return;

        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Holds every loaded document in the order the pages arrived. showSalesSaved clears it for
     * page 1 and appends to it for later pages, and the total is summed over all of it.
     */
    class CustomerSalesAdapter extends RecyclerView.Adapter<CustomerSalesAdapter.CustomerSalesViewHolder> {

        private List<SalesDocumentEntity> items = new ArrayList<>();

        private void addItems(List<SalesDocumentEntity> items) {
            this.items.addAll(items);
            // notifyDataSetChanged redraws every row, which page-1 replacement needs after the
            // list has been cleared.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CustomerSalesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_customer_sales, parent, false);
            CustomerSalesViewHolder viewHolder = new CustomerSalesViewHolder(v);
            return viewHolder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final CustomerSalesViewHolder holder, int position) {
            final SalesDocumentEntity itemModel = items.get(position);
            if (itemModel != null) {
                if(itemModel.getTypeDocument() != null) {
                    // The document type code picks the badge colour: BOL is green, FAC is yellow,
                    // NTV is a second shade of blue, and any other code is plain blue. The code
                    // itself becomes the badge text.
                    switch (itemModel.getTypeDocument().getCode()) {
                        case "BOL":
                            holder.mNameProduct.setBackgroundResource(R.drawable.shape_round_green);
                            break;
                        case "FAC":
                            holder.mNameProduct.setBackgroundResource(R.drawable.shape_round_yellow);
                            break;
                        case "NTV":
                            holder.mNameProduct.setBackgroundResource(R.drawable.shape_round_blue_2);
                            break;
                        default:
                            holder.mNameProduct.setBackgroundResource(R.drawable.shape_round_blue);
                            break;
                    }
                    holder.mNameProduct.setText(itemModel.getTypeDocument().getCode());
                }
                // Shows the series and number joined by a dash, so series B001 with number 25
                // reads B001-25.
                holder.mDoc.setText(itemModel.getSerie() + "-" + itemModel.getNumber());
                holder.mPrice.setText(FormatUtils.formatWithLabel(session.getSymbol(), itemModel.getAmount()));
                // mCount receives the creation date formatted by reverseDateToSlash. mDate
                // receives the payment state name, or "-" when there is none.
                holder.mCount.setText(FormatUtils.reverseDateToSlash(itemModel.getCreatedAt()));
                holder.mDate.setText(itemModel.getPaymentStateName() != null ? itemModel.getPaymentStateName() : "-");
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        class CustomerSalesViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.m_name_product)
            TextView mNameProduct;

            @BindView(R.id.m_doc_product)
            TextView mDoc;

            @BindView(R.id.m_date_product)
            TextView mDate;

            @BindView(R.id.m_count_product)
            TextView mCount;

            @BindView(R.id.m_price_product)
            TextView mPrice;

            /**
             * ButterKnife binds the holder's own annotated fields to the row view, using the
             * binding class for this holder.
             */
            CustomerSalesViewHolder(View root) {
                super(root);
                ButterKnife.bind(this, root);
            }
        }
    }
}
