/*
 * Extends BaseView with callbacks that show an inventory detail response body and an inventory
 * message string.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;

public interface InventoryDetailView extends BaseView{

    void showInventoryDetail(InventoryDetailResponse body);

    void showInventoryMessage(String s);
}
