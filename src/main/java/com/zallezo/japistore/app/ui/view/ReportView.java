package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.ReportEntity;
import com.zallezo.japistore.data.entity.TransactionSale;

import java.util.List;

/**
 * Declares report-screen callbacks without extending BaseView, so it carries its own showLoading;
 * they show a report, currencies and TransactionSale rows per payment type, and set counts,
 * checked items and button state.
 */
public interface ReportView {
	void showReport(ReportEntity reportEntity);

	void clearReport();

	void updateCount(int count, boolean b);

	void showCurrencies(List<Currency> currencies);

	void showLoading();

	void showPaymentRows(int viewId, ReportEntity.TypePayment typePayment, List<TransactionSale> transactionSales);

	void setItemChecked(int i, boolean b);

	void setButtonsEnabled(boolean b);
}
