/*
 * Shows the cash-closing totals passed in through newInstance and lets the user pick a cash entry,
 * toggle keep-in-cash with a kept amount, and confirm the closing. onCreateView binds the views
 * and sets up the Bluetooth ticket printer. onActivityCreated then reads the arguments, fills the
 * amount texts and creates the CashClosingViewModel, whose LiveData drive the cash spinner, the
 * transfer amount and its highlight, error toasts, a progress dialog and the final result.
 * Confirming calls submitClose. When the close result arrives, the ticket may be printed, the
 * screen is popped and the optional close listener runs. While the fragment is attached, the
 * host's drawer stays locked.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.CashEntity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.Event;
import com.zallezo.japistore.app.util.EventObserver;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.viewmodel.CashClosingViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TreasuryTransferFragment extends Fragment {

    @BindView(R.id.close_effective_amount)
    TextView closeEffectiveAmount;
    @BindView(R.id.close_transfer_amount)
    TextView closeTransferAmount;
    @BindView(R.id.close_credit_amount)
    TextView closeCreditAmount;
    @BindView(R.id.close_check_amount)
    TextView closeCheckAmount;
    @BindView(R.id.close_other_employees_balance)
    TextView closeOtherEmployeesBalance;

    @BindView(R.id.spn_warehouse)
    Spinner warehousesSpinner;

    @BindView(R.id.spn_employee)
    Spinner employeesSpinner;

    @BindView(R.id.close_transfer_container)
    View closeTransferContainer;

    @BindView(R.id.close_box_container)
    View closeBoxContainer;

    @BindView(R.id.close_box_amount)
    EditText closeBoxAmount;

    @BindView(R.id.close_effective_check)
    ImageView closeEffectiveCheck;

    @BindView(R.id.close_button)
    Button closeButton;

    /**
     * Totals read from the arguments; totalEffective holds the effective plus transfer sum built
     * in newInstance.
     */
    private float totalCheck;
    private float totalCredit;
    private float totalEffective;
    private float totalOtherEmployeesBalance;
    private String currency;

    /**
     * Run after a successful close; it may stay null.
     */
    private Runnable closeListener;

    private CashClosingViewModel viewModel;
    private ProgressDialog progressDialog;
    private BluetoothPrinter ticketPrinter;
    /**
     * Set from the main printer's check flag in initTicketPrinter; it gates printing in
     * onCloseFinished.
     */
    private boolean printerConnected = false;

    /**
     * Text printed after a successful close; it is replaced by the TICKET_BODY argument, which is
     * null if that key was never put.
     */
    private String ticketBody = "";


    /**
     * Packs the totals into arguments for onActivityCreated. Effective and transfer are merged
     * into one TOTAL_EFFECTIVE value and totalTransfer is not stored on its own, so 100 effective
     * and 50 transfer store 150.
     */
    public static TreasuryTransferFragment newInstance(float totalEffective, float totalCredit,
                                                       float totalCheck, float totalTransfer,
                                                       float totalOtherEmployeesBalance, String currency, String ticketBody) {
        float total = totalEffective + totalTransfer;
        Bundle args = new Bundle();
        args.putFloat("TOTAL_EFFECTIVE", total);
        args.putFloat("TOTAL_CHECK", totalCheck);
        args.putFloat("TOTAL_CREDIT", totalCredit);
        args.putFloat("TOTAL_OTHER_EMPLOYEES_BALANCE", totalOtherEmployeesBalance);
        args.putString("CURRENCY", currency);
        args.putString("TICKET_BODY", ticketBody);
        TreasuryTransferFragment fragment = new TreasuryTransferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initViews, which disables closeButton.
        View view = inflater.inflate(R.layout.fragment_treasury_transfer, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, every total stays 0 and currency stays null.
        if (getArguments() != null) {
            totalCheck = getArguments().getFloat("TOTAL_CHECK");
            totalCredit = getArguments().getFloat("TOTAL_CREDIT");
            totalEffective = getArguments().getFloat("TOTAL_EFFECTIVE");
            totalOtherEmployeesBalance = getArguments().getFloat("TOTAL_OTHER_EMPLOYEES_BALANCE");
            currency = getArguments().getString("CURRENCY");
            // Captura el cuerpo del ticket a imprimir
            ticketBody = getArguments().getString("TICKET_BODY");
        }

        // Amounts show two decimals in the device locale, so 150 becomes 150.00 or 150,00
        // depending on the locale.
        closeEffectiveAmount.setText(String.format(Locale.getDefault(), "%.2f", totalEffective));
        // The transfer text starts at the same combined total until the difference observer
        // overwrites it.
        closeTransferAmount.setText(String.format(Locale.getDefault(), "%.2f", totalEffective));
        closeCheckAmount.setText(String.format(Locale.getDefault(), "%.2f", totalCheck));
        closeCreditAmount.setText(String.format(Locale.getDefault(), "%.2f", totalCredit));
        closeOtherEmployeesBalance.setText(String.format(Locale.getDefault(), "%.2f", totalOtherEmployeesBalance));

        // Runs last so the viewModel is seeded with totals already read from the arguments.
        observeViewModel();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a DashboardActivity; any other host makes this cast throw
        // ClassCastException.
        final DashboardActivity activity = (DashboardActivity) getActivity();
        if (activity != null) {
            activity.setDrawerLocked(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unlocks the drawer that onAttach locked.
        final DashboardActivity activity = (DashboardActivity) getActivity();
        if (activity != null) {
            activity.setDrawerLocked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The printer created in onCreateView is closed whenever the fragment pauses.
        if (ticketPrinter != null) {
            ticketPrinter.close();
        }
    }

    public void setCloseListener(Runnable closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Fires after each edit of the kept amount. Text that Float.parseFloat rejects, such as an
     * empty field or 12,5, leaves the amount at 0, while 12.5 yields 12.5. viewModel must already
     * exist when this runs.
     */
    @OnTextChanged(value = R.id.close_box_amount, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onBeforeTextChanged(CharSequence str) {
        float amount = 0.0f;

        try {
            amount = Float.parseFloat(str.toString());
        } catch (NumberFormatException e) {
            // no-op
        }

        this.viewModel.getKeptAmount().setValue(amount);
    }

    /**
     * Asks for confirmation first. Only the positive choice reaches performClose, and no action is
     * passed for the other choice.
     */
    @OnClick(R.id.close_button)
    void closeBox() {
        DialogHelper.showAlertDialog("¿Desea realizar la transfencia del cierre de caja?",
                getContext(),
                this::performClose, null);
    }

    /**
     * Reads the flag before flipping it. If keep-in-cash was false, the kept-amount and transfer
     * containers become visible with the check on, then the flag is set to true. Tapping again
     * hides them, shows the check off and sets the flag to false.
     */
    @OnClick(R.id.close_effective_container)
    void selectEffective() {
        int visibility;

        if (viewModel.isKeepInCash()) {
            visibility = View.GONE;
            closeEffectiveCheck.setImageResource(R.drawable.ic_check_off);
        } else {
            visibility = View.VISIBLE;
            closeEffectiveCheck.setImageResource(R.drawable.ic_check_on);
        }

        closeBoxContainer.setVisibility(visibility);
        closeTransferContainer.setVisibility(visibility);

        viewModel.setKeepInCash(!viewModel.isKeepInCash());
    }

    @OnClick(R.id.back_button)
    void back() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void observeViewModel() {
        // Without an activity no viewModel is created, and the observers below are never attached.
        if (getActivity() == null) {
            return;
        }

        final ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication());

        // Scoped to this fragment's own ViewModelStore, so each new fragment instance gets a fresh
        // CashClosingViewModel.
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(CashClosingViewModel.class);
        // Seeds the combined total and the currency before any observer is attached.
        viewModel.setCurrentAmount(totalEffective);
        viewModel.setClosingNote(currency);

        // Observers follow the view lifecycle, so they are removed when the view is destroyed.
        viewModel.getCashes().observe(getViewLifecycleOwner(), this::populateWarehouses);
        viewModel.getInsufficientCash().observe(getViewLifecycleOwner(), this::updateTransferHighlight);
        viewModel.getDifference().observe(getViewLifecycleOwner(), this::setTransferAmount);
        // Error messages pass through EventObserver before reaching showToast.
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), new EventObserver<>(this::showToast));
        viewModel.getClosing().observe(getViewLifecycleOwner(), this::toggleProgressDialog);
        viewModel.getCloseResult().observe(getViewLifecycleOwner(), this::onCloseFinished);

    }

    private void initViews() {
        initTicketPrinter();

        // The close button starts disabled and dimmed; the spinner listener enables it only when a
        // real cash entry is chosen.
        closeButton.setEnabled(false);
        closeButton.setAlpha(0.6f);
    }

    private void initTicketPrinter() {
        ticketPrinter = new BluetoothPrinter(getActivity());

        Printer printer = null;
        // Takes the first saved printer flagged as main; any later main printer is ignored.
        for (Printer p : AppPreferences.getPrinters(getActivity())) {
            if (p.isMainPrinter()) {
                printer = p;
                break;
            }
        }

        if (printer != null) {
            // These settings are static on BluetoothPrinter, so they apply to every
            // BluetoothPrinter instance.
            BluetoothPrinter.feedAfterPrint = true;
            BluetoothPrinter.fontMode = (int) printer.getFont();
            // Any paper width other than 1 maps to 2: a width of 1 gives 1, while 0 or 3 give 2.
            ReceiptFormatter.configure(printer.getWidthPaper() != 1 ? 2 : 1,
                    BluetoothPrinter.fontMode);
            printerConnected = printer.isPrinterCheck();
        } else {
            // With no main printer, nothing is printed after closing.
            printerConnected = false;
        }
    }

    /**
     * Builds the spinner list as a placeholder at position 0, followed by each cash name in order.
     * An empty list shows a toast and leaves the spinner with no entries at all.
     */
    private void populateWarehouses(List<CashEntity> cashes) {
        List<String> cashNames = new ArrayList<>();

        if (!cashes.isEmpty()) {
            cashNames.add("Seleccionar caja");
        } else {
            Toast.makeText(getContext(), "No se pudo encontrar almacenes", Toast.LENGTH_LONG).show();
        }

        for (CashEntity cashProjection : cashes) {
            cashNames.add(cashProjection.getName());
        }

        if (getContext() != null) {
            // The selection listener is attached only on the first population, when no adapter
            // exists yet; later updates just swap the adapter.
            if (warehousesSpinner.getAdapter() == null) {
                warehousesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // -1 to adjust for the 'Seleccionar caja' entry at 0
                        if (i > 0) {
                            // Reads the current LiveData value at selection time, so the index
                            // maps onto the latest list.
                            List<CashEntity> cashEntities = viewModel.getCashes().getValue();

                            if (cashEntities == null) {
                                return;
                            }

                            // Subtracts one for the placeholder, so position 2 selects
                            // cashes.get(1).
                            CashEntity selectedCashProjection = viewModel.getCashes().getValue().get(i - 1);
                            viewModel.getSelectedCash().setValue(selectedCashProjection);
                            closeButton.setEnabled(true);
                            closeButton.setAlpha(1.0f);
                        } else {
                            // Choosing the placeholder clears the selection and disables closing
                            // again.
                            viewModel.getSelectedCash().setValue(null);
                            closeButton.setEnabled(false);
                            closeButton.setAlpha(0.6f);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // Do nothing
                    }
                });
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                    R.layout.spinner_printer,
                    cashNames);

            warehousesSpinner.setAdapter(adapter);
        }
    }

    private void updateTransferHighlight(Boolean shouldHighlight) {
        // true gives bold red text; false restores colorPrimaryDark at normal weight. Nothing
        // changes while the fragment has no context.
        if (getContext() != null) {
            int color = shouldHighlight
                    ? Color.RED
                    : ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int style = shouldHighlight ? Typeface.BOLD : Typeface.NORMAL;

            closeTransferAmount.setTypeface(null, style);
            closeTransferAmount.setTextColor(color);
        }
    }

    private void setTransferAmount(Float amount) {
        closeTransferAmount.setText(String.format(Locale.getDefault(), "%.2f", amount));
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog is built only if none is showing, so repeated true values never stack dialogs.
     * false dismisses the dialog and clears the reference, so the next true builds a new one. The
     * user cannot cancel it.
     */
    private void toggleProgressDialog(Boolean shouldShow) {
        if (shouldShow) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setTitle("Cargando");
                progressDialog.setMessage("Se esta cerrando la caja, espere unos segundo");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Ignores the event's content. The ticket prints only when printerConnected is set and the
     * printer reports discovering. Popping the screen, the success toast and closeListener are all
     * skipped if there is no activity.
     */
    private void onCloseFinished(Event closeResult) {
        if (printerConnected && ticketPrinter.isDiscovering()) {
            ticketPrinter.printText(ticketBody);
        }
        Log.i("TICKET_BODY", ticketBody == null ? "" : ticketBody);

        if (getActivity() != null) {
            getActivity().onBackPressed();

            Toast.makeText(getActivity(), "Cierre de caja existoso", Toast.LENGTH_LONG).show();

            if (closeListener != null) {
                closeListener.run();
            }
        }
    }

    private void performClose() {
        // Reached only from the confirmation dialog in closeBox.
        viewModel.submitClose();
    }
}
