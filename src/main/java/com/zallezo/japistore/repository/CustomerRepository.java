/*
 * Reads customers from Realm and refreshes them from the sales API. refreshCustomers opens a write
 * transaction, and syncCustomers fetches either a first page or the updates since a stored value,
 * then upserts each customer through CustomerMapper. The transaction commits only if nothing
 * threw. The stored value is the local time of the last successful fetch.
 */
package com.zallezo.japistore.repository;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.rest.entity.response.CustomerResponse;
import com.zallezo.japistore.mapper.CustomerMapper;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.services.RetrofitFactory;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class CustomerRepository
{
	public static CustomerRealm findCustomerByDocument(String document, String cc, Realm c)
	{
		// A null document returns null without a query, and an exception while querying is printed
		// and also yields null.
		if (document == null)
			return null;

		CustomerRealm customer;
		try
		{
			RealmQuery<CustomerRealm> customerQuery;

			customerQuery = c.where(CustomerRealm.class);
			customerQuery.equalTo(document.toLowerCase(), cc);
			customer = customerQuery.findFirst();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			customer = null;
		}
		return customer;
	}

	@Nullable
	public static CustomerRealm findCustomerByDniOrRuc(String document, int personType, Realm realm)
	{
		RealmQuery<CustomerRealm> customerQuery = realm.where(CustomerRealm.class);

		// The group makes the type filter apply to both alternatives. Document "123" with type 1
		// matches only a row whose dni or ruc is "123" and whose flagTypePerson is 1. Returns null
		// if none matches.
		customerQuery.beginGroup();
		customerQuery.equalTo("dni", document);
		customerQuery.or();
		customerQuery.equalTo("ruc", document);
		customerQuery.endGroup();
		customerQuery.equalTo("flagTypePerson", personType);

		return customerQuery.findFirst();
	}

	/**
	 * Wraps the sync in a transaction. If syncCustomers throws, the transaction is cancelled and
	 * the exception propagates.
	 */
	public static void refreshCustomers(Context context, Realm realm, String terminal)
	{
		realm.beginTransaction();

		try
		{
			syncCustomers(context, realm, terminal);
		}
		catch (RuntimeException e)
		{
			// syncCustomers turns every failure into a RuntimeException, so this catch discards
			// partly written customers in each case.
			realm.cancelTransaction();
			throw e;
		}

		realm.commitTransaction();
	}

	@WorkerThread
	public static void syncCustomers(Context context, Realm realm, String terminal)
	{
		String url = AppPreferences.getCustomerSync(context);

		try
		{
			Response<CustomerResponse> response;
			// With nothing stored yet, asks getCustomersPage with the fixed arguments 5000 and 1.
			// Otherwise the stored value goes to getCustomersUpdated.
			if (url.isEmpty())
				response = RetrofitFactory.createSalesApi(terminal).getCustomersPage(5000, 1).execute();
			else
				response = RetrofitFactory.createSalesApi(terminal).getCustomersUpdated(url).execute();

			CustomerResponse responseBody = response.body();

			// A failed status or missing body ends in the catch below like a network error,
			// becoming RuntimeException "CUSTOMER_FAILED".
			if (!response.isSuccessful() || responseBody == null)
				throw new Exception();

			saveCustomers(responseBody, realm);

			// The timestamp is stored only after the customers were saved.
			Date date = new Date();
			String updatedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
			AppPreferences.saveCustomerSync(context, updatedAt);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("CUSTOMER_FAILED");
		}
	}

	private static void saveCustomers(CustomerResponse responseBody, Realm realm)
	{
		for (int i = 0, length = responseBody.size(); i < length; i++)
		{
			// copyToRealmOrUpdate needs the open write transaction and overwrites a stored
			// customer with the same primary key.
			realm.copyToRealmOrUpdate(CustomerMapper.toRealm(responseBody.get(i)));
		}
	}
}
