/*
 * Extends BaseView with callbacks for a customer form and for amortization, signature and customer
 * detail responses, plus refresh, clear, save-success, empty and loading-hide notices.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.rest.entity.response.AmortizationResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;

public interface CustomerView extends BaseView {
	void showCustomerForm(CustomerEntity customer, int i);

	void hideLoading();

	void onRefresh();

	void clearCustomers();

	void showAmortization(AmortizationResponse response);

	void showSignature(SignatureResponse response);

	void onSaveSuccess();

	void showCustomerDetail(CustomerResponse response);

	void showEmpty();
}
