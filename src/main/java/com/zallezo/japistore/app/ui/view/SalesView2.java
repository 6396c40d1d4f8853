package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.rest.entity.response.SalesDocumentResponse;

/**
 * Sales document screen contract, including the attached customer and a way to clear it.
 */
public interface SalesView2 extends BaseView {
    void showLoading();
    void hideLoading();
    void showMessage(String message);
    void showSalesDocument(SalesDocumentResponse salesDocumentResponse);
    void showEmpty();
    void onError();
    void onCancel();
    void showCustomer(CustomerEntity customer);
    void clearCustomer();
}
