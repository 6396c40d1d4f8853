/*
 * Shows a sales filter screen and returns the chosen filter to the screen that opened it. It
 * builds checkboxes for document types from stored series documents, and for sale states and
 * payment states loaded through StateSalesPresenter, which calls back into the StateSalesView
 * methods here. It also offers a PEN/USD radio choice and, for vendor roles, an employee spinner.
 * Earlier selections arrive in the intent extras and are re-checked once each checkbox group is
 * built. Each group is a map from id to CheckBox, and handleFilter reads the checked ids from
 * those maps into the result bundle. When a customer id is passed, the state and payment groups
 * are hidden and never loaded.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.PaymentState;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.StateSales;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentStateResponse;
import com.zallezo.japistore.data.rest.entity.response.StateSalesResponse;
import com.zallezo.japistore.presenter.StateSalesPresenter;
import com.zallezo.japistore.presenter.StateSalesView;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.VendorChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterSalesActivity extends BaseActivity implements StateSalesView {

    public static int DEFAULT_REQUEST_CODE = 1;
    /**
     * Bundle keys used both when reading the launching intent's extras and when writing the
     * result, so a caller can pass a previous result back in to restore the checked boxes.
     */
    public static String KEY_TYPE_DOCUMENTS = "type_documents";
    public static String KEY_STATES = "states";
    public static String KEY_PAYMENT_STATE = "payment_state";
    public static String KEY_CURRENCY = "currency";

    @BindView(R.id.containerTypeDocument)
    LinearLayout containerTypeDocument;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.textView51)
    TextView textHeaderStateSales;
    @BindView(R.id.containerStates)
    LinearLayout containerStates;
    @BindView(R.id.textView53)
    TextView textHeaderPaymentState;
    @BindView(R.id.containerPaymentState)
    LinearLayout containerPaymentState;

    private Map<Integer, Map<Integer, View>> map = new HashMap<>();


    @BindView(R.id.textView55)
    TextView textHeaderCurrency;
    @BindView(R.id.m_rd_pen)
    RadioButton mRdPen;
    @BindView(R.id.m_rd_usd)
    RadioButton mRdUsd;
    @BindView(R.id.m_rd_group_currency)
    RadioGroup mRdGroupCurrency;
    @BindView(R.id.rla_spinner_employee)
    View rlaSpinnerEmployees;
    @BindView(R.id.m_spinner_employees)
    Spinner mSpinnerEmployees;


    /**
     * Document-type boxes keyed by getSalTypeDocumentsId; handleFilter iterates this map, so the
     * returned ids follow HashMap order, not the on-screen order.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> typeDocumentBoxes = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> stateBoxes = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    private Map<Integer, CheckBox> paymentStateBoxes = new HashMap<>();

    /**
     * These start empty, but onCreate replaces them with the lists from the extras, and a list is
     * null when its key is absent.
     */
    private List<Integer> selectedTypeDocumentIds = new ArrayList<>();
    private List<Integer> selectedStateIds = new ArrayList<>();
    private List<Integer> selectedPaymentStateIds = new ArrayList<>();
    /**
     * Holds "PEN", "USD", the value passed in the extras, or null when nothing was passed or
     * chosen.
     */
    private String currencyCode;

    /**
     * -1 means no customer flow; any other value hides and skips the sale-state and payment-state
     * groups.
     */
    private int customerId = -1;
    private boolean canSelectEmployee = false;
    /**
     * -1 means no employee filter; sent back as EMPLOYEE_ID and matched against spinner entries in
     * showEmployees.
     */
    private int employeeId = -1;
    private String employeeName = "";
    /**
     * Maps spinner position to employee; position 0 is the placeholder and has no entry, so a
     * lookup there returns null.
     */
    private SparseArray<EmployeeResponse> employeesByPosition = new SparseArray<>();


    /**
     * Maps the checked radio id to a currency code; any other id leaves currencyCode unchanged,
     * and group is not used.
     */
    private void onCurrencyChecked(RadioGroup group, int id) {
        switch (id) {
            case R.id.m_rd_pen:
                currencyCode = "PEN";
                break;
            case R.id.m_rd_usd:
                currencyCode = "USD";
                break;
        }
    }


    @Override
    public void showMessage(String message) {

        FormatUtils.showMessage(this, message);

    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }

    /**
     * Adds one checkbox row per state to containerStates, tags the box with its StateSales and
     * stores it under the state id. A repeated id replaces the earlier map entry, but both rows
     * stay on screen. A null or empty response only hides the header.
     */
    @Override
    public void showStateSales(StateSalesResponse stateSalesResponse) {

        if (stateSalesResponse != null && !stateSalesResponse.isEmpty()) {
            textHeaderStateSales.setVisibility(View.VISIBLE);
            for (StateSales stateSales : stateSalesResponse) {

                // The inflater is fetched for each item; when it is null, that item gets no row
                // and no map entry.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View checkBox = inflater.inflate(R.layout.row_checkbox_filter, null, false);
                    CheckBox cbFilter = checkBox.findViewById(R.id.checkBoxFilter);
                    cbFilter.setText(stateSales.getName());
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width row of
                    // natural height.
                    containerStates.addView(checkBox, new LinearLayout.LayoutParams(-1, -2));
                    cbFilter.setTag(stateSales);
                    stateBoxes.put(stateSales.getId(), cbFilter);

                }
            }

            // Runs after the loop because it looks boxes up by id in stateBoxes, which the loop
            // has just filled.
            if (selectedStateIds != null && !selectedStateIds.isEmpty()) {
                for (Integer selectedStateId : selectedStateIds) {
                    stateBoxes.get(selectedStateId).setChecked(true);
                }
            }

        } else {
            textHeaderStateSales.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the header so an empty section has no title, then reports the load failure.
     */
    @Override
    public void showStateSalesError() {
        textHeaderStateSales.setVisibility(View.GONE);
        showMessage(getString(R.string.error_states_sale));
    }

    /**
     * Same pattern as showStateSales, for payment states in containerPaymentState and
     * paymentStateBoxes, re-checking the ids passed in the extras.
     */
    @Override
    public void showPaymentState(PaymentStateResponse paymentStateResponse) {
        if (paymentStateResponse != null && !paymentStateResponse.isEmpty()) {
            textHeaderPaymentState.setVisibility(View.VISIBLE);
            for (PaymentState paymentState : paymentStateResponse) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View checkBox = inflater.inflate(R.layout.row_checkbox_filter, null, false);
                    CheckBox cbFilter = checkBox.findViewById(R.id.checkBoxFilter);
                    cbFilter.setText(paymentState.getName());
                    containerPaymentState.addView(checkBox, new LinearLayout.LayoutParams(-1, -2));
                    cbFilter.setTag(paymentState);
                    paymentStateBoxes.put(paymentState.getId(), cbFilter);

                }
            }
            if (selectedPaymentStateIds != null && !selectedPaymentStateIds.isEmpty()) {
                for (Integer selectedPaymentStateId : selectedPaymentStateIds) {
                    paymentStateBoxes.get(selectedPaymentStateId).setChecked(true);
                }

            }

        } else {
            textHeaderPaymentState.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaymentError() {
        textHeaderPaymentState.setVisibility(View.GONE);
        showMessage(getString(R.string.error_payment_state));
    }

    @Override
    public void showEmployeesError() {
        showMessage("No hay empleados asociados");
    }

    /**
     * Fills the spinner with a placeholder at position 0, then one entry per employee at positions
     * 1 to n. Each label is the name followed by a space and the last name, and a null part
     * becomes empty. For example, name "A" with a null last name gives "A", and "A"/"B" gives "A
     * B". initialSelected is the position whose id equals employeeId; if several match, the last
     * one wins.
     */
    @Override
    public void showEmployees(List<EmployeeResponse> response) {
        ArrayAdapter<String> adapterEmployees = new ArrayAdapter<>(this, R.layout.spinner_printer);

        adapterEmployees.add("----");
        // spinner positions start at 1, position 0 is the "----" entry
        int cont = 0;
        int initialSelected = -1;
        for (EmployeeResponse employee : response) {
            String fullName = "";
            String name = employee.getName() != null ? employee.getName() : "";
            String lastName = employee.getLastname() != null ? " " + employee.getLastname() : "";
            fullName += name + lastName;
            adapterEmployees.add(fullName);
            cont++;
            if (employee.getId() == employeeId)
                initialSelected = cont;

            employeesByPosition.put(cont, employee);
        }

        // Setting the adapter and selection lets the item-selected listener from onCreate update
        // employeeId and employeeName for the chosen position. Without a match, the spinner stays
        // on the placeholder.
        mSpinnerEmployees.setAdapter(adapterEmployees);
        if (initialSelected > 0)
            mSpinnerEmployees.setSelection(initialSelected);
    }

    @OnClick(R.id.mBtnBack)
    public void handleBackActivity() {
        onBackPressed();
    }


    /**
     * Rebuilds each selected-id list from the current checkbox states, so boxes unchecked since
     * launch drop out. The lists go back with the currency and the employee under the same keys
     * that onCreate reads.
     */
    @OnClick(R.id.mBtnFilter)
    public void handleFilter() {

        if (selectedStateIds != null)
            selectedStateIds.clear();

        if (selectedTypeDocumentIds != null)
            selectedTypeDocumentIds.clear();

        if (selectedPaymentStateIds != null)
            selectedPaymentStateIds.clear();


        for (Map.Entry<Integer, CheckBox> entry : typeDocumentBoxes.entrySet()) {
            if (entry.getValue().isChecked())
                selectedTypeDocumentIds.add(entry.getKey());
        }


        for (Map.Entry<Integer, CheckBox> entry : stateBoxes.entrySet()) {
            if (entry.getValue().isChecked())
                selectedStateIds.add(entry.getKey());
        }

        for (Map.Entry<Integer, CheckBox> entry : paymentStateBoxes.entrySet()) {
            if (entry.getValue().isChecked())
                selectedPaymentStateIds.add(entry.getKey());
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(KEY_TYPE_DOCUMENTS, (ArrayList<Integer>) selectedTypeDocumentIds);
        bundle.putIntegerArrayList(KEY_STATES, (ArrayList<Integer>) selectedStateIds);
        bundle.putIntegerArrayList(KEY_PAYMENT_STATE, (ArrayList<Integer>) selectedPaymentStateIds);
        bundle.putString(KEY_CURRENCY, currencyCode);
        // EMPLOYEE_ID is read back in onCreate; EMPLOYEE_NAME is only written here.
        bundle.putInt("EMPLOYEE_ID", employeeId);
        bundle.putString("EMPLOYEE_NAME", employeeName);


        intent.putExtras(bundle);
        // The result is set first so it is already attached when onBackPressed closes the screen.
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();

    }

    /**
     * The order matters: views are bound first, a session is required, and extras are read before
     * any checkbox group is built, because each group re-checks ids from the selected lists. After
     * that come the presenter loads, then the document types, currencies and employee spinner.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sales);
        ButterKnife.bind(this);

        UserSession userSession = AppPreferences.getUserSession(this);

        // Without a session there is no token for the loads, so the screen leaves before building
        // anything.
        if (userSession == null) {
            onBackPressed();
            return;
        }

        // Restores the previous filter; absent keys yield null lists and currency, and -1 for the
        // ids.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            customerId = bundle.getInt(CustomerDetailActivity.flowCustomerDetailKey, -1);
            selectedTypeDocumentIds = bundle.getIntegerArrayList(KEY_TYPE_DOCUMENTS);
            selectedStateIds = bundle.getIntegerArrayList(KEY_STATES);
            selectedPaymentStateIds = bundle.getIntegerArrayList(KEY_PAYMENT_STATE);
            currencyCode = bundle.getString(KEY_CURRENCY);
            employeeId = bundle.getInt("EMPLOYEE_ID", -1);

        }

        StateSalesPresenter stateSalesPresenter = new StateSalesPresenter();
        stateSalesPresenter.setView(this);
        // The state and payment callbacks only fire when these loads are started, that is, outside
        // the customer flow.
        if (customerId == -1) {
            stateSalesPresenter.loadStateSales(userSession.getToken());
            stateSalesPresenter.loadPaymentState(userSession.getToken());
        } else {
            textHeaderPaymentState.setVisibility(View.GONE);
            textHeaderStateSales.setVisibility(View.GONE);
            containerStates.setVisibility(View.GONE);
            containerPaymentState.setVisibility(View.GONE);
        }

        List<SeriesDocument> seriesDocuments = AppPreferences.getSeriesDocuments(this);
        List<Currency> currencies = userSession.getCurrencies();

        // Document types come from stored preferences rather than the presenter, so they are built
        // right away. Series sharing a type id share one map entry, so the later box replaces the
        // earlier one.
        if (!seriesDocuments.isEmpty()) {

            for (SeriesDocument seriesDocument : seriesDocuments) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View checkBox = inflater.inflate(R.layout.row_checkbox_filter, null, false);
                    CheckBox cbFilter = checkBox.findViewById(R.id.checkBoxFilter);
                    cbFilter.setText(seriesDocument.getName());
                    containerTypeDocument.addView(checkBox, new LinearLayout.LayoutParams(-1, -2));
                    cbFilter.setTag(seriesDocument);
                    typeDocumentBoxes.put(seriesDocument.getSalTypeDocumentsId(), cbFilter);
                }
            }

            if (selectedTypeDocumentIds != null && !selectedTypeDocumentIds.isEmpty()) {
                for (Integer selectedTypeDocumentId : selectedTypeDocumentIds) {
                    typeDocumentBoxes.get(selectedTypeDocumentId).setChecked(true);
                }
            }

        }


        // Only PEN and USD radios are shown, each only if the session lists that currency; other
        // codes are ignored.
        if (!currencies.isEmpty()) {

            for (Currency currency : currencies) {
                if (currency.getCode().equals("PEN"))
                    mRdPen.setVisibility(View.VISIBLE);
                else if (currency.getCode().equals("USD"))
                    mRdUsd.setVisibility(View.VISIBLE);
            }

            // The restored choice is checked before the listener is attached, so it does not pass
            // through onCurrencyChecked; currencyCode already holds it from the extras.
            if ("PEN".equals(currencyCode))
                mRdPen.setChecked(true);
            else if ("USD".equals(currencyCode))
                mRdUsd.setChecked(true);

            mRdGroupCurrency.setOnCheckedChangeListener((group, checkedId) -> onCurrencyChecked(group, checkedId));
        }

        //employees
        canSelectEmployee = VendorChecks.isVendorCode(userSession.getRoleCode());
        // The spinner is shown, and employees are loaded below, only when the role code passes
        // VendorChecks.isVendorCode.
        rlaSpinnerEmployees.setVisibility(canSelectEmployee ? View.VISIBLE : View.GONE);
        mSpinnerEmployees.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 has no employee in employeesByPosition, so picking the placeholder
                // resets the filter to -1 and a null name.
                String itemSelected = (String) parent.getAdapter().getItem(position);
                if (itemSelected != null) {
                    EmployeeResponse employeeResponse = employeesByPosition.get(position);
                    if (employeeResponse != null) {
                        employeeId = employeeResponse.getId();
                        employeeName = employeeResponse.getFullName();
                    } else {
                        employeeId = -1;
                        employeeName = null;
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The warehouseId parameter is sent only when the session has a warehouse, that is, when
        // the id is not -1.
        if (canSelectEmployee) {
            Map<String, Object> params = new HashMap<>();
            if (userSession.getWarWarehousesId() != -1)
                params.put("warehouseId", userSession.getWarWarehousesId());

            stateSalesPresenter.loadEmployees(userSession.getToken(), params);
        }
    }

}
