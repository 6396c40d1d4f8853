/*
 * Extends BaseView with sales callbacks: an untyped list, a sales response, sale detail and amount
 * entities, a SUNAT catalog response, and clear, empty, cancel, loading, hide and refresh notices.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.AmountSales;
import com.zallezo.japistore.data.entity.SaleDetailEntity;
import com.zallezo.japistore.data.rest.entity.response.CatalogSunatResponse;
import com.zallezo.japistore.data.rest.entity.response.SalesResponse;

public interface SalesView extends BaseView{


	void showSalesList(Object o);

	void clearSales();

	void showSalesEmpty();

	void showSaleDetail(SaleDetailEntity saleDetailEntity);

	void showSales(SalesResponse body);

	void showAmountSales(AmountSales amountSales);

	void onSaleCanceled();

	/**
	 * Combines an untyped result, a boolean flag and a message string in one call.
	 */
	void showSalesSaved(Object o, boolean b, String message);

	void showSaleMessage();

	void clearSaleDetail();

	void showCatalogSunat(CatalogSunatResponse body);

	void showSalesLoading();

	void hideSales();

	void onSalesRefresh();
}
