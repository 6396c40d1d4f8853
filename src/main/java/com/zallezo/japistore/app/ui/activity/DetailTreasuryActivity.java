/*
 * Shows the treasury movements of one movement type, either as transactions for a currency picked
 * in a spinner or as a bank summary, depending on the flow value in the launching intent. onCreate
 * binds the views and runs initView, which reads the session and the extras, asks
 * FinancePresenter2 for currencies and starts the first load. The presenter answers through the
 * ResumeView methods here, and showResumeSale builds one collapsible section per sale. Swipe
 * refresh and the filter screen result both rerun the load that matches the flow, using the shared
 * filter lists.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.ResumeView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.entity.TransactionSale;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.TransactionSaleRaw;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.ResumeResponse;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;
import com.zallezo.japistore.presenter.FinancePresenter2;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailTreasuryActivity extends BaseActivity implements ResumeView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initView with this activity as its view; every load goes through it.
     */
    private FinancePresenter2 transactionPresenter;
    /**
     * Stays null until a spinner symbol is selected while the currency map is filled;
     * loadTransactions does nothing while it is null.
     */
    private String currencyId = null;
    private SectionedRecyclerViewAdapter adapter;
    /**
     * Maps each spinner symbol back to its Currency, so a selection can be turned into a currency
     * id; filled in showResumeCurrency.
     */
    private Map<String, Currency> currencyMap = new HashMap<>();
    /**
     * 1 titles the screen as income and 2 as expense. It stays -1 only when the intent has no
     * extras, because getInt without a default returns 0 for a missing key; both loads are skipped
     * while it is -1.
     */
    private int typeMovement = -1;
    private float amountMovement;
    private UserSession userSession;
    private String currencySymbol = "S/";

    /**
     * Filter ids returned by FilterTransactionActivity; every load sends them, and an empty list
     * goes into the body as null.
     */
    private List<Integer> typePaymentIds = new ArrayList<>();
    private List<Integer> moduleIds = new ArrayList<>();

    /**
     * 1 uses the currency spinner and loadTransactions; 2 hides the spinner and uses loadSummary
     * and each sale's bank account data. Any other value loads nothing on refresh or filter.
     */
    private int flowTreasuryBank = -1;
    /**
     * Decides in showResumeCurrency which currencies enter the spinner.
     */
    private String countryCode = "PER";

    @BindView(R.id.contentCurrency)
    View contentCurrency;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.titleTreasury)
    TextView titleTreasury;
    @BindView(R.id.rviListSummary)
    RecyclerView rviListSummary;
    @BindView(R.id.textMessage)
    TextView textMessage;
    @BindView(R.id.textAmountTotal)
    TextView textAmountTotal;
    @BindView(R.id.mSpCurrency)
    Spinner mSpCurrency;

    @SuppressLint("SetTextI18n")
    private void initView() {

        userSession = AppPreferences.getUserSession(this);
        if (userSession.getCountry() != null && userSession.getCountry().getCountryCode() != null) {
            countryCode = userSession.getCountry().getCountryCode();
        }

        transactionPresenter = new FinancePresenter2();
        transactionPresenter.setView(this);
        // Currencies are requested in both flows, but in flow 2 the spinner is hidden and has no
        // listener, so their arrival starts no load.
        transactionPresenter.loadCurrencies(userSession.getToken());

        // Without extras none of the setup below runs: no title, no refresh listener, no spinner
        // listener and no list adapter.
        if (getIntent().getExtras() != null) {
            flowTreasuryBank = getIntent().getExtras().getInt("flow_treasury_bank");
            typeMovement = getIntent().getExtras().getInt("type_movement");
            amountMovement = getIntent().getExtras().getFloat("amount_movement", 0f);
            // The first total uses the default symbol with no space; a spinner selection later
            // rewrites it with a space between symbol and amount.
            textAmountTotal.setText(currencySymbol + FormatUtils.format2Decimals(amountMovement));
            if (typeMovement == 1) {
                titleTreasury.setText(getString(R.string.text_income));
            } else if (typeMovement == 2) {
                titleTreasury.setText(getString(R.string.text_expense));
            }

            swipeRefresh.setOnRefreshListener(this);
            if (flowTreasuryBank == 2) {
                contentCurrency.setVisibility(View.GONE);
                loadSummary();
            } else if (flowTreasuryBank == 1) {
                // In flow 1 loading waits for a currency: showResumeCurrency gives the spinner a
                // non-empty adapter, the spinner selects its first entry, and that fires this
                // listener and the first loadTransactions.
                mSpCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View selectedItem, int position, long l) {
                        // Every symbol in the spinner was put into currencyMap in the same loop,
                        // so the lookup below finds an entity whenever the map is filled.
                        if (!currencyMap.isEmpty()) {
                            currencySymbol = (String) adapterView.getItemAtPosition(position);
                            currencyId = currencyMap.get(currencySymbol).getId();
                            textAmountTotal.setText(currencySymbol + " " + FormatUtils.format2Decimals(amountMovement));
                            loadTransactions();
                        } else {
                            currencyId = null;
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        currencyId = null;
                    }
                });
            }
            // Created once here and refilled by showResumeSale; each section's header also
            // notifies it when toggled.
            adapter = new SectionedRecyclerViewAdapter();
            rviListSummary.setLayoutManager(new LinearLayoutManager(getContext()));
            rviListSummary.setAdapter(adapter);
        }
    }

    private void loadTransactions() {
        // Until the spinner has a selection, calls from refresh or from the filter result do
        // nothing.
        if (typeMovement != -1 && currencyId != null) {
            // All values are sent as strings; closing is always "1", and the cash and employee ids
            // come from the session.
            Map<String, Object> headerMap = new HashMap<>();
            headerMap.put("cashId", String.valueOf(userSession.getCashId()));
            headerMap.put("closing", "1");
            headerMap.put("typeMovement", String.valueOf(typeMovement));
            headerMap.put("employeeId", String.valueOf(userSession.getId()));

            TransactionSaleRaw body = new TransactionSaleRaw();
            // With no filter chosen both lists are empty and the body carries null for each; once
            // the filter screen returns ids, those lists are sent.
            if (!typePaymentIds.isEmpty()) {
                body.setTypePaymentIds(typePaymentIds);
            } else {
                body.setTypePaymentIds(null);
            }
            if (!moduleIds.isEmpty()) {
                body.setModuleIds(moduleIds);
            } else {
                body.setModuleIds(null);
            }
            transactionPresenter.createTransactionSaleWithDetails(userSession.getToken(), currencyId, headerMap, body);
        }
    }

    private void loadSummary() {
        // Unlike loadTransactions, this sends no currency and no session ids, only the token, the
        // movement type and the filter body.
        if (typeMovement != -1) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("typeMovement", String.valueOf(typeMovement));

            TransactionSaleRaw body = new TransactionSaleRaw();

            if (!typePaymentIds.isEmpty()) {
                body.setTypePaymentIds(typePaymentIds);
            } else {
                body.setTypePaymentIds(null);
            }
            if (!moduleIds.isEmpty()) {
                body.setModuleIds(moduleIds);
            } else {
                body.setModuleIds(null);
            }
            transactionPresenter.createTransactionSale(userSession.getToken(), body, paramsMap);
        }
    }

    @Override
    public void showResumeSummary(SummaryReport response) {
    }

    @Override
    public void clearResume() {
    }

    @Override
    public void showResume(ResumeResponse listResume) {
    }

    @Override
    public void showResumeBank(BankAccountResponse list) {
    }


    @Override
    public void showMessage(String msg) {
        FormatUtils.showToast(this, msg);
    }

    @Override
    public void hideResume() {
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void dismissDialog() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showResumeLoading() {
        showMessage(getString(R.string.error_currency));
    }

    @Override
    public void showResumeError() {
    }

    @Override
    public void onResumeRefresh() {
        showMessage(getString(R.string.error_load_transaction));
    }

    @OnClick(R.id.mBtnBack)
    public void handleBackActivity() {
        onBackPressed();
    }

    @OnClick(R.id.imgFilter)
    public void handleFilterActivity() {
        // The current filters are handed to the filter screen. The casts hold because both fields
        // start as ArrayList and are only replaced by lists read back with
        // getIntegerArrayListExtra.
        Intent intent = new Intent(this, FilterTransactionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("type_transactions", (ArrayList<Integer>) typePaymentIds);
        bundle.putIntegerArrayList("modules", (ArrayList<Integer>) moduleIds);
        intent.putExtras(bundle);
        startActivityForResult(intent, FilterTransactionActivity.DEFAULT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the filter screen that carries data replaces the filters; a
        // cancel keeps the previous ones.
        if (resultCode == RESULT_OK) {
            if (requestCode == FilterTransactionActivity.DEFAULT_REQUEST_CODE
                    && data != null) {
                // Both lists are replaced with what the filter screen returned, and the list
                // reloads through the flow's own loader.
                typePaymentIds = data.getIntegerArrayListExtra("type_transactions");
                moduleIds = data.getIntegerArrayListExtra("modules");
                if (flowTreasuryBank == 1) {
                    loadTransactions();
                } else if (flowTreasuryBank == 2) {
                    loadSummary();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds the fields, and initView reads those
        // fields.
        setContentView(R.layout.activity_detail_treasury);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onRefresh() {
        if (flowTreasuryBank == 1) {
            loadTransactions();
        } else if (flowTreasuryBank == 2) {
            loadSummary();
        }
    }

    @Override
    public void showResumeCurrency(CurrencyResponse list) {
        // A null or empty response leaves the spinner without an adapter, so flow 1 gets no
        // selection and loads no transactions.
        if (list != null && !list.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_printer);
            for (Currency entity : list) {
                // Since && binds tighter than ||, this reads as (ECU and id USD) or PER: ECU keeps
                // only the currency with id USD, PER keeps all, and other countries keep none. A
                // repeated symbol appears twice in the spinner and replaces the earlier map entry.
                if (countryCode.equals("ECU") && entity.getId().equals("USD") ||
                        countryCode.equals("PER")) {
                    currencyMap.put(entity.getSymbol(), entity);
                    adapter.add(entity.getSymbol());
                }
            }
            mSpCurrency.setAdapter(adapter);
        }
    }

    @Override
    public void showResumeSale(TransactionSaleResponse list) {
        // Each response replaces all sections with one per sale, so a reload does not append to
        // the old list. An empty or null response hides the list and shows the message view
        // instead.
        if (list != null && !list.isEmpty()) {
            rviListSummary.setVisibility(View.VISIBLE);
            textMessage.setVisibility(View.GONE);
            adapter.removeAllSections();
            for (TransactionSale sale : list) {
                adapter.addSection(new ExpandableAdapter(sale));
            }
            adapter.notifyDataSetChanged();
        } else {
            rviListSummary.setVisibility(View.GONE);
            textMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResumeEmpty() {
    }

    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The header row is always present, and the single detail row appears only while this
     * section's own flag is set. New sections start collapsed, so every reload collapses all rows.
     */
    public class ExpandableAdapter extends StatelessSection {
        private boolean expanded = false;
        private TransactionSale sale;

        ExpandableAdapter(TransactionSale sale) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.row_item_detail_treasury)
                    .headerResourceId(R.layout.row_header_detail_treasury)
                    .build());
            this.sale = sale;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // In flow 2 the symbol comes from the sale's bank account and stays empty when there
            // is none; otherwise it is the sale's own currency symbol.
            String symbol = "";
            if (flowTreasuryBank == 2) {
                if (sale.getBankAccount() != null) {
                    symbol = sale.getBankAccount().getCurrencySymbol();
                }
            } else {
                symbol = sale.getCurrencySymbol();
            }
            viewHolder.textImport.setText(symbol + " "
                    + FormatUtils.format2Decimals(sale.getPaymentAmount()));
            if (sale.getPaymentDate() != null) {
                viewHolder.textDate.setText(FormatUtils.isoDateToSlash(sale.getPaymentDate()));
            } else {
                viewHolder.textDate.setText("-");
            }
            if (sale.getTypePayment() != null) {
                viewHolder.textType.setText(sale.getTypePayment().getName() != null ?
                        sale.getTypePayment().getName() : "-");
            } else {
                viewHolder.textType.setText("-");
            }
            // Origin comes from the module in flow 1 and from the module origin in flow 2; a
            // missing part shows "-".
            if (flowTreasuryBank == 1) {
                if (sale.getModule() != null) {
                    viewHolder.textOrigin.setText(sale.getModule().getName() != null ?
                            sale.getModule().getName() : "-");
                } else {
                    viewHolder.textOrigin.setText("-");
                }
            } else if (flowTreasuryBank == 2) {
                if (sale.getModuleOrigin() != null) {
                    viewHolder.textOrigin.setText(sale.getModuleOrigin().getName() != null
                            ? sale.getModuleOrigin().getName() : "-");
                } else {
                    viewHolder.textOrigin.setText("-");
                }
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Optional nested values fall back to "-", so a sale with missing data still fills the
            // whole detail row.
            TransactionSale.EntityExternalData externalData = sale.getEntityExternalData();
            String beneficiary = (externalData != null && sale.getEntityExternalData().getFullName() != null)
                    ? sale.getEntityExternalData().getFullName() : "-";
            String paymentTypeName = (sale.getTypePayment() != null && sale.getTypePayment().getName() != null)
                    ? sale.getTypePayment().getName() : "-";
            String dateReference = (sale.getAdditionalInformation() != null && sale.getAdditionalInformation().getDateReference() != null)
                    ? sale.getAdditionalInformation().getDateReference() : "-";
            String bankName = (sale.getBank() != null && sale.getBank().getName() != null)
                    ? sale.getBank().getName() : "-";

            String originOrType = "-";
            String conciliationType = "";
            String currency = "";

            // Flow 2 takes the module origin and adds a bank transaction type line to the second
            // column; flow 1 takes the module and leaves that line out.
            if (flowTreasuryBank == 2) {
                if (sale.getModuleOrigin() != null && sale.getModuleOrigin().getName() != null) {
                    originOrType = sale.getModuleOrigin().getName();
                }
                conciliationType = "Tipo: " + sale.getTypeTransactionBankId() + "\n";
            } else if (flowTreasuryBank == 1) {
                if (sale.getModule() != null && sale.getModule().getName() != null) {
                    originOrType = sale.getModule().getName();
                }
            }
            if (flowTreasuryBank == 2) {
                if (sale.getBankAccount() != null) {
                    currency = sale.getBankAccount().getCurrencySymbol();
                }
            } else {
                currency = sale.getCurrencySymbol();
            }

            // First column, one value per line: code, date, seat, origin, amount with symbol, bank
            // and payment type, with "-" for missing values.
            String sb = "C\u00f3digo: " + (sale.getCode() != null ? sale.getCode() : "-") + "\n" +
                    "Fecha: " + (sale.getPaymentDate() != null
                    ? FormatUtils.isoDateToSlash(sale.getPaymentDate()) : "-") + "\n" +
                    "Asiento: " + (sale.getAccountingSeatCode() != null
                    ? sale.getAccountingSeatCode() : "-") + "\n" +
                    "Origen: " + originOrType + "\n" +
                    "Importe: " + currency + " " + FormatUtils.format2Decimals(sale.getPaymentAmount())
                    + "\nBanco: " + bankName + "\n" + "Pago: " + paymentTypeName + "\n";
            viewHolder.textColumn01.setText(sb);

            // Second column: document, reference, concept, beneficiary, DP number and DP date,
            // plus the type line in flow 2.
            String sb2 = "Doc. Origen: " + (sale.getDocumentNumber() != null ? sale.getDocumentNumber() : "-") + "\n" +
                    "Referencia: " + (sale.getReference() != null ? sale.getReference() : "-") + "\n" +
                    "Concepto: " + (sale.getConcept() != null ? sale.getConcept() : "-") + "\n" +
                    "Benef.: " + beneficiary + "\n" +
                    "#DP: " + sale.getAmount() + "\n" +
                    "Fecha de DP: " + dateReference + "\n" + conciliationType;
            viewHolder.textColumn02.setText(sb2);

            String com = null;
            if (sale.getAdditionalInformation() != null) {
                com = sale.getAdditionalInformation().getComment();
            }

            // The comment view is hidden for a null or empty comment, so a recycled row does not
            // show an earlier sale's comment.
            if (com != null && !com.isEmpty()) {
                viewHolder.tviComment.setText(com);
                viewHolder.tviComment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tviComment.setVisibility(View.GONE);
            }
        }

        // The single detail row is shown only while the header is expanded.
        @Override
        public int getContentItemsTotal() {
            return expanded ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.textDate)
            TextView textDate;
            @BindView(R.id.textOrigin)
            TextView textOrigin;
            @BindView(R.id.textType)
            TextView textType;
            @BindView(R.id.textImport)
            TextView textImport;

            HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this::toggleExpanded);
            }

            private void toggleExpanded(View button) {
                // The flag belongs to the enclosing section. Notifying the outer adapter makes it
                // read getContentItemsTotal again, which adds or removes the detail row.
                expanded = !expanded;
                adapter.notifyDataSetChanged();
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.textColumn01)
            TextView textColumn01;
            @BindView(R.id.textColumn02)
            TextView textColumn02;
            @BindView(R.id.tviComment)
            TextView tviComment;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

    }

}
