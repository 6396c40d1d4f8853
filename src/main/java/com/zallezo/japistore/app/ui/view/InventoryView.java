/*
 * Inventory screen contract for loading state and for inventory header, detail and
 * closed-inventory results. It also carries status messages and a downloaded file, given as a name
 * plus a raw OkHttp response body. Success and error values are untyped. The two entry callbacks
 * have default bodies, so an implementer does not have to override them.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.ClosedInventoryResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryFatherResponse;
import okhttp3.ResponseBody;

public interface InventoryView extends BaseView {
    void showLoading();
    void hideLoading();

    void showInventoryFather(InventoryFatherResponse inventoryFathers);

    void showInventoryDetail(InventoryDetailResponse inventoryDetailResponse);

    void showMessage(String message);
    void showSuccess(Object value);
    void showError(Object value);
    void showFile(String fileName, ResponseBody fileResponseBody);

    void showClosedInventory(ClosedInventoryResponse closedInventoryResponse);
    void onInventoryEmpty();
    void onInventoryError(String message);
    void showWarning(String message);

    /**
     * Results of sending a product entry (stock income); only the entry screen reacts to them.
     */
    default void onEntrySuccess(Object response) {
    }

    /**
     * Has an empty default body, so an implementer that does not override it ignores a failed
     * product entry.
     */
    default void onEntryProductError() {
    }


}
