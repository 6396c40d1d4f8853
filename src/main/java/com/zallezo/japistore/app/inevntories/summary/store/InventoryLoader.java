/*
 * Serves the stored details of one inventory as a LiveData list of InventoryRow, backed by an
 * asynchronous Realm query whose listener rebuilds the whole list on each update. load and search
 * both replace the live query, first detaching listeners from the previous results so only the
 * newest query feeds the shared LiveData. load also reads the process's mode. close must be called
 * to detach listeners and release the Realm instance held open since construction.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zallezo.japistore.app.inevntories.summary.InventoryRow;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.data.model.InventoryProcessDetail;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class InventoryLoader {
    /**
     * One LiveData serves the loader's whole lifetime. search publishes into the same object that
     * load returned, so observers must obtain it from load.
     */
    private final MutableLiveData<List<InventoryRow>> detailsLiveData = new MutableLiveData<>();

    private RealmResults<InventoryProcessDetail> results;

    private final RealmChangeListener<RealmResults<InventoryProcessDetail>> resultsListener;

    /**
     * Stays REGISTER until load finds a valid process. A later load that finds none keeps the
     * previous mode.
     */
    private InventoryProcess.InventoryMode mode = InventoryProcess.InventoryMode.REGISTER;

    private final Realm realm;

    public InventoryLoader(RealmConfiguration config) {
        // A single listener instance is kept so every result set reports through the same
        // conversion in onResults.
        this.resultsListener = list -> onResults(list);
        this.realm = Realm.getInstance(config);
    }

    private void onResults(List<InventoryProcessDetail> details) {
        List<InventoryRow> rows = new ArrayList<>();
        for (InventoryProcessDetail detail : details) {
            rows.add(new InventoryRow(detail));
        }
        // setValue requires the main thread, so this loader's Realm, its async queries and their
        // listeners must live on the main looper thread.
        detailsLiveData.setValue(rows);
    }

    public void close() {
        if (results != null) {
            results.removeAllChangeListeners();
        }
        realm.close();
    }

    public InventoryProcess.InventoryMode getMode() {
        return mode;
    }

    public LiveData<List<InventoryRow>> load(long inventoryFatherId) {
        if (results != null) {
            results.removeAllChangeListeners();
        }
        RealmQuery<InventoryProcess> inventoryProcessQuery = realm.where(InventoryProcess.class);
        inventoryProcessQuery.equalTo("inventoryFatherId", inventoryFatherId);
        InventoryProcess process = inventoryProcessQuery.findFirst();
        if (process != null && process.isValid()) {
            mode = process.getMode();
        }

        RealmQuery<InventoryProcessDetail> detailRealmQuery = realm.where(InventoryProcessDetail.class);
        detailRealmQuery.equalTo("parent.inventoryFatherId", inventoryFatherId);
        // Newest timestamp comes first, so the product recorded or edited most recently appears at
        // the top.
        detailRealmQuery.sort("timestamp", Sort.DESCENDING);
        this.results = detailRealmQuery.findAllAsync();
        this.results.addChangeListener(resultsListener);
        return detailsLiveData;
    }

    public void search(long inventoryFatherId, String query) {
        if (query.isEmpty()) {
            load(inventoryFatherId);
        } else {
            if (results != null) {
                results.removeAllChangeListeners();
            }
            // Matches the product code or the product name, ignoring case.
            RealmQuery<InventoryProcessDetail> detailRealmQuery = realm.where(InventoryProcessDetail.class);
            detailRealmQuery.equalTo("parent.inventoryFatherId", inventoryFatherId);
            detailRealmQuery.beginGroup();
            detailRealmQuery.contains("productCode", query, Case.INSENSITIVE);
            detailRealmQuery.or();
            detailRealmQuery.contains("productName", query, Case.INSENSITIVE);
            detailRealmQuery.endGroup();
            detailRealmQuery.sort("timestamp", Sort.DESCENDING);
            this.results = detailRealmQuery.findAllAsync();
            this.results.addChangeListener(resultsListener);
        }

    }
}
