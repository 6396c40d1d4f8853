package com.zallezo.japistore.views.sales;

/**
 * Declares a callback that returns an integer value per store product id and key, or a message.
 */
public interface ResultCallback
{
	void onResult(int idStoreProduct, String key, int value);
	void showMessage(String message);
}
