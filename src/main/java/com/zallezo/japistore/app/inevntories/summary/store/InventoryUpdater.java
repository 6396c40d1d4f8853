/*
 * Changes the location and quantity of one stored sub item and refreshes its parent detail's
 * timestamp in a single transaction. The record is looked up by the id carried on the displayed
 * SubItem.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import androidx.annotation.NonNull;

import com.zallezo.japistore.app.inevntories.summary.InventoryRow;
import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.model.InventorySubItems;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

public class InventoryUpdater {
    @NonNull
    private final RealmConfiguration config;

    public InventoryUpdater(@NonNull RealmConfiguration config) {
        this.config = config;
    }

    public void updateSubItem(InventoryRow.SubItem subItem, String location, float quantity) {
        // Unchanged input returns before opening Realm, so the timestamp is not bumped and the row
        // does not jump to the top of the newest-first list. The quantity check is exact float
        // equality.
        if (subItem.getLocation().equals(location) && subItem.getQuantity() == quantity) {
            return;
        }
        try (Realm realm = Realm.getInstance(config)) {
            RealmQuery<InventorySubItems> query = realm.where(InventorySubItems.class);
            query.equalTo("id", subItem.getId());
            InventorySubItems target = query.findFirst();
            // A sub item deleted in the meantime is skipped without error.
            if (target != null && target.isValid()) {
                realm.beginTransaction();
                target.setLocation(location);
                target.setQuantity(quantity);
                InventoryProcessDetail detail = (InventoryProcessDetail) target
                        .getParent().first();
                if (detail != null && detail.isValid()) {
                    detail.setTimestamp(System.currentTimeMillis());
                }
                realm.commitTransaction();
            }
        }
    }
}
