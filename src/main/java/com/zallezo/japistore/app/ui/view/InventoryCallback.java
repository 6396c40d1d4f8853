/*
 * Callback that delivers either a loaded inventory entity or an error value of any type.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.InventoryEntity;

public interface InventoryCallback {
    void onInventoryLoaded(InventoryEntity inventory);
    void onError(Object value);
}
