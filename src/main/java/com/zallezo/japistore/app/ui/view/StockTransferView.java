/*
 * Extends BaseView with stock transfer callbacks: warehouse and transfer response bodies, an
 * untyped list, and empty, clear and hide states.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.StockTransferResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;

public interface StockTransferView extends BaseView{

    void showStockWarehouse(WarehouseResponse body);

    void showStockList(Object o);

    void showStockEmpty();

    void showStockTransfer(StockTransferResponse body);

    void clearStockTransfers();

    void hideStockTransfers();

}
