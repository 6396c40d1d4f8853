/*
 * Collects a customer's name, last name, document type and number, address, email and phone,
 * checks them, and asks a SalesPresenter2 to create or update that customer. onCreate reads the
 * session, the company and the launching extras (sale type, flow type, taxes, document types,
 * prefilled lookups), then setupForm wires the spinners and buttons from those values. In the
 * "COT" flow, typing a document number in Peru schedules a delayed lookup whose result fills the
 * form, and a registered customer leads to a sales document, a bumped series number and
 * SuccessTransactionActivity. In other flows the registered customer is handed back to the caller
 * as the activity result. The presenter answers through the ItemView callbacks: dismissDialog
 * shows the loading view and disables the form, and showProgress undoes that.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.ItemView;
import com.zallezo.japistore.data.domain.Payment;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.TypePersonEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.response.ClientDniResponse;
import com.zallezo.japistore.data.rest.entity.response.ClientRucResponse;
import com.zallezo.japistore.data.rest.entity.response.SeriesDocumentResponse;
import com.zallezo.japistore.presenter.SalesPresenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each ItemView callback is reused for one presenter answer: showItems gets an existing customer,
 * showDetailItem a registered one, showItemList a created sales document, showItemDetails and
 * showItemSummary lookup results, and showItemStatus an updated customer.
 */
public class CreateNewCustomerActivity extends BaseActivity implements ItemView {

    /**
     * customer is the existing record being edited, set by showItems or by the picker result;
     * while it is non-null, register sends an update with its id instead of a create.
     * registeredCustomer holds what the presenter returned after saving.
     */
    private CustomerEntity customer, registeredCustomer;
    private UserSession session;
    private SalesPresenter2 presenter;

    @BindView(R.id.mViewAddClient)
    ImageView mViewAddClient;
    @BindView(R.id.snackBarView)
    View snackBarView;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.eteName)
    EditText eteName;
    @BindView(R.id.eteLastName)
    EditText eteLastName;
    @BindView(R.id.spnTypeDocument)
    Spinner spnTypeDocument;
    @BindView(R.id.eteNumDocument)
    EditText eteNumDocument;
    @BindView(R.id.spnTypePerson)
    Spinner spnTypePerson;
    @BindView(R.id.eteAddress)
    EditText eteAddress;
    @BindView(R.id.eteEmail)
    EditText eteEmail;
    @BindView(R.id.eteCel)
    EditText eteCel;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.rViewLoading)
    View rViewLoading;

    /**
     * Maps each display name to its document type; the document spinner shows the keys, so a
     * selected name is turned back into an entity through this map. Spinner order follows HashMap
     * iteration order, not the order entries were added.
     */
    private Map<String, TypePersonEntity> typeDocuments = new HashMap<>();
    private TypePersonEntity selectedTypePerson;
    private int personType = 1;// 1 = Natural /  2 = Jurídica;
    private int typeSale = -1; // 1 = both / 2 = Natural / 3 = Jurídica
    /**
     * Records the keys in the order they were added to the document spinner, so the index of the
     * initial type can be found later; it is only filled when typeSale is 2 or 3.
     */
    private List<String> documentTypeNames = new ArrayList<>();
    /**
     * typePersonId holds the document number to prefill, because setupForm writes it into
     * eteNumDocument.
     */
    private String documentLabel, typePersonId, expirationDate;
    private TypePersonEntity initialTypePerson;
    private ClientDniResponse dniClient;
    private ClientRucResponse rucClient;
    private SeriesDocumentResponse seriesResponse;
    private String countryCode;
    /**
     * One-shot flag: it is set just before a programmatic setText, and the watcher clears it and
     * skips that single change, so filling in a number does not start a lookup.
     */
    private boolean ignoreTextChange = false;
    Map<String, SummaryTaxes> taxes = new HashMap<>();
    private Payment payment;
    private SeriesDocument seriesDocument;
    /**
     * lastDocumentNumber is the text the watcher last handled; an unchanged value returns early,
     * so the same number is not looked up twice.
     */
    private String flowType, lastDocumentNumber;
    private boolean emailMandatory = false;
    private CompanyEntity company;

    /**
     * Returns the saved customer under "customer" with RESULT_OK; onBackPressed then finishes the
     * activity so the caller receives it.
     */
    private void navigateToClientDetail(){
        Intent intent = new Intent();
        intent.putExtra("customer", this.registeredCustomer);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * The document number and both spinners are left as they are, which lets clearItems keep the
     * typed number.
     */
    private void clearFields(){
        this.eteName.setText("");
        this.eteLastName.setText("");
        this.eteAddress.setText("");
        this.eteEmail.setText("");
        this.eteCel.setText("");
    }

    /**
     * Any type id other than 2 is searched by DNI with the session token; id 2 is searched by RUC
     * with the session country code, and nothing is sent when that code is null. The answers
     * arrive in showItemDetails and showItemSummary.
     */
    private void lookupClient(TypePersonEntity sel, String number){
        if(sel.getId() != 2) {
            documentLabel = getString(R.string.dni).toLowerCase();
            presenter.searchCustomer(documentLabel, number, session.getToken());
        }else{
            documentLabel = getString(R.string.ruc).toLowerCase();
            String countryCode = session.getCountry().getCountryCode();
            if(countryCode != null){
                presenter.findCustomerByRuc(number, countryCode);
            }
        }
    }

    /**
     * Only the text fields and the two buttons are toggled; the document number and the spinners
     * stay editable.
     */
    private void setFormEnabled(boolean isEnabled){
        this.eteName.setEnabled(isEnabled);
        this.eteLastName.setEnabled(isEnabled);
        this.eteCel.setEnabled(isEnabled);
        this.eteEmail.setEnabled(isEnabled);
        this.eteAddress.setEnabled(isEnabled);
        btnRegister.setEnabled(isEnabled);
        btnCancel.setEnabled(isEnabled);
    }

    @SuppressLint("SetTextI18n")
    private void fillClientData(){
        if(dniClient != null){
            this.eteName.setText(dniClient.getName() != null ? dniClient.getName() : "");
            this.eteLastName.setText(dniClient.getPaternalLastName() + " " + dniClient.getMaternalLastName());
            this.eteCel.setText(dniClient.getPhone() != null ? dniClient.getPhone() : "");
            if(!flowType.equals("COT")) this.eteNumDocument.setText(dniClient.getDni() != null ? dniClient.getDni() : "");
            this.eteAddress.setText(dniClient.getAddress() != null ? dniClient.getAddress() : "");
            this.eteEmail.setEnabled(true);
            this.eteCel.setEnabled(true);
        }else if(rucClient != null){
            this.eteName.setText(rucClient.getNombre() != null? rucClient.getNombre() : "");
            if(!flowType.equals("COT")) this.eteNumDocument.setText(rucClient.getRuc() != null ? rucClient.getRuc() : "");
            this.eteAddress.setText(rucClient.getDomicilio() != null ? rucClient.getDomicilio() : "");
            this.eteEmail.setEnabled(true);
            this.eteCel.setEnabled(true);
        }
        if(this.eteNumDocument.isFocused()) this.eteNumDocument.setSelection(this.eteNumDocument.getText().length());
    }

    /**
     * taxes can be null when no "map_taxes" extra was passed, so they are only handed over when
     * present and non-empty.
     */
    private void initPresenter(){
        this.presenter = new SalesPresenter2();
        this.presenter.setView(this);
        if(this.taxes != null && !this.taxes.isEmpty()) presenter.setSummaryTaxes(taxes);
    }

    /**
     * Needs onCreate to have set typeSale, flowType, typeDocuments, countryCode and the presenter
     * first; the listeners registered here read those fields when they fire.
     */
    private void setupForm(){
        if(typeSale == 3){
            this.eteLastName.setVisibility(View.GONE);
            this.eteName.setHint(getString(R.string.hint_text_rz_social));
        }else {
            this.eteName.setHint(getString(R.string.hint_text_name));
            this.eteLastName.setHint(getString(R.string.hint_text_last_name));
            this.eteLastName.setVisibility(View.VISIBLE);
        }

        if(countryCode.equals("PER")) fillClientData();

        // Options for the person spinner: the full resource list for sale type 1 or the "COT" flow
        // (the && binds before the ||), only "Persona Natural" for type 2, and only "Persona
        // Jurídica" for type 3.
        ArrayAdapter<String> spnTypePersonsAdapter = new ArrayAdapter<>(this, R.layout.spinner_printer);
        if(typeSale == 1 || flowType != null && flowType.equals("COT")){
            spnTypePersonsAdapter.addAll(getResources().getStringArray(R.array.type_person));
        }else {
            if (typeSale == 2) {
                personType = 1;
                spnTypePersonsAdapter.add("Persona Natural");
                this.eteName.setHint(getString(R.string.hint_text_name));
                this.eteLastName.setHint(getString(R.string.hint_text_last_name));
                this.eteLastName.setVisibility(View.VISIBLE);
            } else if (typeSale == 3) {
                personType = 2;
                spnTypePersonsAdapter.add("Persona Jurídica");
                this.eteName.setHint(getString(R.string.hint_text_rz_social));
                this.eteLastName.setVisibility(View.GONE);
            }
        }
        spnTypePerson.setAdapter(spnTypePersonsAdapter);
        // The document spinner is filled here only for types 2 and 3; for type 1 and "COT" the
        // person listener below fills it when the person spinner reports its first selection.
        if(typeSale == 2 || typeSale == 3) {
            ArrayAdapter<String> spnTypeDocumentAdapter = new ArrayAdapter<>(getApplication(), R.layout.spinner_printer);
            spnTypeDocument.setAdapter(spnTypeDocumentAdapter);
            if (this.typeDocuments != null) {
                for (Map.Entry<String, TypePersonEntity> map : typeDocuments.entrySet()) {
                    documentTypeNames.add(map.getKey());
                    spnTypeDocumentAdapter.add(map.getKey());
                }
                spnTypeDocumentAdapter.notifyDataSetChanged();
            }
        }
        // Position 0 means natural person. In "COT" typeDocuments is reset to null, so the list is
        // rebuilt from every type in the session each time. Any other position keeps only id 2 in
        // Peru ("PER") or id 7 in Ecuador ("ECU").
        if(typeSale ==1 || flowType != null && flowType.equals("COT")) {
            spnTypePerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        personType = 1;
                        eteName.setHint(getString(R.string.hint_text_name));
                        eteLastName.setHint(getString(R.string.hint_text_last_name));
                        eteLastName.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> spnTypeDocumentAdapter = new ArrayAdapter<>(getApplication(), R.layout.spinner_printer);
                        if(flowType.equals("COT")) typeDocuments = null;
                        spnTypeDocument.setAdapter(spnTypeDocumentAdapter);
                        if (session.getTypePersons() != null) {
                            if (typeDocuments != null) {
                                for (Map.Entry<String, TypePersonEntity> map : typeDocuments.entrySet()) {
                                    spnTypeDocumentAdapter.add(map.getKey());
                                }
                            } else {
                                typeDocuments = new HashMap<>();
                                for (TypePersonEntity tp : session.getTypePersons()) {
                                    typeDocuments.put(tp.getName(), tp);
                                    spnTypeDocumentAdapter.add(tp.getName());
                                }
                            }
                            spnTypeDocumentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        personType = 2;
                        eteName.setHint(getString(R.string.hint_text_rz_social));
                        eteLastName.setVisibility(View.GONE);
                        if (session.getTypePersons() != null) {
                            ArrayAdapter<String> spnTypeDocumentAdapter = new ArrayAdapter<>(getApplication(), R.layout.spinner_printer);
                            typeDocuments.clear();
                            spnTypeDocument.setAdapter(spnTypeDocumentAdapter);
                            for (TypePersonEntity tp : session.getTypePersons()) {
                                if ((tp.getId() == 2 && countryCode.equals("PER")) || (tp.getId() == 7 && countryCode.equals("ECU"))) {
                                    typeDocuments.put(tp.getName(), tp);
                                    spnTypeDocumentAdapter.add(tp.getName());
                                }
                                spnTypeDocumentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Ids 2 and 7 switch the form to the business-name layout and narrow the person spinner to
        // the single "Persona Jurídica" entry; any other type narrows it to "Persona Natural". The
        // chosen entity is stored as the number field's tag, which the watcher and validateForm
        // read back.
        spnTypeDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                selectedTypePerson = typeDocuments.get(item);
                if(selectedTypePerson != null && (selectedTypePerson.getId() == 7 || selectedTypePerson.getId() == 2)) {
                    eteName.setHint(getString(R.string.hint_text_rz_social));
                    eteLastName.setVisibility(View.GONE);
                    personType = 2;
                    spnTypePersonsAdapter.clear();
                    spnTypePersonsAdapter.add("Persona Jurídica");
                }else{
                    eteName.setHint(getString(R.string.hint_text_name));
                    eteLastName.setHint(getString(R.string.hint_text_last_name));
                    eteLastName.setVisibility(View.VISIBLE);
                    personType = 1;
                    spnTypePersonsAdapter.clear();
                    spnTypePersonsAdapter.add("Persona Natural");
                }
                spnTypePersonsAdapter.notifyDataSetChanged();
                eteNumDocument.setTag(selectedTypePerson);
                eteNumDocument.setHint(selectedTypePerson.getName());
                // The length filter stops typing at the type's maximum: with a maximum of 11, a
                // twelfth character is rejected.
                if (selectedTypePerson != null && selectedTypePerson.getConfiguration() != null && selectedTypePerson.getConfiguration().getValidations() != null) {
                    eteNumDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selectedTypePerson.getConfiguration().getValidations().getMaxLength())});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picks the series whose code is "COT" from the saved series list; if several match, the
        // last one wins. typeSale is forced to 1 only after the branches above have read it.
        if(flowType != null && flowType.equals("COT")) {
            mViewAddClient.setVisibility(View.VISIBLE);
            seriesResponse = AppPreferences.getSeriesDocuments(this);
            if(seriesResponse != null && !seriesResponse.isEmpty()) {
                for (SeriesDocument serie :
                        seriesResponse) {
                    if (serie.getCode().equals("COT")) seriesDocument = serie;
                }
            }

            this.typeSale = 1;

            // Debounced lookup: with min 8 and max 8, typing the eighth digit schedules a lookup
            // 750 ms later, and each new keystroke in range cancels the pending timer and starts a
            // new one. Timer runs its task on a background thread, so the lookup, which reads
            // views, is posted back with runOnUiThread.
            this.eteNumDocument.addTextChangedListener(new TextWatcher() {
                @Nullable
                private Timer timer;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(ignoreTextChange) {ignoreTextChange = false; return;}
                    if (lastDocumentNumber != null && lastDocumentNumber.equals(eteNumDocument.getText().toString())) return;
                    if (s.toString().isEmpty()) return;
                    TypePersonEntity sel = (TypePersonEntity) eteNumDocument.getTag();
                    if(sel == null) return;
                    // Lookups only run for Peru and only when the document type carries a
                    // configuration with validations. Elsewhere typing never triggers a search.
                    if (sel.getConfiguration() != null && sel.getConfiguration().getValidations() != null && countryCode.equals("PER")) {
                        int validLength = sel.getConfiguration().getValidations().getMaxLength();
                        if (sel.getConfiguration().getValidations().getMinLength() <= eteNumDocument.getText().length() && eteNumDocument.getText().length() <= validLength) {
                            if (timer != null) timer.cancel();
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(() -> {
                                        lookupClient(sel, eteNumDocument.getText().toString());
                                    });
                                }
                            }, 750);
                        }
                        // Updated even when the length is out of range, so only a real change to
                        // the text runs the checks again.
                        lastDocumentNumber = eteNumDocument.getText().toString();
                        eteNumDocument.setSelection(eteNumDocument.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        btnCancel.setOnClickListener(this::onCancelClick);
        btnRegister.setOnClickListener(this::onRegisterClick);
        mViewAddClient.setOnClickListener(this::onAddClientClick);

        // Prefills the number and selects the initial type in the document spinner by counting
        // through documentTypeNames; when no name matches, or the list is empty, no selection is
        // made.
        if(typePersonId != null && initialTypePerson != null){
            this.eteNumDocument.setText(typePersonId);
            if(this.eteNumDocument.isFocused()) this.eteNumDocument.setSelection(this.eteNumDocument.getText().length());
            int idx = 0;
            for(String name : documentTypeNames){
                if(name.equals(initialTypePerson.getName())){
                    spnTypeDocument.setSelection(idx, true);
                    break;
                }else{
                    idx ++;
                }
            }
        }
    }

    private void onCancelClick(View view) {
        this.onBackPressed();
    }

    /**
     * Builds the request from the form. With personType 1, ids 2 and 7 are still sent as business
     * name and RUC. The form is disabled before the call so it cannot be submitted twice;
     * showProgress enables it again.
     */
    private void onRegisterClick(View view) {
        if(validateForm()){
            CustomerRaw customer = new CustomerRaw();
            if(this.personType == 1){
                if(selectedTypePerson.getId() == 7 || selectedTypePerson.getId() == 2){
                    customer.setRzSocial(this.eteName.getText().toString());
                    customer.setRuc(this.eteNumDocument.getText().toString());
                }else {
                    customer.setName(this.eteName.getText().toString());
                    customer.setLastname(this.eteLastName.getText().toString());
                    customer.setDni(this.eteNumDocument.getText().toString());
                }
            }else  if(this.personType == 2 || this.personType == 7){
                customer.setRzSocial(this.eteName.getText().toString());
                customer.setRuc(this.eteNumDocument.getText().toString());
            }
            customer.setAddress(this.eteAddress.getText().toString());
            customer.setFlagTypePerson(selectedTypePerson.getId());
            customer.setEmail(this.eteEmail.getText().toString());
            customer.setPhone(this.eteCel.getText().toString());
            setFormEnabled(false);
            if(this.customer != null){
                this.presenter.updateCustomer(session.getToken(), customer, this.customer.getId());
            }else {
                this.presenter.createCustomer(session.getToken(), customer);
            }
        }
    }

    /**
     * The request code 312 is matched in onActivityResult to read the picked customer.
     */
    private void onAddClientClick(View view) {
        Intent intent = new Intent(getApplicationContext(), CustomerActivity.class);
        startActivityForResult(intent, 312);
    }

    /**
     * Checks run in order and stop at the first failure, which puts an error on the offending
     * field. Name comes first, then last name for natural types, then the number length from the
     * type's configuration, then email, address and phone.
     */
    private boolean validateForm(){
        TypePersonEntity sel = (TypePersonEntity) eteNumDocument.getTag();
        if(this.eteName.getText().toString().isEmpty()){
            String error = this.personType == 1 ? getString(R.string.enter_full_name) : getString(R.string.enter_rz_social);
            this.eteName.setError(error);
            return false;
        }else if(personType == 1 && sel.getId() != 7 && sel.getId() != 2 && this.eteLastName.getText().toString().isEmpty()){
            this.eteLastName.setError(getString(R.string.enter_last_name));
            return false;
        }else if(sel != null && sel.getConfiguration() != null && sel.getConfiguration().getValidations() != null) {
            // Example: with min 8 and max 8, the seven-character "1234567" fails the exact-length
            // check; with min 1 and max 15, an empty number fails the range check.
            int maxValidLength = sel.getConfiguration().getValidations().getMaxLength();
            int minValidLength = sel.getConfiguration().getValidations().getMinLength();
            // When min equals max the number must have exactly that length. Otherwise anything
            // below the minimum or above the maximum fails.
            if (maxValidLength == minValidLength && this.eteNumDocument.getText().toString().length() != maxValidLength) {
                this.eteNumDocument.setError(String.format(getString(R.string.text_formt_num_document), sel.getName()));
                return false;
            } else if (this.eteNumDocument.getText().toString().length() < minValidLength || this.eteNumDocument.getText().toString().length() > maxValidLength) {
                this.eteNumDocument.setError(String.format(getString(R.string.text_formt_num_document), sel.getName()));
                return false;
            }
        }
        // A non-empty email must match the platform's email pattern; an empty one only fails when
        // the company setting makes email mandatory.
        if(this.eteEmail.getText().toString().length() > 0 ){
            if(!Patterns.EMAIL_ADDRESS.matcher(this.eteEmail.getText().toString()).matches()){
                this.eteEmail.setError(getString(R.string.ingrese_email));
                return false;
            }
        }else if(this.emailMandatory){
            this.eteEmail.setError(getString(R.string.ingrese_email));
            return false;
        }

        boolean justForNatural =  this.personType == 1 && this.eteAddress.getText().length() > 0 && sel.getId() != 7 && sel.getId() != 2;
        boolean justForJuridy = (this.personType == 1) && (sel.getId() == 7 && sel.getId() == 2);

        // Address is required whenever personType is 2.
        if((this.personType == 2 || justForNatural) || justForJuridy) {
            if (this.eteAddress.getText().toString().isEmpty()) {
                this.eteAddress.setError(getString(R.string.enter_address));
                return false;
            }
        }

        // A phone is optional, but a non-empty one needs at least 9 characters: 8 digits fail,
        // while 9 or more pass.
        if(this.eteCel.getText().toString().length() > 0 && this.eteCel.getText().toString().length() < 9 ){
            this.eteCel.setError(getString(R.string.ingrese_phone));
            return false;
        }
        return true;
    }

    @Override
    public void showItems(Object o) {
        CustomerEntity entity = (CustomerEntity) o;
        if(entity != null) {
            this.customer = entity;
            if (this.customer.getFlagTypePerson() == 2 || this.customer.getFlagTypePerson() == 7) {
                this.eteNumDocument.setText(customer.getRuc() != null ? customer.getRuc() : "");
                this.eteName.setText(customer.getRzSocial() != null ? customer.getRzSocial() : "");
            } else {
                this.eteNumDocument.setText(customer.getDni() != null ? customer.getDni() : "");
                this.eteName.setText(this.customer.getName() != null ? this.customer.getName() : "");
                this.eteLastName.setText(this.customer.getLastName() != null ? this.customer.getLastName() : "");
            }
            this.eteAddress.setText(this.customer.getAddress() != null ? this.customer.getAddress() : "");
            this.eteCel.setText(this.customer.getPhone() != null ? this.customer.getPhone() : "");
            this.eteEmail.setText(this.customer.getEmail() != null ? this.customer.getEmail() : "");
            this.eteNumDocument.setSelection(this.eteNumDocument.getText().length());
        }
    }

    @Override
    public void clearItems() {
        String dniTmp = this.eteNumDocument.getText().toString();
        this.clearFields();
        this.ignoreTextChange = true;
        this.eteNumDocument.setText(dniTmp);
        if(this.eteNumDocument.isFocused()) this.eteNumDocument.setSelection(this.eteNumDocument.getText().length());
        this.customer = null;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        setFormEnabled(false);
        this.rViewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetailItem(Object o) {
        if(o instanceof CustomerEntity){
            this.registeredCustomer = (CustomerEntity) o;
            String message = "";
            if(this.flowType.equals("VENTA")){
                navigateToClientDetail();
                message = getString(R.string.client_success);
            }else{
                if(this.seriesDocument != null){
                    presenter.createSaleDocument(this.session, this.registeredCustomer, this.seriesDocument, expirationDate);
                    return;
                }else
                    message = "No existe serie";
            }
            this.showMessage(message);
        }
    }

    @Override
    public void hideItems() {
        this.showMessage("Ha ocurrido un error al registrar el cliente.");
    }

    @Override
    public void showItemsEmpty() {

    }

    @Override
    public void showItemCount() {
        this.showMessage("Ha ocurrido un error al registrar el cliente.");
    }

    public Context getContextValue() {
        return this;
    }

    @OnClick(R.id.llaBack)
    public void handleBack(){
        onBackPressed();
    }

    @Override
    public void onItemSaved() {
        this.customer = null;
        clearFields();
        this.showMessage(getString(R.string.ruc_no_found));
    }

    @Override
    public void showItemList(Object o) {
        SalesDocumentRaw sale = (SalesDocumentRaw) o;
        if(sale != null) {
            sale.setExpiratedAt(this.expirationDate);
            this.showMessage(getString(R.string.message_quotation).toUpperCase());
            this.payment =new Payment();
            payment.setTypeDocument(4);
            payment.setSubtotal(sale.getSubtotal());
            payment.setTotal(sale.getAmount());
            payment.setDiscount(sale.getDiscount());
            payment.setAmountCash(sale.getAmount());
            try {
                int tmp = Integer.parseInt(seriesDocument.getNumber());
                seriesDocument.setNumber(String.valueOf(tmp + 1));
            }catch (Exception e){
                e.printStackTrace();
            }
            AppPreferences.saveSeriesDocuments(getContextValue(), seriesResponse);
            Bundle bundle = new Bundle();
            bundle.putSerializable("customer", this.registeredCustomer);
            bundle.putSerializable("payment", this.payment);
            bundle.putSerializable("sale", sale);
            bundle.putString("flow_type", flowType);
            bundle.putSerializable(SuccessTransactionActivity.SERIES_KEY, this.seriesDocument);
            if(getIntent().getExtras() != null) bundle.putInt("init_fragment", getIntent().getExtras().getInt("init_fragment"));
            navigateTo(SuccessTransactionActivity.class, bundle, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 312:
                if (resultCode == RESULT_OK) {
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        this.customer = (CustomerEntity) bundle.getSerializable("CUSTOMER");
                        if (this.customer != null) {
                            if (this.customer.getFlagTypePerson() == 2 || this.customer.getFlagTypePerson() == 7) {
                                this.eteName.setText(this.customer.getRzSocial() != null ? this.customer.getRzSocial() : "");
                            } else {
                                this.eteName.setText(this.customer.getName() != null ? this.customer.getName() : "");
                                this.eteLastName.setText(this.customer.getLastName() != null ? this.customer.getLastName() : "");
                            }
                            TypePersonEntity tp = null;
                            for (TypePersonEntity tmp : session.getTypePersons()) {
                                if (tmp.getId() == customer.getFlagTypePerson()) tp = tmp;
                            }
                            if (tp != null) {
                                if (tp.getId() == 7 || tp.getId() == 2) {
                                    this.eteName.setHint(getString(R.string.hint_text_rz_social));
                                    eteLastName.setVisibility(View.GONE);
                                }else {
                                    eteName.setHint(getString(R.string.hint_text_name));
                                    eteLastName.setHint(getString(R.string.hint_text_last_name));
                                    eteLastName.setVisibility(View.VISIBLE);
                                }
                                this.eteNumDocument.setTag(tp);
                                this.eteNumDocument.setHint(tp.getName());
                                if (tp.getConfiguration() != null && tp.getConfiguration().getValidations() != null) {
                                    eteNumDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(tp.getConfiguration().getValidations().getMaxLength())});
                                }
                            }
                            ignoreTextChange = true;
                            if (this.customer.getDni() != null) {
                                eteNumDocument.setText(this.customer.getDni());
                            } else if (this.customer.getRuc() != null) {
                                eteNumDocument.setText(this.customer.getRuc());
                            }
                            if (eteNumDocument.isFocused()) eteNumDocument.setSelection(eteNumDocument.getText().length());
                            this.eteAddress.setText(this.customer.getAddress() != null ? this.customer.getAddress() : "");
                            this.eteEmail.setText(this.customer.getEmail() != null ? this.customer.getEmail() : "");
                            this.eteCel.setText(this.customer.getPhone() != null ? this.customer.getPhone() : "");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer);
        ButterKnife.bind(this);
        session = AppPreferences.getUserSession(this);
        this.company = AppPreferences.getCompany(this);
        this.countryCode = this.session.getCountry().getCountryCode();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            taxes = (Map<String,SummaryTaxes>) bundle.getSerializable("map_taxes");
            payment = (Payment) bundle.getSerializable("payment");
            if(countryCode.equals("PER")) {
                this.dniClient = (ClientDniResponse) bundle.getSerializable("new_dni");
                this.rucClient = (ClientRucResponse) bundle.getSerializable("new_ruc");
            }
            typePersonId = bundle.getString("type_person_id");
            initialTypePerson = (TypePersonEntity) bundle.getSerializable("type_person");
            typeDocuments = (Map<String,TypePersonEntity>) bundle.getSerializable("type-documents");
            typeSale = bundle.getInt("type-sale");
            flowType = bundle.getString("flow_type", "VENTA");
            expirationDate = bundle.getString("date_venc");
        }
        // Turns on the mandatory-email check in validateForm when the company settings require a
        // customer email.
        if(this.company != null && this.company.getSettings() != null && this.company.getSettings().isEmailCustomerMandatory()) emailMandatory = true;
        initPresenter();
        setupForm();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.presenter != null) this.presenter.detachView();
    }

    @Override
    public void showItemSummary(Object obj) {
        if(obj != null){
            this.rucClient = (ClientRucResponse) obj;
            this.rucClient.setRuc(this.eteNumDocument.getText().toString());
            presenter.searchCustomer("ruc", this.eteNumDocument.getText().toString(), session.getToken());
        }

    }

    @Override
    public void showProgress() {
        setFormEnabled(true);
        this.rViewLoading.setVisibility(View.GONE);
    }

    @Override
    public void showItemError() {
        this.showMessage("Ha ocurrido al crear la cotización.");
    }

    @Override
    public void showItemDetails(Object obj) {
        ClientDniResponse dni = (ClientDniResponse) obj;
        if(dni != null){
            this.dniClient = dni;
            fillClientData();
        }
    }

    @Override
    public void showItemStatus(Object o) {
        CustomerRaw customerRaw = (CustomerRaw) o;
        if(customerRaw != null){
            if(!TextUtils.equals(this.customer.getPhone(), customerRaw.getPhone())) this.customer.setPhone(customerRaw.getPhone());
            if(!TextUtils.equals(this.customer.getEmail(), customerRaw.getEmail())) this.customer.setEmail(customerRaw.getEmail());
            if (this.seriesDocument != null) {
                this.registeredCustomer = this.customer;
                presenter.createSaleDocument(this.session, this.customer, this.seriesDocument, expirationDate);
            } else
                this.showMessage("No existe serie");
        }
    }

    @Override
    public void showItemPreview(Object elementId) {
            showProgress();
            String number = (String) elementId;
            if(this.selectedTypePerson != null && this.selectedTypePerson.getId() != 2){
                // buscar por dni
                String countryCode = session.getCountry().getCountryCode();
                if(countryCode != null){
                    presenter.findCustomerByDni(number, countryCode);
                }
            }
    }
}
