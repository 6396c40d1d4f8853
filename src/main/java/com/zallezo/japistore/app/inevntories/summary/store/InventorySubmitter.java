/*
 * Submits a locally stored inventory count to the server and reports the outcome through one
 * LiveData. submitInventory reads the process from Realm, checks it has details, and sums each
 * detail's sub-item quantities into a request list. It then calls recountInventory or
 * createInventory depending on the process mode. Both network callbacks post a success or failure
 * Event into the shared result field, and on success first call deleteLocalProcess to remove the
 * process from Realm. Validation failures are posted at once and no request is sent.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.app.util.Event;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.Resource;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.model.InventorySubItems;
import com.zallezo.japistore.data.rest.APIError;
import com.zallezo.japistore.data.rest.entity.raw.InventoriesRaw;
import com.zallezo.japistore.data.rest.entity.raw.RecountInventoryRaw;
import com.zallezo.japistore.services.ErrorParser;
import com.zallezo.japistore.services.RetrofitFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class InventorySubmitter {

    /**
     * Shared by every submission from this instance: validation errors, loading and each network
     * outcome are posted here wrapped in Event, and submitInventory returns this same object, so
     * an observer also sees later submissions.
     */
    private final MutableLiveData<Event<Resource<String>>> result = new MutableLiveData<>();
    private final UserSession session;
    private final int processId;
    private final int warehouseId;

    /**
     * processFatherId is kept as processId, which is both the Realm lookup key (inventoryFatherId)
     * and the id sent to the server; warehouseId goes into the create body and narrows the local
     * delete.
     */
    public InventorySubmitter(UserSession session, int processFatherId, int warehouseId) {
        this.session = session;
        this.processId = processFatherId;
        this.warehouseId = warehouseId;
    }

    /**
     * Builds a new child inventory for processId with the session user's name as the only user, an
     * empty string as the second field and the current time from FormatUtils.nowDateTime.
     */
    private void createInventory(List<InventoriesRaw.ProductInventory> inventories) {
        final List<String> users = new ArrayList<>();
        users.add(session.getName());
        final InventoriesRaw body = new InventoriesRaw(
                processId,
                "",
                warehouseId,
                FormatUtils.nowDateTime(),
                users,
                inventories);
        // The call is asynchronous: this method returns at once, and result changes only when one
        // of the callbacks runs.
        RetrofitFactory.createInventoriesApi(session.getToken())
                .createInventoryChild(body)
                .enqueue(new Callback<InventoriesRaw>() {
                    @Override
                    public void onFailure(@NonNull Call<InventoriesRaw> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // An IOException means the request did not complete over the network, so
                        // the user gets the connectivity message; any other throwable gets the
                        // generic retry message.
                        if(t instanceof IOException) {
                            result.setValue(new Event<>(Resource.failure(new Exception("No se pudo conectar, asegurese que tiene conexion a internet"))));
                        } else {
                            result.setValue(new Event<>(Resource.failure(new Exception("Ocurrio un error inesperado, intente nuevamente."))));
                        }

                    }

                    @Override
                    public void onResponse(@NonNull Call<InventoriesRaw> call,
                                           @NonNull Response<InventoriesRaw> response) {
                        if (response.isSuccessful()) {
                            // The local process is deleted before success is posted, so an
                            // observer reacting to success finds it already gone from Realm.
                            deleteLocalProcess();
                            result.setValue(new Event<>(Resource.success("El inventario se guardo exitosamente")));
                        } else {
                            // reportar el error a google ya que el servidor esta respondiendo con un nro no esperado
                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                            // The keys record the method, the request body, the HTTP status and
                            // the error body text, and are attached to the single non-fatal
                            // exception recorded below.
                            crashlytics.setCustomKey("Method", "createInventory");
                            crashlytics.setCustomKey("Data", body.toString());
                            crashlytics.setCustomKey("code", response.code());
                            if (response.errorBody() != null) {
                                try {
                                    // ResponseBody.string() reads the error body stream; if
                                    // reading fails, the exception is only printed and the report
                                    // is still recorded without the message key.
                                    crashlytics.setCustomKey("message", response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            crashlytics.recordException(new Exception("No se pudo conectar al servidor"));
                            APIError error = ErrorParser.parseError(response);
                            // A parsed message is appended in parentheses, so a message X yields
                            // the generic text followed by (X); the return keeps the plain generic
                            // failure below from replacing it.
                            if(error.getMessage()!= null){
                                Resource<String> erResp = Resource.failure(new Exception("Ocurrio un error inesperado, intente nuevamente. (" + error.getMessage() + ")"));
                                result.setValue(new Event<>(erResp));
                                return;
                            }
                            result.setValue(new Event<>(Resource.failure(new Exception(
                                    "Ocurrio un error inesperado, intente nuevamente."))));
                        }
                    }
                });

    }

    /**
     * Removes the local process matching both processId and warehouseId; the Realm is built from
     * the session id and the session's own warehouse id. With no match nothing changes, and the
     * delete runs inside a transaction because Realm writes require one.
     */
    private void deleteLocalProcess() {
        final RealmConfiguration realmConfig = MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId());
        try (Realm realm = Realm.getInstance(realmConfig)) {
            final InventoryProcess processInDb = realm.where(InventoryProcess.class)
                    .equalTo("inventoryFatherId", processId)
                    .equalTo("warehouseId", warehouseId)
                    .findFirst();
            // isValid skips an object that is no longer usable, for example one already deleted.
            if (processInDb != null && processInDb.isValid()) {
                realm.beginTransaction();
                processInDb.deleteFromRealm();
                realm.commitTransaction();
            }
        }
    }

    /**
     * Sends only the counted lines, with processId passed as a separate argument; unlike
     * createInventory, an unexpected status is not reported to Crashlytics.
     */
    private void recountInventory(List<InventoriesRaw.ProductInventory> inventories) {
        RecountInventoryRaw body = new RecountInventoryRaw(inventories);
        RetrofitFactory.createInventoriesApi(session.getToken())
                .recountInventory(processId, body)
                .enqueue(new Callback<InventoriesRaw>() {
                    @Override
                    public void onFailure(@NonNull Call<InventoriesRaw> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        if(t instanceof IOException) {
                            result.setValue(new Event<>(Resource.failure(new Exception("No se pudo conectar, asegurese que tiene conexion a internet"))));
                        } else {
                            result.setValue(new Event<>(Resource.failure(new Exception("Ocurrio un error inesperado, intente nuevamente."))));
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call<InventoriesRaw> call, @NonNull Response<InventoriesRaw> response) {
                        if (response.isSuccessful()) {
                            // As in createInventory, the local process is removed before success
                            // is posted.
                            deleteLocalProcess();
                            result.setValue(new Event<>(Resource.success("El reconteo se guardo exitosamente")));
                        } else {
                            APIError error = ErrorParser.parseError(response);
                            if(error.getMessage()!= null){
                                Resource<String> erResp = Resource.failure(new Exception("Ocurrio un error inesperado, intente nuevamente. (" + error.getMessage() + ")"));
                                result.setValue(new Event<>(erResp));
                                return;
                            }
                            result.setValue(new Event<>(Resource.failure(new Exception(
                                    "Ocurrio un error inesperado, intente nuevamente."))));
                        }
                    }
                });
    }


    /**
     * Returns result immediately; the final value arrives later from a callback unless a check
     * fails first. The process is read from the Realm built by buildSessionRealmConfig and matched
     * on inventoryFatherId alone.
     */
    public LiveData<Event<Resource<String>>> submitInventory() {
        final RealmConfiguration realmConfig = MainApplication.buildSessionRealmConfig(session);
        try (Realm realm = Realm.getInstance(realmConfig)) {
            final InventoryProcess process = realm.where(InventoryProcess.class)
                    .equalTo("inventoryFatherId", processId)
                    .findFirst();
            // A missing process and a process without details give the same at-least-one-product
            // message.
            if (process == null || !process.isValid()) {
                result.setValue(new Event<>(Resource.failure(new Exception("Se debe agregar al menos 1 producto al inventario."))));
                return result;
            }
            final RealmList<InventoryProcessDetail> details = process.getDetails();
            if (details.isEmpty()) {
                result.setValue(new Event<>(Resource.failure(new Exception("Se debe agregar al menos 1 producto al inventario."))));
                return result;
            }

            // Loading is posted only after both checks pass, just before the request is sent.
            result.setValue(new Event<>(Resource.loading()));
            final List<InventoriesRaw.ProductInventory> inventories = new ArrayList<>();
            for (InventoryProcessDetail detail : details) {
                final InventoriesRaw.ProductInventory inventory = new InventoriesRaw.ProductInventory();
                inventory.setBrandId(detail.getProductBrandId());
                inventory.setProductId(detail.getProductId());
                // Every line is sent with an empty location.
                inventory.setLocation("");
                // Quantities are added onto the value a new ProductInventory starts with; if that
                // is 0, sub-items of 3 and 5 give a computed value of 8.
                for (InventorySubItems subItem : detail.getSubItems()) {
                    inventory.setComputed(inventory.getComputed() + subItem.getQuantity());
                }
                inventories.add(inventory);
            }
            // Only RECOUNT sends a recount; every other mode creates a new child inventory.
            if (process.getMode() == InventoryProcess.InventoryMode.RECOUNT) {
                recountInventory(inventories);
            } else {
                createInventory(inventories);
            }
            // The Realm closes when the try block exits; the callbacks use only the built list and
            // this object's fields, while deleteLocalProcess opens its own Realm.
            return result;
        }
    }

}
