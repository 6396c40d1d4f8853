/*
 * Shows a form that creates a customer or, when a CustomerEntity arrives in the arguments, edits
 * that customer. onCreate reads the customer from the arguments, onCreateView inflates the layout
 * and binds the views, and onActivityCreated loads the user session, builds the presenter and then
 * calls setupSpinners, which fills both spinners and, in edit mode, prefills the fields. The
 * person spinner sets personType, and the document spinner sets selectedDocumentType and tags the
 * document field with it. validateForm and handleRegister read both of these to build a
 * CustomerRaw for the presenter, which reports back through the CustomerDetailView methods that
 * switch the loading overlay and show toasts.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.CustomerProductsEntity;
import com.zallezo.japistore.data.entity.TypePersonEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.CustomerPresenter;
import com.zallezo.japistore.app.ui.view.CustomerDetailView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDetailFragment extends BaseFragment implements CustomerDetailView {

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
    @BindView(R.id.text_name_customer)
    TextView textTitle;
    @BindView(R.id.relativeLayout26)
    View contentNameClient;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    private int personType = 1; //Description de la persona 1 = NATURAL (Nombre y apellido) 2 = JURIDICA (Rz Social)
    private UserSession session;
    /**
     * Document types from the session, added in the same order as the document spinner's items, so
     * an index here is also a spinner position; fillForm relies on this.
     */
    private List<TypePersonEntity> typePersons = new ArrayList<>();
    private CustomerPresenter presenter;
    /**
     * Set by the document spinner listener; handleRegister sends its id as the flag type person.
     */
    private TypePersonEntity selectedDocumentType;
    /**
     * Maps a type name, as shown in the document spinner, back to its entity; when two types share
     * a name, the later one replaces the earlier in this map.
     */
    private Map<String, TypePersonEntity> typeByName = new HashMap<>();
    /**
     * Non-null only when the fragment was built through newInstance with a customer; it puts
     * setupSpinners, resetForm and handleRegister into edit mode.
     */
    private CustomerEntity customer;

    /**
     * Enables or disables the inputs and both buttons together, and the address field keeps
     * whatever state it has.
     */
    private void setFieldsEnabled(boolean enabled){
        eteName.setEnabled(enabled);
        eteLastName.setEnabled(enabled);
        eteEmail.setEnabled(enabled);
        eteNumDocument.setEnabled(enabled);
        eteCel.setEnabled(enabled);
        spnTypeDocument.setEnabled(enabled);
        spnTypePerson.setEnabled(enabled);
        btnCancel.setEnabled(enabled);
        btnRegister.setEnabled(enabled);

    }

    /**
     * Copies a customer into the form, using an empty string for each null value. Ids 2 and 7
     * select the second person entry and show the social name and RUC, and any other id selects
     * the first entry and shows the name, last name and DNI. It then selects the document type
     * whose id equals the flag; if none matches, the document spinner keeps its current selection.
     */
    @SuppressLint("SetTextI18n")
    private void fillForm(CustomerEntity customerEntity){
        if (customerEntity.getFlagTypePerson()==2 || customerEntity.getFlagTypePerson()==7){
            spnTypePerson.setSelection(1,true);
            eteName.setText(customerEntity.getRzSocial()!=null?customerEntity.getRzSocial():"");
            eteNumDocument.setText(customerEntity.getRuc()!=null?customerEntity.getRuc():"");
            textTitle.setText(customerEntity.getRzSocial()!=null?customerEntity.getRzSocial():"");
        }else{
            spnTypePerson.setSelection(0,true);
            eteName.setText(customerEntity.getName()!=null?customerEntity.getName():"");
            eteLastName.setText(customerEntity.getLastName()!=null?customerEntity.getLastName():"");
            eteNumDocument.setText(customerEntity.getDni()!=null?customerEntity.getDni():"");
            // The title joins name and last name with a space, so with both null it is a single
            // space.
            textTitle.setText((customerEntity.getName()!=null?customerEntity.getName():"")+" "+
                    (customerEntity.getLastName()!=null?customerEntity.getLastName():""));
        }
        eteAddress.setText(customerEntity.getAddress()!=null?customerEntity.getAddress():"");
        eteCel.setText(customerEntity.getPhone()!=null?customerEntity.getPhone():"");
        eteEmail.setText(customerEntity.getEmail()!=null?customerEntity.getEmail():"");

        // pos advances in step with typePersons, so it is the matching spinner position, and the
        // return stops at the first match.
        int pos = 0;
        for (TypePersonEntity typePerson: typePersons) {
            if (typePerson.getId() == customerEntity.getFlagTypePerson()) {
                spnTypeDocument.setSelection(pos,true);
                return;
            }
            pos++;
        }

    }

    /**
     * Acts only when the activity exists and some view has focus, because the window token is
     * taken from the focused view.
     */
    private void hideKeyboard() {
        if (getActivity()!= null && getActivity().getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Must run after session is loaded, as onActivityCreated does. Person entries come from a
     * string array resource. Document names come from the session, and typePersons and typeByName
     * are filled in the same loop so all three stay aligned. The edit mode prefill comes last, so
     * the adapters already exist when fillForm selects positions.
     */
    private void setupSpinners(){
        if (getActivity()!=null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),R.layout.spinner_printer);
            adapter.addAll(getResources().getStringArray(R.array.type_person));
            spnTypePerson.setAdapter(adapter);

            ArrayAdapter<String> adapterTypePerson = new ArrayAdapter<>(getActivity(), R.layout.spinner_printer);

            // A null list leaves the document spinner with no items.
            if (session.getTypePersons()!=null){
                for (TypePersonEntity typePersonEntity: session.getTypePersons()) {
                    typePersons.add(typePersonEntity);
                    typeByName.put(typePersonEntity.getName(),typePersonEntity);
                    adapterTypePerson.add(typePersonEntity.getName());
                }
            }

            spnTypeDocument.setAdapter(adapterTypePerson);
        }


        spnTypePerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 means a natural person (personType 1) with a last name field. Any
                // other position means a juridical person (personType 2), which hides the last
                // name and uses the name field for the social name.
                if (i == 0){//NATURAL
                    personType = 1;
                    eteName.setHint(getString(R.string.hint_text_name));
                    eteLastName.setHint(getString(R.string.hint_text_last_name));
                    eteLastName.setVisibility(View.VISIBLE);
                }else{//JURIDICA
                    personType = 2;
                    eteName.setHint(getString(R.string.hint_text_rz_social));
                    eteLastName.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        spnTypeDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The shown text is looked up in typeByName to get the entity behind it.
                String selected = (String) adapterView.getItemAtPosition(i);

                selectedDocumentType = typeByName.get(selected);

                // The tag carries the selected type to validateForm, which reads it from the field
                // rather than from selectedDocumentType.
                eteNumDocument.setTag(selectedDocumentType);
                eteNumDocument.setHint(selectedDocumentType.getName());
                if (selectedDocumentType!= null && selectedDocumentType.getConfiguration()!=null && selectedDocumentType.getConfiguration().getValidations()!= null){
                    // The length filter blocks typing past the configured maximum. When a type has
                    // no validations, the previous filter stays in place.
                    eteNumDocument.setFilters(new InputFilter[] {new InputFilter.LengthFilter(selectedDocumentType.getConfiguration().getValidations().getMaxLength())});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // Cancel restores the loaded customer's values and does nothing for a new customer.
        btnCancel.setOnClickListener(this::resetForm);

        // In edit mode the app bar and name header are hidden, the button is relabelled, the
        // fields are prefilled and the editable fields get an edit icon.
        if (customer!= null){
            appBarLayout.setVisibility(View.GONE);
            contentNameClient.setVisibility(View.GONE);
            btnRegister.setText(getString(R.string.update));
            fillForm(customer);
            setEditableStyle(eteName);
            setEditableStyle(eteLastName);
            setEditableStyle(eteCel);
            setEditableStyle(eteEmail);
            setEditableStyle(eteNumDocument);
            setEditableStyle(eteAddress);
        }
    }

    private void resetForm(View view){
        if (customer!=null){
            fillForm(customer);
        }
    }

    /**
     * The customer goes into the arguments under the key "customer", which onCreate reads back.
     */
    public static CustomerDetailFragment newInstance(CustomerEntity customerEntity){
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer",customerEntity);
        CustomerDetailFragment customerDetailFragment = new CustomerDetailFragment();
        customerDetailFragment.setArguments(bundle);

        return customerDetailFragment;
    }


    /**
     * Checks the fields in order and stops at the first failure, setting an error on that field
     * and returning false. The document type comes from the document field's tag, so a type must
     * have been selected first. For the address, a juridical person with an empty address fails, a
     * natural person with type id 7 and an empty address fails, and a natural person with another
     * type and an empty address passes.
     */
    private boolean validateForm(){
        TypePersonEntity typePerson = (TypePersonEntity) eteNumDocument.getTag();
        if (eteName.getText().toString().isEmpty()){
            if(personType == 1){
                eteName.setError(getString(R.string.enter_full_name));
            }else{
                eteName.setError(getString(R.string.enter_rz_social));
            }
            return false;
        }
        if (personType == 1 && eteLastName.getText().toString().isEmpty()){
            eteLastName.setError(getString(R.string.enter_last_name));
            return false;
        }
        if (typePerson.getConfiguration() != null && typePerson.getConfiguration().getValidations() != null){

            int maxLength = typePerson.getConfiguration().getValidations().getMaxLength();
            int minLength = typePerson.getConfiguration().getValidations().getMinLength();

            // When min equals max, the length must be exactly that. For example, with min 8 and
            // max 8, 7 and 9 characters are rejected and 8 pass.
            if (maxLength == minLength){
                if (eteNumDocument.getText().toString().length() != maxLength){
                    eteNumDocument.setError(String.format(getString(R.string.text_formt_num_document),typePerson.getName()));
                    return false;
                }
            }else if (eteNumDocument.getText().toString().length() < minLength || eteNumDocument.getText().toString().length() > maxLength){
                eteNumDocument.setError(String.format(getString(R.string.text_formt_num_document),typePerson.getName()));
                return false;
            }
        }

        // Email is optional, and only non-empty text is matched against the platform's
        // EMAIL_ADDRESS pattern.
        if(eteEmail.getText().toString().length()>0){
            if(!Patterns.EMAIL_ADDRESS.matcher(eteEmail.getText().toString()).matches()){
                eteEmail.setError(getString(R.string.ingrese_email));
                return false;
            }
        }

        // Persona natural con direccion y documento distinto de los tipos 2 y 7
        boolean flagEmpty = personType == 1 && eteAddress.getText().length() > 0 && typePerson.getId() != 7 && typePerson.getId() != 2;
        // Persona natural con documento de tipo 2 o 7
        boolean flagIfEmpty = personType == 1 && (  typePerson.getId() == 7 || typePerson.getId() == 2 );

        if ((personType == 2 || flagIfEmpty || flagEmpty) && eteAddress.getText().toString().isEmpty()){
            eteAddress.setError(getString(R.string.enter_address));
            return false;
        }

        // Phone is optional. Non-empty text needs at least 9 characters, so 8 fails and 9 or more
        // pass, with no upper limit here.
        if(eteCel.getText().toString().length()>0){
            if(eteCel.getText().toString().length()<9){
                eteCel.setError(getString(R.string.ingrese_phone));
                return false;
            }

        }



        return true;
    }

    /**
     * Places the edit icon on the right of the field and clears the other compound drawables.
     */
    private void setEditableStyle(EditText editText){
        editText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_editar,0);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCustomerEntity(CustomerEntity customerEntity) {
    }

    /**
     * Shows the update message only for a non-null result.
     */
    @Override
    public void showCustomerRaw(CustomerRaw customerRaw) {
        if (customerRaw != null){
            showMessage(getString(R.string.text_update_customer));
        }
    }

    /**
     * Shows the update message only in edit mode, and the products list is not read.
     */
    @Override
    public void showCustomerProducts(List<CustomerProductsEntity> products) {
        if (customer != null){
            showMessage(getString(R.string.text_update_customer));
        }
    }

    @Override
    public void showCustomerMessage(String message) {
    }

    /**
     * Disables the form and shows the loading overlay; showProgress reverses both.
     */
    @Override
    public void dismissDialog() {
        setFieldsEnabled(false);
        rViewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearCustomerProducts() {
        showMessage(getString(R.string.error_occurs));
    }

    @Override
    public void showProgress() {
        setFieldsEnabled(true);
        rViewLoading.setVisibility(View.GONE);
    }

    /**
     * Natural persons send the name, last name and DNI, and juridical persons send the social name
     * and RUC taken from the same name and document fields. Address, email, phone and the selected
     * type id are sent in both cases. In edit mode the presenter updates by customer id, and
     * otherwise it creates a customer; both calls pass the session token.
     */
    @OnClick(R.id.btnRegister)
    public void handleRegister(){
        if (validateForm()){
            CustomerRaw customerRaw = new CustomerRaw();
            if(personType == 1){
                customerRaw.setName(eteName.getText().toString());
                customerRaw.setLastname(eteLastName.getText().toString());
                customerRaw.setDni(eteNumDocument.getText().toString());
            }else if (personType == 2){
                customerRaw.setRzSocial(eteName.getText().toString());
                customerRaw.setRuc(eteNumDocument.getText().toString());
            }

            customerRaw.setAddress(eteAddress.getText().toString());
            customerRaw.setFlagTypePerson(selectedDocumentType.getId());
            customerRaw.setEmail(eteEmail.getText().toString());
            customerRaw.setPhone(eteCel.getText().toString());
            if (customer!= null){
                presenter.updateCustomer(session.getToken(), customerRaw, customer.getId());
            }else{
                presenter.createCustomer(session.getToken(),customerRaw);
            }
        }
    }

    /**
     * Session and presenter are set before setupSpinners, which reads the session, and this
     * callback runs after onCreateView, so the bound views already exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session = AppPreferences.getUserSession(getContext());
        presenter = new CustomerPresenter();
        presenter.setView(this);
        presenter.setContext(getContext());
        hideKeyboard();
        setupSpinners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments()!=null){
            // customer stays null when there are no arguments, which means create mode.
            customer = (CustomerEntity) getArguments().getSerializable("customer");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_create_customer,container, false);
        // Binding fills every @BindView field and wires the register click, and it must happen
        // before any method here touches a view.
        ButterKnife.bind(this,root);
        return root;
    }
}
