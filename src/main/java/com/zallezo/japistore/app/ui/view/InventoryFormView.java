/*
 * Form screen contract for an inventory header. The form is fed warehouse and employee lists, plus
 * any existing header data to fill in. Warehouse and employee picks are reported by list position.
 * The form then receives either a validation message or a saved signal.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.InventoryFatherEntity;
import com.zallezo.japistore.data.entity.WarehouseEntity;
import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;

import java.util.List;

public interface InventoryFormView extends BaseView {
    void showWarehouses(List<WarehouseEntity> list);
    void showEmployees(List<EmployeeResponse> list);
    void showInventoryFormData(InventoryFatherEntity inventoryFatherEntity);

    void onWarehouseSelected(int position);
    void onEmployeeSelected(int position);

    void showFormError(String message);

    void onFormSaved();
}
