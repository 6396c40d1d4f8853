/*
 * Declares a customer search that loads by id, searches by DNI or business name, clears results
 * and observes customers bound to a LifecycleOwner.
 */
package com.zallezo.japistore.app.contract;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public interface CustomerSearchView
{
	void loadCustomer(long id);
	void searchCustomers(String customerDniOrBusinessName);
	void observeCustomers(Context context, LifecycleOwner lifecycleOwner);
	void clearResults();
}
