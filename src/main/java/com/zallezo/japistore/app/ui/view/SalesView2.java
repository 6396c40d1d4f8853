package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.rest.entity.response.SalesDocumentResponse;

/**
 * Quotation screen contract: the saved quotation document, the requirement and quotation updates
 * that follow it, and the customer lookup.
 */
public interface SalesView2 extends BaseView {
    void showMessage(String message);
    void showSalesDocument(SalesDocumentResponse salesDocumentResponse);
    void showCustomer(CustomerEntity customer);
    void onCustomerNotFound(String documentNumber);
    void onCustomerError();
    /** The requirement was updated; the hours typed on the screen go on to the quotation. */
    void saveHours();
    void onRequirementUpdateFailed();
    void onRequirementSaveFailed();
    void showQuotationError();
    /** The quotation was saved; the cart is emptied and the screen leaves. */
    void onEmptyCartExit();
}
