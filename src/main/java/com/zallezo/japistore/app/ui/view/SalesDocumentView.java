package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.domain.Payment;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.EmployeeRealm;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;

import io.realm.RealmResults;

import java.util.List;

/**
 * Extends BaseView with sales document callbacks: customer names, counts, employee RealmResults, a
 * customer as CustomerEntity or CustomerRealm, a signature, and the document itself with its
 * payment and totals, while setSaving and setEditable toggle form state.
 */
public interface SalesDocumentView extends BaseView{
	void showCustomerNames(List<String> documentIds);

	/**
	 * Has the same int-size shape as showDocumentCount; an implementer handles each call
	 * separately.
	 */
	void showCount(int size);

	void setSaving(boolean enabled);

	void setEditable(boolean editable);

	/**
	 * Receives the RealmResults as they are.
	 */
	void showEmployeeResults(RealmResults<EmployeeRealm> employeeResults);

	void showCustomerSearch(String s);

	void onDocumentSaved();

	/**
	 * Takes the total as a long, while showTotals takes a float with two strings, so the two
	 * callbacks carry totals in different types.
	 */
	void showSalesDocument(SalesDocumentRaw raw, Payment payment, long total, boolean isSended);

	void showDocumentSignature(SignatureResponse body);

	void showDocumentIndex(int i);

	void showDocumentMessage(String message);

	void showDocumentCustomer(CustomerEntity customerEntity);

	void showCustomerRealm(CustomerRealm customerRealm);

	void showDocumentCount(int size);

	void showTotals(float total, String s, String formatted);
}
