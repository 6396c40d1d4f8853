/*
 * Declares the display side of a customer screen. Each customer field (name, business name, DNI,
 * RUC, phone, email, address) has its own show method, and texts for titles, snackbars, toasts and
 * errors arrive as string resource ids. Boolean setters switch editing, visibility, the save
 * action and loading.
 */
package com.zallezo.japistore.app.contract;

import androidx.annotation.StringRes;

import com.zallezo.japistore.data.entity.CustomerEntity;

import java.util.List;

public interface CustomerView
{
	void showCustomerList(List<String> customerNameCollection);
	void showTitle(@StringRes int resImage);
	void showSnackbar(@StringRes int resImage);
	void showCustomer(CustomerEntity customerDetails);
	void showName(String name);
	void showBusinessName(String businessName);
	void showDni(String dni);
	void showRuc(String ruc);
	void showPhone(String phone);
	void showEmail(String email);
	void showToast(@StringRes int stringId);
	void showAddress(String address);
	void showMessage(@StringRes int stringId);
	void showDniError(@StringRes int stringId);
	/**
	 * Pairs a string resource id with one String argument, for messages that carry a value.
	 */
	void showMessageWithArg(@StringRes int stringId, String arg);
	void showCustomerImage(String dni, String firstName, String lastName, int typePerson, byte[] customerImage);
	void showCustomerType(int codeCustomerType);
	void hideKeyboard();
	void setEditable(boolean state);
	void setVisible(boolean state);
	void setSaveEnabled(boolean state);
	void setLoading(boolean state);
	void showSaveSuccess();
	void setPersonType(int typePerson);
}
