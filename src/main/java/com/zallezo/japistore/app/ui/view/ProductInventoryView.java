/*
 * Product-inventory screen contract. It receives a product's inventory entity, a signature
 * response, and register spinner options tied to a product id. It reports date, warehouse and
 * spinner picks. It can also replace an inventory entity stored under a string key.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.ProductInvEntity;
import com.zallezo.japistore.data.rest.entity.response.RegisterSpinnerResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;

public interface ProductInventoryView extends BaseView {
    void showProductInventory(ProductInvEntity productInvEntity);
    void showSignature(SignatureResponse signatureResponse);
    void onDateSelected(String date);
    void onWarehouseSelected(String position);
    void showError(String message);
    void showRegisterSpinner(RegisterSpinnerResponse spinnerResponse, int productId);
    void onSpinnerSelected(int position);
    void updateProductInventory(String key, ProductInvEntity value);
}
