/*
 * Lists the payments one customer made, fetched through AmortizationHistoryPresenter. onCreate
 * wires the views, reads the customer from the intent and the session from preferences, and calls
 * loadHistory, which a pull-down repeats. The presenter answers through showAmortizations, onEmpty
 * and showMessage, and drives the refresh indicator through dismissDialog and showProgress. The
 * list and the empty message swap visibility, so only one of them shows at a time.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.AmortizationHistoryView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.HistoryAmortizationEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.AmortizationHistoryPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Payments (amortizations) a customer has made on its debts. The customer comes in the extra
 * "client_amortization"; pulling down reloads the list.
 */
public class HistoryAmortizationActivity extends BaseActivity implements AmortizationHistoryView,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rviHistory;
    private View viewMessage;

    private UserSession session;
    private CustomerEntity customer;
    private AmortizationHistoryPresenter presenter;
    /**
     * Created with the activity so it can be attached in onCreate before any data arrives; it
     * starts empty and is refilled on each answer.
     */
    private final HistoryAdapter adapter = new HistoryAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_amortization);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        rviHistory = findViewById(R.id.rviHistory);
        viewMessage = findViewById(R.id.viewMessage);
        findViewById(R.id.imgBackActivity).setOnClickListener(v -> onBackPressed());

        // loadHistory checks this for null before any request, and the session's token goes with
        // each request.
        session = AppPreferences.getUserSession(this);
        presenter = new AmortizationHistoryPresenter();
        presenter.setView(this);

        rviHistory.setLayoutManager(new LinearLayoutManager(this));
        rviHistory.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);

        // The customer comes as a Serializable extra; with no extras or no such key it stays null,
        // and loadHistory then shows the empty message instead of requesting.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            customer = (CustomerEntity) data.getSerializable("client_amortization");
        }
        // Each link is checked because the title keeps its layout text unless a full name is
        // actually present.
        if (customer != null && customer.getTypePerson() != null
                && customer.getTypePerson().getFullName() != null) {
            ((TextView) findViewById(R.id.titleHistory)).setText(customer.getTypePerson().getFullName());
        }
        loadHistory();
    }

    /**
     * Without a customer or a session nothing is requested and the empty message shows.
     */
    private void loadHistory() {
        if (customer == null || session == null) {
            // A pull-down turns the indicator on before onRefresh runs, so it must be turned off
            // here when nothing will be requested.
            swipeRefresh.setRefreshing(false);
            onEmpty();
            return;
        }
        // The only filter sent is the customer's id, under the key "customerId".
        HashMap<String, Object> filter = new HashMap<>();
        filter.put("customerId", customer.getId());
        presenter.loadAmortizationHistory(filter, session.getToken());
    }

    @Override
    public void onRefresh() {
        loadHistory();
    }

    @Override
    public void showAmortizations(List<HistoryAmortizationEntity> amortizations) {
        if (amortizations.isEmpty()) {
            onEmpty();
            return;
        }
        viewMessage.setVisibility(View.GONE);
        rviHistory.setVisibility(View.VISIBLE);
        adapter.setItems(amortizations);
    }

    @Override
    public void onEmpty() {
        // Swapping in an empty list drops the previous payments, so they cannot reappear the next
        // time the list is made visible.
        adapter.setItems(new ArrayList<>());
        rviHistory.setVisibility(View.GONE);
        viewMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        FormatUtils.showToast(this, message);
    }

    /**
     * The presenter calls this before the request: the refresh indicator turns on.
     */
    @Override
    public void dismissDialog() {
        swipeRefresh.setRefreshing(true);
    }

    /**
     * The presenter calls this when the answer (or the failure) arrives.
     */
    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * One row per payment: date, amount, documents it paid and payment type, on the same row
     * layout as the transaction history.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

        private List<HistoryAmortizationEntity> items = new ArrayList<>();

        void setItems(List<HistoryAmortizationEntity> items) {
            // Keeps the given list itself and redraws every row; positions in onBindViewHolder
            // index straight into it.
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_history_amortizations, parent, false);
            return new HistoryHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class HistoryHolder extends RecyclerView.ViewHolder {
            final TextView tviDatePayment;
            final TextView tviAmount;
            final TextView tviDocuments;
            final TextView tviTypePayments;
            final TextView tviImage;

            HistoryHolder(@NonNull View itemView) {
                super(itemView);
                tviDatePayment = itemView.findViewById(R.id.tviDatePayment);
                tviAmount = itemView.findViewById(R.id.tviAmount);
                tviDocuments = itemView.findViewById(R.id.tviDocuments);
                tviTypePayments = itemView.findViewById(R.id.tviTypePayments);
                tviImage = itemView.findViewById(R.id.tviImage);
            }

            void bind(HistoryAmortizationEntity entity) {
                // Each missing field shows "-" instead, so a partly filled payment still binds
                // without failing.
                tviDatePayment.setText(entity.getCreatedAt() != null
                        ? FormatUtils.formatIsoToSlashDateTime(entity.getCreatedAt(), "") : "-");
                // session is not null here, because rows only come from a load that loadHistory
                // started after checking it.
                tviAmount.setText(FormatUtils.formatWithLabel(session.getSymbol(), entity.getAmount()));
                tviDocuments.setText(entity.getDocuments() != null && !entity.getDocuments().isEmpty()
                        ? TextUtils.join(", ", entity.getDocuments()) : "-");
                tviTypePayments.setText(entity.getTypePayment() != null && entity.getTypePayment().getName() != null
                        ? entity.getTypePayment().getName() : "-");
                // Only whether a signature image URL exists is shown, as one of two texts; the
                // image itself is not loaded.
                tviImage.setText(entity.getUrlImage() != null
                        ? getString(R.string.text_signature) : getString(R.string.text_no_signature));
            }
        }
    }
}
