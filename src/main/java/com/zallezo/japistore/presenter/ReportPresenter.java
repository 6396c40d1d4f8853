/*
 * Loads currencies, a day's sales report and per-payment-type transaction rows from the sales API,
 * and pushes the results to a ReportView. Each load enables the view's buttons, enqueues a
 * Retrofit call built from the stored token, then disables the buttons again in the callback.
 * Callbacks read the view field when they run, so after detachView any response that arrives later
 * is dropped. In the callbacks, status 401 leads to showLoading, while other errors and network
 * failures lead to clearReport or setItemChecked.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.entity.ReportEntity;
import com.zallezo.japistore.data.rest.entity.raw.TransactionSaleRaw;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.ReportView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportPresenter {

    private ReportView view;
    /**
     * Only loadTransactionSales reads this field; fetchReport and loadTodayReport take their own
     * warehouseId parameter, which hides it.
     */
    private int warehouseId;
    private int employeeId;
    /**
     * Used to build the sales API service; each report call also sends a separate authorization
     * argument.
     */
    private String token;

    public ReportPresenter(String token, int employeeId, int warehouseId) {
        this.token = token;
        this.employeeId = employeeId;
        this.warehouseId = warehouseId;
    }

    public void setView(ReportView view) {
        this.view = view;
    }

    /**
     * Nulling the view lets callbacks that are still pending skip their updates instead of
     * touching a detached view.
     */
    public void detachView() {
        view = null;
    }

    public void loadCurrency() {
        // Copied to a local so the null check and the call use the same reference.
        ReportView currentView = this.view;
        if (currentView != null) {
            // Set to true before the request, and back to false in each callback path that finds a
            // view.
            currentView.setButtonsEnabled(true);
        }

        Call<CurrencyResponse> call = RetrofitFactory.createSalesApi(token).getCurrencies();
        call.enqueue(new Callback<CurrencyResponse>() {
            @Override
            public void onResponse(@NonNull Call<CurrencyResponse> call, @NonNull Response<CurrencyResponse> response) {
                if (view != null) {
                    view.setButtonsEnabled(false);
                    if (response.isSuccessful()) {
                        view.showCurrencies(response.body());
                    } else {
                        // A 401 is handled apart from other errors: it shows loading and does not
                        // clear the report.
                        if (response.code() == 401) {
                            view.showLoading();
                        } else {
                            view.clearReport();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CurrencyResponse> call, @NonNull Throwable t) {
                // Failures are printed even when the view has been detached.
                t.printStackTrace();
                if (view != null) {
                    view.setButtonsEnabled(false);
                    view.clearReport();
                }
            }
        });
    }

    /**
     * Dates go into the request map as given and are not checked or parsed here; the employee id
     * comes from the constructor.
     */
    private void fetchReport(String authorization, String date1, String date2, int warehouseId) {
        ReportView currentView = this.view;
        if (currentView != null) {
            currentView.setButtonsEnabled(true);
        }

        Map<String, Object> request = new HashMap<>();
        request.put("startDate", date1);
        request.put("endDate", date2);
        request.put("employeeId", employeeId);

        Map<String, Object> filters = new HashMap<>();
        // The cashIds key is put in with an explicit null value rather than left out of the map.
        filters.put("cashIds", null);
        filters.put("warehouseId", warehouseId);

        Call<ReportEntity> call = RetrofitFactory.createSalesApi(token).postReportZ(authorization, request, filters);
        call.enqueue(new Callback<ReportEntity>() {
            @Override
            public void onResponse(@NonNull Call<ReportEntity> call, @NonNull Response<ReportEntity> response) {
                if (view != null) {
                    view.setButtonsEnabled(false);
                    if (response.isSuccessful()) {
                        view.showReport(response.body());
                    } else {
                        if (response.code() == 401) {
                            view.showLoading();
                        } else {
                            view.clearReport();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReportEntity> call, @NonNull Throwable t) {
                t.printStackTrace();
                if (view != null) {
                    view.setButtonsEnabled(false);
                    view.clearReport();
                }
            }
        });
    }

    /**
     * Today's date, formatted in the device's default time zone, is used as both start and end
     * date, so the report covers one calendar day.
     */
    public void loadTodayReport(String authorization, int warehouseId) {
        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);

        fetchReport(authorization, dateString, dateString, warehouseId);
    }

    /**
     * typePayment must be non-null because its id is read at once; position and typePayment are
     * captured so the callback can update the matching row.
     */
    public void loadTransactionSales(String authorization,
                                     ReportEntity.TypePayment typePayment,
                                     int position) {

        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        Map<String, Object> query = new HashMap<>();
        // The payment type id is sent as a String, while the employee and warehouse ids stay ints.
        query.put("typePaymentId", String.valueOf(typePayment.getId()));
        query.put("startDate", dateString);
        query.put("endDate", dateString);
        query.put("employeeId", employeeId);
        query.put("warehouseId", warehouseId);

        if (view != null) {
            // Done before the request is sent, so it runs even if the call later fails.
            view.updateCount(position, true);
        }

        TransactionSaleRaw body = new TransactionSaleRaw();
        // Both id lists are sent as null; filtering happens through the query map.
        body.setModuleIds(null);
        body.setTypePaymentIds(null);

        Call<TransactionSaleResponse> call = RetrofitFactory.createSalesApi(this.token).createSaleTransaction(authorization, query, body);

        call.enqueue(new Callback<TransactionSaleResponse>() {
            @Override
            public void onResponse(@NonNull Call<TransactionSaleResponse> call, @NonNull Response<TransactionSaleResponse> response) {
                if (view != null) {
                    if (response.isSuccessful()) {
                        view.showPaymentRows(position, typePayment, response.body());
                    } else {
                        // On 401 only showLoading runs and the row is not marked as checked; other
                        // errors and failures mark it checked.
                        if (response.code() == 401) {
                            view.showLoading();
                        } else {
                            view.setItemChecked(position, true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TransactionSaleResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                if (view != null) {
                    view.setItemChecked(position, true);
                }
            }
        });
    }
}
