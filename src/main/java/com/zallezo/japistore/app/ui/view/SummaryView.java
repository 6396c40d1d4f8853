/*
 * Extends BaseView with callbacks that show a SummaryReport, a sale response body and a list of
 * SummaryProduct, and signal clear, no-data and hide states.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.SummaryProduct;
import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;

import java.util.List;

public interface SummaryView extends BaseView{


    void clearSummary();

    void showNoData();

    void hideSummary();

    void showSummary(SummaryReport summaryReport);

    void showSaleSummary(TransactionSaleResponse body);

    void showSummaryProducts(List<SummaryProduct> summaryProducts);
}
