/*
 * Callbacks that StateSalesPresenter uses to deliver employees, payment states and sales states,
 * each paired with its own error method.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.app.ui.view.BaseView;
import com.zallezo.japistore.data.rest.entity.response.PaymentStateResponse;
import com.zallezo.japistore.data.rest.entity.response.StateSalesResponse;

public interface StateSalesView extends BaseView {
    void showEmployees(java.util.List<com.zallezo.japistore.data.rest.entity.response.EmployeeResponse> employees);
    void showEmployeesError();
    void showPaymentState(PaymentStateResponse paymentState);
    void showPaymentError();
    void showStateSales(StateSalesResponse stateSales);
    void showStateSalesError();
}
