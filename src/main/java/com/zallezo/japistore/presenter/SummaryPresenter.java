/*
 * Loads cash summary data for a SummaryView. It requests a treasury cash report for one cash box
 * and closing, product totals for a warehouse, and a sale transaction tied to a cash-box closing.
 * Each method calls dismissDialog before queuing. In the callback it calls showProgress and then
 * either the result or a fallback: showNoData, clearSummary or hideSummary. The view is set with
 * setView and checked for null before every call.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.entity.CashBoxListEntity;
import com.zallezo.japistore.data.entity.SummaryProduct;
import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.rest.entity.raw.TransactionSaleRaw;
import com.zallezo.japistore.data.rest.entity.raw.TreasuryRaw;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.SummaryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class SummaryPresenter {

    private SummaryView view;


    public void setView(SummaryView view) {
        this.view = view;
    }

    public void submitTreasury(String token, String date, int warehouseId, int cashId,
                               int salCashDeskClosingId, Map<String, Object> params)
    {
        // The body always carries a single-element cashIds list built from cashId, alongside the
        // warehouse and the closing id; date and params are passed to postCashReport beside the
        // body.
        TreasuryRaw raw = new TreasuryRaw();
        raw.setWarehouseId(warehouseId);
        List<Integer> list = new ArrayList<>();
        list.add(cashId);
        raw.setCashIds(list);
        raw.setCashClosingId(salCashDeskClosingId);

        if(view!=null) {
            view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(token).postCashReport(date, raw, params).enqueue(new Callback<SummaryReport>() {
            @Override
            public void onResponse(@NonNull Call<SummaryReport> call, @NonNull Response<SummaryReport> response) {
                if(view!=null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if(view!=null) {
                        // The body is forwarded even when null; only an HTTP error or a network
                        // failure leads to showNoData.
                        view.showSummary(response.body());
                    }
                } else {
                    if(view!=null) {
                        view.showNoData();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SummaryReport> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.showProgress();
                    view.showNoData();
                }
            }
        });
    }

    public void loadSummaryProducts(String token, int warehouseId) {
        if(view!=null) {
            view.dismissDialog();
        }
        // The request takes only the warehouse id; success hands the list to showSummaryProducts,
        // and either failure path calls clearSummary.
        RetrofitFactory.createSalesApi(token).getTotalProducts(warehouseId).enqueue(new Callback<List<SummaryProduct>>() {
            @Override
            public void onResponse(@NonNull Call<List<SummaryProduct>> call, @NonNull Response<List<SummaryProduct>> response) {
                if(view!=null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if(view!=null) {
                        view.showSummaryProducts(response.body());
                    }
                } else {
                    if(view!=null) {
                        view.clearSummary();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<SummaryProduct>> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.showProgress();
                }
                if(view!=null) {
                    view.clearSummary();
                }
            }
        });
    }

    /**
     * cashboxBill must be non-null, since its id is read unconditionally; value goes to
     * createSaleTransaction as its first argument, beside the query map and the transactionRaw
     * body.
     */
    public void submitTransactionSale(String token, String value, CashBoxListEntity cashboxBill,
                                      TransactionSaleRaw transactionRaw)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("salCashDeskClosingId", cashboxBill.getId());
        // cashId is added only when the closing has a cash object: a closing with id 9 and cash id
        // 2 sends {salCashDeskClosingId=9, cashId=2}, and one without cash sends just
        // {salCashDeskClosingId=9}.
        if (cashboxBill.getCash() != null) {
            params.put("cashId", cashboxBill.getCash().getId());
        }

        if(view!=null) {
            view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(token).createSaleTransaction(value, params, transactionRaw).enqueue(new Callback<TransactionSaleResponse>() {
            @Override
            public void onResponse(@NonNull Call<TransactionSaleResponse> call, @NonNull Response<TransactionSaleResponse> response) {
                if(view!=null) {
                    view.showProgress();
                }
                // Success shows the TransactionSaleResponse through showSaleSummary; both failure
                // paths call hideSummary.
                if (response.isSuccessful()) {
                    if(view!=null) {
                        view.showSaleSummary(response.body());
                    }
                } else {
                    if(view!=null) {
                        view.hideSummary();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TransactionSaleResponse> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.showProgress();
                    view.hideSummary();
                }
            }
        });
    }
}
