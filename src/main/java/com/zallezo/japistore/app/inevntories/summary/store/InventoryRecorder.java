/*
 * Writes one counted quantity into the stored inventory inside a single transaction. record finds
 * or creates the process for an inventory and warehouse, then finds or creates that product's
 * detail inside it. It stamps the detail with the current time and appends a new sub item for the
 * location and quantity. createDetail and addSubItem work only inside that open transaction, and
 * each record call opens and closes its own Realm instance from the given configuration.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import com.zallezo.japistore.app.inevntories.summary.ProductEntry;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.model.InventorySubItems;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

public class InventoryRecorder {
    private final RealmConfiguration config;

    public InventoryRecorder(RealmConfiguration config) {
        this.config = config;
    }

    /**
     * Must run inside an open transaction. The sub item's key is one above the highest stored key.
     */
    private void addSubItem(InventoryProcessDetail inventoryDetail,
                            String location, float quantity, Realm realm) {
        // With stored ids 4 and 7 the new key is 8. With no sub items at all, max returns null and
        // the key is 1.
        Number id = realm.where(InventorySubItems.class).max("id");
        InventorySubItems item = realm.createObject(InventorySubItems.class,
                (id == null) ? 1 : id.longValue() + 1);
        item.setLocation(location);
        item.setQuantity(quantity);
        inventoryDetail.getSubItems().add(item);
    }

    private InventoryProcessDetail createDetail(ProductEntry entry, Realm realm) {
        InventoryProcessDetail detail = realm.createObject(InventoryProcessDetail.class);
        detail.setProductCode(entry.getProductCode());
        // Codes are joined with commas and no trailing separator, so ["A","B"] becomes "A,B", the
        // form InventoryRow splits back. An empty list stores an empty string.
        StringBuilder alternateCodes = new StringBuilder();
        for (int i = 0; i < entry.getAlternateCodes().size(); i++) {
            String altCode = entry.getAlternateCodes().get(i);
            alternateCodes.append(altCode);
            if (i != (entry.getAlternateCodes().size() - 1)) {
                alternateCodes.append(",");
            }
        }
        detail.setAlternateCode(alternateCodes.toString());
        detail.setProductName(entry.getProductName());
        detail.setProductId(entry.getProductId());
        detail.setProductBrandId(entry.getBrandId());
        detail.setProductUpdatedAt(entry.getUpdatedAt());
        return detail;
    }

    public void record(int inventoryId, int warehouseId,
                       ProductEntry entry, String location, float quantity) {
        try (Realm realm = Realm.getInstance(config)) {
            RealmQuery<InventoryProcess> query = realm.where(InventoryProcess.class);
            query.equalTo("inventoryFatherId", inventoryId);
            query.equalTo("warehouseId", warehouseId);
            InventoryProcess inventoryProcess = query.findFirst();
            realm.beginTransaction();
            if (inventoryProcess == null || !inventoryProcess.isValid()) {
                // The new process's primary key is the current time in milliseconds, and it starts
                // in PROGRESS state.
                inventoryProcess = realm.createObject(InventoryProcess.class,
                        System.currentTimeMillis());
                inventoryProcess.setInventoryFatherId(inventoryId);
                inventoryProcess.setWarehouseId(warehouseId);
                inventoryProcess.setState(InventoryProcess.InventoryState.PROGRESS);
            }
            // Reuse the product's detail within this process, or create it on first use.
            RealmQuery<InventoryProcessDetail> detailQuery = inventoryProcess.getDetails().where();
            detailQuery.equalTo("productCode", entry.getProductCode());
            // Matching is by exact product code within this process only, so the same product in
            // another inventory gets its own detail.
            InventoryProcessDetail detail = detailQuery.findFirst();
            if (detail == null || !detail.isValid()) {
                detail = createDetail(entry, realm);
                inventoryProcess.getDetails().add(detail);
            }
            // Refreshing the timestamp moves the product to the top of InventoryLoader's
            // newest-first list.
            detail.setTimestamp(System.currentTimeMillis());
            addSubItem(detail, location, quantity, realm);
            realm.commitTransaction();
        }
    }
}
