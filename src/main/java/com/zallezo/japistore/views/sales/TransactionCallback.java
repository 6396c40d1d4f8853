package com.zallezo.japistore.views.sales;

import com.zallezo.japistore.data.entity.mrc.TransactionType;

/**
 * Declares transaction outcomes: saved with series, number, type and a print id, failed with a
 * message, or submitted.
 */
public interface TransactionCallback
{
	void onTransactionSaved(String series, String completeNumber, TransactionType type, int documentIdToPrint);
	void onTransactionFailed(String errorMessage);
	void onSubmitted();
}
