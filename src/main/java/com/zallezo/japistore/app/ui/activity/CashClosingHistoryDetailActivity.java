/*
 * Shows the transactions of one closed cash box as a list of tappable sections and prepares two
 * printable tickets for it. The box arrives as a serializable intent extra set by launch();
 * initViews() reads it, builds the list and reads the main printer settings. loadData() asks
 * SummaryPresenter for the sales, filtered by the payment codes and movement types that come back
 * from the filter screen, and for product and treasury data when the printer is checked. Results
 * come back through the SummaryView methods: showSaleSummary() rebuilds one ExpandableAdapter
 * section per sale, while showSummary() and showSummaryProducts() store data and pre-build the
 * ticket strings that the print buttons send to BluetoothPrinter.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.CashBoxListEntity;
import com.zallezo.japistore.data.entity.SummaryProduct;
import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.entity.TransactionSale;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.TransactionSaleRaw;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;
import com.zallezo.japistore.presenter.SummaryPresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.app.ui.view.SummaryView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashClosingHistoryDetailActivity extends AppCompatActivity implements SummaryView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key under which launch() stores the cash box and initViews() reads it back.
     */
    private static final String LIST_BOX_ENTITY = "CASH_CLOSING_ENTITY";

    private SummaryPresenter presenter;
    private BluetoothPrinter printerConnection;
    private Printer printer;

    private SectionedRecyclerViewAdapter adapter;

    private UserSession session;
    /**
     * Request code passed to the filter screen; onActivityResult() only accepts results carrying
     * this same code.
     */
    private int requestCode = 123;
    /**
     * Filters for loadData(). Empty lists mean no filter is sent, and onActivityResult() replaces
     * them with the lists the filter screen returns.
     */
    private List<String> paymentTypeCodes = new ArrayList<>();
    private List<Integer> movementTypes = new ArrayList<>();

    /**
     * Pre-built ticket texts. They start empty so the print methods can tell that data has not
     * arrived yet.
     */
    private String ticketSummary = "";
    private String ticketProducts = "";
    private List<SummaryProduct> products = new ArrayList<>();
    /**
     * Box being shown, read from the intent in initViews(); loadData() does nothing while it is
     * null.
     */
    private CashBoxListEntity cashBox;
    private SummaryReport summaryReport;
    /**
     * Copied from the main printer in setupPrinter(). While false, the print buttons are hidden
     * and loadData() skips the product and treasury requests.
     */
    private boolean printerChecked = false;

    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rviListSummary) RecyclerView rviListSummary;
    @BindView(R.id.textMessage) TextView textMessage;
    @BindView(R.id.mViewButtons) View mViewButtons;
    @BindView(R.id.mBtnPrintCash) Button mBtnPrintCash;
    @BindView(R.id.mBtnPrintProducts) Button mBtnPrintProducts;
    @BindView(R.id.mBtnBack) View mBtnBack;
    @BindView(R.id.imgFilter) View imgFilter;
    @BindView(R.id.tviCashName) TextView tviCashName;
    @BindView(R.id.tviTotalAmount) TextView tviTotalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is read before initViews() because loadData() and the ticket builders use
        // its token, ids and store data.
        session = AppPreferences.getUserSession(this);
        printerConnection = new BluetoothPrinter(asContext(), null);
        setContentView(R.layout.activity_cash_closing_history_detail);
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    /**
     * Assembles the cash summary ticket: the store header, a separator, the balance, income and
     * expense report with its detail lines, another separator, and then the cashier signature when
     * the session has a name. summaryReport must be non-null, so this runs from showSummary()
     * right after it is stored.
     */
    private String buildSummaryTicket() {
        StringBuilder builder = new StringBuilder();
        String header = ReceiptFormatter.buildFullHeader(buildReceiptHeader());
        String resumen = ReceiptFormatter.summaryReport("CAJA", summaryReport.getBalance(), summaryReport.getTotalIncome(), summaryReport.getTotalExpense(), summaryReport.getDetail());
        String firma = "";

        if (session.getName() != null) {
            firma = ReceiptFormatter.supervisorSignature(session.getName());
        }

        builder.append(header);
        builder.append(ReceiptFormatter.separatorLine());
        builder.append(resumen);
        builder.append(ReceiptFormatter.separatorLine());
        builder.append("").append(firma);
        return builder.toString();
    }

    /**
     * Assembles the product ticket: a boxed cash-box title, the opening and closing dates of
     * cashBox, the store header, a boxed totals title and the summary of the products list, ending
     * with two blank lines.
     */
    private String buildProductsTicket() {
        StringBuilder builder = new StringBuilder();
        String title = asContext().getString(R.string.text_cash_box);
        builder.append(ReceiptFormatter.boxedLine(title));
        builder.append(buildCashBoxHeader(cashBox));
        builder.append(ReceiptFormatter.buildFullHeader(buildStoreInfo()));
        title = asContext().getString(R.string.text_header_total_products);
        builder.append(ReceiptFormatter.boxedLine(title));
        builder.append(ReceiptFormatter.productSummary(products)).append("\n\n");
        return builder.toString();
    }

    /**
     * Formats the box's ISO opening and closing dates in short slash form, centers each one on its
     * own labelled line and follows them with a separator.
     */
    private String buildCashBoxHeader(CashBoxListEntity entity) {
        StringBuilder builder = new StringBuilder();
        String dateOpened = entity.getDateOpened();
        String closedAt = entity.getClosedAt();
        dateOpened = String.format("F. apertura: %s", FormatUtils.formatIsoDateSlashShort(dateOpened));
        closedAt = String.format("F. cierre: %s", FormatUtils.formatIsoDateSlashShort(closedAt));

        builder.append(ReceiptFormatter.centerLine(dateOpened));
        builder.append(ReceiptFormatter.centerLine(closedAt));
        builder.append(ReceiptFormatter.separatorLine());
        return builder.toString();
    }

    /**
     * Header for the product ticket: the company name and address only when present in the
     * session, the company id labelled as the store, and the current date-time. Accents are
     * removed from the address before it is set.
     */
    private ReceiptFormatter.ReceiptHeader buildStoreInfo() {
        ReceiptFormatter.ReceiptHeader h = new ReceiptFormatter.ReceiptHeader();
        if (session.getSubsidiaryRzSocial() != null) h.setCompanyName(session.getSubsidiaryRzSocial());
        h.setCustomerName("Tienda: " + session.getCompanyId());
        if (session.getSubsidiaryAddress() != null) h.setAddress(FormatUtils.removeAccents(session.getSubsidiaryAddress()));
        h.setDate(FormatUtils.nowDateTimeAmPm());
        return h;
    }

    /**
     * Header for the summary ticket, built from session data. Several header slots hold other
     * content: the address slot holds the RUC line, the phone slot holds the subsidiary address,
     * the customer slot holds the current time, and the date slot holds the series and store
     * number.
     */
    private ReceiptFormatter.ReceiptHeader buildReceiptHeader() {
        ReceiptFormatter.ReceiptHeader h = new ReceiptFormatter.ReceiptHeader();

        if (session.getSubsidiaryRzSocial() != null) h.setCompanyName(session.getSubsidiaryRzSocial());
        if (session.getSubsidiaryRuc() != null) h.setAddress("RUC: " + session.getSubsidiaryRuc());
        if (session.getSubsidiaryAddress() != null) h.setPhone(FormatUtils.removeAccents(session.getSubsidiaryAddress()));

        h.setSunatAuthorization("******** COPIA ********");
        h.setCustomerName(FormatUtils.nowDateTimeAmPm());
        String secondaryData = "";
        // getPrintCode() must be non-null here. An empty code drops the series line, so only the
        // store number line is set.
        if (!session.getPrintCode().isEmpty()) secondaryData = "Series: " + session.getPrintCode() + "\n";
        secondaryData += "Tda Nro: " + session.getComSubsidiariesName();
        h.setDate(secondaryData);
        h.setTikMaq("Cajero: " + session.getName());
        return h;
    }

    /**
     * Passes the current filters to the filter screen. The casts hold because both lists start as
     * ArrayList and onActivityResult() only assigns ArrayLists.
     */
    private void openFilter() {
        Bundle params = new Bundle();
        params.putStringArrayList("TYPE_PAYMENTS", (ArrayList<String>) paymentTypeCodes);
        params.putIntegerArrayList("type_movement", (ArrayList<Integer>) movementTypes);

        CashFilterActivity.start(this, params, requestCode);
    }

    /**
     * Uses the first saved printer flagged as main. Its font mode and paper width configure
     * BluetoothPrinter and ReceiptFormatter, and its check flag decides whether the print buttons
     * show. With no main printer, the buttons stay hidden and printerChecked stays false.
     */
    private void setupPrinter() {
        Context context = asContext();
        List<Printer> list = AppPreferences.getPrinters(context);

        boolean hasPrinter = false;
        for (Printer item : list) {
            if (item.isMainPrinter()) {
                this.printer = item;
                hasPrinter = true;
                break;
            }
        }

        if (hasPrinter) {
            // These are static settings, so they stay in effect for later BluetoothPrinter use
            // elsewhere in the process.
            BluetoothPrinter.feedAfterPrint = true;
            BluetoothPrinter.fontMode = (int) this.printer.getFont();

            // Any width code other than 1 maps to 2. For example, 1 gives 1, while 0 or 3 give 2.
            int paperWidth = this.printer.getWidthPaper() != 1 ? 2 : 1;
            ReceiptFormatter.configure(paperWidth, BluetoothPrinter.fontMode);
            this.printerChecked = this.printer.isPrinterCheck();
            this.mViewButtons.setVisibility(printerChecked ? View.VISIBLE:View.GONE);
        }
        else {
            this.printerChecked = false;
            mViewButtons.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        mBtnBack.setOnClickListener(this::onBackClick);
        swipeRefresh.setOnRefreshListener(this);
        presenter = new SummaryPresenter();
        presenter.setView(this);

        // Without an extras bundle, or without a cash box in it, there is nothing to show, so the
        // screen closes.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            cashBox = (CashBoxListEntity) extras.getSerializable(LIST_BOX_ENTITY);
            if (cashBox != null) {
                if (cashBox.getCash() != null) {
                    tviCashName.setText(cashBox.getCash().getName());
                }

                // The total shown is the end amount minus the start amount. For example, 150.00 -
                // 100.00 shows 50.00 with the box currency symbol. Both amounts must be non-null.
                float totalAmount = cashBox.getEndAmount().floatValue() - cashBox.getStartAmount().floatValue();
                tviTotalAmount.setText(FormatUtils.formatWithLabel(cashBox.getCurrencySymbol(), totalAmount));

                // The adapter must exist before loadData() so that showSaleSummary() has somewhere
                // to put the sections.
                adapter = new SectionedRecyclerViewAdapter();
                rviListSummary.setLayoutManager(new LinearLayoutManager(asContext()));
                rviListSummary.setAdapter(adapter);
                loadData();
                imgFilter.setOnClickListener(this::onFilterClick);
                // setupPrinter() runs after the loadData() call above, so printerChecked is still
                // false during that call and it makes no product or treasury request.
                setupPrinter();
            }
            else {
                onBackPressed();
            }
        }
        else {
            onBackPressed();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    private void enableCashPrintButton() {
        mBtnPrintCash.setEnabled(true);
        mBtnPrintProducts.setEnabled(true);
    }

    private void enableProductsPrintButton() {
        mBtnPrintProducts.setEnabled(true);
        mBtnPrintCash.setEnabled(true);
    }

    /**
     * Sends the sales request for the current box, adding the payment-code and movement-type
     * filters only when they are non-empty. It does nothing until both presenter and cashBox are
     * set. When the printer is checked, it also requests the product totals and the treasury
     * summary for the session's employee, warehouse and cash id.
     */
    private void loadData() {
        if (presenter != null && cashBox != null) {
            TransactionSaleRaw raw = new TransactionSaleRaw();

            if (!paymentTypeCodes.isEmpty()) {
                raw.setTypePaymentCodes(paymentTypeCodes);
            }

            if (!movementTypes.isEmpty()) {
                raw.setTypeMovements(movementTypes);
            }

            presenter.submitTransactionSale(session.getToken(), cashBox.getCurrency(), cashBox, raw);

            if (printerChecked) {
                presenter.loadSummaryProducts(session.getToken(), cashBox.getId());
                Map<String, Object> params = new HashMap<>();
                params.put("employeeId", session.getId());
                presenter.submitTreasury(session.getToken(), cashBox.getCurrency(), session.getWarWarehousesId(), session.getCashId(), cashBox.getId(), params);
            }
        }
    }

    /**
     * Prints the cash summary when printerConnection reports isDiscovering(); otherwise it asks
     * the user to turn Bluetooth on. The cash button is disabled and re-enabled after 1.5 seconds.
     * An empty ticket means the summary has not arrived yet, so only a loading message is shown.
     */
    private void printSummary() {
        if (this.printerConnection.isDiscovering()) {
            mBtnPrintCash.setEnabled(false);
            new Handler().postDelayed(()-> enableCashPrintButton(), 1500);

            if (this.ticketSummary == null || this.ticketSummary.isEmpty()) {
                showMessage("Cargando datos");
                return;
            }

            showMessage(getString(R.string.printing));
            Log.i("TICKET_SUMMARY_REPORT", this.ticketSummary);
            printerConnection.printText(this.ticketSummary);
        }
        else {
            DialogHelper helper = new DialogHelper(new DialogHelper.ChoiceListener() {
                @Override
                public void onPositiveChoice(int triggeredByCode) {
                    // A positive answer tries to enable the default adapter and shows a message if
                    // it is still off right after the request.
                    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

                    if (!mAdapter.isEnabled()) {
                        mAdapter.enable();
                    }

                    if (!mAdapter.isEnabled()) {
                        showMessage(getString(R.string.activated_bluetooh));
                    }
                }

                @Override
                public void onNegativeChoice(int triggeredByCode) {

                }
            });

            helper.showMessageDialog(
                    getString(R.string.app_name),
                    getString(R.string.active_bluetooh),
                    asContext(),
                    -1, true, true
            ).show();
        }
    }

    /**
     * Follows the same flow as printSummary() for the product ticket, but an empty product list or
     * an empty ticket stops it before the button is disabled.
     */
    private void printProducts() {
        if (this.printerConnection.isDiscovering()) {
            String message;

            if (this.products.isEmpty() || this.ticketProducts.isEmpty()) {
                message = getString(R.string.no_informatio_to_print);
                showMessage(message);
                return;
            }

            mBtnPrintProducts.setEnabled(false);
            new Handler().postDelayed(()-> enableProductsPrintButton(), 1500);

            if (this.ticketProducts == null || this.ticketProducts.isEmpty()) {
                message = "Cargando datos";
                showMessage(message);
                return;
            }

            showMessage(getString(R.string.printing));
            Log.i("TICKET_TOTAL_PRODUCTS", this.ticketProducts);
            printerConnection.printText(this.ticketProducts);
        }
        else {
            DialogHelper helper = new DialogHelper(new DialogHelper.ChoiceListener() {
                @Override
                public void onPositiveChoice(int triggeredByCode) {
                    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

                    if (!mAdapter.isEnabled()) {
                        mAdapter.enable();
                    }

                    if (!mAdapter.isEnabled()) {
                        showMessage(getString(R.string.activated_bluetooh));
                    }
                }

                @Override
                public void onNegativeChoice(int triggeredByCode) {

                }
            });

            helper.showMessageDialog(
                    getString(R.string.app_name),
                    getString(R.string.active_bluetooh),
                    asContext(),
                    -1, true, true
            ).show();
        }
    }

    /**
     * Starts this screen for the given box, passing it as a serializable extra under
     * LIST_BOX_ENTITY, which initViews() requires or else closes the screen.
     */
    public static void launch(Activity activity, CashBoxListEntity cashBox) {
        Intent intent = new Intent(activity.getApplicationContext(), CashClosingHistoryDetailActivity.class);
        intent.putExtra(LIST_BOX_ENTITY, cashBox);
        activity.startActivity(intent);
    }

    /**
     * Handles failed product totals: the product button is disabled and dimmed, so printProducts()
     * can no longer be reached from it.
     */
    @Override
    public void clearSummary() {
        showMessage("No fue posible obtener los productos");
        mBtnPrintProducts.setEnabled(false);
        mBtnPrintProducts.setAlpha(0.5f);
    }

    @Override
    public void showSummaryProducts(List<SummaryProduct> products) {
        // Stores the products and rebuilds the product ticket at once, so a later print sends a
        // ready string.
        this.products = products;
        this.ticketProducts = buildProductsTicket();
    }

    public Context asContext() {
        return this;
    }

    @Override
    public void showNoData() {
        // Handles a failed summary: a message is shown and the cash print button is disabled and
        // dimmed.
        showMessage("No fue posible obtener el resumen de caja");
        mBtnPrintCash.setEnabled(false);
        mBtnPrintCash.setAlpha(0.5f);
    }

    @Override
    public void showSummary(SummaryReport summaryReport) {
        // The order matters here because buildSummaryTicket() reads summaryReport.
        this.summaryReport = summaryReport;
        this.ticketSummary = buildSummaryTicket();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Click handlers for the two print buttons, wired by ButterKnife.bind(this) in onCreate.
     */
    @OnClick(R.id.m_btn_print_products)
    public void handlePrintProducts() {
        printProducts();
    }

    @OnClick(R.id.m_btn_print_cash)
    public void handlePrintSummary() {
        printSummary();
    }

    @Override
    public void hideSummary() {
        // When the history cannot be loaded, the message is shown and the screen closes.
        showMessage("No fue posible obtener el historial de cierres de caja");
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this screen's request code with data is used. Each returned
        // list replaces the current filter only when present, and then the data reloads with the
        // new filters.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            ArrayList<String> paymentTypeCodes = data.getStringArrayListExtra("type_payment");
            if (paymentTypeCodes != null) {
                this.paymentTypeCodes = paymentTypeCodes;
            }

            ArrayList<Integer> movementTypes = data.getIntegerArrayListExtra("type_movement");
            if (movementTypes != null) {
                this.movementTypes = movementTypes;
            }

            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes the Bluetooth connection whenever the screen leaves the foreground. The
        // connection is created once in onCreate and is not reopened here.
        if (printerConnection != null) {
            printerConnection.close();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void showSaleSummary(TransactionSaleResponse list) {
        // A non-empty response replaces all sections with one collapsed section per sale. A null
        // or empty response hides the list and shows the message view, leaving the previous
        // sections in the adapter.
        if (list != null && !list.isEmpty()) {
            rviListSummary.setVisibility(View.VISIBLE);
            textMessage.setVisibility(View.GONE);
            adapter.removeAllSections();

            for (TransactionSale item : list) {
                adapter.addSection(new ExpandableAdapter(item));
            }

            adapter.notifyDataSetChanged();
        }
        else {
            rviListSummary.setVisibility(View.GONE);
            textMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * One list section for a single sale: a header row with date, origin, payment type and amount,
     * plus one detail row shown only while expanded. The expanded flag lives in the section, so it
     * resets when showSaleSummary() rebuilds the sections.
     */
    public class ExpandableAdapter extends StatelessSection {

        private TransactionSale sale;
        private boolean expanded = false;

        ExpandableAdapter(TransactionSale sale) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.row_item_detail_treasury)
                    .headerResourceId(R.layout.row_header_detail_treasury)
                    .build()
            );

            this.sale = sale;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder item = (HeaderViewHolder) holder;

            String currency = sale.getCurrencySymbol();
            String importe = FormatUtils.format2Decimals(sale.getPaymentAmount());
            // The amount is shown as the currency symbol, a space and the amount with two
            // decimals, for example "$ 12.50".
            item.textImport.setText(currency + " " + importe);

            // textDate is reused for the date, type and origin cells, and is reset to "-" before
            // each one so that a missing value shows a dash.
            String textDate = "-";

            if (sale.getPaymentDate() != null) {
                textDate = FormatUtils.isoDateToSlash(sale.getPaymentDate());
            }

            item.textDate.setText(textDate);

            textDate = "-";

            if (sale.getTypePayment() != null) {
                textDate = "-";

                if (sale.getTypePayment().getName() != null) {
                    textDate = sale.getTypePayment().getName();
                }
            }

            item.textType.setText(textDate);
            textDate = "-";

            if (sale.getModule() != null && sale.getModule().getName() != null) {
                textDate = sale.getModule().getName();
            }

            item.textOrigin.setText(textDate);
        }

        // The section shows its single detail row only while expanded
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

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section) {
            ItemViewHolder item = (ItemViewHolder) holder;

            String name = "-";
            if (sale.getEntityExternalData() != null && sale.getEntityExternalData().getFullName() != null) {
                name = sale.getEntityExternalData().getFullName();
            }

            String payment = "-";
            if (sale.getTypePayment() != null && sale.getTypePayment().getName() != null) {
                payment = sale.getTypePayment().getName();
            }

            String dpDate = "-";
            if (sale.getAdditionalInformation() != null && sale.getAdditionalInformation().getDateReference() != null) {
                dpDate = sale.getAdditionalInformation().getDateReference();
            }

            String bankName = "-", moduleName = "-";

            if (sale.getBank() != null && sale.getBank().getName() != null) {
                bankName = sale.getBank().getName();
            }

            if (sale.getModule() != null && sale.getModule().getName() != null) {
                moduleName = sale.getModule().getName();
            }

            String currency = sale.getCurrencySymbol();

            // The first column holds code, date, accounting seat, origin, amount, bank and payment
            // type, one per line.
            String col1 = "C\u00f3digo: " + (sale.getCode() != null ? sale.getCode() : "-") + "\n" +
                    "Fecha: " + (sale.getPaymentDate() != null ? FormatUtils.isoDateToSlash(sale.getPaymentDate()) : "-") + "\n" +
                    "Asiento: " + (sale.getAccountingSeatCode() != null ? sale.getAccountingSeatCode() : "-") + "\n" +
                    "Origen: " + moduleName + "\n" +
                    "Importe: " + currency + " " + FormatUtils.format2Decimals(sale.getPaymentAmount()) + "\n" +
                    "Banco: " + bankName + "\n" +
                    "Pago: " + payment + "\n";
            item.textColumn01.setText(col1);

            // The second column holds document, reference, concept, beneficiary and the DP amount
            // and date, one per line.
            String col2 = "Doc. Origen: " + (sale.getDocumentNumber() != null ? sale.getDocumentNumber() : "-") + "\n" +
                    "Referencia: " + (sale.getReference() != null ? sale.getReference() : "-") + "\n" +
                    "Concepto: " + (sale.getConcept() != null ? sale.getConcept() : "-") + "\n" +
                    "Benef.: " + name + "\n" +
                    "#DP: " + sale.getAmount() + "\n" +
                    "Fecha de DP: " + dpDate + "\n" +
                    "";

            item.textColumn02.setText(col2);
        }

        /**
         * Header holder; tapping anywhere on the row toggles its section between collapsed and
         * expanded.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.textDate) TextView textDate;
            @BindView(R.id.textOrigin) TextView textOrigin;
            @BindView(R.id.textType) TextView textType;
            @BindView(R.id.textImport) TextView textImport;

            HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this::onHeaderClick);
            }

            private void onHeaderClick(View view) {
                expanded = !expanded;
                // The full list is refreshed because getContentItemsTotal() changes this section's
                // row count between 0 and 1.
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Detail holder for the two text columns of an expanded section.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.textColumn01) TextView textColumn01;
            @BindView(R.id.textColumn02) TextView textColumn02;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
