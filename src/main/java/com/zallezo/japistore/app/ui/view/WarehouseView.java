/*
 * Extends BaseView with warehouse callbacks: an untyped list, warehouse and product response
 * bodies, and empty, clear and saved notices.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.ProductResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;

public interface WarehouseView extends BaseView{

    void showWarehouseList(Object o);

    void showProduct(ProductResponse body);

    void showWarehouse(WarehouseResponse body);

    void showEmptyWarehouse();

    void onWarehouseSaved();

    void clearWarehouses();
}
