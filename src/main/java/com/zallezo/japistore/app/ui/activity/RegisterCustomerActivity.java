/*
 * Customer create/edit screen that binds the form fields, builds a CustomerFormPresenter in either
 * document-lookup or customer-id mode, and forwards user input to it, while the presenter calls
 * back through the CustomerView methods to fill fields, flag errors and toggle loading. onCreate
 * must read the session and the intent extras before setupListeners and initPresenter run, because
 * both consult customerId and documentNumber. The document-type spinner stores the selected
 * TypePersonEntity as the document field's tag, and validateDocument reads that tag to decide
 * whether to ask the presenter for a lookup. Results reach the caller through setResult, either as
 * a saved customer or as looked-up document data.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.contract.CustomerFormCallback;
import com.zallezo.japistore.app.contract.CustomerView;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.TypePersonEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.enums.DocumentType;
import com.zallezo.japistore.presenter.CustomerFormPresenter;

import java.util.List;

public class RegisterCustomerActivity extends BaseActivity implements CustomerView {

    @BindView(R.id.spn_type_person)
    Spinner spnTypePerson;
    @BindView(R.id.spn_type_document)
    Spinner spnTypeDocument;
    @BindView(R.id.ete_name)
    EditText eteName;
    @BindView(R.id.ete_last_name)
    EditText eteLastName;

    @BindView(R.id.ete_num_document)
    EditText eteNumDocument;
    @BindView(R.id.ete_email)
    EditText eteEmail;
    @BindView(R.id.ete_cel)
    EditText eteCel;
    @BindView(R.id.ete_address)
    EditText eteAddress;

    @BindView(R.id.rlayLoading)
    View rViewLoading;

    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.imgCheck)
    View imgCheck;
    @BindView(R.id.img_refresh)
    View imgRefresh;
    @BindView(R.id.img_warning)
    View imgWarning;

    @BindView(R.id.img_clear)
    View imgClear;

    /**
     * Non-null only when editing an existing customer; onCreate turns the intent's 0L default into
     * null, so a missing CUSTOMER_ID extra and an explicit 0 both mean create mode.
     */
    @Nullable
    private Long customerId = null;
    /**
     * Read only when no customer id was passed; a non-null value makes initPresenter use
     * document-lookup mode and stops the spinner listeners from wiping the fields.
     */
    @Nullable
    private String documentNumber = null;
    private CustomerFormCallback presenter;
    /**
     * Copied from company settings in onCreate and passed unchanged to every saveCustomer call;
     * stays false when the company or its settings are missing.
     */
    private boolean emailRequired = false;
    /**
     * validateDocument takes the country code from here, so the activity cannot run a lookup
     * without it; onCreate finishes early when it is null.
     */
    private UserSession session;

    /**
     * clearFields(false) keeps the document number, which lets the person-type spinner reset the
     * other fields without discarding a typed number.
     */
    private void clearFields(boolean clearDoc) {
        eteName.setText("");
        eteLastName.setText("");
        if (clearDoc) {
            eteNumDocument.setText("");
        }
        eteEmail.setText("");
        eteAddress.setText("");
        eteCel.setText("");
    }

    /**
     * Locks or unlocks every input and both buttons together; setLoading passes the inverse of its
     * flag so nothing can be edited or submitted while a request runs.
     */
    private void setFieldsEnabled(boolean enabled) {
        eteName.setEnabled(enabled);
        eteLastName.setEnabled(enabled);
        eteEmail.setEnabled(enabled);
        eteAddress.setEnabled(enabled);
        eteNumDocument.setEnabled(enabled);
        eteCel.setEnabled(enabled);

        spnTypeDocument.setEnabled(enabled);
        spnTypePerson.setEnabled(enabled);

        btnCancel.setEnabled(enabled);
        btnRegister.setEnabled(enabled);
    }

    /**
     * With a document number it also reads TYPE_DOCUMENT (default -1) and posts validateDocument
     * 500 ms later on the main thread, so that lookup runs after onCreate has returned; otherwise
     * customerId is passed, which may be null for a plain create.
     */
    private void initPresenter() {
        if (documentNumber != null) {
            int documentType = getIntent().getIntExtra("TYPE_DOCUMENT", -1);
            presenter = new CustomerFormPresenter(this, this, documentNumber, documentType, flowType);
            new Handler().postDelayed(this::validateDocument, 500);
        } else {
            presenter = new CustomerFormPresenter(this, this, customerId, flowType);
        }
    }

    @OnClick(R.id.llaBack)
    public void handleBack() {
        this.onBackPressed();
    }

    @OnClick(R.id.btnCancel)
    public void handleCancel() {
        onBackPressed();
    }

    /**
     * Sends the untrimmed text of all six fields plus the email-required flag; validation and
     * error display are left to the presenter, which answers through the callbacks below.
     */
    @OnClick(R.id.btnRegister)
    public void handleRegister() {
        presenter.saveCustomer(
                eteName.getText().toString(),
                eteLastName.getText().toString(),
                eteNumDocument.getText().toString(),
                eteAddress.getText().toString(),
                eteEmail.getText().toString(),
                eteCel.getText().toString(),
                emailRequired
        );
    }

    /**
     * The listeners registered here dereference presenter, which initPresenter creates right after
     * this method returns, so they depend on the selection callbacks arriving after onCreate.
     */
    private void setupListeners() {
        ArrayAdapter<String> adapterPerson = new ArrayAdapter<>(this, R.layout.spinner_printer);
        adapterPerson.addAll(getResources().getStringArray(R.array.type_person));
        spnTypePerson.setAdapter(adapterPerson);
        spnTypePerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 of the type_person array maps to document type 0 and every other
                // position maps to 1.
                if (i == 0) {
                    presenter.setDocumentType(0);
                } else {
                    presenter.setDocumentType(1);
                }
                // Only in plain create mode does changing person type wipe name, email, address
                // and phone; the document number is kept.
                if (customerId == null && documentNumber == null) {
                    clearFields(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnTypeDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The presenter maps the spinner position to a TypePersonEntity; when it returns
                // null the hints fall back to the person layout and the document tag becomes null.
                TypePersonEntity typeDocument = presenter.getTypePerson(i);
                // Document types 2 and 7 use the business name and have no last name
                if (typeDocument != null &&
                        (typeDocument.getId() == 7
                                ||
                                typeDocument.getId() == 2)
                ) {
                    eteName.setHint(getString(R.string.hint_text_rz_social));
                    eteLastName.setVisibility(View.GONE);
                } else {
                    eteName.setHint(getString(R.string.hint_text_name));
                    eteLastName.setHint(getString(R.string.hint_text_last_name));
                    eteLastName.setVisibility(View.VISIBLE);
                }
                // The tag is what validateDocument reads; a null tag disables lookups until a type
                // with a configuration is chosen.
                eteNumDocument.setTag(typeDocument);
                // In plain create mode this also clears the document number, so a number typed
                // under one document type does not remain under another.
                if (customerId == null && documentNumber == null) {
                    clearFields(true);
                }
                if (typeDocument == null) {
                    return;
                }
                eteNumDocument.setHint(typeDocument.getName());
                presenter.getTypePerson(i);

                // The length cap changes only when the type carries validations; otherwise any
                // filter set by an earlier selection stays on the field.
                if (typeDocument.getConfiguration() != null && typeDocument.getConfiguration().getValidations() != null)
                    eteNumDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(typeDocument.getConfiguration().getValidations().getMaxLength())});
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        eteNumDocument.addTextChangedListener(new TextWatcher() {
            // Last text handled, so callbacks that leave the content unchanged, such as setText
            // with the same value, return early without repeating a lookup.
            String text = "";

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.toString().equals(text)) {
                    return;
                }
                text = s.toString();
                // The clear icon shows only while the field has text; INVISIBLE keeps its space in
                // the layout, unlike GONE.
                imgClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Every real change triggers a lookup, including text set by the presenter, not
                // just typing.
                validateDocument();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        imgRefresh.setOnClickListener(this::onRefreshClick);
        imgWarning.setOnClickListener(this::showWarningDialog);
        // Edit mode relabels the title and button; create mode keeps the layout's defaults.
        if (customerId != null) {
            textTitle.setText(getString(R.string.message_update_customer));
            btnRegister.setText(getString(R.string.update));
        }
    }

    private void onRefreshClick(View view) {
        validateDocument();
    }

    /**
     * Tells the user the number could not be validated but the customer can still be created; the
     * dialog only informs and changes no state.
     */
    private void showWarningDialog(View view) {
        new AlertDialog.Builder(this).
                setTitle(R.string.app_name)
                .setMessage("Este número de documento no ha podido ser validado, el sistema permite crear el cliente de todas maneras si es que esta seguro de que el documento es correcto.")
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Opens in lookup mode with request code 1; no CUSTOMER_ID is put, so onCreate reads 0, takes
     * DOCUMENT_NUMBER, and flow 876 makes showCustomer return the saved customer.
     */
    public static void start(Activity context, String documentNumber, int documentType) {
        Intent starter = new Intent(context, RegisterCustomerActivity.class);
        starter.putExtra(CreateSaleFastActivity.FLOW_EXTRA_KEY, 876);
        starter.putExtra("DOCUMENT_NUMBER", documentNumber);
        starter.putExtra("TYPE_DOCUMENT", documentType);
        context.startActivityForResult(starter, 1);
    }

    /**
     * Uses request code 312; a null customerId reads back as the 0L default in onCreate, which
     * opens the screen in create mode with no document number.
     */
    public static void startForCustomerId(Fragment fragment, int flowType, @Nullable Long customerId) {
        Intent starter = new Intent(fragment.getContext(), RegisterCustomerActivity.class);
        starter.putExtra(CreateSaleFastActivity.FLOW_EXTRA_KEY, flowType);
        starter.putExtra("CUSTOMER_ID", customerId);
        fragment.startActivityForResult(starter, 312);
    }

    /**
     * Does nothing until the tagged type has a configuration; type id 1 is looked up as DNI and
     * any other id as RUC, using the session's country code. The text is sent as is, even when
     * empty.
     */
    private void validateDocument() {
        TypePersonEntity tag = (TypePersonEntity) eteNumDocument.getTag();
        if (tag != null) {
            if (tag.getConfiguration() != null) {
                String country = session.getCountry().getCountryCode();
                DocumentType type = (tag.getId() == 1 ? DocumentType.DNI : DocumentType.RUC);
                presenter.lookupDocument(eteNumDocument.getText().toString(), country, type);
            }
        }
    }

    /**
     * Empties all six text fields through this activity's own show* setters, hides the check icon
     * and resets the title and button to create labels.
     */
    @OnClick(R.id.img_clear)
    void cleanDocumentNumber() {
        setVisible(false);
        showPhone("");
        showBusinessName("");
        showRuc("");
        showName("");
        showEmail("");
        showDni("");
        setEditable(false);
    }

    @Override
    public void showSnackbar(int error) {
        eteCel.setError(getString(error));
        eteCel.requestFocus();
    }

    @Override
    public void showName(String name) {
        eteLastName.setText(name);
    }

    @Override
    public void showEmail(String email) {
        eteName.setText(email);
    }

    @Override
    public void showDni(String dni) {
        eteCel.setText(dni);
    }

    @Override
    public void showPhone(String phone) {
        eteAddress.setText(phone);
    }

    @Override
    public void showBusinessName(String name) {
        eteNumDocument.setText(name);
    }

    @Override
    public void showAddress(String address) {
        Toast.makeText(this, address, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRuc(String ruc) {
        eteEmail.setText(ruc);
    }

    @Override
    public void showToast(int error) {
        eteEmail.setError(getString(error));
        eteEmail.requestFocus();
    }

    @Override
    public void showMessage(int message) {
        eteName.setError(getString(message));
        eteName.requestFocus();
    }

    @Override
    public void showDniError(int message) {
        eteLastName.setError(getString(message));
        eteLastName.requestFocus();
    }

    /**
     * Selecting with animation fires the document spinner's listener, which updates hints, tag and
     * length filter; fields are cleared only in plain create mode.
     */
    @Override
    public void setPersonType(int type) {
        spnTypeDocument.setSelection(type, true);
    }

    /**
     * Fires the person spinner's listener, which also pushes the mapped document type (0 or 1) to
     * the presenter.
     */
    @Override
    public void showCustomerType(int typePerson) {
        spnTypePerson.setSelection(typePerson, true);
    }


    @Override
    public void showTitle(int title) {
        eteAddress.setError(getString(title));
        eteAddress.requestFocus();
    }

    @Override
    public void setEditable(boolean editable) {
        if (editable) {
            textTitle.setText(getString(R.string.message_update_customer));
            btnRegister.setText(getString(R.string.update));
        } else {
            textTitle.setText(getString(R.string.create_client));
            btnRegister.setText(getString(R.string.create_client));
        }
    }

    /**
     * The resource is a format pattern filled with the argument; for a pattern like "%s not found"
     * and argument 123 the error reads "123 not found".
     */
    @Override
    public void showMessageWithArg(int messageResId, String argument) {
        eteNumDocument.setError(String.format(getString(messageResId), argument));
        eteNumDocument.requestFocus();
    }

    /**
     * Returns lookup data to the caller with result code 4325 and closes the screen; the values
     * travel both as separate extras and as a CustomerEntity under "customer".
     */
    @Override
    public void showCustomerImage(String name, String lastName, String documentNumber, int customerType, byte[] rawImage) {
        Intent intent = new Intent();
        intent.putExtra("NAME", name);
        intent.putExtra("LAST_NAME", lastName);
        intent.putExtra("NUMBER", documentNumber);
        intent.putExtra("TYPE_PERSON", customerType);
        intent.putExtra("RAW", rawImage);
        CustomerEntity customerEntity = new CustomerEntity();
        customerEntity.setName(name);
        // Types 2 and 7 are stored as companies: e.g. type 7 with number N gives rzSocial = name,
        // ruc = N and empty dni and lastName; any other type gets lastName and dni = N with the
        // business fields emptied.
        switch (customerType) {
            case 2:
            case 7:
                customerEntity.setRzSocial(name);
                customerEntity.setRuc(documentNumber);
                customerEntity.setDni("");
                customerEntity.setLastName("");
                break;
            default:
                customerEntity.setLastName(lastName);
                customerEntity.setDni(documentNumber);
                customerEntity.setRzSocial("");
                customerEntity.setRuc("");
                break;
        }
        customerEntity.setFlagTypePerson(customerType);
        intent.putExtra("customer", customerEntity);
        setResult(4325, intent);
        finish();
    }

    @Override
    public void setVisible(boolean visible) {
        imgCheck.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the refresh and warning icons together; refresh reruns validateDocument and
     * warning opens the explanation dialog.
     */
    @Override
    public void setSaveEnabled(boolean flagSave) {
        imgRefresh.setVisibility(flagSave ? View.VISIBLE : View.GONE);
        imgWarning.setVisibility(flagSave ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the document spinner's adapter with the presenter's list, so positions passed to
     * getTypePerson index into this list.
     */
    @Override
    public void showCustomerList(List<String> list) {
        ArrayAdapter<String> adapterDocument = new ArrayAdapter<>(getApplication(), R.layout.spinner_printer);
        adapterDocument.addAll(list);
        spnTypeDocument.setAdapter(adapterDocument);
        adapterDocument.notifyDataSetChanged();
    }

    /**
     * Order matters: the session check comes before inflating, so an early finish leaves no views
     * bound and no presenter created, and the extras are read before setupListeners and
     * initPresenter consult them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = AppPreferences.getUserSession(this);
        CompanyEntity company = AppPreferences.getCompany(this);
        if (session == null) {
            Toast.makeText(this, "No hay usuario logueado", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (company != null && company.getSettings() != null) {
            emailRequired = company.getSettings().isEmailCustomerMandatory();
        }
        setContentView(R.layout.activity_create_customer);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getLongExtra's 0L default doubles as the create marker.
            customerId = intent.getLongExtra("CUSTOMER_ID", 0L);
            flowType = intent.getIntExtra(CreateSaleFastActivity.FLOW_EXTRA_KEY, 0);
            if (customerId == 0L) {
                customerId = null;
                documentNumber = intent.getStringExtra("DOCUMENT_NUMBER");
                // No text watcher is registered yet at this point, so this setText triggers no
                // lookup; the delayed call in initPresenter runs it instead.
                eteNumDocument.setText(documentNumber);
            }
        }
        setupListeners();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is not created when no user is logged in
        if (presenter != null) {
            presenter.clearForm();
        }
    }

    /**
     * Read from the intent in onCreate and passed to the presenter; 876 is the value start() puts,
     * which makes showCustomer return the customer.
     */
    private int flowType;

    @Override
    public void showCustomer(CustomerEntity customer) {

        // Only flow 876 returns data, putting the customer id under FLOW_EXTRA_KEY plus the entity
        // with RESULT_OK; any other flow finishes without a result, so the caller sees
        // RESULT_CANCELED.
        if ((flowType == 876)) {
            Intent data = new Intent();
            data.putExtra(CreateSaleFastActivity.FLOW_EXTRA_KEY, customer.getId());
            data.putExtra("customer", customer);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        finish();
    }

    /**
     * The overlay and the disabled fields switch together, so a visible overlay always means the
     * form is locked.
     */
    @Override
    public void setLoading(boolean loading) {
        setFieldsEnabled(!loading);
        rViewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSaveSuccess() {
        eteName.setHint(getString(R.string.hint_text_rz_social));
        eteLastName.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        eteName.setHint(getString(R.string.hint_text_name));
        eteLastName.setHint(getString(R.string.hint_text_last_name));
        eteLastName.setVisibility(View.VISIBLE);
    }


}
