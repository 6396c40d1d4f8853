/*
 * Lists the logged-in user's customers with debt, lets the user search them by document number or
 * name, and opens a debt or history screen for a chosen row. After onCreateView binds the views,
 * onActivityCreated reads the user session, builds the adapter and asks DocumentPresenter for
 * customers with the session token. Results come back through showCustomerDetail and fill both the
 * customers list and the adapter. The search box re-filters from customers on every keystroke, the
 * swipe gesture fetches again, and row buttons call showCustomerForm on this fragment. The host
 * activity must implement SimpleCallback, which receives drawer-button clicks.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.AmortizationDebtsActivity;
import com.zallezo.japistore.app.ui.activity.HistoryAmortizationActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.CustomerView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.response.AmortizationResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.presenter.DocumentPresenter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class AmortizationFragment extends BaseFragment implements CustomerView {

    /**
     * Swipe-to-refresh container around the list; a pull calls loadCustomers.
     */
    @BindView(R.id.m_create_client)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rviAmortizations)
    RecyclerView rviAmortizations;

    /**
     * Shown in place of the list when the fetched customer list is empty.
     */
    @BindView(R.id.viewMessage)
    View viewMessage;

    @BindView(R.id.mEteSearch)
    EditText mEteSearch;

    @BindView(R.id.mImgSearch)
    View mImgSearch;

    @BindView(R.id.mImgClear)
    View mImgClear;


    private CustomerDebtAdapter adapter;
    private DocumentPresenter customerPresenter;
    private SimpleCallback listener;
    private UserSession session;
    /**
     * Full result of the last non-empty fetch; searches always filter from this list rather than
     * from what the adapter currently shows.
     */
    private List<CustomerEntity> customers = new ArrayList<>();

    public AmortizationFragment() {

    }

    public static AmortizationFragment newInstance() {
        return new AmortizationFragment();
    }

    /**
     * The CustomerView callbacks left empty here have no effect on this screen.
     */
    @Override
    public void clearCustomers() {
        //nothing
    }

    /**
     * A null response changes nothing. An empty one shows the message view but keeps the previous
     * customers for searching. A non-empty one replaces them, and search text already typed is not
     * reapplied until it changes.
     */
    @Override
    public void showCustomerDetail(CustomerResponse details) {
        if (details != null) {
            if (!details.isEmpty()) {
                viewMessage.setVisibility(View.GONE);
                rviAmortizations.setVisibility(View.VISIBLE);
                // customers and the adapter share this list object; filter assigns a new list to
                // the adapter instead of editing it, so the shared list stays complete.
                customers = details;
                adapter.setItems(details);
            } else {
                viewMessage.setVisibility(View.VISIBLE);
                rviAmortizations.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showSignature(SignatureResponse details) {
        //nothing
    }

    @Override
    public void onSaveSuccess() {
        //nothing
    }

    @Override
    public void showAmortization(AmortizationResponse details) {
        //nothing
    }

    /**
     * Type 1 (quota button) opens AmortizationDebtsActivity and type 2 (amortization button) opens
     * HistoryAmortizationActivity; any other value, or a null customer, opens nothing. The
     * customer travels as a Serializable under client_amortization.
     */
    @Override
    public void showCustomerForm(CustomerEntity customer, int type) {
        if (customer != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("client_amortization", customer);
            Class<?> clazz = null;
            switch (type) {
                case 1:
                    clazz = AmortizationDebtsActivity.class;
                    break;
                case 2:
                    clazz = HistoryAmortizationActivity.class;
                    break;
            }
            if (clazz != null)
                openActivity(clazz, bundle, true);
        }
    }

    /**
     * Needs the bound views, so it runs after onCreateView. Without an activity it does nothing.
     * Without a stored session it goes back and returns before the adapter, presenter and
     * listeners exist.
     */
    private void setupViews() {
        final Activity context = getActivity();
        if (context == null) return;
        //cargar información personal
        session = AppPreferences.getUserSession(context);
        if (session == null) {
            context.onBackPressed();
            return;
        }

        rviAmortizations.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CustomerDebtAdapter();
        adapter.setListener(this);
        rviAmortizations.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        customerPresenter = new DocumentPresenter();
        customerPresenter.setView(this);
        // First fetch; the result arrives in showCustomerDetail.
        customerPresenter.fetchCustomer(session.getToken());
        refreshLayout.setOnRefreshListener(this::loadCustomers);

        mEteSearch.requestFocus();
        mEteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is reset to the full list before each filter so that deleting a
                // character widens the match: going from ana to an searches all customers, not
                // only those that matched ana.
                String text = s.toString().toLowerCase();
                if (adapter != null) {
                    adapter.setItems(customers);
                    adapter.filter(text);
                    mImgSearch.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);
                    // filter yields an empty list for empty text, so the full list is put back and
                    // the search icon returns in place of the clear icon.
                    if (text.isEmpty()) {
                        adapter.setItems(customers);
                        mImgSearch.setVisibility(View.VISIBLE);
                        mImgClear.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clearing the text fires onTextChanged with an empty string, which restores the full
        // list.
        mImgClear.setOnClickListener(this::clearSearchText);
    }

    private void clearSearchText(View view) {
        mEteSearch.setText("");
    }

    /**
     * Relies on session and customerPresenter having been set by setupViews.
     */
    private void loadCustomers() {
        customerPresenter.fetchCustomer(session.getToken());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SimpleCallback; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof SimpleCallback) {
            listener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_amortization, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // customerPresenter is null when setupViews returned early.
        if (customerPresenter != null)
            customerPresenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference makes handleOpenMenu do nothing after detach.
        listener = null;
    }


    @OnClick(R.id.imgOpenDrawer)
    void handleOpenMenu() {
        // Drawer-button clicks are reported to the host through onComplete.
        if (listener != null)
            listener.onComplete();
    }

    @Override
    public void showProgress() {
        // The refresh spinner serves as the progress indicator. The presenter calls dismissDialog
        // when a request starts and showProgress when it ends.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        //nothing
    }

    @Override
    public void showEmpty() {
        showMessage(getString(R.string.erro_amortization));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        //nothing
    }

    @Override
    public void dismissDialog() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Inner rather than static, so rows can read the fragment's session for the currency symbol.
     */
    public class CustomerDebtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<CustomerEntity> items = new ArrayList<>();
        private CustomerView listener;

        public void setItems(List<CustomerEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Same as items.size(); items must not be null.
            return (!items.isEmpty() ? items.size() : 0);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates CustomerDebtHolder, so this cast holds.
            CustomerDebtHolder debtHolder = ((CustomerDebtHolder) holder);
            CustomerEntity customer = items.get(position);
            // The tag lets the row buttons find the customer that the recycled holder currently
            // shows.
            debtHolder.itemView.setTag(customer);

            CustomerEntity.TypePerson typePerson = customer.getTypePerson();
            // Text is the document number and full name on two lines, each part '-' when null,
            // e.g. 12345678 over '-' when there is no name; with no TypePerson the whole text is
            // '-'.
            String text = "-";
            TextView buscar;
            if (typePerson != null) {
                String documentNumber = typePerson.getDocumentNumber() != null ? typePerson.getDocumentNumber() : "-";
                String fullName = typePerson.getFullName() != null ? typePerson.getFullName() : "-";
                buscar = debtHolder.mTextCustomer;
                text = documentNumber + "\n" + fullName;
            } else {
                buscar = debtHolder.mTextCustomer;
            }
            buscar.setText(text);
            // Debt is formatted with the session currency symbol through
            // FormatUtils.formatWithLabel.
            debtHolder.mTextDebt.setText(FormatUtils.formatWithLabel(session.getSymbol(), customer.getDebtAmount()));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_amortization, parent, false);
            return new CustomerDebtHolder(view);
        }

        /**
         * Case-insensitive substring match on document number or full name, with text already
         * lowercased as onTextChanged does. Customers without TypePerson never match, and empty
         * text yields an empty list. It narrows the current items, so callers reset them first.
         */
        void filter(String text) {
            List<CustomerEntity> temp = new ArrayList<>();
            if (!text.isEmpty()) {
                for (CustomerEntity customer : items) {
                    CustomerEntity.TypePerson person = customer.getTypePerson();
                    if (person != null) {
                        //Existe dato
                        boolean containDNI = person.getDocumentNumber() != null
                                && person.getDocumentNumber().toLowerCase().contains(text);
                        boolean containName = person.getFullName() != null
                                && person.getFullName().toLowerCase().contains(text);
                        if (containDNI || containName) {
                            temp.add(customer);
                        }
                    }
                }
            }
            // A fresh list is assigned so the list shared with the fragment is left whole.
            this.items = temp;
            notifyDataSetChanged();
        }

        public void setListener(CustomerView listener) {
            this.listener = listener;
        }

        class CustomerDebtHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.mTextCustomer)
            TextView mTextCustomer;
            @BindView(R.id.mTextDebt)
            TextView mTextDebt;
            @BindView(R.id.btnListQuota)
            ImageView btnListQuota;
            @BindView(R.id.btnListAmortiz)
            ImageView btnListAmortiz;

            CustomerDebtHolder(View view) {
                super(view);
                // Views are injected before bindClicks uses them. Listeners are set once per
                // holder and read the customer from the tag at click time.
                ButterKnife.bind(this, view);
                bindClicks();
            }

            private void bindClicks() {
                btnListAmortiz.setOnClickListener(view1 -> onAmortizationClick(view1));
                btnListQuota.setOnClickListener(view1 -> onQuotaClick(view1));
            }

            private void onAmortizationClick(View view1) {
                // listener is the adapter's CustomerView, set to this fragment in setupViews, not
                // the fragment's SimpleCallback field of the same name.
                if (listener != null) {
                    CustomerEntity customer = (CustomerEntity) itemView.getTag();
                    if (customer != null) {
                        // 2 selects the amortization history screen in showCustomerForm.
                        listener.showCustomerForm(customer, 2);
                    }
                }
            }

            private void onQuotaClick(View view1) {
                if (listener != null) {
                    CustomerEntity customer = (CustomerEntity) itemView.getTag();
                    if (customer != null) {
                        // 1 selects the debt screen in showCustomerForm.
                        listener.showCustomerForm(customer, 1);
                    }
                }
            }
        }
    }
}
