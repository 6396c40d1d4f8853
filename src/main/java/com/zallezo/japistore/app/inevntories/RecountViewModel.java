/*
 * Backs the recount screen for one warehouse and inventory type. Text written to getQueryLive goes
 * through distinctUntilChanged and LiveDataDebouncer.debounce with 300 ms; switchMap then runs
 * searchItems, which answers from loaded rows when a product code matches exactly and otherwise
 * asks ProductSearchRepository. The row list mirrors what InventoryLoader.load returns for the
 * warehouse. Recording, updating and removing counts go to separate store objects that share one
 * Realm configuration built from the session. Instances come only from RecountViewModelFactory,
 * because the constructor is private.
 */
package com.zallezo.japistore.app.inevntories;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.app.inevntories.summary.InventoryRow;
import com.zallezo.japistore.app.inevntories.summary.ProductEntry;
import com.zallezo.japistore.app.inevntories.summary.store.InventoryLoader;
import com.zallezo.japistore.app.inevntories.summary.store.InventoryPayloadBuilder;
import com.zallezo.japistore.app.inevntories.summary.store.InventoryRecorder;
import com.zallezo.japistore.app.inevntories.summary.store.InventoryRemover;
import com.zallezo.japistore.app.inevntories.summary.store.InventorySubmitter;
import com.zallezo.japistore.app.inevntories.summary.store.InventoryUpdater;
import com.zallezo.japistore.app.inevntories.summary.store.ProductSearchRepository;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.app.util.Event;
import com.zallezo.japistore.app.util.LiveDataDebouncer;
import com.zallezo.japistore.app.util.Resource;

import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RecountViewModel extends ViewModel {

    private final MutableLiveData<Event<ProductEntry>> detailEvent;
    private final MediatorLiveData<Resource<List<ProductEntry>>> resultsLive;
    private final MutableLiveData<String> queryText;
    private final InventoryLoader itemStore;
    private final MediatorLiveData<List<InventoryRow>> itemList;
    private final InventorySubmitter remoteDataSource;
    private final InventoryRecorder countStore;
    private final ProductSearchRepository serverRepository;
    private final InventoryRemover countSubmitter;
    private final InventoryUpdater stateUpdater;
    private final InventoryPayloadBuilder processInfo;
    /**
     * Fixed for the ViewModel's life: loading, store search, recording and detail removal all use
     * this warehouse.
     */
    private final int warehouseId;
    private final int inventoryType;
    private String searchText = "";

    private RecountViewModel(@NonNull UserSession session, int warehouseId, int inventoryType){
        detailEvent = new MutableLiveData<>();
        itemList = new MediatorLiveData<>();
        queryText = new MutableLiveData<>();
        resultsLive = new MediatorLiveData<>();
        this.warehouseId = warehouseId;
        this.inventoryType = inventoryType;

        // switchMap drops the previous search's LiveData when a new query arrives, so only the
        // newest query's result is forwarded into resultsLive. A query equal to the one before it
        // is dropped before the delay.
        resultsLive.addSource(Transformations.switchMap(LiveDataDebouncer.debounce(Transformations.distinctUntilChanged(queryText), 300L),this::searchItems), resultsLive::setValue);

        RealmConfiguration realmConfig = MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId());
        remoteDataSource = new InventorySubmitter(session, warehouseId, inventoryType);
        serverRepository = new ProductSearchRepository(session);
        itemStore = new InventoryLoader(realmConfig);
        countStore = new InventoryRecorder(realmConfig);
        countSubmitter = new InventoryRemover(realmConfig);
        stateUpdater = new InventoryUpdater(realmConfig);
        processInfo = new InventoryPayloadBuilder(session, warehouseId, inventoryType);

        // itemList takes each value the loader publishes. findLoadedItem reads its current value,
        // so local matches work only after the first rows arrive.
        itemList.addSource(itemStore.load(warehouseId),itemList::setValue);
    }

    /**
     * Returns the first row whose product code equals the query exactly, case included, and that
     * has both a product id and a brand id. Rows missing either id are skipped, so the entry is
     * never built with null ids. Returns null while no rows are loaded.
     */
    private ProductEntry findLoadedItem(String query){
        List<InventoryRow> list = this.itemList.getValue();
        if (list != null){
            for (InventoryRow row:list){
                if (row.getProductCode().equals(query) && row.getProductId() != null && row.getBrandId() != null){
                    return new ProductEntry(row.getProductId(),
                            row.getProductName(), row.getProductCode(), "",
                            row.getBrandId(), row.getAlternateCodes(),
                            row.getUpdatedAt());
                }
            }
        }
        return null;
    }

    public void recordCount(ProductEntry entry, String variantCode, float quantity){
        countStore.record(warehouseId, inventoryType, entry, variantCode, quantity);
    }

    public void updateSubItem(InventoryRow.SubItem row, String newValue, float quantity){
        stateUpdater.updateSubItem(row, newValue, quantity);
    }

    public String getCurrentCode(){
        return processInfo.buildPayload();
    }

    /**
     * Skips the store search when the text is unchanged; for example, calling twice with "abc"
     * searches once. text must not be null.
     */
    public void setSearch(String text){
        if (!text.equals(searchText)){
            itemStore.search(warehouseId,text);
            searchText = text;
        }
    }

    public InventoryProcess.InventoryMode getInventoryMode(){
        return itemStore.getMode();
    }

    public LiveData<List<InventoryRow>> getItems(){
        return itemList;
    }

    public LiveData<Resource<List<ProductEntry>>> getResults(){
        return resultsLive;
    }

    public MutableLiveData<String> getQueryLive(){
        return queryText;
    }

    public LiveData<Event<ProductEntry>> getDetailLive(){
        return detailEvent;
    }

    public void removeSubItem(@NonNull InventoryRow.SubItem subItem){
        countSubmitter.deleteSubItem(subItem.getId());
    }

    public void removeDetail(@NonNull InventoryRow row){
        countSubmitter.deleteDetail(warehouseId, row.getProductCode());
    }

    /**
     * A local match is wrapped as an immediate success with a one-entry list in a new LiveData, so
     * no server request is made for codes already in the recount.
     */
    public LiveData<Resource<List<ProductEntry>>> searchItems(String query){
        ProductEntry entry = findLoadedItem(query);

        if (entry != null){
            List<ProductEntry> resultList = new ArrayList<>();
            resultList.add(entry);
            return new MutableLiveData<>(Resource.success(resultList));
        }

        LiveData<Resource<List<ProductEntry>>> serverSearch = serverRepository.search(query, inventoryType);

        return serverSearch;
    }

    public void publishDetail(ProductEntry entry){
        // Uses setValue, so it must be called on the main thread.
        detailEvent.setValue(new Event<>(entry));
    }

    /**
     * Invokes submitInventory every time it is called, so a caller wanting one submission should
     * call it once and keep the returned LiveData.
     */
    public LiveData<Event<Resource<String>>> getSaveStatus(){
        return remoteDataSource.submitInventory();
    }

    @Override
    protected void onCleared() {
        itemStore.close();
        super.onCleared();
    }

    /**
     * Carries the warehouse, type and session to the private constructor. create ignores
     * modelClass and always returns a RecountViewModel, so use this factory only for that class.
     */
    public static class RecountViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final int warehouseId;
        private final int inventoryType;
        @NonNull
        private final UserSession session;

        public RecountViewModelFactory(int warehouseId, int inventoryType, @NonNull UserSession session){
            this.warehouseId = warehouseId;
            this.inventoryType = inventoryType;
            this.session = session;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new RecountViewModel(session, warehouseId, inventoryType);
        }
    }
}
