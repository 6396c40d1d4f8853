/*
 * Queries finished sales documents for one employee and warehouse over a date range, optionally
 * filtered by document type, and passes the result to a SalesDocumentView2. The two public loaders
 * only build the query map. requestSales owns the call and switches the view's loading state on
 * before the request and off in the callback.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.data.rest.entity.response.SalesResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.SalesDocumentView2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class SalesReportPresenter {

    /**
     * Fixed at construction: every request uses this token to build the sales API client and adds
     * employeeId and warehouseId to its query.
     */
    private String token;
    private int employeeId;
    private int warehouseId;

    @Nullable
    private SalesDocumentView2 view;

    public SalesReportPresenter(String token, int employeeId, int warehouseId) {
        this.token = token;
        this.employeeId = employeeId;
        this.warehouseId = warehouseId;
    }

    public void setView(SalesDocumentView2 view) {
        this.view = view;
    }

    public void detachView() { this.view = null; }

    public void loadSalesByDate(String startDate, String endDate, String currency) {
        Map<String, Object> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currency", currency);
        params.put("employeeId", employeeId);
        params.put("warehouseId", warehouseId);
        // Every query also asks for status FIN with report=true, so the by-date query holds seven
        // keys.
        params.put("status", "FIN");
        params.put("report", true);

        requestSales(params);
    }

    public void loadSalesByType(String typeDocumentCode, String startDate, String endDate, String currency) {
        Map<String, Object> params = new HashMap<>();
        // The same map as loadSalesByDate plus typeDocumentCode, eight keys in all.
        params.put("typeDocumentCode", typeDocumentCode);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currency", currency);
        params.put("employeeId", employeeId);
        params.put("warehouseId", warehouseId);
        params.put("status", "FIN");
        params.put("report", true);

        requestSales(params);
    }

    private void requestSales(Map<String, Object> params) {
        // setLoading(true) here is matched by setLoading(false) on both callback paths, but only
        // while a view is attached.
        if (view != null) view.setLoading(true);

        RetrofitFactory.createSalesApi(token).getSales(params).enqueue(new Callback<SalesResponse>() {
            @Override
            public void onResponse(@NonNull Call<SalesResponse> call, @NonNull Response<SalesResponse> response) {
                if (view != null) {
                    view.setLoading(false);
                    // response.body() is read as a raw List. A null list counts as a failure even
                    // when response.isSuccessful() is true.
                    List list = response.body();
                    if (response.isSuccessful() && list != null) {
                        view.showSalesDocuments(list);
                    } else {
                        view.clearSalesDocuments();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SalesResponse> call, @NonNull Throwable t) {
                // The stack trace is printed even when no view is attached; an attached view then
                // gets clearSalesDocuments.
                t.printStackTrace();
                if (view != null) {
                    view.setLoading(false);
                    view.clearSalesDocuments();
                }
            }
        });

    }
}
