/*
 * Deletes counted data from the store, each operation in its own transaction on a fresh Realm
 * instance. It removes either one sub item, taking its detail along when that was the last sub
 * item, or a whole product detail with all its sub items. Missing or invalid records are ignored
 * without error.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.model.InventorySubItems;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

public class InventoryRemover {
    private final RealmConfiguration config;

    public InventoryRemover(RealmConfiguration config) {
        this.config = config;
    }

    public void deleteSubItem(long id) {
        try (Realm realm = Realm.getInstance(config)) {
            RealmQuery<InventorySubItems> query = realm.where(InventorySubItems.class);
            query.equalTo("id", id);
            InventorySubItems result = query.findFirst();
            if (result != null && result.isValid()) {
                realm.beginTransaction();
                InventoryProcessDetail parent = (InventoryProcessDetail) result.getParent().first();
                // The parent detail goes too when this is its last sub item.
                boolean delete = parent != null && parent.isValid() && parent.getSubItems().size() == 1;
                result.deleteFromRealm();
                if (delete) {
                    parent.deleteFromRealm();
                }
                realm.commitTransaction();
            }
        }
    }

    public void deleteDetail(long inventoryId, String productCode) {
        try (Realm realm = Realm.getInstance(config)) {
            RealmQuery<InventoryProcessDetail> query = realm.where(InventoryProcessDetail.class);
            query.equalTo("productCode", productCode);
            query.equalTo("parent.inventoryFatherId", inventoryId);
            InventoryProcessDetail detail = query.findFirst();
            if (detail != null && detail.isValid()) {
                realm.beginTransaction();
                // Sub items are deleted explicitly because deleting the detail removes only the
                // detail object, not the objects it links to.
                detail.getSubItems().deleteAllFromRealm();
                detail.deleteFromRealm();
                realm.commitTransaction();
            }
        }
    }
}
