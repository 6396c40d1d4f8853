/*
 * Declares a customer list screen that receives customers as Realm results, plus progress,
 * refresh-state and data-changed signals.
 */
package com.zallezo.japistore.app.contract;

import com.zallezo.japistore.data.model.CustomerRealm;

import io.realm.RealmResults;

public interface CustomerRealmView
{
	void showCustomers(RealmResults<CustomerRealm> customerRealmCollection);
	void showProgressBar();
	void setRefreshing(boolean state);
	void onDataChanged();
}
