/*
 * Rebuilds an inventory process from a list of products for a recount. A non-recount process is
 * deleted, each product is recorded through InventoryRecorder with an empty location and zero
 * quantity, and the process found afterwards is marked RECOUNT. Both this class and its recorder
 * work on Realm's default configuration.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import com.zallezo.japistore.app.inevntories.summary.ProductEntry;
import com.zallezo.japistore.data.model.InventoryProcess;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class InventoryReplacer {
    private InventoryRecorder recorder;

    public InventoryReplacer() {
        this.recorder = new InventoryRecorder(Realm.getDefaultConfiguration());
    }

    public void replaceEntries(int inventoryId, int warehouseId, List<ProductEntry> entries) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery<InventoryProcess> query = realm.where(InventoryProcess.class);
            query.equalTo("inventoryFatherId", inventoryId);
            query.equalTo("warehouseId", warehouseId);
            InventoryProcess process = query.findFirst();
            // A process in recount mode is kept; any other one is discarded first.
            if (process != null && process.isValid() && process.getMode() != InventoryProcess.InventoryMode.RECOUNT) {
                realm.beginTransaction();
                process.deleteFromRealm();
                realm.commitTransaction();
            }
            // Each entry adds a zero-quantity sub item. If a kept recount process already has that
            // product, the sub item is appended to its existing detail.
            for (ProductEntry entry : entries) {
                recorder.record(inventoryId, warehouseId, entry, "", 0.0f);
            }
            // The rebuilt process is a recount, so the submitter sends it to the recount endpoint.
            InventoryProcess recount = realm.where(InventoryProcess.class)
                    .equalTo("inventoryFatherId", inventoryId)
                    .equalTo("warehouseId", warehouseId)
                    .findFirst();
            // With an empty entry list after a deletion, no process exists and nothing is marked.
            if (recount != null && recount.isValid()) {
                realm.beginTransaction();
                recount.setMode(InventoryProcess.InventoryMode.RECOUNT);
                realm.commitTransaction();
            }
        }
    }

}
