/*
 * Shows the day's Z report for the user's warehouse in one chosen currency and can print it to a
 * Bluetooth printer. The lifecycle sets the order: onAttach needs a SimpleCallback host,
 * onCreateView binds the views, and onActivityCreated reads the session, builds the
 * ReportPresenter, asks it for currencies and then calls setupViews. The presenter answers through
 * the ReportView methods. showCurrencies filters the currencies, fills the spinner and starts
 * loadReport. showReport stores the report and pushes it into both adapters, the pie chart and the
 * total text views. The callbacks share the current report, the filtered currency list with
 * currencyIndex into it, and selectedOptionId, which picks whether types or categories are listed.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.app.ui.activity.ReportZDetailActivity;
import com.zallezo.japistore.app.ui.adapter.ReportZAmountAdapter;
import com.zallezo.japistore.app.ui.adapter.ReportZTypeAdapter;
import com.zallezo.japistore.app.ui.custom.ReportPieChart;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.ReportEntity;
import com.zallezo.japistore.data.entity.TransactionSale;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.ReportPresenter;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.app.ui.view.ReportView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportZFragment extends Fragment
        implements ReportView, ReportZTypeAdapter.OnItemClickListener {

    @BindView(R.id.report_z_view_total) TextView headerTotal;
    @BindView(R.id.report_z_view_currency) Spinner spinnerCurrency;
    @BindView(R.id.report_z_view_sales_sales) TextView salesSales;
    @BindView(R.id.report_z_view_sale_return) TextView salesReturn;
    @BindView(R.id.report_z_view_sale_total) TextView salesTotal;
    @BindView(R.id.report_z_view_taxes_sales) TextView taxesSales;
    @BindView(R.id.report_z_view_taxes_return) TextView taxesReturn;
    @BindView(R.id.report_z_view_taxes_total) TextView taxesTotal;
    @BindView(R.id.report_z_view_total_total) TextView totalAmounts;
    @BindView(R.id.report_z_view_recycler_type) RecyclerView typeRecycler;
    @BindView(R.id.report_z_view_recycler_amount) RecyclerView amountRecycler;
    @BindView(R.id.report_z_view_amount_no_data) View noDataMessageAmount;
    @BindView(R.id.report_z_view_type_no_data) View noDataMessageType;
    @BindView(R.id.report_z_view_x_type) View typeOption;
    @BindView(R.id.report_z_view_x_cate) View categoryOption;
    @BindView(R.id.report_loading) View loadingView;
    @BindView(R.id.report_container) View reportIncludeView;
    @BindView(R.id.report_swipe_refresh) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.report_z_view_char_container) FrameLayout pieContainer;
    @BindView(R.id.report_z_fragment_printer) View printerButton;
    @BindView(R.id.report_z_group_collapse) Group groupCollapse;

    /**
     * Palette that buildColorMap indexes modulo its length and that is passed to the detail
     * screen; with nine entries, the tenth type code gets the first color again.
     */
    public static final int[] chartColors = {
            Color.parseColor("#4dc68c"),
            Color.parseColor("#fbcb60"),
            Color.parseColor("#ef5455"),
            Color.parseColor("#0091ea"),
            Color.parseColor("#00589d"),
            Color.parseColor("#44b4e5"),
            Color.parseColor("#fe6b7d"),
            Color.parseColor("#bcbcbc"),
            Color.parseColor("#d3dde6")
    };
    private Unbinder unbinder;
    private ReportPresenter presenter;
    private UserSession session;
    private SimpleCallback fragmentListener;
    /**
     * Created by setupPrinter on the first report of each view, then closed and cleared in
     * onDestroyView; printReportZ treats null as no printer available.
     */
    @Nullable private BluetoothPrinter printerHelper;
    private ReportPieChart pieChartView;
    private ReportZTypeAdapter typeAdapter = new ReportZTypeAdapter();
    /**
     * A click on a payment row asks the presenter for that payment's transactions. The presenter
     * then reports progress through updateCount, setItemChecked and showPaymentRows, using the
     * same adapter position.
     */
    private ReportZAmountAdapter amountAdapter = new ReportZAmountAdapter(new ReportZAmountAdapter.PaymentActionListener() {
        @Override
        public void onPaymentSelected(ReportEntity.TypePayment payment, int position) {
            if (report != null) {
                presenter.loadTransactionSales(report.getCurrency(), payment, position);
                // Hides the collapse group while a payment row is expanded; handleBack restores
                // it.
                groupCollapse.setVisibility(View.GONE);
                noDataMessageType.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSelectionEmptyChanged(boolean empty) {
            // The group is shown only while no payment row is selected. The type-list no-data
            // message appears only when nothing is selected and the list for the current option,
            // types or categories, is empty.
            groupCollapse.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (report != null) {
                if (selectedOptionId == R.id.report_z_view_x_type) {
                    noDataMessageType.setVisibility(empty && report.getType().isEmpty() ? View.VISIBLE : View.GONE);
                }else {
                    noDataMessageType.setVisibility(empty && report.getCategory().isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }
    });
    /**
     * Last report passed to showReport; it is null until the first one arrives, so each reader
     * checks it first.
     */
    @Nullable private ReportEntity report;
    /**
     * Currencies after the country filter in showCurrencies; currencyIndex is a position both in
     * this list and in the spinner built from it.
     */
    @Nullable private List<Currency> currencies;
    private int currencyIndex = 0;
    /**
     * Id of the chosen option view, type or category; clicked view ids are compared against it.
     */
    private int selectedOptionId = R.id.report_z_view_x_type;
    /**
     * Used until onActivityCreated replaces it with the session's country code, when the session
     * has one.
     */
    private String countryCode = "PER";

    /**
     * Must run after binding, because every view field it touches is set by the binding; it also
     * creates the pie chart used by showReport.
     */
    private void setupViews() {
        setupAdapters();

        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reloads only when the position really changes, so a selection event at the
                // position already in use, such as 0 right after the adapter is set, does not
                // start a second load.
                if (currencyIndex != position) {
                    currencyIndex = position;
                    loadReport();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner starts with no adapter; populateCurrencySpinner sets the real one once
        // currencies arrive.
        spinnerCurrency.setAdapter(null);

        View.OnClickListener onOptionSelected = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both option views share this listener, so a click on the option already chosen
                // does nothing.
                if (v.getId() != selectedOptionId) {
                    selectedOptionId = v.getId();
                    if (report != null) {
                        // Switching options rebuilds the list and chart from the stored report
                        // without a new request.
                        List<ReportEntity.Data> data = collectEntries(report);
                        typeAdapter.replaceItems(data);
                        pieChartView.showData(data, selectedOptionId == R.id.report_z_view_x_type);
                    }
                    updateOptionStyles();
                }

            }
        };
        categoryOption.setOnClickListener(onOptionSelected);
        typeOption.setOnClickListener(onOptionSelected);
        updateOptionStyles();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReport();
            }
        });

        // Both showReport and the option listener call showData on this chart, so both depend on
        // setupViews having run first.
        pieChartView = new ReportPieChart(getContext(), pieContainer);
        pieContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen needs type mode, a loaded currency list and report,
                // and at least one type; in category mode taps on the chart do nothing.
                if (selectedOptionId == R.id.report_z_view_x_type && currencies != null && report != null && !report.getType().isEmpty()) {
                    Currency selectedCurrency = currencies.get(currencyIndex);
                    Map<String, Integer> colorByCode = buildColorMap(report.getType());
                    ReportZDetailActivity.startToday(getContext(), selectedCurrency.getCode(), selectedCurrency.getSymbol(), colorByCode);
                    Activity activity = getActivity();
                    if (activity != null)
                        activity.overridePendingTransition(R.anim.animation_opaque_in, R.anim.animation_opaque_out);
                }
            }
        });

        // Stays hidden until setupPrinter finds a main printer.
        printerButton.setVisibility(View.GONE);

    }


    /**
     * Without currencies it asks for them first, and showCurrencies then calls back here, so a
     * report request always has a currency. The warehouse id comes from the session read fresh
     * from preferences.
     */
    private void loadReport() {
        UserSession session = AppPreferences.getUserSession(getContext());
        if (currencies == null) {
            presenter.loadCurrency();
        } else {
            presenter.loadTodayReport(currencies.get(currencyIndex).getId(), session.getWarWarehousesId());

            // A new request replaces the failure snackbar left by clearReport.
            if (snackbar != null) {
                snackbar.dismiss();
                snackbar = null;
            }
        }
    }

    private void populateCurrencySpinner() {
        Context context = getContext();
        // Does nothing before currencies exist or once the fragment has lost its context.
        if (currencies == null || context == null) return;

        List<String> currencyNames = new ArrayList<>();
        for (Currency currency : currencies) {
            // The spinner shows symbols in list order, so a spinner position is also a position in
            // currencies.
            currencyNames.add(currency.getSymbol());
        }
        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_item_currency_report_z, currencyNames);

        spinnerCurrency.setAdapter(currencyAdapter);
    }


    /**
     * The arguments bundle is empty; all state comes from the session and the presenter.
     */
    public static ReportZFragment newInstance() {
        Bundle args = new Bundle();

        ReportZFragment fragment = new ReportZFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The chosen option is drawn at full opacity on gray, the other at half opacity on white.
     */
    private void updateOptionStyles() {
        boolean typeSelected = selectedOptionId == R.id.report_z_view_x_type;

        typeOption.setAlpha(typeSelected ? 1f : 0.5f);
        categoryOption.setAlpha(typeSelected ? 0.5f : 1f);

        int grayColor = Color.parseColor("#ededed");
        int whiteColor = Color.WHITE;
        typeOption.setBackgroundColor(typeSelected ? grayColor : whiteColor);
        categoryOption.setBackgroundColor(typeSelected ? whiteColor : grayColor);
    }

    /**
     * Failure snackbar with a retry action. At most one exists at a time, and it is dismissed when
     * a load starts or the view is destroyed.
     */
    @Nullable private Snackbar snackbar;

    /**
     * Shows a short message, or nothing when the fragment has no view.
     */
    private void showMessage(String message) {
        View root = getView();
        if (root != null) Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Receipt text in a fixed order: header, amounts and taxes, payment types, categories and
     * grand total, with a separator line between sections. It is an empty string when no report is
     * loaded.
     */
    private String buildPrintText() {
        if (report == null) return "";


        return ReceiptFormatter.buildFullHeader(buildPrinterHeader())
                + ReceiptFormatter.separatorLine()
                + ReceiptFormatter.comparisonReport(report.getAmounts(), report.getTaxes(), report.getSymbol())
                + ReceiptFormatter.separatorLine()
                + ReceiptFormatter.paymentTypeReport(report.getTypePayment(), report.getSymbol())
                + ReceiptFormatter.separatorLine()
                + ReceiptFormatter.categorySales(report.getCategory(), report.getSymbol())
                + ReceiptFormatter.separatorLine()
                + ReceiptFormatter.grandTotalLine(report.getTotalAmount(), report.getSymbol());
    }


    /**
     * Maps each type code to a palette color by list position modulo nine, so positions 0 and 9
     * both get the first color. A repeated code keeps the color of its last occurrence.
     */
    private static Map<String, Integer> buildColorMap(List<ReportEntity.Type> types) {
        Map<String, Integer> map = new HashMap<>();
        int index = 0;
        for (ReportEntity.Type t : types) {
            map.put(t.getCode(), chartColors[index % chartColors.length]);
            index++;
        }
        return map;
    }

    /**
     * Slots are filled by content, not by setter name: company name, a RUC line in the address
     * slot, the address without accents in the phone slot, a copy marker, the current date and
     * time in the customer slot, series and store in the date slot, then the cashier. A null
     * session field leaves its slot unset.
     */
    private ReceiptFormatter.ReceiptHeader buildPrinterHeader() {
        ReceiptFormatter.ReceiptHeader header = new ReceiptFormatter.ReceiptHeader();
        if (session.getSubsidiaryRzSocial() != null)
            header.setCompanyName(session.getSubsidiaryRzSocial());
        if (session.getSubsidiaryRuc() != null)
            header.setAddress("RUC: " + session.getSubsidiaryRuc());
        if (session.getSubsidiaryAddress() != null)
            header.setPhone(FormatUtils.removeAccents(session.getSubsidiaryAddress()));
        header.setSunatAuthorization("******** COPIA ********");
        header.setCustomerName(FormatUtils.nowDateTimeAmPm());
        // An empty print code drops the series line; a code of B01 gives "Series: B01", a newline,
        // then the store line.
        String series = session.getPrintCode().isEmpty() ? "" : "Series: " + session.getPrintCode() + "\n";
        header.setDate(series + "Tda Nro: " + session.getComSubsidiariesName());
        header.setTikMaq("Cajero: " + session.getName());

        return header;
    }

    /**
     * Currency text, a space and the value with grouping and two decimals in the default locale;
     * for example S/ and 1234.5 give "S/ 1,234.50" under an English locale.
     */
    private static String formatAmount(float value, String currency) {
        return String.format(Locale.getDefault(), "%s %,3.2f", currency, value);
    }

    /**
     * Copies the types or the categories, chosen by selectedOptionId, into a new list that is
     * handed to the adapter and the chart.
     */
    private List<ReportEntity.Data> collectEntries(ReportEntity report) {
        List<ReportEntity.Data> entries = new ArrayList<>();
        List<? extends ReportEntity.Data> source = (selectedOptionId == R.id.report_z_view_x_type)
                ? report.getType() : report.getCategory();
        entries.addAll(source);
        return entries;
    }


    private void setupAdapters() {
        // The fragment receives type-row clicks through onItemSelected2.
        typeAdapter.setListener(this);
        typeRecycler.setAdapter(typeAdapter);
        amountRecycler.setAdapter(amountAdapter);
    }

    /**
     * Runs on the first report of each view. The first main printer sets static print settings for the
     * whole app: feed after print, font mode, and a paper width code where 1 stays 1 and any other
     * value becomes 2.
     */
    private void setupPrinter() {
        // The helper is created even when no main printer is configured, and that alone marks
        // setup as done for this view.
        printerHelper = new BluetoothPrinter(getContext());
        List<Printer> printers = AppPreferences.getPrinters(getActivity());
        for (Printer p : printers) {
            if(p.isMainPrinter()){
                BluetoothPrinter.feedAfterPrint = true;
                BluetoothPrinter.fontMode = (int) p.getFont();
                ReceiptFormatter.configure(p.getWidthPaper() != 1 ? 2: 1,BluetoothPrinter.fontMode);
                // This is the only place where the print button becomes visible.
                printerButton.setVisibility(View.VISIBLE);
                break;
            }
        }

    }


    @Override
    public void onItemSelected2(ReportEntity.Data item) {
        // Only type rows open the detail screen, filtered to that type code; category rows do
        // nothing.
        if (item instanceof ReportEntity.Type) {
            ReportEntity.Type type = (ReportEntity.Type) item;
            if (currencies != null) {
                Currency selectedCurrency = currencies.get(currencyIndex);
                Map<String, Integer> colorByCode = new HashMap<>();
                // The color map stays empty if no report has loaded, so the detail screen then
                // gets no colors.
                if (report != null) colorByCode.putAll(buildColorMap(report.getType()));
                ReportZDetailActivity.startTodayWithType(getContext(),type.getCode(), selectedCurrency.getCode(), selectedCurrency.getSymbol(), colorByCode);
            }


        }
    }

    /**
     * Starts LoginActivity and finishes the host activity, so this callback leaves the report
     * screen.
     */
    @Override
    public void showLoading() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }


    @Override
    public void setButtonsEnabled(boolean enabled) {
        // While refreshing is on, the spinner is disabled, so the currency cannot change during a
        // load.
        refreshLayout.setRefreshing(enabled);
        spinnerCurrency.setEnabled(!enabled);
    }


    @Override
    public void clearReport() {
        View root = getView();
        // Shows the retry snackbar only if none is already up and the fragment has a view.
        if (snackbar == null && root != null) {
            snackbar = Snackbar.make(root, "No se pudo conectar.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction("Reintentar", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the field before reloading lets a further failure show a new
                    // snackbar.
                    snackbar = null;
                    loadReport();
                }
            });
            snackbar.getView().setBackgroundColor(Color.parseColor("#ef5455"));
            snackbar.show();
        }
    }

    /**
     * Returns false after collapsing an expanded payment row and showing the group again, and true
     * when there was nothing to collapse.
     */
    public boolean handleBack() {
        if (groupCollapse.getVisibility() == View.GONE) {
            amountAdapter.clearSelection();
            groupCollapse.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    @Override
    public void showCurrencies(List<Currency> currencies) {
        // The field is set before the null check, so a null list is stored as null and the method
        // returns without loading.
        this.currencies = currencies;
        List<Currency> list = new ArrayList<>();

        if (currencies == null) return;
        // Ecuador only offers USD; Peru offers every currency
        for (Currency cu : currencies) {
            // Any country code other than these two leaves the filtered list empty.
            if (countryCode.equals("ECU") && cu.getId().equals("USD")) {
                list.add(cu);
            } else if (countryCode.equals("PER")) {
                list.add(cu);
            }
        }

        // The filtered list replaces the raw one; the spinner and currencyIndex both index it.
        this.currencies = list;
        populateCurrencySpinner();
        loadReport();
    }

    @Override
    public void showReport(ReportEntity report) {
        this.report = report;
        // printerHelper is null until the first report of each view (onDestroyView clears it), so
        // printer setup happens once per view.
        if (printerHelper == null) setupPrinter();

        // Entries follow the current option, so a refresh keeps the type or category view.
        List<ReportEntity.Data> data = collectEntries(report);
        typeAdapter.setUnit(report.getSymbol());
        typeAdapter.replaceItems(data);

        pieChartView.showData(data, selectedOptionId == R.id.report_z_view_x_type);
        // This only updates the type no-data message while no payment row is expanded;
        // onSelectionEmptyChanged updates it when the selection clears.
        if (groupCollapse.getVisibility() == View.VISIBLE) {
            noDataMessageType.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
        amountAdapter.setAmountLabel(report.getSymbol());
        amountAdapter.updatePayments(report.getTypePayment());
        noDataMessageAmount.setVisibility(report.getTypePayment().isEmpty() ? View.VISIBLE : View.GONE);

        // Header reads "Total", the symbol, then the amount with grouping and two decimals in the
        // default locale.
        headerTotal.setText(String.format(Locale.getDefault(), "Total %s %,3.2f", report.getSymbol(), report.getTotalAmount()));
        salesSales.setText(formatAmount(report.getAmounts().getAmount(), report.getSymbol()));
        salesReturn.setText(formatAmount(report.getAmounts().getReturns(), report.getSymbol()));
        salesTotal.setText(formatAmount(report.getAmounts().getNet(), report.getSymbol()));
        taxesSales.setText(formatAmount(report.getTaxes().getAmount(), report.getSymbol()));
        taxesReturn.setText(formatAmount(report.getTaxes().getReturns(), report.getSymbol()));
        taxesTotal.setText(formatAmount(report.getTaxes().getNet(), report.getSymbol()));
        totalAmounts.setText(formatAmount(report.getTotalAmount(), report.getSymbol()));
    }
    @Override
    public void onActivityCreated(@Nullable Bundle state) {
        super.onActivityCreated(state);

        // Returns early without an activity, leaving the session, presenter and listeners unset.
        if(getActivity() == null)return;
        session = AppPreferences.getUserSession(getActivity());

        if (session.getCountry()!=null && session.getCountry().getCountryCode()!=null){
            countryCode = session.getCountry().getCountryCode();
        }

        presenter = new ReportPresenter(session.getToken(), session.getId(), session.getWarWarehousesId());
        presenter.setView(this);
        // Currencies are requested before setupViews; the first report request follows from
        // showCurrencies.
        presenter.loadCurrency();

        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SimpleCallback and any other host throws; openDrawer relies on
        // this listener.
        if (context instanceof SimpleCallback) {
            fragmentListener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_z, container, false);
        // Fills every @BindView field; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TAG", "onDestroyView");
        // The presenter is detached before unbinding, because the view fields become null after
        // unbind.
        presenter.detachView();

        unbinder.unbind();

        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }

        // Closing and nulling the helper makes the next view's first report run setupPrinter
        // again.
        if (printerHelper != null) {
            printerHelper.close();
            printerHelper = null;
        }

    }


    @OnClick(R.id.llaOpenDrawer)
    public void openDrawer() {
        // Opening the drawer is left to the host through SimpleCallback.onComplete.
        fragmentListener.onComplete();
    }

    @OnClick(R.id.report_z_fragment_printer)
    public void printReportZ() {
        new DialogHelper(new DialogHelper.ChoiceListener() {
            @Override
            public void onPositiveChoice(int click) {
                // Printing runs only when the helper exists and isDiscovering returns true;
                // otherwise the Bluetooth-off message is shown.
                if (printerHelper != null && printerHelper.isDiscovering()) {
                    // The button is disabled for 1500 ms against repeated prints. The runnable
                    // checks for null because the view may be unbound by then.
                    printerButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (printerButton != null) printerButton.setEnabled(true);
                        }
                    }, 1500);
                    showMessage(getString(R.string.printing));
                    String text = buildPrintText();
                    printerHelper.printText(text);
                } else {
                    showMessage("El dispositivo bluetooth esta desactivado");
                }
            }

            @Override
            public void onNegativeChoice(int click) {

            }
        }).showMessageDialog("", "¿Desea imprimir el reporte Z?", getContext(), 1, true, true).show();
    }

    @Override
    public void updateCount(int adapterPosition, boolean loading) {
        // Presenter callbacks for one payment row: this one sets LOADING, setItemChecked sets
        // FAILED, and showPaymentRows stores the sales and then sets LOADED.
        amountAdapter.setLoadState(adapterPosition, ReportZAmountAdapter.LoadState.LOADING);

    }

    @Override
    public void setItemChecked(int adapterPosition, boolean loading) {
        amountAdapter.setLoadState(adapterPosition, ReportZAmountAdapter.LoadState.FAILED);
    }

    @Override
    public void showPaymentRows(int adapterPosition, ReportEntity.TypePayment payment, List<TransactionSale> sales) {
        // Details are stored before the state changes to LOADED.
        amountAdapter.setPaymentDetails(adapterPosition, payment, sales);
        amountAdapter.setLoadState(adapterPosition, ReportZAmountAdapter.LoadState.LOADED);
    }


}
