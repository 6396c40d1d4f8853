/*
 * Runs the login flow on one background thread. It checks the credentials, then authenticates with
 * the Firebase instance token and a device identifier. Next it lists the terminals and either
 * opens the only usable one directly or hands the list to the view. Opening a terminal downloads
 * session data into preferences and catalog data into Realm. Background work reaches the view only
 * through posts to `mainHandler`, and each UI helper re-checks `view`, because reset() sets it to
 * null. The bearer `token` is shared state: performLogin writes it, every load step reads it, and
 * logout or cancelRemoteSession clears it. A failed load step shows a message and is rethrown to
 * openTerminalSession, which then logs out.
 */
package com.zallezo.japistore.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import androidx.annotation.WorkerThread;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.TerminalSelectorAdapter;
import com.zallezo.japistore.app.contract.CountdownView;
import com.zallezo.japistore.app.contract.TerminalSelectorView;
import com.zallezo.japistore.data.entity.CategoryProductEntity;
import com.zallezo.japistore.data.entity.CompanySetting;
import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.ExchangeRateEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.PriceEntity;
import com.zallezo.japistore.data.entity.ProductEntity;
import com.zallezo.japistore.data.entity.SaleTax;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.Unit;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.entity.WarehouseEntity;
import com.zallezo.japistore.data.model.EmployeeRealm;
import com.zallezo.japistore.data.model.UnitRealm;
import com.zallezo.japistore.data.rest.entity.raw.LoginRaw;
import com.zallezo.japistore.data.rest.entity.raw.TokenDeviceRaw;
import com.zallezo.japistore.data.rest.entity.response.AuthenticateError;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CatalogSunatResponse;
import com.zallezo.japistore.data.rest.entity.response.CategoryResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentMethodResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentTypeResponse;
import com.zallezo.japistore.data.rest.entity.response.ProductResponse;
import com.zallezo.japistore.data.rest.entity.response.ResourceResponse;
import com.zallezo.japistore.data.rest.entity.response.SeriesDocumentResponse;
import com.zallezo.japistore.data.rest.entity.response.SidebarResponse;
import com.zallezo.japistore.data.rest.entity.response.TerminalResponse;
import com.zallezo.japistore.data.rest.entity.response.TerminalSummary;
import com.zallezo.japistore.data.rest.entity.response.TypePersonResponse;
import com.zallezo.japistore.data.rest.entity.response.UserResponse;
import com.zallezo.japistore.repository.CustomerRepository;
import com.zallezo.japistore.repository.ProcessSaleDocumentQueries;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.mapper.CategoryMapper;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.util.FormatUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import com.google.android.gms.tasks.Tasks;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements the CountdownView callbacks. setProgress, cancel, showStatus and start each either
 * act right away or queue work on `executor`, and results come back to `view` on the main looper.
 */
public class LoginPresenterImpl implements  CountdownView{

    /**
     * Set to null by reset(). Every helper that touches the view checks for null first, so late
     * posts from the worker do nothing after reset.
     */
    private TerminalSelectorView view;
    /**
     * Used for preferences, system services and the content resolver. It is null after reset(),
     * and performLogin returns early if it sees that.
     */
    private Context context;

    /**
     * Bearer token of the current server session. The empty string means there is no session, and
     * cancel() relies on that.
     */
    private String token = "";

    public LoginPresenterImpl(TerminalSelectorView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Clears the view and context and shuts the executor down. A task already running keeps going
     * and queued ones still run, but they see null view and context. Any later execute call on
     * this executor is rejected by the ExecutorService contract.
     */
    @Override
    public void reset() {
        view = null;
        context = null;
        executor.shutdown();
    }

    /**
     * One worker thread, so login, terminal opening and cancel run one at a time in the order they
     * were submitted. `token` is therefore written and read on this thread without overlap, apart
     * from the isEmpty check in cancel().
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper. Each Runnable posted here runs in posting order, so two posts from
     * the same worker call reach the view in sequence.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setProgress(int id) {
        // Queues the opening of the session for terminal `id`. Because the executor is
        // single-threaded, this waits for any login still in progress.
        executor.execute(() -> selectTerminalNow(id));
    }

    @Override
    public void cancel() {
        // With no token there is no server session to end, so nothing is queued and the UI stays
        // as it is.
        if (token.isEmpty()) return;


        executor.execute(this::cancelRemoteSession);
    }

    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void showStatus(String email, String password) {
        // Validation runs on the calling thread and reports straight to the view. A failure
        // returns before the progress indicator is shown.
        if (!validateCredentials(email, password)) return;

        if (view != null) {
            view.setProgressVisible(true);
        }

        // Ejecutar la operación de red en background
        executor.execute(() -> performLogin(email, password));
    }

    @Override
    public void start() {
        // After reset() there is no context to read preferences from, so the call does nothing.
        if (context == null) return;

        UserSession session = AppPreferences.getUserSession(context);
        // Only a stored session whose download finished is resumed. The topic is
        // "<subsidiaryId>-<warehouseId>", so subsidiary 3 and warehouse 7 give "3-7", the same
        // form syncSession subscribes to. The Realm default configuration must be set before the
        // view goes on to read catalog data.
        if (session != null && session.isProductsDownloaded()) {
            FirebaseMessaging.getInstance()
                    .subscribeToTopic(session.getComSubsidiariesId() + "-" + session.getWarWarehousesId());

            Realm.setDefaultConfiguration(MainApplication
                    .buildRealmConfig(session.getId(), session.getWarWarehousesId()));

            if (view != null) {
                view.onLoginRequired();
            }
        } else if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. An empty user warns
     * ingrese_usuario. A non-email user warns invalid_user even when the password is empty. An
     * empty password shows ingrese_contrasenia. Both arguments must be non-null, because length()
     * is called on them.
     */
    private boolean validateCredentials(String user, String password) {
        if (user.length() > 0) {
            if (!Patterns.EMAIL_ADDRESS.matcher(user).matches()) {
                if (view != null) {
                    view.showWarning(R.string.invalid_user);
                }
                return false;
            } else if (password.length() == 0) {
                if (view != null) {
                    view.showInfo(R.string.ingrese_contrasenia);
                }
                return false;
            }
        } else {
            if (view != null) {
                view.showWarning(R.string.ingrese_usuario);
            }
            return false;
        }
        return true;
    }

    /**
     * Runs on the worker. An IOException from the logout call is printed and swallowed, and the
     * response status is not read, so the local token is cleared whether or not the server ended
     * the session.
     */
    private void cancelRemoteSession() {
        setBusyState(true);
        try {
            RetrofitFactory.createAclApi().logout("Bearer " + token).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        token = "";
        setBusyState(false);
    }

    // ===== Terminal Management =====

    private void performLogin(String email, String password) {
        // Both values are filled inside the try below. Any exception there, including a failed or
        // interrupted Tasks.await, ends the login with the internet message and before any request
        // is made.
        String tokenDevice;
        @SuppressLint("HardwareIds") String deviceId;

        try {
            // Tasks.await blocks the worker thread until Firebase returns the instance ID. This is
            // allowed here only because the call runs off the main thread.
            tokenDevice =
                    Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken();

            // reset() may have run while the token was awaited. The method then stops without any
            // further UI calls.
            if (context == null) return;

            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The identifier depends on the API level. From Q on it is ANDROID_ID. From O to P it
            // is the IMEI, then getDeviceId, then getSerial, each tried when the previous one gave
            // null. Below O it is getDeviceId, then Build.SERIAL. Without a telephony service it
            // is "", and ANDROID_ID is then not read either.
            if (tm != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    deviceId = Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID
                    );
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // These telephony calls can throw SecurityException when the phone-state
                    // permission is missing. That exception lands in the catch below like any
                    // other.
                    deviceId = tm.getImei();
                    if (deviceId == null) deviceId = tm.getDeviceId();
                    if (deviceId == null) deviceId = android.os.Build.getSerial();
                } else {
                    deviceId = tm.getDeviceId();
                    if (deviceId == null) deviceId = Build.SERIAL;
                }
            } else {
                deviceId = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            setBusyState(false);
            showError("No se pudo conectar con internet, intente nuevamente");
            return;
        }

        // The same `deviceId` sent here is compared below with each terminal's device code, so
        // both sides must use this one value.
        LoginRaw loginRaw = new LoginRaw(
                email, password, tokenDevice,
                "japisales", deviceId
        );

        UserResponse response = requestLogin(loginRaw);
        // requestLogin has already shown the reason for the failure, so only the busy indicator is
        // cleared here.
        if (response == null) {
            setBusyState(false);
            return;
        }

        // Stored before the terminal request, so the logout() calls below can end this server
        // session.
        token = response.getToken();

        // Obtener terminalesh
        List<TerminalSummary> terminalSummaries = fetchTerminals(token);
        // null covers any failure, whether a network error, a non-2xx status or an empty body.
        if (terminalSummaries == null) {
            showError("No se ha podido conectar con el servidor, Intente nuevamente.");
            logout();
            return;
        }
        List<TerminalSelectorAdapter.Item> items = new ArrayList<>();

        for (TerminalSummary row : terminalSummaries) {
            TerminalSelectorAdapter.Item item;

            // Status 2 with a device whose code equals ours gives an available item with false.
            // Status 2 with another device's code gives an unavailable item that carries the
            // warehouse, user and entry date. Status 2 with no device gives an available item with
            // true. Any other status gives an available item with false.
            switch (row.getSessionStatusId()) {
                case 2:
                    if(row.getDevice() != null) {
                        // If no telephony service was found, `deviceId` is "". It then matches
                        // only a device whose code is also "".
                        boolean isSameDevice = deviceId.equals(row.getDevice().getCodeDevice());

                        if(isSameDevice) {
                            // Mismo dispositivo - disponible
                            item = TerminalSelectorAdapter.Item.createAvailable(row.getId(), row.getTerminalName(), false);
                        } else {
                            // Dispositivo diferente - ocupado
                            item = TerminalSelectorAdapter.Item.createUnavailable(row.getId(), row.getTerminalName(), row.getWarehouseName(),row.getUserName(),row.getInDate());
                        }
                    }else {
                        item = TerminalSelectorAdapter.Item.createAvailable(row.getId(), row.getTerminalName(), true);
                    }
                    break;
                default:
                    item = TerminalSelectorAdapter.Item.createAvailable(row.getId(), row.getTerminalName(), false);
                    break;
            }
            // One item is added per summary in the same order, so items.get(i) corresponds to
            // terminalSummaries.get(i).
            items.add(item);
        }

        // Exactly one item that is selectable and not forced skips the selector and opens that
        // terminal at once on this thread. A single item that fails either test is shown in the
        // list like any other.
        if (items.size() == 1) {
            TerminalSelectorAdapter.Item firstItem = items.get(0);
            if (firstItem.isSelectable() && !firstItem.isForced()) {
                // Index 0 of the summaries is the terminal behind the single item, because both
                // lists are built in the same order.
                openTerminalSession(terminalSummaries.get(0).getId());
                return;
            }
        }else if (items.size() == 0) {
            showError("No se tiene terminales configuradas para dispositivos moviles");
            logout();
            return;
        }

        // Mostrar terminales en el hilo UI
        mainHandler.post(() -> showTerminals(items));

        // Scans for any selectable item. When there is none, clearSelection is posted after the
        // list post above, so it runs after showTerminals on the main looper.
        boolean anyAvailable = false;
        for (TerminalSelectorAdapter.Item item : items) {
            if (item.isSelectable()) {
                anyAvailable = true;
                break;
            }
        }

        if (!anyAvailable) {
            mainHandler.post(() -> showEmptyTerminals());
        }
    }

    /**
     * Static and free of UI side effects. Callers treat the null return as the only failure signal
     * and choose their own message.
     */
    @WorkerThread
    private static List<TerminalSummary> fetchTerminals(String token) {
        try {
            Response<List<TerminalSummary>> response =
                    RetrofitFactory.createSalesApi(token)
                            .getTerminalUsers()
                            .execute();
            List<TerminalSummary> terminals =
                    response.body();

            // Any failure or null body yields null and never throws.
            if (response.isSuccessful() && terminals != null) {
                return terminals;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The server first records the chosen terminal. Then the device is validated, the session is
     * synced, and the sync time is saved. Success posts onSessionReady. Any exception, from a
     * request or from a load step, turns the loading state off and calls logout(), which clears
     * preferences and the token.
     */
    @WorkerThread
    private void openTerminalSession(int terminalId) {
        try {
            // Turning this on or off calls view.setSelectorEnabled with the same value, through
            // setLoadingState.
            setLoadingState(true);

            // Seleccionar terminal
            if (!RetrofitFactory.createSalesApi(token)
                    .updateEmployeeTerminal(terminalId)
                    .execute()
                    .isSuccessful()) {
                showError("No se pudo registrar el dispositivo correctamente, intente más tarde");
                // This message is never shown, because the catch below only prints it. The user
                // sees the message posted on the line above.
                throw new Exception("TERMINAL ERROR");
            }

            UserSession session = new UserSession();
            session.setToken(token);

            // Runs before syncSession, so a device the server rejects stops the flow before
            // anything is downloaded or saved.
            validateDevice(token);

            syncSession(session, token);

            // The sync timestamp is saved only after syncSession has returned without throwing.
            AppPreferences.saveSync(context, FormatUtils.nowDateTime());

            setLoadingState(false);

            // Notificar éxito en el hilo UI
            mainHandler.post(() -> onSessionReady());

        } catch (Exception ex) {
            setLoadingState(false);
            ex.printStackTrace();
            logout();
        }
    }

    /**
     * Wrapper that setProgress queues on the executor, so terminal opening always runs on the
     * worker thread.
     */
    private void selectTerminalNow(int terminalId) {
        openTerminalSession(terminalId);
    }

    // ===== Sync Logic =====
    @WorkerThread
    private void syncSession(UserSession session, String token) throws Exception {
        // The order of steps carries data. loadEmployee fills the session's id, warehouse,
        // currency code, country and subsidiary. Later steps read them: the Realm configuration,
        // loadTerminals, loadCurrencies (currency code), loadPaymentTypes and loadElectronicTaxes
        // (country), and loadEmployees (subsidiary). The first step that throws stops the sync,
        // and the exception goes to openTerminalSession.
        reportStep(0);

        // 1) Load employee and basic session info
        EmployeeResponse employee = loadEmployee(token, session);
        // The Realm.getDefaultInstance() calls further down, in loadDocumentSeries and the catalog
        // block, come after this call with the user and warehouse configuration.
        Realm.setDefaultConfiguration(MainApplication
                .buildRealmConfig(session.getId(), session.getWarWarehousesId()));

        // Uses the employee's warehouse, not the terminal's warehouse that fillSessionFromEmployee
        // stores separately.
        loadTerminals(token, employee.getWarWarehousesId());

        // Fetches the Firebase token again and registers it on the server for this session.
        validateDeviceToken(token);

        loadSidebar(token);

        loadResources(token);

        loadBankAccounts(token, session);

        loadRateIva(token, session);

        loadTaxFree(token, session);

        loadTypePersons(token, session);

        // Reads local sale documents from Realm, so it has to follow the default configuration set
        // above.
        loadDocumentSeries(token);
        // Needs the currency code that fillSessionFromEmployee copied from the company to pick the
        // symbol.
        loadCurrencies(token, session);
        //PAYMENTS
        loadPaymentMethods(token, session);
        // The sort order depends on the country stored on the session. With no country, no payment
        // types are set.
        loadPaymentTypes(token, session);

        loadExchangeRate(token, session);

        // Reads the country id from the session. A session without a country throws inside the
        // step and fails the sync.
        loadElectronicTaxes(token, session);

        loadPriceLists(token, session);

        //LOAD UNITS, CATEGORIES, PRODUCTS, CUSTOMERS, EMPLOYEES

        reportStep(1);
        // Steps 1 and 2 are posted back to back with no work between them, so the view receives
        // both together.
        reportStep(2);

        // The session is saved before units, products, customers and employees are written, and
        // the downloaded flag only after they are committed. start() relies on this flag to skip
        // login.
        AppPreferences.saveUserSession(context, session);

        // A Realm instance is bound to the thread that opened it. This one lives and is closed on
        // the worker thread, and each load method below writes through it.
        Realm realm = Realm.getDefaultInstance();
        // Units through employees are written between beginTransaction and commitTransaction. On
        // any Throwable, commitTransaction is not reached, the instance is closed and the error
        // rethrown.
        try {
            realm.beginTransaction();

            // Units, categories, products, customers and employees all share this one open
            // transaction.
            loadUnits(token, realm);

            loadCategories(token, realm);

            loadProducts(token, realm);

            reportStep(3);
            reportStep(4);

            loadCustomers(token, realm);

            loadEmployees(token, realm, session);

            reportStep(5);
            realm.commitTransaction();
        } catch (Throwable ex) {
            if (realm != null) {
                try {
                    realm.close();
                } catch (Throwable ignored) {
                }
            }
            throw ex;
        }
        if (realm != null) {
            realm.close();
        }

        // The session is saved a second time, now with the flag set. start() then takes the
        // shortcut only for a session whose catalog was committed.
        session.setProductsDownloaded(true);
        AppPreferences.saveUserSession(context, session);

        FirebaseMessaging.getInstance()
                .subscribeToTopic(session.getComSubsidiariesId() + "-" + session.getWarWarehousesId());
    }

    /**
     * Posts the step index to the main looper, where reportProgress forwards it to
     * view.selectTerminal. Indexes 0 to 5 are used, in rising order.
     */
    private void reportStep(int step) {
        mainHandler.post(() -> reportProgress(step));
    }

    private void reportProgress(int step) {
        if (view != null) {
            view.selectTerminal(step);
        }
    }

    /**
     * Fills the session in place and returns the employee for the warehouse id it holds. The
     * company object is saved to preferences as returned, which may be null. Any failure,
     * including an empty body, shows one message and throws.
     */
    @WorkerThread
    private EmployeeResponse loadEmployee(String token, UserSession session) throws Exception {
        try {
            Response<EmployeeResponse> response =
                    RetrofitFactory.createSalesApi(token).getCurrentEmployee().execute();
            EmployeeResponse employee =
                    response.body();

            if (!response.isSuccessful() || employee == null) {
                throw new Exception();
            }

            // Set before the fill so the employee data is added on top of it. Nothing from the
            // response overwrites this type.
            session.setType(3);
            fillSessionFromEmployee(session, employee);
            AppPreferences.saveCompany(context, employee.getCompany());

            return employee;

        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR EMPLOYEE");
            // The original cause is only printed. Callers see a fixed message.
            throw new Exception("Employee Failed");
        }
    }

    /**
     * Copies employee data into the session and guards each nested object. A missing part leaves
     * its session fields unset, apart from the defaults written here. The three code flags are
     * always true, and a PriceEntity is always attached.
     */
    private void fillSessionFromEmployee(UserSession session, EmployeeResponse employee) {
        session.setRoleCode(employee.getRoleCode());
        session.setFlagAdmin(employee.getFlagAdmin());
        session.setId(employee.getId());
        session.setName(employee.getName());
        session.setAclUserCode(employee.getAclUserCode());
        session.setLastname(employee.getLastname());
        session.setUrlImage(employee.getUrlImage());
        session.setComSubsidiariesId(employee.getComSubsidiariesId());
        session.setWarWarehousesId(employee.getWarWarehousesId());
        session.setCashId(employee.getCashId());
        session.setCodeBar(true);
        session.setCodeAlternative(true);
        session.setCodeMain(true);

        // Created for every call, so the session never gets a null price list. Without a server
        // list, its id and name stay unset.
        PriceEntity priceList = new PriceEntity();

        if (employee.getSalPriceList() != null) {
            priceList.setId(String.valueOf(employee.getSalPriceList().getId()));
            priceList.setName(employee.getSalPriceList().getName());
        }

        // The terminal id comes from getTerminalsId, but only when the terminal object is present.
        // A null print code is stored as "".
        if (employee.getTerminal() != null) {
            session.setTerminalId(employee.getTerminalsId());
            session.setTerminalName(employee.getTerminal().getName());
            String printCode = employee.getTerminal().getPrintCode();
            session.setPrintCode(printCode != null ? printCode : "");
            session.setTerminalWarehouseId(employee.getTerminal().getWarWarehousesId());
        }

        if (employee.getSubsidiary() != null) {
            session.setUrlLogo(employee.getSubsidiary().getUrlLogo());
            session.setComSubsidiariesCode(employee.getSubsidiary().getSucursalCode());
            session.setComSubsidiariesName(employee.getSubsidiary().getSucursalName());
            session.setComSubsidiariesAddress(employee.getSubsidiary().getAddress());
            // The same address is written to both the subsidiaries address and the subsidiary
            // address.
            session.setSubsidiaryAddress(employee.getSubsidiary().getAddress());
            session.setSubsidiaryPhone(employee.getSubsidiary().getPhone());
            session.setSubsidiaryRuc(employee.getSubsidiary().getRuc());
            session.setSubsidiaryRzSocial(employee.getSubsidiary().getRzSocial());
            session.setFlagTaxes(employee.getSubsidiary().getFlagTaxes());
        }

        WarehouseEntity warehouse = employee.getWarehouse();
        if (warehouse != null) {
            session.setWarWarehousesName(employee.getWarehouse().getName());
            session.setWarehouseAddress(employee.getWarehouse().getAddress());

            WarehouseEntity.WarehouseSettings warSettings =
                    employee.getWarehouse().getSettings();
            // Each null Boolean in the warehouse settings becomes FALSE, so the session never
            // stores null for these three flags.
            if (warSettings != null) {
                session.setWarAssignEmployee(
                        warSettings.getAssignEmployee() != null
                                ? warSettings.getAssignEmployee() : Boolean.FALSE
                );
                session.setWarShowByFinishedProduct(
                        warSettings.getShowByFinishedProduct() != null
                                ? warSettings.getShowByFinishedProduct() : Boolean.FALSE
                );
                session.setWarShowByServiceProduct(
                        warSettings.getShowByServiceProduct() != null
                                ? warSettings.getShowByServiceProduct() : Boolean.FALSE
                );
            }
        }

        session.setPriceList(priceList);

        // Exactly one CompanySetting goes into the list. If the company has no settings, that
        // entry keeps its default values. A null showCash or flagTip becomes false.
        if (employee.getCompany() != null) {
            CompanySetting setting = new CompanySetting();
            if (employee.getCompany().getSettings() != null) {
                setting.setAutoDispatch(employee.getCompany().getSettings().isAutoDispatch());
                setting.setTypePriceShown(employee.getCompany().getSettings().getTypePriceShown());
                setting.setMpos(employee.getCompany().getSettings().isMpos());
                setting.setStockNegative(employee.getCompany().getSettings().isStockNegative());
                setting.setFlagCategoryPrice(employee.getCompany().getSettings().isFlagCategoryPrice());
                setting.setAssignEmployee(employee.getCompany().getSettings().isAssignEmployee());
                setting.setShowCash(employee.getCompany().getSettings().getShowCash() != null ? employee.getCompany().getSettings().getShowCash() : false);
                setting.setFlagTip(employee.getCompany().getSettings().getFlagTip() != null ? employee.getCompany().getSettings().getFlagTip() : false);
            }
            List<CompanySetting> settings = new ArrayList<>();
            settings.add(setting);

            // This code is what loadCurrencies later compares with each currency's code to pick
            // the symbol.
            session.setCurrency(employee.getCompany().getCurrency());
            session.setFlagUpdatePrice(employee.getCompany().getFlagUpdatePrice());
            session.setCompanySettings(settings);
            session.setCommerceCode(employee.getCompany().getCommerceCode());
            session.setCompanyName(employee.getCompany().getCompanyName());
            session.setCompanyId(employee.getCompany().getId());
            session.setCountry(employee.getCompany().getCountry());
        }
        if (employee.getCash() != null) {
            // Set only when a cash object exists. A null name becomes "-".
            session.setCashName(employee.getCash().getName() != null ? employee.getCash().getName() : "-");
        }
    }

    @WorkerThread
    private void loadBankAccounts(String token, UserSession session) throws Exception {
        try {
            Response<BankAccountResponse> response = RetrofitFactory.createSalesApi(token).getBankAccounts().execute();
            if (!response.isSuccessful()) {
                throw new Exception();
            }
            session.setBankAccounts(response.body());
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("Ha ocurrido un error al cargar las cuentas bancarias.");
            throw new Exception("Bank Failed");
        }
    }

    @WorkerThread
    private void loadRateIva(String token, UserSession session) throws Exception {
        try {
            // The catalog key is passed to the server as given. Only the status is checked before
            // the body is stored as the session rates.
            Response<CatalogSunatResponse> response = RetrofitFactory.createSalesApi(token).getCatalogSunatDetails("TABLA17").execute();
            if (!response.isSuccessful()) {
                throw new Exception();
            }
            session.setRates(response.body());
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("Ha ocurrido un error al cargar las tarifa IVA");
            throw new Exception("RateIVA Failed");
        }
    }

    @WorkerThread
    private void loadPaymentMethods(String token, UserSession session) throws Exception {
        try {
            Response<PaymentMethodResponse> response =
                    RetrofitFactory.createSalesApi(token).getPaymentMethods().execute();
            PaymentMethodResponse methods =
                    response.body();

            if (!response.isSuccessful() || methods == null) {
                throw new Exception();
            }

            session.setPaymentMethods(methods);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR PAYMENT METHOD");
            throw new Exception("Payment Method Failed");
        }
    }

    @WorkerThread
    private void loadPaymentTypes(String token, UserSession session) throws Exception {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // Sent as a query map. The server receives flagType=1 with the request.
            params.put("flagType", 1);

            Response<PaymentTypeResponse> response =
                    RetrofitFactory.createSalesApi(token).getPaymentTypes(params).execute();
            PaymentTypeResponse types = response.body();

            if (!response.isSuccessful() || types == null) {
                throw new Exception();
            }

            // Country code ECU gets the priority ordering below and PER keeps the server order.
            // For any other code or a null country, setPaymentTypes is not called and the session
            // keeps whatever it had.
            if (session.getCountry() != null) {
                if (session.getCountry().getCountryCode().equals("ECU")) {

                    // Unlisted codes get priorities 5, 6 and so on in arrival order. For [X, EFEU,
                    // Y, EFEV] that gives X=5, EFEU=2, Y=6, EFEV=1, and the sort yields EFEV,
                    // EFEU, X, Y. Collections.sort is stable, so the unlisted codes keep their
                    // relative order after the four fixed ones.
                    int order = 5;

                    for (PaymentType item : types) {
                        // A null summary code throws inside the string switch. The catch below
                        // then fails the whole step.
                        switch (item.getPaymentType().getSummaryCode()) {
                            case "EFEV":
                                item.setPriority(1);
                                break;
                            case "EFEU":
                                item.setPriority(2);
                                break;
                            case "CHEV":
                                item.setPriority(3);
                                break;
                            case "DBAV":
                                item.setPriority(4);
                                break;
                            default:
                                item.setPriority(order);
                                order++;
                                break;
                        }
                    }

                    // Create a new sorted list instead of sorting in place
                    ArrayList<PaymentType> sortedTypes = new ArrayList<>(types);
                    // Subtraction is safe here because all priorities are small positive ints.
                    Collections.sort(sortedTypes, (paymentType1, paymentType2) ->
                            paymentType1.getPriority() - paymentType2.getPriority());
                    session.setPaymentTypes(sortedTypes);

                } else if (session.getCountry().getCountryCode().equals("PER")) {
                    session.setPaymentTypes(types);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR PAYMENT TYPE");
            throw new Exception("Payment Type Failed");
        }
    }

    @WorkerThread
    private void loadExchangeRate(String token, UserSession session) throws Exception {
        try {
            String today = FormatUtils.today();

            Response<ExchangeRateEntity> response = RetrofitFactory.createSalesApi(token).getExchangeRate(today).execute();
            ExchangeRateEntity exchange = response.body();
            if (!response.isSuccessful() || exchange == null) {
                throw new Exception();
            }

            session.setExchangeRate(exchange);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR EXCHANGE RATE");
            throw new Exception("Exchange Rate Failed");
        }
    }

    @WorkerThread
    private void loadElectronicTaxes(String token, UserSession session) throws Exception {
        try {
            // A null country throws here, before any request is made, and the catch turns that
            // into the generic failure.
            int countryId = session.getCountry().getId();

            Response<SaleTax> response = RetrofitFactory.createSalesApi(token).getDefaultTaxes(countryId).execute();
            SaleTax rates = response.body();
            if (!response.isSuccessful()) {
                ResponseBody error = response.errorBody();
                if (error != null) {
                    // string() reads the error body once, so it is read only here.
                    String errorRaw = error.string();
                    // The error body text, or else the value of code(), goes into the message. The
                    // catch below replaces it with a generic one after printing it.
                    throw new Exception(errorRaw);
                }

                throw new Exception(String.valueOf(response.code()));
            }
            // Only the status is checked, so a successful response with no body stores null taxes.
            session.setSaleTax(rates);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR ELECTRONIC TAXES");
            throw new Exception("Electronic Taxes Failed");
        }
    }

    @WorkerThread
    private void loadPriceLists(String token, UserSession session) throws Exception {
        try {
            Response<List<CustomerEntity.PriceListEntity>> response =
                    RetrofitFactory.createSalesApi(token).getPriceLists().execute();
            if (!response.isSuccessful()) {
                throw new Exception();
            }

            List<CustomerEntity.PriceListEntity> priceList = response.body();
            session.setPriceListEntities(priceList);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("No fue posible obtener los precios de lista");
            throw new Exception("Price List Failed");
        }
    }

    @WorkerThread
    private void loadTerminals(String token, int warehouseId) throws Exception {
        try {
            Response<TerminalResponse> response =
                    RetrofitFactory.createSalesApi(token).getTerminals(warehouseId).execute();
            TerminalResponse terminals =
                    response.body();

            if (!response.isSuccessful() || terminals == null) {
                throw new Exception();
            }

            AppPreferences.saveTerminal(context, terminals);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR EMPLOYEE");
            throw new Exception("Terminals Failed");
        }
    }

    @WorkerThread
    private void loadResources(String token) throws Exception {
        try {
            Response<ResourceResponse> response =
                    RetrofitFactory.createAclApiWithToken(token).getProductResources("japisales", "es").execute();

            if (!response.isSuccessful()) {
                throw new Exception();
            }

            AppPreferences.saveResource(context, response.body());
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("Ha ocurrido un error al cargar los botones de acciones.");
            throw new Exception("Resource Failed");
        }
    }

    @WorkerThread
    private void loadSidebar(String token) throws Exception {
        try {
            Response<SidebarResponse> response =
                    RetrofitFactory.createAclApiWithToken(token).getSidebar("japisales", "es").execute();

            if (!response.isSuccessful()) {
                throw new Exception();
            }

            AppPreferences.saveSidebar(context, response.body());
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR SIDEBAR");
            throw new Exception("Sidebar Failed");
        }
    }

    @WorkerThread
    private void validateDeviceToken(String token) throws Exception {
        try {
            String tokenDevice =
                    Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken();

            TokenDeviceRaw raw = new TokenDeviceRaw();
            raw.setTokenDevice(tokenDevice);

            if (!RetrofitFactory.createSalesApi(token).updateTokenDevice(raw).execute().isSuccessful()) {
                throw new Exception();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR AL ACTUALIZAR TOKEN DEVICE");
            throw new Exception("Terminals Failed");
        }
    }

    @WorkerThread
    private void loadDocumentSeries(String token) throws Exception {
        try {
            Response<SeriesDocumentResponse> response =
                    RetrofitFactory.createSalesApi(token).getSeriesDocuments().execute();
            SeriesDocumentResponse types =
                    response.body();

            if (!response.isSuccessful() || types == null) {
                throw new Exception();
            }

            // Make sure the Realm instance is closed
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();

                for (SeriesDocument row : types) {
                    Integer numberInSale = ProcessSaleDocumentQueries.findMaxDocumentNumber(realm, row.getCode());
                    if (numberInSale != null) {
                        int max = numberInSale;
                        try {
                            int number = Integer.parseInt(row.getNumber());
                            max = Math.max(number, numberInSale);
                        } catch (Exception e) {
                            // Ignore parsing exception
                        }
                        row.setNumber(String.valueOf(max));
                        Log.d("TAG_1412", String.valueOf(max));
                    }
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }

            // Saves the same body object whose rows were updated above, so the adjusted numbers
            // are what gets stored.
            AppPreferences.saveSeriesDocuments(context, response.body());
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR TYPE DOCUMENT WITH SERIES");
            throw new Exception("Type Document With Series Failed");
        }
    }

    @WorkerThread
    private void loadTypePersons (String token, UserSession session) throws Exception {
        try {
            Response<TypePersonResponse> response = RetrofitFactory.createSalesApi(token).getTypePersons().execute();
            if (!response.isSuccessful()) {
                throw new Exception();
            }
            session.setTypePersons(response.body());
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("Ha ocurrido un error al cargar los tipo de personas.");
            throw new Exception("Type person Failed");
        }
    }

    @WorkerThread
    private void loadTaxFree(String token, UserSession session) throws Exception {
        try {
            Response<CatalogSunatResponse> response = RetrofitFactory.createSalesApi(token).getCatalogSunatDetails("TABLA_GRATUITO").execute();
            if (!response.isSuccessful()) {
                throw new Exception();
            }
            session.setTaxFree(response.body());
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("Ha ocurrido un error al cargar impuesto gratuito");
            throw new Exception("RateIVA Failed");
        }
    }

    @WorkerThread
    private void loadEmployees(String token, Realm realm, UserSession userSession) throws Exception {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("subsidiaryId", userSession.getComSubsidiariesId());
            params.put("assigned", true);
            Response<List<EmployeeResponse>> response = RetrofitFactory.createSalesApi(token).getEmployees(params).execute();
            List<EmployeeResponse> employees = response.body();
            if (!response.isSuccessful() || employees == null) {
                throw new Exception();
            }

            // delete is called on EmployeeRealm before the rows are added. Units, categories and
            // products get no such call before their rows.
            realm.delete(EmployeeRealm.class);

            EmployeeRealm row;
            for (EmployeeResponse employee: employees) {
                row = new EmployeeRealm();
                row.setId(employee.getId());

                // The name and last name are joined with a space only when a last name exists.
                // "Ana" with a null last name gives "Ana", and a null name with "Ruiz" gives "
                // Ruiz".
                String name = employee.getName() != null ? employee.getName() : "";
                name += employee.getLastname() != null ? (" " + employee.getLastname()) : "";
                row.setFullName(name);

                realm.copyToRealmOrUpdate(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR EMPLOYEES");
            throw new Exception("Employee Failed");
        }
    }

    @WorkerThread
    private void loadCurrencies(String token, UserSession session) throws Exception {
        try {
            Response<CurrencyResponse> response = RetrofitFactory.createSalesApi(token).getCurrencies().execute();
            CurrencyResponse currencies = response.body();
            if (!response.isSuccessful() || currencies == null) {
                throw new Exception();
            }

            session.setCurrencies(currencies);
            for (Currency item: currencies) {
                if (item.getCode().equals(session.getCurrency())) {
                    session.setSymbol(item
                                    .getSymbol() != null ? item.getSymbol() : "-"
                    );
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("Ha ocurrido un error al cargar las monedas");
            throw new Exception("Currency Failed");
        }
    }

    @WorkerThread
    private void loadUnits(String token, Realm realm) throws Exception {
        try {
            Response<List<Unit>> response =
                    RetrofitFactory.createProductsApi(token).getUnits().execute();
            List<Unit> units = response.body();
            if (!response.isSuccessful() || units == null) {
                throw new Exception();
            }

            UnitRealm row;
            for (Unit item: units) {
                row = new UnitRealm();
                row.setId(item.getId());
                row.setCode(item.getCode());
                row.setName(item.getName());

                realm.copyToRealmOrUpdate(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR UNITS");
            throw new Exception("Electronic Taxes Failed");
        }
    }

    @WorkerThread
    private void loadCategories(String token, Realm realm) throws Exception {
        try {
            Response<CategoryResponse> response =
                    RetrofitFactory.createInventoriesApi(token).getCategories().execute();
            CategoryResponse categoryProducts =
                    response.body();

            if (!response.isSuccessful() || categoryProducts == null) {
                throw new Exception();
            }
            saveCategories(categoryProducts, realm);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR CATEGORY");
            throw new Exception("Categories Failed");
        }
    }

    @WorkerThread
    private void loadProducts(String token, Realm realm) throws Exception {
        try {
            Response<ProductResponse> response =
                    RetrofitFactory.createProductsApi(token).syncProducts().execute();
            ProductResponse products =
                    response.body();

            if (!response.isSuccessful() || products == null) {
                throw new Exception();
            }
            saveProducts(products, realm);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("No se ha podido conectar con el servidor, Intente nuevamente.");
            throw new Exception("Products Failed");
        }
    }

    @WorkerThread
    private void loadCustomers(String token, Realm realm) throws Exception {
        try {
            CustomerRepository.syncCustomers(context, realm, token);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("ERROR CUSTOMERS");
            throw new Exception("Customers Failed");
        }
    }

    // ===== Session Management =====
    @WorkerThread
    private void logout() {
        setBusyState(true);

        setLoadingState(false);
        AppPreferences.clearSync(context);
        AppPreferences.clearAll(context);

        // Clear server-side session
        try {
            RetrofitFactory.createAclApi()
                    .logout("Bearer " + token)
                    .execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        token = "";
        setBusyState(false);
    }

    // ===== UI Management =====
    private void setBusyState(boolean isBusy) {
        mainHandler.post(() -> showLoginProgress(isBusy));
    }

    /**
     * Posts view.setSelectorEnabled with the same value.
     */
    private void setLoadingState(boolean isLoading) {
        mainHandler.post(() -> showProgressIndicator(isLoading));
    }

    // ===== UI Update Methods =====
    private void showToast(String message) {
        // Hands the message text to view.showTerminalName.
        if (view != null) {
            view.showTerminalName(message);
        }
    }

    /**
     * Checks `view` twice, once before posting and again in showToast when the post runs, since
     * reset() may happen in between.
     */
    private void showError(String message) {
        if (view != null) {
            mainHandler.post(() -> showToast(message));
        }
    }

    private void showTerminals(List<TerminalSelectorAdapter.Item> items) {
        if (view != null) {
            view.showTerminals(items);
        }
    }

    private void showEmptyTerminals() {
        if (view != null) {
            view.clearSelection();
        }
    }

    /**
     * Receives null when the conflict body could not be parsed.
     */
    private void showSessionConflict(AuthenticateError error) {
        if (view != null) {
            view.showAuthenticationError(error);
        }
    }

    /**
     * Passes null to showAuthenticationError.
     */
    private void clearDialog() {
        if (view != null) {
            view.showAuthenticationError(null);
        }
    }

    private void showProgressIndicator(boolean show) {
        if (view != null) {
            view.setSelectorEnabled(show);
        }
    }

    private void showLoginProgress(boolean show) {
        if (view != null) {
            view.setProgressVisible(show);
        }
    }

    /**
     * Calls the same view method that start() uses for a stored session, so both paths end in one
     * place.
     */
    private void onSessionReady() {
        if (view != null) {
            view.onLoginRequired();
        }
    }

    /**
     * Returns the body only for a 2xx response whose token is non-null. Every other path shows a
     * message or posts the conflict, then returns null. A 2xx response with an empty body falls
     * into the else branch and gets the generic server message.
     */
    @WorkerThread
    private UserResponse requestLogin(LoginRaw raw) {
        try {
            Response<UserResponse> response =
                    RetrofitFactory.createAclApi().authenticate(raw).execute();

            if (response.isSuccessful() && response.body() != null) {
                if (response.body().getToken() == null) {
                    showError("Usuario o contraseña incorrecta");
                    return null;
                } else {
                    return response.body();
                }
            } else {
                // A 401 whose body contains USER_WITH_PREVIOUS_CONNECTION is parsed into an
                // AuthenticateError for the conflict dialog. If parsing fails, null is posted
                // instead. Any other 401 gets the wrong-credentials message.
                if (response.code() == 401) {
                    ResponseBody error = response.errorBody();
                    if (error != null) {
                        // Reading the error body consumes it, so its text is kept in errorRaw for
                        // both the check and the parse.
                        String errorRaw = error.string();
                        if (errorRaw.contains("USER_WITH_PREVIOUS_CONNECTION")) {
                            Gson gson = new Gson();
                            AuthenticateError errorMessage = null;

                            try {
                                errorMessage = gson.fromJson(errorRaw, AuthenticateError.class);
                            } catch (Exception e) {
                            }

                            AuthenticateError finalErrorMessage = errorMessage;
                            mainHandler.post(() -> showSessionConflict(finalErrorMessage));
                            return null;
                        }
                    }
                    showError("Usuario o contraseña incorrecta");
                } else if (response.code() == 405) {
                    showError("La contraseña o es correcta");
                } else {
                    showError("No se ha podido conectar con el servidor, Intente nuevamente.");
                }
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("No se ha podido conectar con el servidor, Intente nuevamente.");
            return null;
        }
    }

    @WorkerThread
    private void validateDevice(String token) throws Exception {
        try {
            Response<Map<String, Object>> responseBody =
                    RetrofitFactory.createSalesApi(token).getDevicesValidation().execute();

            Map<String, Object> map = responseBody.body();
            if (!responseBody.isSuccessful() || map == null) {
                throw new Exception("VALIDATE_ERROR");
            }

            // Only the presence of the codeMessage key matters. Its value is not read.
            if (map.containsKey("codeMessage")) {
                mainHandler.post(this::clearDialog);
                throw new Exception("DEVICE_DUPLICATE");
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null &&
                    ex.getMessage().equals("VALIDATE_ERROR")) {
                showError("Error de validación");
            }
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Writes only products with no deletion date and flagActive equal to 1. Flag 0, or any
     * deletion date, skips the row. Skipped products are not removed from Realm if they are
     * already there.
     */
    private void saveProducts(ProductResponse response, Realm realm) {
        ProductEntity product;
        int count = response.size();
        for (int i = 0; i < count; i++) {
            product = response.get(i);
            if (product.getDeletedAt() == null && product.getFlagActive() == 1) {
                realm.copyToRealmOrUpdate(ProductMapper.toProductRealm(product));
            }
        }
    }

    /**
     * Every category is converted by CategoryMapper and inserted or overwritten by primary key,
     * with no filtering.
     */
    private void saveCategories(CategoryResponse response, Realm realm) {
        for (CategoryProductEntity item: response) {
            realm.copyToRealmOrUpdate(CategoryMapper.toRealm(item));
        }
    }
}
