/*
 * Shows the treasury summary for either the cash flow, chosen by currency, or the bank flow,
 * chosen by bank account. It also lets the user open movement details, create incomes or expenses,
 * close the cash box and print a summary receipt. onActivityCreated asks the presenter for
 * currencies and bank accounts, and selecting a spinner item stores currencyId or bankAccountId,
 * then requests a summary when the matching flowMode is active. The presenter answers through the
 * ResumeView callbacks; showResumeSummary stores the report for the current flow, refreshes the
 * list, the totals and the pie chart, and rebuilds the receipt text. The nested adapter renders
 * expandable payment rows, and the bottom sheet passes the chosen close-box option back to
 * handleCloseBoxOption.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CashClosingHistoryActivity;
import com.zallezo.japistore.app.ui.activity.CreateIncomeExpenseActivity;
import com.zallezo.japistore.app.ui.activity.DetailTreasuryActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.ResumeView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.BankAccount;
import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.entity.SummaryReport.DetailReport;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.ResumeResponse;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;
import com.zallezo.japistore.presenter.FinancePresenter2;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Treasury view
 */
public class TreasuryFragment extends BaseFragment implements
        ResumeView,
        SwipeRefreshLayout.OnRefreshListener,
        OnChartValueSelectedListener,
        DialogHelper.ChoiceListener {

    public static TreasuryFragment newInstance() {
        return new TreasuryFragment();
    }

    @BindView(R.id.rviListSummary)
    RecyclerView rviListSummary;
    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.mBtnCloseBox)
    View mBtnCloseBox;
    @BindView(R.id.mBtnBank)
    Button mBtnBank;
    @BindView(R.id.mBtnBox)
    Button mBtnBox;
    @BindView(R.id.mSpBankAccount)
    Spinner mSpBankAccount;
    @BindView(R.id.mSpCurrency)
    Spinner mSpCurrency;
    @BindView(R.id.mBtnPrinter)
    View mBtnPrinter;
    @BindView(R.id.mBtnHistoryCash)
    View mBtnHistoryCash;
    @BindView(R.id.textAmountTotal)
    TextView textAmountTotal;
    @BindView(R.id.constraintBankAccount)
    View constraintBankAccount;
    @BindView(R.id.containerSpnCurrency)
    View containerSpnCurrency;
    @BindView(R.id.viewIncomes)
    View viewIncomes;
    @BindView(R.id.viewExpenses)
    View viewExpenses;
    @BindView(R.id.mTotalSale)
    TextView mTotalSale;
    @BindView(R.id.rla_others_employee)
    View rlaOthersEmployee;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.mTextOtherEmployee)
    TextView mTextOtherEmployee;
    @BindView(R.id.mTextLastCash)
    TextView mTextLastCash;
    @BindView(R.id.mDailySale)
    TextView mDailySale;
    @BindView(R.id.guide_btw_income)
    Guideline mGuideBtwIncome;
    @BindView(R.id.relativeLayout2)
    View viewBottom;

    private TreasuryAdapter adapter;
    /**
     * Null until a currency present in currenciesBySymbol is selected; requestCurrencySummary and
     * the close-box request both depend on it.
     */
    private String currencyId = null;

    private FinancePresenter2 summaryPresenter;
    /**
     * Filled only by showResumeCurrency and showResumeBank and never cleared, so a later load adds
     * entries or overwrites them by key.
     */
    private Map<String, Currency> currenciesBySymbol = new HashMap<>();
    private Map<String, BankAccount> bankAccountsByName = new HashMap<>();
    /**
     * Figures from the last summary; onValueSelected matches a tapped slice against their absolute
     * values, and the transfer screen receives lastBalance and otherEmployeesBalance.
     */
    private float totalIncome = 0, totalExpense = 0, lastBalance = 0, otherEmployeesBalance = 0;
    private String currencySymbol = "S/", bankSymbol = "S/";
    private BluetoothPrinter bluetoothPrinter;
    //Control flow treasury
    private int flowMode = 1;//1=Caja, 2=Banco
    /**
     * -1 means no account is selected, and requestBankSummary does nothing while it holds that
     * value.
     */
    private int bankAccountId = -1;
    private UserSession session;
    private SimpleCallback fragmentListener;
    private String countryCode = "PER";
    /**
     * resumed records that the first onResume has passed; printerCheck enables the automatic print
     * in showResume.
     */
    private boolean resumed = false, othersEmployeeView = false, printerCheck = false;
    /**
     * Rebuilt on each summary once a cash report exists; it is printed after a close and handed to
     * the transfer screen.
     */
    private String printedText= "";
    /**
     * balanceReport holds the latest cash-flow report and bankReport the latest bank-flow report;
     * flowMode at arrival decides which one a summary fills.
     */
    private SummaryReport balanceReport,bankReport;

    private void enablePrinterButton(){
        mBtnPrinter.setEnabled(true);
    }
    /**
     * Does nothing until a currency is chosen, so early refreshes and tab switches are silently
     * skipped.
     */
    private void requestCurrencySummary() {
        if (currencyId != null) {
            Map<String, Object> params = new HashMap<>();
            // The employeeId parameter is added only when othersEmployeeView is false.
            if (!othersEmployeeView) {
                params.put("employeeId", session.getId());
            }
            summaryPresenter.loadSummary(
                    session.getToken(),
                    currencyId,
                    session.getWarWarehousesId(),
                    session.getCashId(),
                    params
            );
        }
    }
    /**
     * Reads balanceReport unconditionally, so it must be non-null; both callers check this first.
     * The bank section appears only after a bank summary has loaded, and the signature appears
     * only when the session has a name.
     */
    private String buildReceiptText(){
        StringBuilder cadenaBuilder = new StringBuilder();
        cadenaBuilder.append(ReceiptFormatter.buildFullHeader(buildReceiptHeader()));
        cadenaBuilder.append(ReceiptFormatter.separatorLine());
        cadenaBuilder.append(ReceiptFormatter.summaryReport("CAJA",
                balanceReport.getBalance(),
                balanceReport.getTotalIncome(),
                balanceReport.getTotalExpense(),
                balanceReport.getDetail()));
        cadenaBuilder.append(ReceiptFormatter.separatorLine());
        // An empty string keeps the builder unchanged when there is no bank report yet.
        cadenaBuilder.append(bankReport!=null?ReceiptFormatter.summaryReport("BANCO",
                bankReport.getBalance(),
                bankReport.getTotalIncome(),
                bankReport.getTotalExpense(),
                bankReport.getDetail()):"");
        cadenaBuilder.append(session.getName() != null?ReceiptFormatter.supervisorSignature(session.getName()):"");
        return cadenaBuilder.toString();
    }
    private void requestBankSummary() {
        if (bankAccountId != -1) {
            summaryPresenter.loadSummaryByIndex(session.getToken(), bankAccountId);
        }
    }

    /**
     * Some header setters carry other content: setAddress takes the RUC line, setPhone the
     * accent-free subsidiary address, setCustomerName the current date and time, setDate the
     * optional series plus the store line, and setTikMaq the cashier.
     */
    private ReceiptFormatter.ReceiptHeader buildReceiptHeader() {
        ReceiptFormatter.ReceiptHeader receiptHeader = new ReceiptFormatter.ReceiptHeader();
        if (session.getSubsidiaryRzSocial() != null) {
            receiptHeader.setCompanyName(session.getSubsidiaryRzSocial());
        }
        if (session.getSubsidiaryRuc() != null) {
            receiptHeader.setAddress("RUC: " + session.getSubsidiaryRuc());
        }
        if (session.getSubsidiaryAddress() != null) {
            receiptHeader.setPhone(FormatUtils.removeAccents(session.getSubsidiaryAddress()));
        }
        receiptHeader.setSunatAuthorization("******** COPIA ********");
        receiptHeader.setCustomerName(FormatUtils.nowDateTimeAmPm());
        // getPrintCode must not return null, since isEmpty is called on it; an empty code omits
        // the series line.
        receiptHeader.setDate((!session.getPrintCode().isEmpty()? "Series: " + session.getPrintCode()+"\n":"")
                + "Tda Nro: " + session.getComSubsidiariesName());
        receiptHeader.setTikMaq("Cajero: " + session.getName());
        return receiptHeader;
    }
    /**
     * When the printer's isDiscovering returns true, the button is disabled for 1500 ms so
     * repeated taps cannot queue duplicate prints, and then the receipt is printed. Otherwise a
     * dialog offers to turn Bluetooth on.
     */
    private void printReceipt() {
        if (bluetoothPrinter.isDiscovering()) {
            mBtnPrinter.setEnabled(false);
            new Handler().postDelayed(()-> enablePrinterButton(), 1500);
            showMessage(getString(R.string.printing));
            String text = buildReceiptText();
            bluetoothPrinter.printText(text);
        } else {
            new DialogHelper(new DialogHelper.ChoiceListener() {
                @Override
                public void onPositiveChoice(int i) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (!adapter.isEnabled()) {
                        adapter.enable();
                    }
                    // BluetoothAdapter.enable only starts switching on asynchronously, so this
                    // check may still find Bluetooth off and show the message right after a
                    // successful request.
                    if (!adapter.isEnabled()) {
                        showMessage(getString(R.string.activated_bluetooh));
                    }
                }

                @Override
                public void onNegativeChoice(int i) {
                    // nothing
                }
            }).showMessageDialog(
                    getString(R.string.app_name),
                    getString(R.string.active_bluetooh),
                    getActivity(),
                    -1,
                    true,
                    true
            ).show();
        }
    }

    /**
     * The printer is created before the session check, and the session is loaded before any
     * request reads its token. The chart and spinner listeners are set up here so later presenter
     * callbacks find them ready.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContext() == null)
            throw new RuntimeException("No Context");
        bluetoothPrinter = new BluetoothPrinter(getActivity());
        session = AppPreferences.getUserSession(getContext());
        // Without a session the activity is finished, or an exception is thrown if there is no
        // activity, and no presenter, adapter or listener is set up.
        if (session == null) {
            if (getActivity() != null)
                getActivity().finish();
            else
                throw new RuntimeException("No Activity");
            // Runs after finish() has been called, so the toast appears while the activity closes.
            Toast.makeText(getContext(),"No user data",Toast.LENGTH_SHORT).show();
            return;
        }
        AppPreferences.TicketConfig ticketConfig = AppPreferences.getTicketConfig(getContext(),session.getId());
        if (session.getCountry() != null && session.getCountry().getCountryCode() != null) {
            countryCode = session.getCountry().getCountryCode();
        }
        setupPieChart();
        updateOthersEmployeeVisibility();
        summaryPresenter = new FinancePresenter2();
        summaryPresenter.setView(this);
        summaryPresenter.loadCurrencies(session.getToken());
        summaryPresenter.loadBankAccounts(session.getToken());
        adapter = new TreasuryAdapter();
        rviListSummary.setLayoutManager(new LinearLayoutManager(getActivity()));
        rviListSummary.setAdapter(adapter);
        constraintBankAccount.setVisibility(View.GONE);
        mBtnCloseBox.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(this);
        // Uses the first printer flagged as main; any later main printers are ignored.
        Printer printer = null;
        List<Printer> printers = AppPreferences.getPrinters(getActivity());
        for (int i = 0; i < printers.size(); i++) {
            if (printers.get(i).isMainPrinter()) {
                printer = printers.get(i);
                break;
            }
        }

        // Printer settings apply only when a main printer exists and the ticket config is absent
        // or shows prices. In every other case the print button stays hidden and showResume never
        // prints.
        if (printer != null && (ticketConfig == null || ticketConfig.getShowPrice())) {
            BluetoothPrinter.feedAfterPrint = true;
            BluetoothPrinter.fontMode = (int)printer.getFont();
            // A paper width of 1 passes 1; any other width passes 2.
            ReceiptFormatter.configure(printer.getWidthPaper() != 1 ? 2 : 1,
                    (int)printer.getFont());
            printerCheck = printer.isPrinterCheck();
            mBtnPrinter.setVisibility(printerCheck ? View.VISIBLE : View.GONE);
        } else {
            printerCheck = false;
            mBtnPrinter.setVisibility(View.GONE);
        }
        // An empty map means currencies have not loaded, so a selection clears currencyId. A
        // symbol missing from the map keeps the previous currencyId.
        mSpCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!currenciesBySymbol.isEmpty()) {
                    currencySymbol = (String) parent.getItemAtPosition(position);
                    Currency currency = currenciesBySymbol.get(currencySymbol);
                    if (currency != null) {
                        currencyId = currency.getId();
                    }
                    // In bank mode the choice is only stored; the summary is requested when
                    // handleOptionBox switches back.
                    if (flowMode == 1)
                        requestCurrencySummary();
                } else {
                    currencyId = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                currencyId = null;
            }
        });
        // Mirrors the currency listener. bankSymbol follows the chosen account, so bank amounts
        // are shown in that account's currency.
        mSpBankAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!bankAccountsByName.isEmpty()) {
                    String bankName = (String) parent.getItemAtPosition(position);
                    BankAccount bankAccount = bankAccountsByName.get(bankName);
                    if (bankAccount != null) {
                        bankAccountId = bankAccount.getId();
                        bankSymbol = bankAccount.getCurrencySymbol();
                    }
                    if (flowMode == 2)
                        requestBankSummary();
                } else {
                    bankAccountId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                bankAccountId = -1;
            }
        });
        mBtnHistoryCash.setOnClickListener(v -> openCashHistory(v));
        viewIncomes.setOnClickListener(v -> openIncomes(v));
        viewExpenses.setOnClickListener(v -> openExpenses(v));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SimpleCallback, because the menu button calls its
        // onComplete.
        if (context instanceof SimpleCallback) {
            fragmentListener = (SimpleCallback) context;
        } else
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treasury, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the presenter once its views are destroyed. The presenter is
        // null when onActivityCreated returned early.
        if (summaryPresenter != null) {
            summaryPresenter.clearView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    @Override
    public void onNothingSelected() {
        // no-op
    }

    /**
     * Entries hold absolute values, so the tapped value is checked against the absolute totals in
     * this order: income, expense, then last balance and other employees. Equal magnitudes resolve
     * to the first match; for example, income 50 and expense -50 both give type 1. Last-balance
     * and other-employee slices open nothing. A value that matches none of them leaves type -1 and
     * amount 0 in the bundle.
     */
    @Override
    public void onValueSelected(Entry e, Highlight highlight) {

        if (e == null)
            return;
        int type = -1;
        float amount = 0;
        boolean noOp = false;

        if (e.getY() == Math.abs(totalIncome)) {
            amount = totalIncome;
            type = 1;
        } else if (e.getY() == Math.abs(totalExpense)) {
            amount = totalExpense;
            type = 2;
        } else if (
                e.getY() == Math.abs(lastBalance) ||
                        e.getY() == Math.abs(otherEmployeesBalance)
        ) {
            noOp = true;
        }

        if (!noOp) {
            Bundle bundle = new Bundle();
            bundle.putInt("type_movement", type);
            bundle.putFloat("amount_movement", amount);
            // flowMode tells the detail screen whether cash or bank movements are meant.
            bundle.putInt("flow_treasury_bank", flowMode);
            openActivity(DetailTreasuryActivity.class, bundle, true);
        }
    }
    @Override
    public void showMessage(String msg) {
        if (getActivity() != null) {
            FormatUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * The presenter calls dismissDialog when a request starts and showProgress when it ends.
     */
    @Override
    public void dismissDialog() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * A null report changes nothing on screen.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showResumeSummary(SummaryReport summaryReport) {
        if (summaryReport != null) {
            // flowMode at the moment the response arrives picks the slot, so switching tabs before
            // a response lands files it under the new mode.
            if (flowMode == 1) {
                balanceReport = summaryReport;
            }else if (flowMode == 2) {
                bankReport = summaryReport;
            }
            // Rebuilt only once a cash report exists, because buildReceiptText reads
            // balanceReport.
            if (balanceReport != null) printedText = buildReceiptText();
            String symbol = flowMode == 2 ? bankSymbol : currencySymbol;
            adapter.setCurrencySymbol(symbol);
            adapter.setItems(summaryReport.getDetail());
            totalIncome = summaryReport.getTotalIncome();
            totalExpense = summaryReport.getTotalExpense();
            lastBalance = summaryReport.getLastBalance();
            otherEmployeesBalance = summaryReport.getOtherEmployeesBalance();
            // For example, a last balance of 100, other employees 50 and balance 200 give 350 for
            // the total labels, the large total and the pie chart.
            float totalAmount = lastBalance + otherEmployeesBalance +
                    summaryReport.getBalance();
            mTextOtherEmployee.setText(FormatUtils.formatWithLabel(symbol, otherEmployeesBalance));
            mTextLastCash.setText(FormatUtils.formatWithLabel(symbol, lastBalance));
            mDailySale.setText(FormatUtils.formatWithLabel(symbol, summaryReport.getBalance()));
            mTotalSale.setText(FormatUtils.formatWithLabel(symbol, totalAmount));
            textAmountTotal.setText(symbol + " " + FormatUtils.format2Decimals(totalAmount));
            updatePieChart(
                    summaryReport.getTotalIncome(),
                    summaryReport.getTotalExpense(),
                    summaryReport.getLastBalance(),
                    summaryReport.getOtherEmployeesBalance(),
                    totalAmount
            );
            // The close-box button shows only when the report has detail rows; INVISIBLE keeps its
            // space in the layout.
            mBtnCloseBox.setVisibility(summaryReport.getDetail().isEmpty()
                    ? View.INVISIBLE
                    : View.VISIBLE);
        }
    }

    /**
     * The first resume is skipped; each later one reloads the summary for the current flowMode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            onRefresh();
        } else {
            resumed = true;
        }
    }

    /**
     * Closes the printer connection on each pause; bluetoothPrinter is null only if
     * onActivityCreated has not run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bluetoothPrinter != null) {
            bluetoothPrinter.close();
        }
    }

    @Override
    public void onRefresh() {
        if (flowMode == 1) {
            requestCurrencySummary();
        }else if (flowMode == 2) {
            requestBankSummary();
        }
    }

    @Override
    public void clearResume() {
        showMessage(getString(R.string.error_no_transactions));
    }


    /**
     * Option 0 asks for confirmation, and a positive answer reaches onPositiveChoice, which
     * requests the close. Any other option sums the listed payment rows by name and opens the
     * transfer screen.
     */
    private void handleCloseBoxOption(int option) {
        if (option == 0) {
            new DialogHelper(this)
                    .showMessageDialog(
                            "",
                            getResources().getString(R.string.want_close_box),
                            getContext(),
                            -1,
                            true,
                            true
                    ).show();
        } else {
            float cash = 0.0f, check = 0.0f, others = 0.0f;
            // Names are matched case-insensitively and checked for efectivo first, so a name
            // containing both words counts as cash. For example, rows Efectivo 100, Cheque 30 and
            // Tarjeta 20 give cash 100, check 30 and others 20.
            for (DetailReport detailReport : adapter.getItems()) {
                if (detailReport.getName().toLowerCase().contains("efectivo"))
                    cash += detailReport.getAmount();
                else if (detailReport.getName().toLowerCase().contains("cheque"))
                    check += detailReport.getAmount();
                else
                    others += detailReport.getAmount();
            }
            // The arguments go in the order cash, others, check, followed by the two balances, the
            // currency and the receipt text.
            TreasuryTransferFragment fragment = TreasuryTransferFragment.newInstance(
                    cash,
                    others,
                    check,
                    lastBalance,
                    otherEmployeesBalance,
                    currencyId,
                    printedText
            );
            // The summary is reloaded when the transfer screen reports that it has closed.
            fragment.setCloseListener(() -> onRefresh());
            // The transfer screen is added over contentFragment with a back-stack entry, so back
            // removes it.
            getFragmentManager()
                    .beginTransaction()
                    .addToBackStack("TTransfer")
                    .setCustomAnimations(
                            R.anim.slide_up,
                            0,
                            0,
                            R.anim.slide_bottom
                    )
                    .add(R.id.contentFragment, fragment, "TTransfer")
                    .commit();
        }
    }

    /**
     * The stored receipt is printed before the response is checked, so it also prints when the
     * response is null, as long as printerCheck is on and isDiscovering returns true.
     */
    @Override
    public void showResume(ResumeResponse resumeResponse) {
        if (printerCheck && bluetoothPrinter.isDiscovering()) {
            bluetoothPrinter.printText(printedText);
        }
        if (resumeResponse != null) {
            showMessage(getResources().getString(R.string.close_box_success));
            // Reloads the cash-flow summary whatever flowMode is active, so the result is filed
            // under the current mode.
            requestCurrencySummary();
        }
    }

    @Override
    public void hideResume() {
        showMessage(getString(R.string.error_close_box));
    }

    /**
     * Spinner items are added in response order.
     */
    @Override
    public void showResumeCurrency(CurrencyResponse currencies) {
        if (currencies != null && !currencies.isEmpty() && getActivity() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getActivity(),
                    R.layout.spinner_printer
            );
            for (Currency currency : currencies) {
                // With countryCode PER every currency is kept, with ECU only the currency whose id
                // is USD, and with any other code none, which leaves the spinner empty.
                if ((countryCode.equals("ECU") && currency.getId().equals("USD")) ||
                        countryCode.equals("PER")) {
                    // Keyed by symbol: two currencies sharing a symbol leave only the later one in
                    // the map, while both appear in the spinner.
                    currenciesBySymbol.put(currency.getSymbol(),
                            currency);
                    adapter.add(currency.getSymbol());
                }
            }
            mSpCurrency.setAdapter(adapter);
        }
    }

    @Override
    public void showResumeLoading() {
        showMessage(getString(R.string.error_currency));
    }

    @Override
    public void showResumeSale(TransactionSaleResponse transactionSaleResponse) {
        //no-op
    }

    @Override
    public void showResumeBank(BankAccountResponse bankAccountResponse) {
        if (bankAccountResponse != null && !bankAccountResponse.isEmpty() && getActivity() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getActivity(),
                    R.layout.spinner_printer
            );
            for (BankAccount bankAccount : bankAccountResponse) {
                // Keyed by name: a duplicate account name keeps only the later account in the map,
                // so either spinner entry resolves to that account.
                bankAccountsByName.put(bankAccount.getName(), bankAccount);
                adapter.add(bankAccount.getName());
            }
            mSpBankAccount.setAdapter(adapter);
        }
    }

    @Override
    public void showResumeError() {
        showMessage(getString(R.string.error_bank_account));
    }

    @Override
    public void showResumeEmpty() {
        showMessage(getString(R.string.error_treasury));
    }

    @Override
    public void onResumeRefresh() {
        //no-op
    }

    /**
     * flowMode is set before the request because showResumeSummary uses it to decide where the
     * result goes and which symbol to show. The guideline moves to 1.0 and the bottom view is
     * hidden; handleOptionBox restores 0.5 and shows it again.
     */
    @OnClick(R.id.mBtnBank)
    void handleOptionBank() {
        mGuideBtwIncome.setGuidelinePercent(1.0f);
        viewBottom.setVisibility(View.GONE);
        highlightSelectedTab(mBtnBank);
        containerSpnCurrency.setVisibility(View.GONE);
        constraintBankAccount.setVisibility(View.VISIBLE);
        flowMode = 2;
        requestBankSummary();
    }

    /**
     * Mirror of handleOptionBank for the cash flow; it requests nothing until a currency is
     * chosen.
     */
    @OnClick(R.id.mBtnBox)
    void handleOptionBox() {
        mGuideBtwIncome.setGuidelinePercent(0.5f);
        viewBottom.setVisibility(View.VISIBLE);
        highlightSelectedTab(mBtnBox);
        containerSpnCurrency.setVisibility(View.VISIBLE);
        constraintBankAccount.setVisibility(View.GONE);
        flowMode = 1;
        requestCurrencySummary();
    }

    @OnClick(R.id.mBtnCloseBox)
    void handleCloseBox() {
        // Showing the sheet needs a fragment manager, so nothing happens while the fragment is
        // detached.
        if (getFragmentManager() == null) {
            return;
        }
        TreasureBottomSheet treasuryFragment = TreasureBottomSheet.newInstance();
        // The chosen option, 0 or 1, reaches handleCloseBoxOption only when the user presses
        // accept.
        treasuryFragment.setOptionListener(option -> handleCloseBoxOption(option));
        treasuryFragment.show(getFragmentManager(), "TreasureBottomSheet");
    }

    /**
     * treasury_movement 1 is an income and 2 an expense, the same codes that onValueSelected sends
     * as type_movement.
     */
    @OnClick(R.id.btnCreateIncome)
    void handleCreateIncome() {
        Bundle bundle = new Bundle();
        bundle.putInt("flow_treasury", flowMode);
        bundle.putInt("treasury_movement", 1);
        openActivity(CreateIncomeExpenseActivity.class, bundle, true);
    }

    @OnClick(R.id.btnCreateExpense)
    void handleCreateExpense() {
        Bundle bundle = new Bundle();
        bundle.putInt("flow_treasury", flowMode);
        bundle.putInt("treasury_movement", 2);
        openActivity(CreateIncomeExpenseActivity.class, bundle, true);
    }
    /**
     * Printing needs a loaded cash report because buildReceiptText reads it.
     */
    @OnClick(R.id.mBtnPrinter)
    void handlePrinter() {
        if(balanceReport != null){
            printReceipt();
        }
    }
    @OnClick(R.id.mBtnMenu)
    void handleOpenMenu() {
        if (fragmentListener != null)
            fragmentListener.onComplete();
    }

    /**
     * Only the close-box confirmation uses this fragment as its listener, so dialogId is not
     * checked.
     */
    @Override
    public void onPositiveChoice(int dialogId) {
        summaryPresenter.loadResume(
                session.getToken(),
                currencyId
        );
    }

    @Override
    public void onNegativeChoice(int dialogId) {
        //  no-op
    }

    private void openCashHistory(View view) {
        if (getActivity() != null)
            CashClosingHistoryActivity.start(getActivity());
    }

    private void openIncomes(View view) {
        // Passes Math.abs(totalIncome), the value onValueSelected compares against to choose type 1.
        onValueSelected(new Entry(0, Math.abs(totalIncome)), null);
    }

    /**
     * Same as openIncomes but for the expense total; onValueSelected maps it to type 2 unless it
     * equals the income magnitude.
     */
    private void openExpenses(View view) {
        onValueSelected(new Entry(0, Math.abs(totalExpense)), null);
    }

    /**
     * Returns true when value is large enough to label: the magnitude of total divided by value
     * must be under 20, meaning value is more than one twentieth of total. For example, total 350
     * with value 50 gives 7, so true; value 10 gives 35, so false. A zero value returns false
     * before the division.
     */
    private boolean isSmallSlice(float total, float value) {
        if (value == 0.0f) {
            return false;
        }

        float fraction = total / value;
         return Math.abs(fraction) < 20.0f;
    }

    /**
     * Builds parallel entry and colour lists: income and expense always, plus last balance and
     * other employees in cash mode. Slices use absolute values because a pie slice cannot have a
     * negative size, and labels appear only for slices that pass isSmallSlice. Without an activity
     * both lists stay empty and the chart gets an empty data set.
     */
    private void updatePieChart(
            float totalIncomes,
            float totalExpenses,
            float lastBalance,
            float otherEmployees,
            float totalAmount
    ) {
        List<PieEntry> dataSets = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (getActivity() != null) {

            String flowSymbol = flowMode == 2 ? bankSymbol : currencySymbol;
            String incomeLabel = isSmallSlice(totalAmount, totalIncomes)
                    ? flowSymbol + " " + FormatUtils.format2Decimals(totalIncomes)
                    : "";

            dataSets.add(new PieEntry(Math.abs(totalIncomes), incomeLabel));
            colors.add(ContextCompat.getColor(getActivity(), R.color.colorVerdeClaro));

            String expensesLabel = isSmallSlice(totalAmount, totalExpenses)
                    ? flowSymbol + " " + FormatUtils.format2Decimals(totalExpenses)
                    : "";

            dataSets.add(new PieEntry(Math.abs(totalExpenses), expensesLabel));
            colors.add(ContextCompat.getColor(getActivity(), R.color.colorRed2));

            if (flowMode == 1) {
                String lastBalanceLabel = isSmallSlice(totalAmount, lastBalance)
                        ? currencySymbol + " " + FormatUtils.format2Decimals(lastBalance)
                        : "";

                dataSets.add(new PieEntry(Math.abs(lastBalance), lastBalanceLabel));
                colors.add(ContextCompat.getColor(getActivity(), R.color.colorGreen3));

                // This label is also left empty when othersEmployeeView is true.
                String otherEmployeeLabel = !othersEmployeeView &&
                        isSmallSlice(totalAmount, otherEmployees)
                        ? currencySymbol + " " + FormatUtils.format2Decimals(otherEmployees)
                        : "";

                dataSets.add(new PieEntry(Math.abs(otherEmployees), otherEmployeeLabel));
                colors.add(ContextCompat.getColor(getActivity(), R.color.colorYellow3));
            }
        }
        PieDataSet dataSet = new PieDataSet(dataSets, "");
        dataSet.setColors(colors);
        // Values are hidden, so only the entry labels built above show amounts.
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        pieChart.setData(data);
        pieChart.getLegend().setEnabled(false);
        pieChart.animateXY(600,600, Easing.EasingOption.EaseInOutQuad,Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
    }

    /**
     * Resets both tab buttons to gray, then marks the chosen one black; a null button leaves both
     * gray.
     */
    private void highlightSelectedTab(Button button) {
        if (getActivity() != null) {
            mBtnBank.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGray15));
            mBtnBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGray15));
            if (button != null) {
                button.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack1));
            }
        }
    }

    /**
     * Hole radii of zero draw a full pie with no centre hole. Slice taps are delivered to this
     * fragment through onValueSelected.
     */
    private void setupPieChart() {
        pieChart.setDrawCenterText(true);
        pieChart.setHoleRadius(0.0f);
        pieChart.setTransparentCircleRadius(0.0f);
        pieChart.setRotationEnabled(false);
        pieChart.setUsePercentValues(false);
        // Entrys
        pieChart.setDrawEntryLabels(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.animateXY(1000,1000);
        pieChart.setDrawSlicesUnderHole(false);
        pieChart.setDragDecelerationEnabled(false);
        pieChart.setOnChartValueSelectedListener(this);
    }

    private void updateOthersEmployeeVisibility() {
        rlaOthersEmployee.setVisibility(
                othersEmployeeView ? View.GONE : View.VISIBLE
        );
    }

    /**
     * List Adapter for Treasury summary
     */
    static public class TreasuryAdapter extends RecyclerView.Adapter<TreasuryAdapter.ViewHolder> {
        /**
         * Replaced rather than copied by setItems; handleCloseBoxOption reads this same list to
         * sum payments.
         */
        private List<DetailReport> items = new ArrayList<>();
        private String currencySymbol;

        /**
         * Keeps the caller's list and redraws every row; the list must not be null because
         * getItemCount calls size on it.
         */
        public void setItems(List<DetailReport> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public List<DetailReport> getItems() {
            return items;
        }

        /**
         * The symbol is reassigned on every bind because a holder keeps the one from its creation
         * time, and setCurrencySymbol may have changed it since. The report is stored as the row
         * tag for togglePayments. A null item leaves the holder showing its previous content.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            DetailReport report = items.get(i);
            if (report != null) {
                viewHolder.itemView.setTag(report);
                viewHolder.symbol = currencySymbol;
                viewHolder.bindReport(report);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.row_summary_treasury,
                    viewGroup,
                    false
            );

            return new ViewHolder(view, currencySymbol);
        }

        /**
         * Affects only rows bound after the call; showResumeSummary sets it before setItems so the
         * redraw picks it up.
         */
        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.textPayment)
            TextView textPayment;
            @BindView(R.id.textAmount)
            TextView textAmount;
            @BindView(R.id.imgSpinner)
            ImageView imgSpinner;
            @BindView(R.id.viewSummaryTreasury)
            View viewSummaryTreasury;
            @BindView(R.id.scrollPayment)
            ScrollView scrollPayment;
            @BindView(R.id.mViewPayment)
            LinearLayout mViewPayment;

            private String symbol;

            public ViewHolder(@NonNull View itemView, String symbol) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.symbol = symbol;
                setupClick();
            }

            /**
             * The arrow image's tag doubles as the expanded flag: non-null means the payment list
             * is shown. Rows without sub-details never toggle.
             */
            private void togglePayments(View view) {
                DetailReport report = (DetailReport) itemView.getTag();
                if (report != null && report.getDetail() != null && !report.getDetail().isEmpty()) {
                    if (imgSpinner.getTag() != null) {
                        mViewPayment.removeAllViewsInLayout();
                        scrollPayment.setVisibility(View.GONE);
                        imgSpinner.setImageResource(R.drawable.ic_arrow_drop_down);
                        imgSpinner.setTag(null);
                    } else {
                        showPayments(report);
                        scrollPayment.setVisibility(View.VISIBLE);
                        imgSpinner.setImageResource(R.drawable.ic_arrow_drop_up);
                        imgSpinner.setTag(report);
                    }
                }
            }

            /**
             * Adds one row per sub-detail, formatted as name, colon, symbol and amount with two
             * decimals.
             */
            @SuppressLint("SetTextI18n")
            void showPayments(DetailReport report) {
                if (!report.getDetail().isEmpty()) {
                    for (DetailReport detailReport : report.getDetail()) {
                        View view = LayoutInflater.from(itemView.getContext())
                                .inflate(R.layout.row_payment_treasury, mViewPayment, false);
                        TextView textPayment = view.findViewById(R.id.textPayment);
                        textPayment.setText(
                                detailReport.getName() + ": " + symbol + " " + FormatUtils
                                        .format2Decimals(detailReport.getAmount()));
                        view.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        mViewPayment.addView(view);
                    }
                }
            }

            /**
             * Recycled holders may still be expanded from an earlier row, so each bind clears the
             * payment list and collapses it. getDetail must not be null here. The arrow is
             * INVISIBLE rather than GONE for rows without sub-details, so it keeps its space.
             */
            @SuppressLint("SetTextI18n")
            void bindReport(DetailReport report) {
                textPayment.setText(report.getName() != null ? report.getName() : "");
                textAmount.setText(symbol + " " + FormatUtils.format2Decimals(report.getAmount()));
                mViewPayment.removeAllViews();
                scrollPayment.setVisibility(View.GONE);
                imgSpinner.setImageResource(R.drawable.ic_arrow_drop_down);
                imgSpinner.setTag(null);
                if (report.getDetail().isEmpty()) {
                    imgSpinner.setVisibility(View.INVISIBLE);
                } else {
                    imgSpinner.setVisibility(View.VISIBLE);
                }
            }

            void setupClick() {
                viewSummaryTreasury.setOnClickListener(view -> togglePayments(view));
            }
        }
    }

    /**
     * Bottom sheet fragment for selecting
     * the action to do from Treasury module
     */
    static public class TreasureBottomSheet extends BottomSheetDialogFragment {
        @BindView(R.id.check_0)
        ImageView firstOption;
        @BindView(R.id.check_1)
        ImageView secondOption;

        /**
         * Starts at 0, so pressing accept without tapping an option reports option 0, the
         * confirmation path.
         */
        private int selectedOption = 0;

        @Nullable
        private OptionListener optionListener = null;

        static TreasureBottomSheet newInstance() {
            Bundle args = new Bundle();
            TreasureBottomSheet fragment = new TreasureBottomSheet();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Inflates the options layout into the dialog, makes the container behind it transparent,
         * then binds the views and click handlers, which accept and the option methods rely on.
         */
        @Override
        public void setupDialog(@NonNull Dialog dialog, int style) {
            View contentView = View.inflate(getContext(), R.layout.sheet_treasury_options, null);
            dialog.setContentView(contentView);
            ((View) contentView.getParent())
                    .setBackgroundColor(getResources()
                            .getColor(android.R.color.transparent));
            ButterKnife.bind(this, contentView);
        }

        /**
         * The listener is notified before dismiss; with no listener set, the sheet simply closes.
         */
        @OnClick(R.id.accept_button)
        void accept() {
            if (optionListener != null)
                optionListener.onOptionSelected(selectedOption);
            dismiss();
        }

        @OnClick(R.id.cancel_button)
        void cancel() {
            dismiss();
        }

        /**
         * Returns this so the call can be chained after newInstance.
         */
        public TreasureBottomSheet setOptionListener(@Nullable OptionListener optionListener) {
            this.optionListener = optionListener;
            return this;
        }

        /**
         * Marks option 0 as chosen and swaps the two check images; selectSecondOption does the
         * reverse.
         */
        @OnClick(R.id.treasury_option_0)
        void selectFirstOption() {
            this.selectedOption = 0;
            this.firstOption.setImageResource(R.drawable.shape_treasury_selector_on);
            this.secondOption.setImageResource(R.drawable.shape_treasury_selector_off);

        }

        @OnClick(R.id.treasury_option_1)
        void selectSecondOption() {
            this.selectedOption = 1;
            this.firstOption.setImageResource(R.drawable.shape_treasury_selector_off);
            this.secondOption.setImageResource(R.drawable.shape_treasury_selector_on);
        }

        interface OptionListener {
            void onOptionSelected(int option);
        }
    }
}
