/*
 * Lists one day's sales documents in a paged, searchable and filterable list, shows that day's
 * total, and handles printing, cancelling, emailing and turning a document into a new sale. Setup
 * runs in onActivityCreated and only when a stored user session exists. It configures the
 * Bluetooth printer, creates the presenter, starts the first load and wires up the list, search
 * box, refresh gesture and print button. Every reload goes through loadSales, which asks the
 * presenter for the amount and for one page, using shared fields for the date, page number,
 * filters and search text. The presenter answers through the SalesView callbacks, mainly
 * showSalesSaved and showAmountSales. A change of date, filters or search text resets page to 1
 * and endReached to false before reloading. A non-empty page-1 response replaces the adapter
 * contents, and later pages are appended.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateSaleFastActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.FilterSalesActivity;
import com.zallezo.japistore.app.ui.adapter.SaleAdapter;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.AmountSales;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.SaleDetailEntity;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.rest.entity.response.CatalogSunatResponse;
import com.zallezo.japistore.data.rest.entity.response.SalesResponse;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.presenter.SalesPresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.app.util.SimplePaginationScrollListener;
import com.zallezo.japistore.app.util.TaxCalculator;
import com.zallezo.japistore.app.util.VendorChecks;
import com.zallezo.japistore.app.ui.view.SalesView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Besides showing the list, this fragment receives row actions from SaleAdapter (convert, cancel,
 * email) and the dialog answers from DialogHelper through onPositiveChoice and onNegativeChoice.
 */
public class SalesFragment extends BaseFragment implements
        SalesView,
        SaleAdapter.SalesDocumentFragment,
        DialogHelper.ChoiceListener {

    /**
     * Log tag under which the text of every printed ticket is written.
     */
    private final String TAG = "TICKET";

    /**
     * Host activity callback, set in onAttach and cleared in onDetach. It is used only to open the
     * drawer.
     */
    private SimpleCallback listener;

    @BindView(R.id.rviSales) RecyclerView rviSales;
    @BindView(R.id.header_amount_sales) View headerAmount;
    @BindView(R.id.mViewCalendar) View mViewCalendar;
    @BindView(R.id.cla_no_sales) ConstraintLayout claNoSales;
    @BindView(R.id.tviSizeProduct) TextView tviSizeProduct;
    @BindView(R.id.tvi_date) TextView tviDate;
    @BindView(R.id.tviTotal) TextView tviTotal;
    @BindView(R.id.fab_create_sales) FloatingActionButton fabCreateSales;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.m_ete_search_sales) EditText m_ete_search_sales;
    @BindView(R.id.m_img_open_drawer) ImageView imgOpenDrawer;
    @BindView(R.id.img_filter) ImageView imgFilter;
    @BindView(R.id.img_calendar) ImageView imgCalendar;
    @BindView(R.id.btn_sync) ImageButton syncButton;
    @BindView(R.id.btn_backup) ImageButton backupButton;
    @BindView(R.id.snackbar_view) View snackBarView;
    @BindView(R.id.btnPrint) View btnPrint;
    @BindView(R.id.m_btn_search) ImageView mBtnSearch;

    private SaleAdapter saleAdapter;

    /**
     * The single day being shown. It is passed as both the start and the end of the range in every
     * presenter request, and onDateSelected builds it as year-MM-dd.
     */
    private String currentDate = FormatUtils.today();
    /**
     * Date text stamped on printed tickets. At setup it is the current date and time; after a
     * calendar pick it becomes the picked day in slash form.
     */
    private String printDate = FormatUtils.nowDateTimeAmPm();
    /**
     * Currency code sent with every request. It starts as the session currency, the filter screen
     * can replace it, and showAmountSales uses it to pick the total's prefix.
     */
    private String currency;

    private SalesPresenter salesPresenter;

    private Dialog progressDialog;

    /**
     * Last detail received from the presenter. It is printed as soon as it arrives and cleared
     * after a cancellation.
     */
    private SaleDetailEntity saleDetail;
    private List<SalesDocumentEntity> sales = new ArrayList<>();
    /**
     * Cancellation reasons left after showCatalogSunat filters the catalog; sendDocument looks up
     * the chosen reason here by its description.
     */
    private List<CatalogSunatEntity> catalogSunat = new ArrayList<>();
    /**
     * Paging state: page is the next page number to request, endReached stops further paging, and
     * loadingMore is set while an extra page is pending.
     */
    private boolean loadingMore = false;
    private String searchText;

    private UserSession session;
    private AppPreferences.TicketConfig printerConnection;

    private boolean endReached = false;
    private int page = 1;

    /**
     * Filter id lists exchanged with FilterSalesActivity. They are cast to ArrayList when sent
     * back to that screen, so they must stay ArrayList instances.
     */
    private List<Integer> documentTypeFilter = new ArrayList<>();
    private List<Integer> paymentTypeFilter = new ArrayList<>();
    private List<Integer> statusFilter = new ArrayList<>();
    /**
     * True when the search box is empty. It is sent to the presenter together with searchText.
     */
    private boolean searchEmpty = true;
    private BluetoothPrinter ticketPrinter = null;
    private Printer mainPrinter;
    /**
     * Employee chosen on the filter screen; -1 is the default when none was returned.
     */
    private int employeeId = -1;
    private String employeeName;
    /**
     * Holds the session's terminal warehouse only for users whose role is not a vendor role; for
     * vendors it stays empty.
     */
    private ArrayList<Integer> terminalWarehouseIds = new ArrayList<>();
    /**
     * Decides whether the employee name is printed on the sales list ticket.
     */
    private boolean sellerRole = false;
    /**
     * Full, unpaged sales list fetched for the list ticket in showSales.
     */
    private List<SalesDocumentEntity> salesToPrint = new ArrayList<>();

    public SalesFragment() { }

    // //////////////////////////////////////////
    // FRAGMENT
    // //////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds the views here; the setup that needs the session is done later in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_sale_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SimpleCallback, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof SimpleCallback) {
            listener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity == null) return;

        // Without a saved session nothing can be requested, so the screen is left through the back
        // action and setupViews never runs.
        session = AppPreferences.getUserSession(activity);
        if (session == null) {
            // session not found
            activity.onBackPressed();
            return;
        }
        // The ticket config is read per user id and must be loaded before setupViews, because
        // configurePrinter checks it.
        printerConnection = AppPreferences.getTicketConfig(getContext(), session.getId());
        sellerRole = VendorChecks.isVendorCode(session.getRoleCode());
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the CreateSaleFastActivity screen opened by convertToSale with request code
        // 451.
        if (requestCode == 451) {
            // A cancelled sale screen empties the product list that convertToSale stored in the
            // session, and the session is saved again.
            if (resultCode == Activity.RESULT_CANCELED){
                Context context = getContext();
                if (context == null) return;

                UserSession session = AppPreferences.getUserSession(context);

                if (session != null) {
                    List<Product> products = session.getProductList();
                    products.clear();
                    AppPreferences.saveUserSession(context, session);
                }
            }

            return;
        }

        // Only an OK result from the filter screen that carries data changes the filters. Any
        // other result leaves the current list as it is.
        if (resultCode != Activity.RESULT_OK || requestCode != FilterSalesActivity.DEFAULT_REQUEST_CODE ||
                data == null) {
            return;
        }

        documentTypeFilter = data.getIntegerArrayListExtra(FilterSalesActivity.KEY_TYPE_DOCUMENTS);
        paymentTypeFilter = data.getIntegerArrayListExtra(FilterSalesActivity.KEY_STATES);
        statusFilter = data.getIntegerArrayListExtra(FilterSalesActivity.KEY_PAYMENT_STATE);
        currency = data.getStringExtra(FilterSalesActivity.KEY_CURRENCY);
        employeeId = data.getIntExtra("EMPLOYEE_ID", -1);
        employeeName = data.getStringExtra("EMPLOYEE_NAME");

        // The new filters apply from the first page: the paging state, the adapter and the local
        // list are reset before the reload.
        page = 1;
        endReached = false;
        saleAdapter.clearSales();
        sales.clear();

        loadSales();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops presenter callbacks from reaching views that no longer exist. The null
        // check covers a view destroyed before setupViews created the presenter.
        if (salesPresenter != null) {
            salesPresenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // //////////////////////////////////////////
    // LISTENERS
    // //////////////////////////////////////////

    private void openDrawer(View view) {
        // Opening the drawer is left to the host activity through the callback.
        listener.onComplete();
    }

    /**
     * Sends the current filters, currency and employee id so the filter screen opens with them
     * selected. Its answer comes back in onActivityResult.
     */
    private void openFilterScreen(View view) {
        Intent intent = new Intent(getActivity(), FilterSalesActivity.class);

        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(FilterSalesActivity.KEY_TYPE_DOCUMENTS, (ArrayList<Integer>) documentTypeFilter);
        bundle.putIntegerArrayList(FilterSalesActivity.KEY_STATES, (ArrayList<Integer>) paymentTypeFilter);
        bundle.putIntegerArrayList(FilterSalesActivity.KEY_PAYMENT_STATE, (ArrayList<Integer>) statusFilter);
        bundle.putString(FilterSalesActivity.KEY_CURRENCY, currency);
        bundle.putInt("EMPLOYEE_ID", employeeId);

        intent.putExtras(bundle);
        startActivityForResult(intent, FilterSalesActivity.DEFAULT_REQUEST_CODE);
    }

    /**
     * Opens a date picker positioned on the day currently shown; picking a day triggers
     * onDateSelected.
     */
    @OnClick({ R.id.img_calendar })
    void handleCalendar() {
        // open calendar
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (getActivity() == null) return;

        // The dialog is first built with today's date and then moved to currentDate below.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (datePicker, year1, month1, day1) -> onDateSelected(datePicker, year1, month1, day1), year, month, day);

        // The maximum is the current time plus two seconds, so no future day can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 2000);
        // currentDate is split into year, month and day. The month is 1-based, while the picker
        // wants 0-based months, hence the minus one.
        int[] dateParts = FormatUtils.parseIntParts(currentDate);
        int year1 = dateParts[0];
        int month1 = dateParts[1] - 1;
        int day1 = dateParts[2];
        datePickerDialog.updateDate(year1, month1, day1);
        datePickerDialog.show();
    }

    /**
     * The filter button and the create button stay disabled until the presenter reports back
     * through showSalesSaved or showSalesLoading.
     */
    private void onDateSelected(DatePicker view, int year, int month, int dayOfMonth) {
        imgFilter.setEnabled(false);
        fabCreateSales.setEnabled(false);

        // The picker's month is 0-based, so it is increased and padded. For example, month 2 and
        // day 5 give "03" and "05" in the year-MM-dd key.
        String selectedDate = year + "-" + FormatUtils.padTwoDigits(month + 1) + "-" + FormatUtils.padTwoDigits(dayOfMonth);
        currentDate = selectedDate;
        printDate = FormatUtils.dateToSlash(currentDate);

        String dateLabel = FormatUtils.padTwoDigits(dayOfMonth) + " . " +
                FormatUtils.padTwoDigits(month + 1) + " . " + year;

        // The label reads the "today" string when the picked day equals today, and day . month .
        // year otherwise.
        if (currentDate.equals(FormatUtils.today())) {
            tviDate.setText(getResources().getString(R.string.sales_today));
        } else {
            tviDate.setText(dateLabel);
        }

        // búsqueda predeterminada
        page = 1;
        // A new date starts from page 1 with the search cleared. Setting the search box text to
        // empty also fires its TextWatcher, which resets and loads again.
        endReached = false;
        saleAdapter.clearSales();
        sales.clear();
        searchText = "";
        m_ete_search_sales.setText("");
        searchEmpty = true;
        loadSales();

    }

    @OnClick({ R.id.fab_create_sales })
    void handleCreateSales() {
        // create sales
        Bundle bundle = new Bundle();
        // Opens DashboardActivity with num_fragment set to 6, which is read on that screen.
        bundle.putInt("num_fragment", 6);
        openActivity(DashboardActivity.class,bundle,false);
    }

    //search data
    private void searchSale(View view) {
        // The button's tag records the mode: null means the search box is hidden. The first tap
        // shows the box and hides the amount header, and the next tap reverses that.
        if (view.getTag() == null) {
            view.setTag(1);
            mBtnSearch.setImageResource(R.drawable.ic_close_filter);
            headerAmount.setVisibility(View.GONE);
            m_ete_search_sales.setVisibility(View.VISIBLE);

        } else {
            view.setTag(null);
            mBtnSearch.setImageResource(R.drawable.ic_search_white);
            headerAmount.setVisibility(View.VISIBLE);
            m_ete_search_sales.setVisibility(View.GONE);
        }
    }

    // //////////////////////////////////////////
    // METHODS
    // //////////////////////////////////////////

    private void setupViews() {
        // Printer setup needs the session and the bound print button, so it runs first.
        configurePrinter();

        final DialogHelper dialogHelper = new DialogHelper(this);
        currency = session.getCurrency();

        Integer terminalWarehouseId = session.getTerminalWarehouseId();

        // A terminal warehouse narrows the requests only for users whose role is not a vendor
        // role.
        if (terminalWarehouseId != null && ! VendorChecks.isVendorCode(session.getRoleCode())) {
            terminalWarehouseIds.add(terminalWarehouseId);
        }

        syncButton.setVisibility(View.GONE);
        currentDate = FormatUtils.today();
        printDate = FormatUtils.nowDateTimeAmPm();
        imgOpenDrawer.setOnClickListener(view -> openDrawer(view));
        // The presenter is created and given this view before any request. The catalog load fills
        // catalogSunat through showCatalogSunat, and loadSales starts the first page and the day's
        // total.
        salesPresenter = new SalesPresenter();
        salesPresenter.setView(this);
        salesPresenter.loadCatalogSunat(session.getToken());
        loadSales();

        Context context = getContext();

        if( context != null){
            // deshabilitando fechas no se fechas hasta cuando se haga una operación
            imgCalendar.setEnabled(false);
            // The calendar and the create button stay disabled until the first sales response
            // re-enables them. The filter listener is attached only when a context is available.
            fabCreateSales.setEnabled(false);
            imgFilter.setOnClickListener(view -> openFilterScreen(view));
        }

        tviDate.setVisibility(View.VISIBLE);

        // The session's admin flag is passed to the adapter. Row actions start enabled, and
        // showSalesSaved turns them off for days other than today.
        saleAdapter = new SaleAdapter(getActivity(), getActivity(), session.getFlagAdmin());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        saleAdapter.setCurrencySymbol(session.getSymbol());

        saleAdapter.setActionsEnabled(true);


        // The adapter starts with the fragment's list. The adapter also receives this fragment as
        // its document filter and as its listener for row actions.
        saleAdapter.setSales(sales);
        saleAdapter.setDocumentFilter(this);

        rviSales.setLayoutManager(linearLayoutManager);
        rviSales.setAdapter(saleAdapter);
        saleAdapter.setListener(SalesFragment.this);

        // Scrolling near the end calls loadMore, which advances the page and schedules the next
        // load. The listener asks isLoading and isLastPage to decide whether loadMore may run.
        rviSales.addOnScrollListener(
                new SimplePaginationScrollListener(linearLayoutManager) {
                    @Override
                    protected void loadMore() {
                        SalesFragment.this.loadingMore = true;
                        page++; //        loadMore items
                        // Waits one second before fetching the page that was just counted up, unless
                        // paging restarted meanwhile.
                        final int requestedPage = page;
                        // If paging is reset within that second, for example page going from 3
                        // back to 1 by a refresh, the delayed load is dropped.
                        new Handler().postDelayed(() -> { if (page == requestedPage) reloadSales(); }, 1000);
                    }

                    private void reloadSales() {
                        SalesFragment.this.loadSales();
                    }

                    @Override
                    public boolean isLoading() {
                        return SalesFragment.this.endReached;
                    }

                    @Override
                    public boolean isLastPage() {
                        return SalesFragment.this.loadingMore;
                    }

                });
        // Pull-to-refresh reloads from page 1 without clearing the adapter; the page-1 response
        // replaces its contents.
        swipeRefresh.setOnRefreshListener(() -> resetAndReload());

        //search data
        mBtnSearch.setOnClickListener(v -> searchSale(v));

        m_ete_search_sales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each text change restarts the listing from page 1 with the new text, so every
                // keystroke sends new requests.
                page = 1;
                endReached = false;
                saleAdapter.clearSales();
                sales.clear();
                searchText = charSequence.toString();
                searchEmpty = charSequence.toString().isEmpty();
                loadSales();

            }

            @Override
            public void afterTextChanged(Editable editable) { }

        });

        // The print button works only when configurePrinter found a main printer and made the
        // button visible.
        btnPrint.setOnClickListener(v -> onPrintClicked(v));

    }

    /**
     * Sends two requests with the same filters: one for the day's total, answered by
     * showAmountSales, and one for the current page, answered by showSalesSaved.
     */
    private void loadSales() {
        salesPresenter.loadSalesAmount(session.getToken(), currentDate, currentDate,
                paymentTypeFilter, documentTypeFilter, statusFilter,
                currency, employeeId, terminalWarehouseIds);
        salesPresenter.loadSalesPage(page, session.getToken(), currentDate, currentDate, null,
                paymentTypeFilter, documentTypeFilter, statusFilter, searchText, searchEmpty,
                currency, employeeId, terminalWarehouseIds);
    }

    /**
     * Unlike the other resets, this keeps the adapter rows and the search text.
     */
    private void resetAndReload() {
        page = 1;
        endReached = false;
        loadSales();
    }

    /**
     * Picks the first stored printer flagged as main. A Bluetooth printer object is created only
     * in that case, so handlePrinter does nothing without one.
     */
    private void configurePrinter() {
        List<Printer> printers = AppPreferences.getPrinters(getContext ());

        for (Printer printer : printers) {
            if (printer.isMainPrinter()) {
                mainPrinter = printer;
                ticketPrinter = new BluetoothPrinter(getContext());
                break;
            }
        }

        // The ticket layout is configured only when a main printer exists and the ticket config
        // has the open-drawer flag set. Otherwise the print button is hidden.
        if (mainPrinter != null && printerConnection != null &&
                printerConnection.getOpenDrawer()) {
            // These settings are static fields on ReceiptFormatter and BluetoothPrinter, so they
            // affect every ticket printed afterwards.
            ReceiptFormatter.currency = session.getSymbol();
            int fontMode = (int) mainPrinter.getFont();
            BluetoothPrinter.fontMode = fontMode;
            // A paper width of 1 keeps type 1 and any other value maps to type 2.
            int paperWidthType = mainPrinter.getWidthPaper() == 1 ? 1 : 2;
            ReceiptFormatter.configure(paperWidthType, fontMode);
            // Even when configured, the button shows only if the printer's check flag is set.
            btnPrint.setVisibility(mainPrinter.isPrinterCheck() ? View.VISIBLE : View.GONE);
        } else {
            btnPrint.setVisibility(View.GONE);
        }
    }

    private void onPrintClicked(View view) {
        handlePrinter();
    }

    /**
     * When the printer reports that it is discovering, the print menu opens. Otherwise a dialog
     * offers to turn Bluetooth on.
     */
    private void handlePrinter() {
        if (ticketPrinter == null)
            return;

        if (ticketPrinter.isDiscovering()) {
            showPrintOptions();
        } else {
            DialogHelper dialogHelper = new DialogHelper(new DialogHelper.ChoiceListener() {
                @Override
                public void onPositiveChoice(int requestCode) {
                    // Accepting turns the default adapter on if it is off, then after one second
                    // shows a toast if it is enabled.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (!mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.enable();
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        notifyBluetoothActivated(mBluetoothAdapter);
                    }, 1000);

                }

                @Override
                public void onNegativeChoice(int requestCode) {
                }
            });
            Dialog dialog = dialogHelper.showMessageDialog(getString(R.string.app_name), getString(R.string.active_bluetooh), getContext(), -1, true, true);
            dialog.show();
        }
    }

    private void notifyBluetoothActivated(BluetoothAdapter mBluetoothAdapter) {
        if (mBluetoothAdapter.isEnabled()) {
            FormatUtils.showToast(getContext(), "Bluetooth activado");
        }
    }

    private void showPrintOptions() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        // The entries come from the array_sales resource: position 0 prints the day's list and
        // position 1 prints the day's detail.
        builderSingle.setItems(R.array.array_sales, (dialog, which) -> onPrintOptionSelected(dialog, which));

        builderSingle.create().show();
    }

    private void onPrintOptionSelected(DialogInterface dialog, int which) {
        if (which == 0) {

            // The print button stays disabled until showSales receives the full list and enables
            // it again. This request has no page number, unlike loadSalesPage.
            btnPrint.setEnabled(false);
            salesPresenter.loadSales (session.getToken(), currentDate, currentDate, null,
                    paymentTypeFilter, documentTypeFilter, statusFilter, searchText, searchEmpty,
                    currency, employeeId, terminalWarehouseIds);

        } else if (which == 1) {

            // The detail comes back through showSaleDetail, which prints it at once.
            salesPresenter.loadSaleDetail (session.getToken(), currentDate, currentDate, null, paymentTypeFilter, documentTypeFilter, statusFilter, searchText, searchEmpty, currency, employeeId, terminalWarehouseIds);

        }
    }

    /**
     * Builds the list ticket from the warehouse name, terminal name, print date and the fetched
     * sales, sends it to the Bluetooth printer and then sets the static feed flag.
     */
    private void printSalesList() {
        if (salesToPrint.isEmpty()) {
            showMessage("No hay ventas a imprimir");
            return;
        }

        // The employee name appears only for the seller role; for other roles null is passed.
        String employeeNameArg = sellerRole
                                         ? employeeName
                                         : null;
        String ticket = ReceiptFormatter.salesListReceipt(session.getWarWarehousesName(), session.getTerminalName(),
                printDate, employeeNameArg, salesToPrint);
        ticketPrinter.printText(ticket);
        BluetoothPrinter.feedAfterPrint = true;
        Log.d(TAG, ticket);
    }

    /**
     * Does nothing without a detail and shows a message when it has no ordered lines. Otherwise it
     * stamps printDate on the detail before formatting, so the ticket shows the chosen day.
     */
    private void printSaleDetail() {
        if (saleDetail == null)
            return;

        if (saleDetail.getOrderedDetails().isEmpty()) {
            showMessage("No hay ventas a imprimir");
            return;
        }

        saleDetail.setDateTicket(printDate);

        String text = ReceiptFormatter.saleDetailReceipt(saleDetail);
        ticketPrinter.printText(text);
        BluetoothPrinter.feedAfterPrint = true;
        Log.d(TAG, text);
    }

    // //////////////////////////////////////////
    // VIEW
    // //////////////////////////////////////////

    @SuppressLint("SetTextI18n")
    private void showEmptyState() {
        // Resets the count and total labels and swaps the list for the empty-state layout.
        tviSizeProduct.setText("0");
        tviTotal.setText("0.00");
        claNoSales.setVisibility(View.VISIBLE);
        rviSales.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showAmountSales(AmountSales amountSales) {

        if (amountSales != null) {
            // PEN gets the "S/" prefix and any other currency gets "USD$". A null amount shows
            // 0.00.
            String prefix = currency.equals("PEN") ? "S/" : "USD$";
            tviTotal.setText(FormatUtils.formatWithLabel(prefix, amountSales.getTotalSales()));
        } else {
            tviTotal.setText("0.00");
        }

    }


    /**
     * Handles one page of the listing; the data argument is treated as a list of sales documents.
     */
    @Override
    public void showSalesSaved(Object data, boolean filtered, String totalText) {
        List<SalesDocumentEntity> salesResponse = (List<SalesDocumentEntity>) data;

        // Page 1 replaces what is shown, and later pages are appended.
        if (page == 1) {
            if (salesResponse.isEmpty()) {
                showEmptyState();
            } else {
                claNoSales.setVisibility(View.GONE);
                rviSales.setVisibility(View.VISIBLE);

                // The field now points to the response list itself.
                sales = salesResponse;

                // Row actions are enabled only when the shown day is today.
                if (currentDate.equals(FormatUtils.today())) {
                    saleAdapter.setActionsEnabled(true);
                } else {
                    saleAdapter.setActionsEnabled(false);
                }
                saleAdapter.clearSales();
                saleAdapter.appendSales(sales);
                // A filtered answer is treated as complete, so paging ends. Unfiltered answers
                // keep paging until a page has fewer than 10 rows or page 1000 is reached.
                if (filtered) {
                    endReached = true;
                } else {
                    if (this.page <= 1000) {
                        saleAdapter.showLoadingFooter();
                    } else {
                        endReached = true;
                    }

                    // A first page with, for example, 7 rows shows the footer and then hides it
                    // again at once, and paging ends.
                    if (salesResponse.size() < 10) {
                        saleAdapter.hideLoadingFooter();
                        endReached = true;
                    }

                }

            }

        } else {
            // Later filtered pages are ignored. For unfiltered ones, a page shorter than 10 rows ends
            // paging and page 1000 is the last one requested.
            if ( ! filtered) {
                saleAdapter.hideLoadingFooter();
                loadingMore = false;
                saleAdapter.appendSales(salesResponse);
                // A later page with 10 or more rows keeps the footer for the next page. A shorter
                // page, or page 1000, ends paging.
                if (page != 1000 && salesResponse.size() >= 10) {
                    saleAdapter.showLoadingFooter();
                } else {
                    endReached = true;
                }
                if (salesResponse.isEmpty()) {
                    saleAdapter.hideLoadingFooter();
                    endReached = true;
                }
            }

        }

        // Any answer re-enables the controls that were disabled during setup or by a date change.
        imgCalendar.setEnabled(true);
        imgFilter.setEnabled(true);
        fabCreateSales.setEnabled(true);

        // totalText updates the count label; a null keeps the previous text.
        if (totalText != null) {
            tviSizeProduct.setText(totalText);
        }
    }

    @Override
    public void showSaleDetail(SaleDetailEntity saleDetail) {
        this.saleDetail = saleDetail;
        printSaleDetail();
    }

    /**
     * Keeps only catalog entries whose code is "01", "02" or "03"; entries with a null code are
     * skipped. A null response leaves the current list in place.
     */
    @Override
    public void showCatalogSunat(CatalogSunatResponse list) {
        if (list == null) {
            return;
        }

        List<CatalogSunatEntity> catalogSunatEntities = new ArrayList<>();
        for (CatalogSunatEntity catalogSunatEntity : list) {
            if (catalogSunatEntity.getCode() != null &&
                (catalogSunatEntity.getCode().equals("01") || catalogSunatEntity.getCode().equals
                        ("02") ||
                    catalogSunatEntity.getCode().equals("03"))) {
                catalogSunatEntities.add(catalogSunatEntity);
            }
        }

        this.catalogSunat = catalogSunatEntities;
    }

    /**
     * Rebuilds a cart from a sales document and opens the fast sale screen with it.
     */
    @Override
    public void convertToSale(SalesDocumentEntity sales) {
        Context context = getContext();

        if (context == null) return;


        // Session and company are read from storage again here; both are needed for prices and
        // taxes.
        UserSession session = AppPreferences.getUserSession(context);
        CompanyEntity company = AppPreferences.getCompany(context);

        if (session == null || company == null) return;

        List<Product> products = new ArrayList<>();

        Realm database = null;

        try {
            database = Realm.getDefaultInstance();

            // Each detail line is matched by product id against the local Realm database. Lines
            // whose product is not stored locally are skipped, so the cart can have fewer lines
            // than the document.
            for (SalesDocumentEntity.DetailResponse detail : sales.getDetails()) {
                int productId = detail.getProduct().getId();
                float quantity = detail.getQuantity();
                RealmQuery<ProductRealm> query = database.where(ProductRealm.class);

                ProductRealm productRealm = query
                        .equalTo("id", productId)
                        .findFirst();

                // The product fields are overwritten with the document's quantity, prices, taxes,
                // discount and warehouse.
                if (productRealm == null) continue;

                Product product = ProductMapper.realmToProduct(productRealm);
                product.setQuantity(quantity);
                product.setPriceSale(detail.getSalePrice());
                product.setPrice(detail.getPrice());
                product.setPriceCost(detail.getPriceCost());
                product.setPriceUnit(detail.getUnitPrice());
                product.setAmountTaxes(detail.getTaxAmount());
                product.setDiscount(detail.getDiscount());
                product.setWarehouseId(detail.getWarWarehousesId());
                product.setWarehouseName(detail.getWarehouseName());

                float price = product.getPrice();
                // A zero price is replaced by the price resolved from the session's price list for
                // the chosen unit, and taxes are then applied to that price.
                if (price == 0) {
                    String priceList = session.getPriceList().getId();
                    price = FormatUtils.resolveProductPrice(product, priceList, product.getUnitChosen());
                }
                TaxCalculator.applyTaxes(product, price, session, company.getFlagIgv());

                products.add(product);
            }

        } finally {
            // The Realm instance is closed in finally, so it is closed even when a lookup throws.
            if (database != null) {
                database.close();
            }
        }

        // The session is saved with the converted products before the document type is checked. If
        // the method returns below without opening the sale screen, the list is emptied again.
        session.setProductList(products);

        // The tax summary is computed from the same product list and sent to the sale screen as
        // map_taxes.
        Map<String, SummaryTaxes> stringSummaryTaxesMap = TaxCalculator.summarizeTaxes(products);
        AppPreferences.saveUserSession(context, session);

        int typeDocument = -1;
        CustomerEntity customerEntity = sales.getCustomer();
        String ruc = customerEntity.getRuc();
        String dni = customerEntity.getDni();

        // A customer with a RUC gives document type 3 and one with only a DNI gives type 2. With
        // neither, nothing opens and the stored products are removed.
        if (ruc != null && ! ruc.isEmpty()) {
            typeDocument = 3;
        } else if (dni != null && ! dni.isEmpty()) {
            typeDocument = 2;
        } else {
            session.setProductList(new ArrayList<>());
            AppPreferences.saveUserSession(context, session);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_AUTO_DISPATCH", true);
        bundle.putInt("type_document", typeDocument);
        bundle.putBoolean("CONVERSION_FROM_COT", true);
        bundle.putInt("init_fragment", 6);
        bundle.putSerializable("map_taxes", (Serializable) stringSummaryTaxesMap);
        bundle.putSerializable("CUSTOMER_SALE", customerEntity);

        Intent intent = new Intent(getActivity(), CreateSaleFastActivity.class);
        intent.putExtras(bundle);
        // Request code 451 ties the result back to onActivityResult, which clears the stored
        // products when the screen is cancelled.
        startActivityForResult(intent, 451);

    }

    @Override
    public void showSendDialog(SalesDocumentEntity documentEntity) {
        if (documentEntity == null) return;

        // The dialog offers the filtered cancellation reasons and calls sendDocument with the
        // user's choices.
        DialogHelper.showCancelDocumentDialog(getContext(), documentEntity, catalogSunat,
                this::sendDocument).show();
    }

    /**
     * Cancels a document through the presenter with the user's reason, the stock-return and
     * credit-note choices, and the matching catalog id.
     */
    private void sendDocument(
            SalesDocumentEntity documentEntity,
            String reason,
            boolean returnStockWarehouse,
            String receiptType,
            boolean generateCreditNote
    ) {
        // Stays -1 when no receipt type was chosen or no catalog entry has that exact description.
        int catalogSunatId = -1;

        if (receiptType != null) {
            for (CatalogSunatEntity item : catalogSunat) {
                if (item.getDescription()
                        .equals(receiptType)) {
                    catalogSunatId = item.getId();
                    break;
                }
            }
        }

        int paymentTypeId = findCashPaymentId(session);
        // The adapter's current list is passed along with the document.
        salesPresenter.cancelSale(
                session.getToken(),
                documentEntity.getId(),
                reason,
                returnStockWarehouse,
                catalogSunatId,
                saleAdapter.getSales(),
                documentEntity,
                generateCreditNote,
                paymentTypeId
                                 );

    }

    @Override
    public void showEmailDialog(SalesDocumentEntity sale) {
        if (sale == null)
            return;

        Context context = getContext();
        if (context == null) return;

        // The dialog is prefilled with the customer's current email, if any, with the cursor at
        // the end.
        String oldEmail = sale.getCustomer().getEmail();
        TextInputLayout tilInput = new TextInputLayout(context);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_19);

        tilInput.setPadding(padding, padding, padding, 0);
        EditText tietInput = new EditText(context);

        if (oldEmail != null) {
            tietInput.setText(oldEmail);
            tietInput.setSelection(oldEmail.length());
        }

        tilInput.setHint("Ingrese su correo electrónico:");
        tilInput.addView(tietInput);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(tilInput)
                .setPositiveButton("Enviar", (dialog, which) -> sendEmail(tietInput, sale, dialog, which))
                .setNegativeButton("Cancelar", (dialog, which) -> dialog.dismiss())
                .create();

        alertDialog.show();
    }

    private void sendEmail(EditText tietInput, SalesDocumentEntity sale, DialogInterface dialog, int which) {
        // An empty address sends nothing.
        if (tietInput.getText() == null || tietInput.getText()
                .toString()
                .isEmpty())
            return;

        salesPresenter.sendSalePdfByEmail(session.getToken(),
                tietInput.getText()
                        .toString(),
                String.valueOf(sale.getId())
                                         );

        dialog.dismiss();
    }


    /**
     * Returns the id of the first session payment type whose name, lowercased, equals "efectivo".
     */
    private int findCashPaymentId(UserSession session) {
        for (PaymentType paymentType : session.getPaymentTypes()) {
            if (paymentType.getPaymentType()
                    .getName()
                    .toLowerCase()
                    .equals("efectivo"))
                return paymentType.getPaymentType()
                        .getId();
        }

        // Returns 1 when no payment type matches.
        return 1;
    }

    @Override
    public void showProgress() {
        // Only the first page touches the pull-to-refresh indicator, so loading later pages leaves
        // it alone. The sync button is re-enabled and shown at full opacity.
        if (page == 1) {
            swipeRefresh.setRefreshing(false);
        }

        syncButton.setEnabled(true);
        syncButton.setAlpha(1f);
    }

    @Override
    public void showSaleMessage() {
        showMessage(getString(R.string.error_catalog_information));
    }

    @Override
    public void showSales(SalesResponse sales1) {
        // Stores the full list, enables the print button again and prints the list ticket at once.
        salesToPrint = sales1;
        btnPrint.setEnabled(true);
        showMessage("Imprimiendo ticket de listado de ventas...");
        printSalesList();
    }

    @Override
    public void showSalesLoading() {
        imgCalendar.setEnabled(true);
        imgFilter.setEnabled(true);
        fabCreateSales.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void clearSaleDetail() {
        tviTotal.setText("0.00");
        showMessage(getString(R.string.error_amount_sales));
    }

    @Override
    public void hideSales() {
        showMessage("Se ha enviado correctamente el documento");
    }

    @Override
    public void onSaleCanceled() {
        saleDetail = null;
    }

    @Override
    public void clearSales() {
        showMessage(getString(R.string.message_negative_delet));
    }

    @Override
    public void onSalesRefresh() {
        showMessage("Ha ocurrido un error al obtener todas las ventas.");
    }

    /**
     * Reloads from page 1 with the adapter and local list cleared; the data argument is not read.
     */
    @Override
    public void showSalesList(Object data) {
        page = 1;
        endReached = false;
        saleAdapter.clearSales();
        sales.clear();
        loadSales();
    }

    @Override
    public void showSalesEmpty() {
        showMessage("Ha ocurrido un error al enviar el documento");
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any open progress dialog is dismissed first. Request code 2 then loads the sale detail,
     * which is printed when it arrives.
     */
    @Override
    public void onPositiveChoice(int requestCode) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (requestCode == 2) {

            salesPresenter.loadSaleDetail (session.getToken(), currentDate, currentDate,
                    null, paymentTypeFilter, documentTypeFilter, statusFilter, searchText,
                    searchEmpty, currency, employeeId, terminalWarehouseIds);
        }
    }

    @Override
    public void onNegativeChoice(int requestCode) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        // Mirrors showProgress: on the first page it turns the refresh indicator on, and it dims
        // and disables the sync button.
        if (page == 1) {
            swipeRefresh.setRefreshing(true);
        }

        syncButton.setEnabled(false);
        syncButton.setAlpha(0.5f);
    }

    // //////////////////////////////////////////
    // INTERFACE
    // //////////////////////////////////////////

    public static SalesFragment newInstance() {
        // Creates the fragment with no arguments; all state is set up in onActivityCreated.
        return new SalesFragment();
    }

}
