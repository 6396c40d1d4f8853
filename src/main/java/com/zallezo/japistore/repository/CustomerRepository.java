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
import io.realm.w;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import q.r;

public class CustomerRepository
{
	/**
	 * Returns null for a null document or when the query throws. The document is lowercased before
	 * the query.
	 */
	public static CustomerRealm findCustomerByDocument(String document, String cc, w c)
	{
		if (document == null)
			return null;

		CustomerRealm customer;
		try
		{
			RealmQuery<CustomerRealm> customerQuery;

			customerQuery = c.D0(CustomerRealm.class);
			customerQuery.p(document.toLowerCase(), cc);
			customer = customerQuery.w();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			customer = null;
		}
		return customer;
	}

	/**
	 * May return null; callers must check.
	 */
	@Nullable
	public static CustomerRealm findCustomerByDniOrRuc(String document, int personType, w realm)
	{
		RealmQuery<CustomerRealm> customerQuery = realm.D0(CustomerRealm.class);

		customerQuery.c();
		customerQuery.p("dni", document);
		customerQuery.I();
		customerQuery.p("ruc", document);
		customerQuery.l();
		customerQuery.n("flagTypePerson", personType);

		return customerQuery.w();
	}

	/**
	 * Wraps the sync in a transaction. If syncCustomers throws, the closing call after it never
	 * runs and the exception propagates.
	 */
	public static void refreshCustomers(Context context, w realm, String terminal)
	{
		realm.beginTransaction();

		syncCustomers(context, realm, terminal);

		realm.d();
	}

	@WorkerThread
	public static void syncCustomers(Context context, w realm, String terminal)
	{
		String url = AppPreferences.getCustomerSync(context);

		try
		{
			r<CustomerResponse> response;
			// With nothing stored yet, asks getCustomers with the fixed arguments 5000 and 1.
			// Otherwise the stored value goes to getUpdatedCustomers.
			if (url.isEmpty())
				response = RetrofitFactory.createSalesApi(terminal).getCustomers(5000, 1).execute();
			else
				response = RetrofitFactory.createSalesApi(terminal).getUpdatedCustomers(url).execute();

			CustomerResponse responseBody = response.a();

			// A non-success response or an empty body counts as a failure.
			if (!response.f() || responseBody == null)
				throw new Exception();

			saveCustomers(responseBody, realm);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Every failure surfaces as the same RuntimeException message, without the cause
			// attached.
			throw new RuntimeException("CUSTOMER_FAILED");
		}
		finally
		{
			// This is in finally, so the timestamp is stored even when the sync failed and
			// rethrew.
			Date date = new Date();
			String updatedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
			AppPreferences.saveCustomerSync(context, updatedAt);
		}
	}

	/**
	 * An empty response stores nothing. Each item is mapped with CustomerMapper before being
	 * written.
	 */
	private static void saveCustomers(CustomerResponse responseBody, w realm)
	{
		for (int i = 0, length = responseBody.size(); i < length; i++)
		{
			realm.h0(CustomerMapper.toRealm(responseBody.get(i)));
		}
	}
}
