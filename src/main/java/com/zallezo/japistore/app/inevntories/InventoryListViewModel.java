/*
 * Keeps the list of inventories shown to the user: it fetches the warehouses, then today's
 * inventories for them from the server, tags each one with the state of any local counting process
 * stored in Realm, and publishes a copy filtered by the current search through LiveData. Loading,
 * refreshing, searching, adding and recount checks are all queued on one single-thread executor,
 * so items, warehouses and searchQuery are changed only by that thread, one task at a time. The
 * constructor starts the first load, and refresh repeats it while keeping the cached warehouses.
 * Results, errors, messages and navigation requests reach the UI as posted values, because the
 * work runs off the main thread.
 */
package com.zallezo.japistore.app.inevntories;

import android.app.Application;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.entity.InventoryFatherEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.entity.WarehouseEntity;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.rest.entity.response.InventoryFatherResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.Event;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class InventoryListViewModel extends AndroidViewModel {

    /**
     * Full, unfiltered list from the last load; filterItems derives what itemsLive shows from it.
     */
    private final List<InventoryFatherAdapter.InventoryFatherItem> items = new ArrayList<>();
    /**
     * Warehouses are fetched once and reused by refresh; their ids choose which inventories are
     * requested.
     */
    private final List<WarehouseEntity> warehouses = new ArrayList<>();
    private MutableLiveData<List<InventoryFatherAdapter.InventoryFatherItem>> itemsLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    private MutableLiveData<Event<InventoryFatherAdapter.InventoryFatherItem>> selectedLive = new MutableLiveData<>();
    private MutableLiveData<Event<String>> errorLive = new MutableLiveData<>();
    private MutableLiveData<Event<String>> messageLive = new MutableLiveData<>();
    private MutableLiveData<Event<InventoryFatherAdapter.InventoryFatherItem>> openLive = new MutableLiveData<>();
    private MutableLiveData<Event<Boolean>> recountStateLive = new MutableLiveData<>();
    private MutableLiveData<Event<List<InventoryFatherEntity>>> recountedLive = new MutableLiveData<>();
    /**
     * Last text passed to search; it is reapplied after each load, so a refresh keeps the filter.
     */
    private String searchQuery = "";
    /**
     * One worker thread runs tasks in submission order, so a search or add queued after a refresh
     * sees the refreshed list.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private UserSession session;

    /**
     * The stored session is read before the load starts, since every fetch uses its token and
     * every Realm open uses its id and warehouses id.
     */
    public InventoryListViewModel(Application application) {
        super(application);
        session = AppPreferences.getUserSession(application);
        startInitialLoad();
    }

    private void startInitialLoad() {
        executor.execute(this::loadInventories);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops queued tasks and interrupts the running one once the ViewModel is cleared.
        executor.shutdownNow();
    }



    /**
     * Puts a newly created inventory at the top of the list and skips it when an item with the
     * same id is already there. It runs on the executor, so it is ordered after any pending load.
     * The whole list is posted, not the search-filtered view.
     */
    public void addInventory(InventoryFatherEntity item){
        executor.execute(() -> {
            // A refresh queued before this call may already list it.
            for (InventoryFatherAdapter.InventoryFatherItem listed : items) {
                if (listed.getId() == item.getId()) return;
            }
            items.add(0, InventoryFatherAdapter.InventoryFatherItem.fromEntity(item));
            itemsLive.postValue(new ArrayList<>(items));
        });
    }

    public MutableLiveData<Event<String>> getMessage() {
        return messageLive;
    }
    public LiveData<Event<List<InventoryFatherEntity>>> getRecountedLive() {
       return recountedLive;
    }

    public LiveData<Event<String>> getErrorLive() {
        return errorLive;
    }

    public LiveData<Event<InventoryFatherAdapter.InventoryFatherItem>> getSelectedLive() {
        return selectedLive;
    }

    public LiveData<List<InventoryFatherAdapter.InventoryFatherItem>> getItemsLive() {
        return itemsLive;
    }
    public LiveData<Boolean> getLoadingLive() { return loadingLive;}
    public LiveData<Event<Boolean>> getRecountStateLive() {
        return recountStateLive;
    }

    public LiveData<Event<InventoryFatherAdapter.InventoryFatherItem>> getOpenLive() {
        return openLive;
    }

    /**
     * Queues a reload; reloadInventories reuses the cached warehouses unless they are empty.
     */
    public void refresh() {
        executor.execute(this::reloadInventories);
    }

    /**
     * Runs on the calling thread, not the executor, and touches only Realm, never the in-memory
     * list. Looks up the process for this inventory and warehouse, creates one keyed by the
     * current time in milliseconds when none exists, and sets it to PENDING in one transaction.
     */
    public void markPending(InventoryFatherAdapter.InventoryFatherItem item){
        try(Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(this.session.getId(),this.session.getWarWarehousesId()))){
            RealmQuery<InventoryProcess> query = realm.where(InventoryProcess.class);
            query.equalTo("inventoryFatherId",item.getId()).equalTo("warehouseId", item.getWarehouseId());
            InventoryProcess process = query.findFirst();
            // The transaction opens after the lookup because creating, setting and deleting below
            // all need it; the try block closes the Realm after the commit.
            realm.beginTransaction();
            if (process == null || !process.isValid()){
                process = realm.createObject(InventoryProcess.class,System.currentTimeMillis());
                process.setWarehouseId(item.getWarehouseId());
                process.setInventoryFatherId(item.getId());
            }
            process.setState(InventoryProcess.InventoryState.PENDING);
            // Resetting to PENDING also deletes every recorded detail, so the count starts again
            // from empty, sub items included.
            for (InventoryProcessDetail detail : process.getDetails()) detail.getSubItems().deleteAllFromRealm();
            // Sub items are reached only through their details, so they are deleted first; once
            // the details are gone they could no longer be reached.
            process.getDetails().deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Uses postValue rather than setValue, so it can be called from any thread.
     */
    public void selectItem(InventoryFatherAdapter.InventoryFatherItem item){
        selectedLive.postValue(new Event<>(item));
    }

    /**
     * The query is stored and applied on the executor after any queued load, so it filters the
     * newest list. It must not be null, because filterItems calls isEmpty on it.
     */
    public void search(String query){
        executor.execute(() -> {
            searchQuery = query;
            filterItems(query);
        });
    }

    /**
     * Queued so that the network call runs off the main thread; the outcome arrives through
     * recountStateLive, messageLive, openLive or recountedLive.
     */
    public void checkRecount(InventoryFatherAdapter.InventoryFatherItem item){
        executor.execute(() -> recountInventory(item));
    }

    /**
     * Same pipeline as loadInventories, with three differences: it fetches warehouses only when
     * none are cached, it posts loading false before the filtered list, and it turns a null search
     * into an empty one.
     */
    private void reloadInventories(){
        loadingLive.postValue(true);
        List<InventoryFatherAdapter.InventoryFatherItem> list = new ArrayList<>();
        try {
            // The cache is empty on first use or after an earlier warehouse fetch failed, so a
            // failed fetch is retried here.
            if (warehouses.isEmpty()){
                warehouses.addAll(fetchWarehouses());
            }
            List<Integer> warehouseIds = new ArrayList<>();
            for (WarehouseEntity warehouseEntity:warehouses){
                warehouseIds.add(warehouseEntity.getId());
            }
            List<InventoryFatherEntity> remote = fetchInventories(warehouseIds);

            // One Realm instance for this user's store is opened per load, shared by every lookup
            // in the loop and closed when the loop ends.
            try(Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(this.session.getId(),this.session.getWarWarehousesId()))){
                for (InventoryFatherEntity item:remote){

                    InventoryFatherAdapter.InventoryFatherItem item2 = InventoryFatherAdapter.InventoryFatherItem.fromEntity(item);

                    RealmQuery<InventoryProcess> query = realm.where(InventoryProcess.class);
                    query.equalTo("inventoryFatherId",item.getId())
                            .equalTo("warehouseId",item.getWarehouseId());

                    InventoryProcess process = query.findFirst();

                    // Items without a valid stored process keep the state and status that
                    // fromEntity gave them. Stored states map to a label and a status number:
                    // PROGRESS gives 2, SEND gives 1, FAILED gives 3, and any other state gives 4
                    // with an empty label.
                    if (process != null && process.isValid()){
                        switch (process.getState()) {
                            case PROGRESS:
                                item2.setState("En Progreso");
                                item2.setStatus(2);
                                break;
                            case SEND:
                                item2.setState("Enviado");
                                item2.setStatus(1);
                                break;
                            case FAILED:
                                item2.setState("Fallido");
                                item2.setStatus(3);
                                break;
                            default:
                                item2.setState("");
                                item2.setStatus(4);
                                break;
                        }
                    }

                    list.add(item2);
                }
            }
        } catch (Exception e) {
            // An IOException, as thrown by call.execute when the server can't be reached, gets the
            // connection message. The plain Exception thrown for a failed response or a null body,
            // and anything else, gets the generic one. In every case the method goes on below.
            if (e instanceof  IOException){
                errorLive.postValue(new Event<>("No se pudo conectar con el servidor"));
            }else{
                errorLive.postValue(new Event<>("Opps, ha ocurrido un error"));
            }
            e.printStackTrace();
        }

        // After a failure the list holds only what was built before the exception, often nothing,
        // so the previous items are replaced, not kept.
        items.clear();
        items.addAll(list);
        loadingLive.postValue(false);
        if (searchQuery==null) searchQuery = "";
        // A refresh posts the filtered view so the current search stays applied. The initial load
        // does the same.
        filterItems(searchQuery);
    }

    /**
     * Initial load, run once from the constructor. It fetches warehouses, then the inventories for
     * their ids, and merges each with its Realm process state the same way reloadInventories does.
     * Here warehouses are always fetched and appended to the cache.
     */
    private void loadInventories(){
        loadingLive.postValue(true);
        List<InventoryFatherAdapter.InventoryFatherItem> list = new ArrayList<>();
        try {
            warehouses.addAll(fetchWarehouses());
            List<Integer> warehouseIds = new ArrayList<>();
            for (WarehouseEntity warehouseEntity:warehouses){
                warehouseIds.add(warehouseEntity.getId());
            }
            List<InventoryFatherEntity> remote = fetchInventories(warehouseIds);

            try(Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(this.session.getId(),this.session.getWarWarehousesId()))){
                for (InventoryFatherEntity item:remote){

                    InventoryFatherAdapter.InventoryFatherItem item2 = InventoryFatherAdapter.InventoryFatherItem.fromEntity(item);

                    RealmQuery<InventoryProcess> query = realm.where(InventoryProcess.class);
                    query.equalTo("inventoryFatherId",item.getId())
                            .equalTo("warehouseId",item.getWarehouseId());

                    InventoryProcess process = query.findFirst();

                    if (process != null && process.isValid()){
                        switch (process.getState()) {
                            case PROGRESS:
                                item2.setState("En Progreso");
                                item2.setStatus(2);
                                break;
                            case SEND:
                                item2.setState("Enviado");
                                item2.setStatus(1);
                                break;
                            case FAILED:
                                item2.setState("Fallido");
                                item2.setStatus(3);
                                break;
                            default:
                                item2.setState("");
                                item2.setStatus(4);
                                break;
                        }
                    }

                    list.add(item2);
                }
            }
        } catch (Exception e) {
            if (e instanceof  IOException){
                errorLive.postValue(new Event<>("No se pudo conectar con el servidor"));
            }else{
                errorLive.postValue(new Event<>("Opps, ha ocurrido un error"));
            }
            e.printStackTrace();
        }

        items.clear();
        items.addAll(list);
        // searchQuery starts empty, so unless a search was queued first this posts the whole list.
        filterItems(searchQuery);
        loadingLive.postValue(false);
    }

    /**
     * Blocking call on the worker thread that asks for inventories dated today. It throws on a
     * non-success response or a null body; otherwise the response body itself is returned as the
     * list.
     */
    @WorkerThread
    private List<InventoryFatherEntity> fetchInventories (List<Integer> warehouseIds) throws Exception {

        // comma-separated list of warehouse ids
        StringBuilder sb = new StringBuilder();

        // For ids [3, 7, 12] the loop appends 3, a comma, 7, a comma and 12, giving "3,7,12". The
        // last id gets no trailing comma, and an empty list yields an empty string.
        for (int i = 0; i < warehouseIds.size(); i++){
            sb.append(warehouseIds.get(i));
            if (i != warehouseIds.size() - 1){
                sb.append(",");
            }
        }
        Date now = new Date();
        // Locale.US keeps the digits ASCII whatever the device language; the date itself is taken
        // in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dateFormated = format.format(now);

        Call<InventoryFatherResponse> call = RetrofitFactory.createInventoriesApi(session.getToken()).getInventoryFathersByWarehouses(dateFormated,sb.toString(),1);
        Response<InventoryFatherResponse> response = call.execute();
        InventoryFatherResponse body = response.body();
        if (!response.isSuccessful() || body == null) throw  new Exception("Failed");
        return body;
    }

    /**
     * Blocking call on the worker thread; a non-success response or a missing body throws.
     */
    @WorkerThread
    private List<WarehouseEntity> fetchWarehouses () throws Exception {
        Call<WarehouseResponse> call = RetrofitFactory.createInventoriesApi(session.getToken()).getWarehouses();
        Response<WarehouseResponse> response = call.execute();
        WarehouseResponse body = response.body();
        if (!response.isSuccessful() || body == null) throw new Exception("Failed");
        return body;
    }

    /**
     * Each call posts a new list, never items itself, so later changes to items don't alter what
     * observers hold. Matching is a case-insensitive substring test on getName2; for example, the
     * query "cen" keeps an item whose getName2 is "Bodega CENTRAL". The query must not be null.
     */
    private void filterItems(String query){

        List<InventoryFatherAdapter.InventoryFatherItem> filtered;

        if (query.isEmpty()) {
            filtered = new ArrayList<>(items);
            itemsLive.postValue(filtered);
        }else {
            filtered = new ArrayList<>();
            for (InventoryFatherAdapter.InventoryFatherItem item:items){
                if (item.getName2().toLowerCase().contains(query.toLowerCase())){
                    filtered.add(item);
                }
            }
            itemsLive.postValue(filtered);
        }
    }

    /**
     * Re-checks one inventory against the server before it is opened. recountStateLive is posted
     * true at the start and false on every exit. An empty answer means the inventory is gone, so a
     * message is posted and the item is dropped from the list. Otherwise the item is found by id:
     * it is opened when it has no recounted inventories, and its recounted inventories are posted
     * when it has some.
     */
    private void recountInventory(InventoryFatherAdapter.InventoryFatherItem item){

        recountStateLive.postValue(new Event<>(true));
        try{
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String dateFormated = format.format(now);

            // Only this item's warehouse is asked for, not all warehouses.
            Call<InventoryFatherResponse> call = RetrofitFactory.createInventoriesApi(session.getToken()).getInventoryFathers(dateFormated,item.getWarehouseId(),1);
            Response<InventoryFatherResponse> response = call.execute();
            InventoryFatherResponse body = response.body();

            if (response.isSuccessful() && body != null){
                if (body.isEmpty()){
                    messageLive.postValue(new Event<>("Este inventario ya no esta disponible"));

                    InventoryFatherAdapter.InventoryFatherItem itemToRemove = null;
                    for (InventoryFatherAdapter.InventoryFatherItem item2:items){
                        if (item2.getId() == item.getId()) {
                            itemToRemove = item2;
                            break;
                        }
                    }
                    if (itemToRemove != null){
                        items.remove(itemToRemove);
                        // The whole list is posted here, not the search-filtered view.
                        itemsLive.postValue(new ArrayList<>(items));
                    }
                }else {
                    for (InventoryFatherEntity item2:body){
                        if (item2.getId() == item.getId() ){
                            Log.d("TAG_RECOUNT",String.valueOf(item2.getRecountedInventories().size()));
                            // Posted here because the return below skips the post at the end of
                            // the method.
                            recountStateLive.postValue(new Event<>(false));

                            if (item2.getRecountedInventories().size() == 0 ){

                                openLive.postValue(new Event<>(item));

                            }else{

                                recountedLive.postValue(new Event<>(item2.getRecountedInventories()));

                            }

                            return;

                        }
                    }

                    // The warehouse still has inventories, but none with this id.
                    messageLive.postValue(new Event<>("Este inventario ya no esta disponible"));
                }
            }else {
                messageLive.postValue(new Event<>("No se pudo conectar"));
            }

        }catch (Exception exception){
            // Any exception, including an IOException from execute, gets the same message as a
            // failed response.
            messageLive.postValue(new Event<>("No se pudo conectar"));
        }

        recountStateLive.postValue(new Event<>(false));
    }
}
