/*
 * Turns one stored inventory process into the request body sent for it. Each detail becomes a
 * ProductInventory whose computed value accumulates its sub item quantities. The list is then
 * wrapped with the session name, token, ids and current time, encoded as JSON and then as Base64.
 * buildPayload opens the session's own Realm for the read and closes it before returning.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import android.util.Base64;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.model.InventorySubItems;
import com.zallezo.japistore.data.rest.entity.raw.InventoriesRaw;
import com.zallezo.japistore.data.rest.entity.raw.InventoriesRaw.ProductInventory;
import com.zallezo.japistore.app.util.FormatUtils;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryPayloadBuilder {
    private final UserSession session;
    private final int inventoryId;
    private final int warehouseId;

    public InventoryPayloadBuilder(UserSession session, int inventoryId, int warehouseId) {
        this.session = session;
        this.inventoryId = inventoryId;
        this.warehouseId = warehouseId;
    }

    // Wraps the session token and the inventory data as Base64-encoded JSON.
    private String encodePayload(List<ProductInventory> productInventories) {

        // The responsible-user list holds only the session's name.
        List<String> useResp = new ArrayList<>();
        useResp.add(session.getName());
        InventoriesRaw data = new InventoriesRaw(inventoryId, "",
                warehouseId, FormatUtils.nowDateTime(), useResp, productInventories);
        Gson gson = new Gson();
        Map<String, Object> bodyRequest = new HashMap<>();
        bodyRequest.put("token", session.getToken());
        bodyRequest.put("data", data);
        // Base64.DEFAULT inserts line breaks into long output, so the returned string may span
        // several lines.
        return Base64.encodeToString(gson.toJson(bodyRequest).getBytes(), Base64.DEFAULT);
    }

    public String buildPayload() {
        try (Realm userRealm = Realm.getInstance(
                MainApplication.buildSessionRealmConfig(session))) {
            RealmQuery<InventoryProcess> query = userRealm.where(InventoryProcess.class);
            query.equalTo("inventoryFatherId", inventoryId);
            InventoryProcess process = query.findFirst();
            // Returns null instead of a payload when there is no valid process or no detail, so
            // callers must check for null before sending.
            if (process == null || !process.isValid()) {
                return null;
            }
            RealmList<InventoryProcessDetail> details = process.getDetails();
            if (details.isEmpty()) {
                return null;
            }
            List<ProductInventory> result = new ArrayList<>();
            for (InventoryProcessDetail detail : details) {
                ProductInventory inventory = new ProductInventory();
                inventory.setBrandId(detail.getProductBrandId());
                inventory.setProductId(detail.getProductId());
                // Location is sent empty because every sub item's quantity is folded into the
                // entry's computed value, merging all locations into one figure per product.
                inventory.setLocation("");
                for (InventorySubItems subItem : detail.getSubItems()) {
                    inventory.setComputed(inventory.getComputed() + subItem.getQuantity());
                }
                result.add(inventory);
            }
            return encodePayload(result);
        }
    }
}
