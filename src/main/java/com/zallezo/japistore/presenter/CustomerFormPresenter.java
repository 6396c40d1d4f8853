/*
 * Drives a customer form: it reads the stored user session (token, country code, person types)
 * when built, fills the view from a locally stored customer or from a remote document lookup,
 * validates the entered data, and saves the customer to the server and the local Realm store.
 * setDocumentType rebuilds filteredTypes, and getTypePerson, lookupDocument and validateInput then
 * index it by selectedTypeIndex, so setDocumentType has to run before them. Saving and remote
 * lookup run on a single-thread executor, and their results come back to the main thread through
 * mainHandler. Each view call first checks for null, because clearForm drops the view and stops
 * the executor.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import androidx.annotation.WorkerThread;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.contract.CustomerFormCallback;
import com.zallezo.japistore.app.contract.CustomerView;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.TypePersonEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.data.rest.entity.response.CustomerDniResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerRucResponse;
import com.zallezo.japistore.enums.DocumentType;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.repository.CustomerRepository;
import com.zallezo.japistore.mapper.CustomerMapper;
import com.zallezo.japistore.data.local.AppPreferences;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class CustomerFormPresenter implements CustomerFormCallback {

    private CustomerView view;
    /**
     * Every person type from the session. It is filled once during construction and never cleared;
     * filteredTypes is built from it.
     */
    private final List<TypePersonEntity> typePersons = new ArrayList<>();
    private String countryCode;
    /**
     * Stays empty when no session is stored. Otherwise it is sent as the auth token to the sales
     * API on create and update.
     */
    private String token = "";
    /**
     * Id of the chosen person type. It is set by the second constructor, by a loaded customer, or
     * by getTypePerson. Ids 2 and 7 take the business-name and RUC fields on save, validation and
     * binding; the other ids use name, last name and DNI.
     */
    private int customerType;
    /**
     * Index into filteredTypes, set only by getTypePerson. The default of 0 still needs
     * filteredTypes to hold at least one entry when lookupDocument or validateInput read it.
     */
    private int selectedTypeIndex = 0;
    /**
     * null makes saveCustomer create a customer, and a value makes it update that id.
     * lookupDocument sets it when a local match is found and clears it otherwise.
     */
    private Long customerId;
    private int mode;
    /**
     * With a single thread, save and fetch tasks run one at a time in submission order. After
     * clearForm shuts it down, execute throws RejectedExecutionException.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt on each setDocumentType call in the same order as the names sent to the view, so a
     * view position maps straight to an entry here.
     */
    private final List<TypePersonEntity> filteredTypes = new ArrayList<>();

    /**
     * Used for an existing customer (customerId set) or a blank form (customerId null).
     * loadSession does the session read and the binding.
     */
    public CustomerFormPresenter(CustomerView view, Context context, Long customerId, int mode){
        this.view = view;
        this.customerId = customerId;
        this.mode = mode;
        loadSession(context, customerId);
    }

    /**
     * Starts a new customer from a document number, so customerId is null and a save will create
     * the record.
     */
    public CustomerFormPresenter(CustomerView view, Context context, String document, int customerType, int mode){
        this.view = view;
        this.customerId = null;
        this.mode = mode;
        this.customerType = customerType;
        initFromSession(context, document, customerType);
    }

    private void loadSession(Context context, Long customerId){
        UserSession session = AppPreferences.getUserSession(context);
        // With no session, countryCode stays null, token stays empty, typePersons stays empty and
        // customerType stays 0.
        if(session == null){
            return;
        }
        this.countryCode = session.getCountry().getCountryCode();
        this.token = session.getToken();
        typePersons.addAll(session.getTypePersons());
        if(customerId != null) {

            // The record is read and bound before the finally closes the instance, because a
            // managed Realm object can't be read once its Realm is closed.
            Realm realm = Realm.getDefaultInstance();
            try {
            RealmQuery<CustomerRealm> query = realm.where(CustomerRealm.class);
            query.equalTo("id", customerId);
            final CustomerRealm customer = query.findFirst();

            if(customer != null){
                // customerType is set before bindCustomer, because bindCustomer reads this field
                // to choose between business and personal fields.
                this.customerType = customer.getFlagTypePerson();
                bindCustomer(customer);
            }
            } finally {
                realm.close();
            }

        }else {
            this.customerType = 1;
        }
    }

    private void initFromSession(Context context, String dni, int dniType){
        UserSession session = AppPreferences.getUserSession(context);
        if(session != null){
            this.token = session.getToken();
            typePersons.addAll(session.getTypePersons());
            this.countryCode = session.getCountry().getCountryCode();

            // Types 2 and 7 select customer-type position 1 and any other type selects 0.
            // showDocumentType repeats this choice with the customerType field, which the
            // constructor set to the same value.
            if(dniType == 2 || dniType == 7){
                if(view != null)
                    view.showCustomerType(1);
            }else{
                if(view != null)
                    view.showCustomerType(0);
            }

            showDocumentType(customerType, dni);
        }

    }

    @Override
    public void clearForm() {
        // Nulling the view turns callbacks that are already posted into no-ops. shutdown lets a
        // running task finish but refuses new ones.
        this.view = null;
        executor.shutdown();
    }

    @Override
    public void setDocumentType(int position) {
        List<String> typeNames = new ArrayList<>();
        filteredTypes.clear();

        // Position 0 keeps ids 1, 3 and 4 for country "PER" and ids 4, 5 and 7 for any other
        // country. Any other position keeps only id 2 for "PER" or id 7 otherwise.
        if(position == 0) {
            if(view != null) view.hideKeyboard();
            for (TypePersonEntity type : typePersons) {
                if (this.countryCode.equals("PER")) {
                    if (type.getId() == 1 || type.getId() == 3 || type.getId() == 4) {
                        typeNames.add(type.getName());
                        filteredTypes.add(type);
                    }
                } else {
                    if (type.getId() == 4 || type.getId() == 5 || type.getId() == 7) {
                        typeNames.add(type.getName());
                        filteredTypes.add(type);
                    }
                }
            }
        }else{
            if(view != null) view.showSaveSuccess();
            for (TypePersonEntity type : typePersons) {
                if(this.countryCode.equals("PER")){
                    if(2 ==  type.getId()){
                        typeNames.add(type.getName());
                        filteredTypes.add(type);
                    }
                }else{
                    if(7 == type.getId()){
                        typeNames.add(type.getName());
                        filteredTypes.add(type);
                    }
                }
            }
        }

        // Finds the current customerType inside filteredTypes. If it is absent, the count reaches
        // the list size and falls back to 0. Example: with ids [1,3,4], customerType 4 gives 2,
        // and customerType 2 gives 3, which equals the size, so 0.
        int selectedPos = 0;
        for(TypePersonEntity typePerson: filteredTypes){
            if(typePerson.getId() == customerType){
                break;
            }else{
                selectedPos++;
            }
        }
        selectedPos = selectedPos == filteredTypes.size() ? 0 : selectedPos;

        if(view != null) {
            view.showCustomerList(typeNames);
            view.setPersonType(selectedPos);
        }
    }

    @Override
    public void saveCustomer(String name, String lastname, String dni, String address, String email, String phone, boolean isRequiredEmail) {
        // validateInput reports only the first failing field to the view and stops there.
        if (!validateInput(name, lastname, dni, address, email, phone, isRequiredEmail)) return;

        CustomerRaw raw = new CustomerRaw();
        // For types 2 and 7 the name field holds the business name and the document number holds
        // the RUC. For other types they map to name, last name and DNI.
        if(customerType == 2 || customerType == 7) {
            raw.setRzSocial(name);
            raw.setRuc(dni);
        }else {
            raw.setName(name);
            raw.setLastname(lastname);
            raw.setDni(dni);
        }

        raw.setAddress(address);
        raw.setFlagTypePerson(customerType);
        raw.setEmail(email);
        raw.setPhone(phone);

        // The loading state is turned on before the task is queued. The worker's finally block
        // always posts hideLoading.
        if(view != null) view.setLoading(true);
        executor.execute(() -> saveCustomer(raw, name, lastname, dni));
    }

    private void saveCustomer(CustomerRaw raw, String name, String lastname, String dni){
        // The Realm is opened on the worker thread itself because Realm instances are tied to the
        // thread that opened them. Try-with-resources closes it on every path.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();

            // The entity is mapped while the managed object is still usable, before the
            // transaction commits and the Realm closes.
            CustomerRealm localCustomer = customerId == null ? createCustomer(raw, realm) : updateCustomer(customerId, raw, realm);
            final CustomerEntity entity = CustomerMapper.toEntity(localCustomer);

            realm.commitTransaction();
            mainHandler.post(()-> notifySaved(entity));

        }catch (Exception e){
            // En el modo 876 un timeout devuelve el cliente serializado a la vista
            if(mode == 876){
                // "TimeOut" comes only from createCustomer on an IOException, so only a failed
                // create yields an offline payload. bytes is null if serialization failed. Every
                // other failure shows the generic error.
                if(e.getMessage() != null && e.getMessage().equals("TimeOut")){
                    // CustomerRaw is written with Java object serialization. This step runs only
                    // when the create failed with a network error.
                    byte[] bytes = serializeRaw(raw);
                    mainHandler.post(()-> notifyOffline(name, lastname, dni, bytes));
                } else {
                    e.printStackTrace();
                    postGenericError();
                }
            }else {
                e.printStackTrace();
                postGenericError();
            }
        }finally {
            // The hide is posted after the result or error message, so on the main thread the
            // outcome is shown first and loading ends after it.
            postHideLoading();
        }
    }

    @Override
    public void lookupDocument(String documentNumber, String countryCode, DocumentType documentType) {
        // Editing and saving are disabled before any early return. Only a successful remote fetch
        // re-enables editing, and only a lookup error re-enables saving.
        if(view != null) {
            view.setEditable(false);
            view.setSaveEnabled(false);
        }

        if(documentNumber.isEmpty()){
            return;
        }

        // Lookup runs only when the countryCode argument is "PER". That argument is separate from
        // the field of the same name.
        if(!countryCode.equals("PER")){
            return;
        }

        TypePersonEntity.Configuration configuration = filteredTypes.get(selectedTypeIndex).getConfiguration();
        if (configuration == null || configuration.getValidations() == null) {
            return;
        }

        int validationMax = configuration.getValidations().getMaxLength();
        int validationMin = configuration.getValidations().getMinLength();

        // With min 8 and max 8 only 8 characters pass. With min 8 and max 11, lengths 8 through 11
        // pass, and 7 or 12 return without lookup.
        boolean isValid = (validationMax == validationMin && documentNumber.length() == validationMax)
                || ( validationMin <= documentNumber.length() &&  documentNumber.length() <= validationMax );

        if(!isValid){
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        try {
            // Searches the local store for this number under the current customerType. On a match,
            // customerId is set so that a later save updates that record.
            CustomerRealm customer = CustomerRepository.findCustomerByDniOrRuc(documentNumber, customerType, realm);

            if (customer != null) {
                customerId = customer.getId();
                bindCustomer(customer);
                return;
            }

            // No local match, so customerId is cleared, which makes a later save create a new
            // customer. The fields are blanked and the form hidden before the remote fetch starts.
            customerId = null;
            if(view != null) {
                view.showEmail("");
                view.showDni("");
                view.showName("");
                view.showPhone("");
                view.showDni("");
                view.showRuc("");

                view.setVisible(false);

                view.setLoading(true);
            }

            // The task captures only strings and the enum, never Realm objects, because the realm
            // is closed by the finally block before the task runs.
            executor.execute(() -> fetchDocumentData(documentType, documentNumber, countryCode));
        }finally {
            if(realm != null) realm.close();
        }
    }

    @Override
    public TypePersonEntity getTypePerson(int position) {
        // Changing the selection also changes customerType, which then drives the document-length
        // check, the fields saved and the lookup query.
        selectedTypeIndex = position;
        TypePersonEntity type = filteredTypes.get(position);
        customerType = type.getId();
        return type;
    }

    /**
     * Runs on the executor. When isSuccessful() is false or the body is null, this throws, and
     * like any other failure ends in the lookup error. The form is re-enabled only on success,
     * through fillFields.
     */
    private void fetchDocumentData(DocumentType documentType, String documentNumber, String countryCode){
        try {
            String name, phone, lastName, address;

            // A RUC lookup gives an empty last name. A DNI lookup joins the paternal and maternal
            // last names with one space, so "A" and "B" become "A B".
            if(documentType == DocumentType.RUC){
                Response<CustomerRucResponse> call = RetrofitFactory.createSwconsultApi().getCustomerRuc(documentNumber, countryCode).execute();
                CustomerRucResponse result = call.body();
                if(call.isSuccessful() && result != null){
                    name = result.getData().getNombre();
                    phone = result.getData().getTelefono();
                    address = result.getData().getDomicilio();
                    lastName = "";
                }else{
                    throw new Exception("NO_RUC");
                }
            }else{
                Response<CustomerDniResponse> call = RetrofitFactory.createSwconsultApi().getCustomerDni(documentNumber, countryCode).execute();
                CustomerDniResponse result = call.body();
                if(call.isSuccessful() && result != null){
                    name = result.getData().getName();
                    phone = result.getData().getPhone();
                    lastName = result.getData().getPaternalLastName() + " " + result.getData().getMaternalLastName();
                    address = result.getData().getAddress();
                }else{
                    throw new Exception("NO_DNI");
                }
            }

            // Every branch either assigns all four locals exactly once or throws, so they count as
            // effectively final and the lambda can capture them.
            mainHandler.post(()-> fillFields(name, phone, lastName, address));
        }catch (Exception e){
            mainHandler.post(()-> showLookupError());
            e.printStackTrace();
        }finally {
            postHideLoading();
        }
    }

    private boolean validateInput(String name, String lastname, String dni, String address, String email, String phone, boolean requireEmail){

        // Checks run in order: name, last name for type 1 only, document length, email, address
        // for types 2 and 7, then phone.
        if(name.isEmpty()){
            if(customerType == 2 || customerType == 7) {
                if(view == null) return false;
                view.showMessage(R.string.enter_rz_social);
            }else {
                if(view == null) return false;
                view.showMessage(R.string.enter_full_name);
            }

            return false;
        }

        if(customerType == 1 && lastname.isEmpty()){
            if(view == null) return false;
            view.showDniError(R.string.enter_last_name);
            return false;
        }

        // When the selected type has no configuration or validations, the document length is not
        // checked. With min 8 and max 11, "1234567" fails and "12345678901" passes.
        TypePersonEntity.Configuration configuration = filteredTypes.get(selectedTypeIndex).getConfiguration();
        if (configuration != null && configuration.getValidations() != null) {

            int validationMax = configuration.getValidations().getMaxLength();
            int validationMin = configuration.getValidations().getMinLength();
            int dniLength = dni.length();
            TypePersonEntity type = filteredTypes.get(selectedTypeIndex);

            // Validación de caracteres exactos
            if (validationMax == validationMin) {
                if (dniLength != validationMax) {
                    if(view == null) return false;
                    view.showMessageWithArg(R.string.text_formt_num_document, type.getName());
                    return false;
                }
            } else {
                if (dniLength < validationMin || dniLength > validationMax) {
                    if(view == null) return false;
                    view.showMessageWithArg(R.string.text_formt_num_document, type.getName());
                    return false;
                }
            }

        }

        // A non-empty email must match Patterns.EMAIL_ADDRESS. An empty email fails only when
        // requireEmail is true.
        if(!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            if(view == null) return false;
            view.showToast(R.string.ingrese_email);
            return false;
        }else if(email.isEmpty() && requireEmail){
            if(view == null) return false;
            view.showToast(R.string.ingrese_email);
            return false;
        }

        if((customerType == 2 || customerType == 7) && address.isEmpty()){
            if(view == null) return false;
            view.showTitle(R.string.enter_address);
            return false;
        }

        // An empty phone passes. Lengths 1 through 8 are rejected, so "98765" fails, and 9 or more
        // characters pass.
        if(phone.length() > 0 &&  phone.length() < 9){
            if(view == null) return false;
            view.showSnackbar(R.string.ingrese_phone);
            return false;
        }

        return true;
    }

    @WorkerThread
    private CustomerRealm updateCustomer(long id, CustomerRaw raw, Realm realm) throws Exception {
        RealmQuery<CustomerRealm> query = realm.where(CustomerRealm.class);
        query.equalTo("id", id);

        CustomerRealm customer = query.findFirst();
        if(customer == null) throw new Exception("Customer Not Found");

        customer.setAddress(raw.getAddress());
        customer.setDni(raw.getDni());
        customer.setName(raw.getName());
        customer.setLastname(raw.getLastname());
        customer.setPhone(raw.getPhone());
        customer.setEmail(raw.getEmail());
        customer.setFlagTypePerson(raw.getFlagTypePerson());
        customer.setRuc(raw.getRuc());
        customer.setRzSocial(raw.getRzSocial());

        realm.copyToRealmOrUpdate(customer);

        if(RetrofitFactory.createSalesApi(token).updateCustomer(id, raw).execute().isSuccessful()) {
            return customer;
        }else{
            throw new Exception("Update Failed");
        }
    }

    @WorkerThread
    private CustomerRealm createCustomer(CustomerRaw raw, Realm realm) throws Exception {
        try {
            // 1. Enviar a servidor
            Response<CustomerEntity> call = RetrofitFactory.createSalesApi(token).createCustomer(raw).execute();
            CustomerEntity entity = call.body();

            if (call.isSuccessful() && entity != null) {
                CustomerRealm local = CustomerMapper.toRealm(entity);
                realm.copyToRealmOrUpdate(local);
                return local;
            }else{
                throw new Exception("Created Failed");
            }

        } catch (IOException ioException) {
            // 2. IOException, error de red
            throw new Exception("TimeOut");
        }
    }

    /**
     * Returns null instead of throwing when writing fails; a CustomerRaw that isn't Serializable
     * also lands here.
     */
    private byte[] serializeRaw(CustomerRaw raw) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            ObjectOutput out = new ObjectOutputStream(bos);
            out.writeObject(raw);
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private void showGenericError() {
        if(view != null) view.showAddress("Ha ocurrido un problema, intente de nuevo");
    }

    private void hideLoading() {
        if(view != null) view.setLoading(false);
    }

    /**
     * Posted to the main thread after a successful remote fetch. This is the only path after a
     * lookup that re-enables editing.
     */
    private void fillFields(String name, String phone, String lastName, String address) {
        if(view != null) {
            view.setEditable(true);

            view.showEmail(name);
            view.showDni(phone);
            view.showName(lastName);
            view.showPhone(address);
        }

    }

    private void notifySaved(CustomerEntity entity){
        if (view != null) view.showCustomer(entity);
    }

    private void showLookupError() {
        if(view != null) view.setSaveEnabled(true);
    }

    private void notifyOffline(String name, String lastname, String dni, byte[] bytes){
        if(view != null) view.showCustomerImage(name, lastname, dni, customerType, bytes);
    }

    private void postHideLoading() { mainHandler.post(this::hideLoading); }

    private void postGenericError() {
        mainHandler.post(this::showGenericError);
    }

    /**
     * The business-or-person choice uses the customerType field, while showDocumentType gets the
     * record's own flag. A null address, phone or email is shown as "".
     */
    private void bindCustomer(CustomerRealm customer){
        if (view != null){
            if(this.customerType == 2 || this.customerType == 7){
                showDocumentType(customer.getFlagTypePerson(), customer.getRuc());
                view.showEmail(customer.getRzSocial());
            }else{
                showDocumentType(customer.getFlagTypePerson(), customer.getDni());
                view.showEmail(customer.getName());
                view.showName(customer.getLastname());
            }

            view.showPhone(customer.getAddress() != null ? customer.getAddress() : "");
            view.showDni(customer.getPhone() != null ? customer.getPhone() : "");
            view.showRuc(customer.getEmail() != null ? customer.getEmail() : "");

            view.setEditable(true);
            view.setVisible(true);
        }
    }

    /**
     * The customerType parameter shadows the field, so the selector position comes from the
     * argument.
     */
    private void showDocumentType(int customerType, String number){
        if (view == null) return;

        if(customerType == 2 || customerType == 7){
            view.showCustomerType(1);
        }else{
            view.showCustomerType(0);
        }

        view.showBusinessName(number);
    }

}
