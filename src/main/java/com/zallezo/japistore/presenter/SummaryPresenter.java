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

import q.d;
import q.r;

/**
 * Has no detachView, so the view stays referenced until setView is called again, for example with
 * null. Every callback tolerates a null view.
 */
public class SummaryPresenter {

    private SummaryView view;


    public void setView(SummaryView view) {
        this.view = view;
    }

    /**
     * Only one cash register is summarised per call: cashId is wrapped in a one-element list.
     * params is passed through unchanged, along with date and raw.
     */
    public void submitTreasury(String token, String date, int warehouseId, int cashId,
                               int salCashDeskClosingId, Map<String, Object> params)
    {
        TreasuryRaw raw = new TreasuryRaw();
        raw.setWarehouseId(warehouseId);
        List<Integer> list = new ArrayList<>();
        list.add(cashId);
        raw.setCashIds(list);
        raw.setCashClosingId(salCashDeskClosingId);

        if(view!=null) {
            view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(token).getTreasurySummary(date, raw, params).E(new d<SummaryReport>() {
            @Override
            public void b(@NonNull q.b<SummaryReport> call, @NonNull r<SummaryReport> response) {
                if(view!=null) {
                    view.showProgress();
                }
                if (response.f()) {
                    if(view!=null) {
                        view.showSummary(response.a());
                    }
                } else {
                    if(view!=null) {
                        view.showNoData();
                    }
                }
            }

            @Override
            public void a(@NonNull q.b<SummaryReport> call, @NonNull Throwable t) {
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
        RetrofitFactory.createSalesApi(token).getSummaryProducts(warehouseId).E(new d<List<SummaryProduct>>() {
            @Override
            public void b(@NonNull q.b<List<SummaryProduct>> call, @NonNull r<List<SummaryProduct>> response) {
                if(view!=null) {
                    view.showProgress();
                }
                if (response.f()) {
                    if(view!=null) {
                        view.showSummaryProducts(response.a());
                    }
                } else {
                    if(view!=null) {
                        view.clearSummary();
                    }
                }
            }

            @Override
            public void a(@NonNull q.b<List<SummaryProduct>> call, @NonNull Throwable t) {
                // A thrown failure ends the same way as a negative response: showProgress, then
                // clearSummary.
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
     * cashboxBill must not be null, since its id is always read. cashId is added only when
     * getCash() is not null; otherwise only salCashDeskClosingId is sent.
     */
    public void submitTransactionSale(String token, String value, CashBoxListEntity cashboxBill,
                                      TransactionSaleRaw transactionRaw)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("salCashDeskClosingId", cashboxBill.getId());
        if (cashboxBill.getCash() != null) {
            params.put("cashId", cashboxBill.getCash().getId());
        }

        if(view!=null) {
            view.dismissDialog();
        }
        // value goes in as the first argument, ahead of params and the request body.
        RetrofitFactory.createSalesApi(token).getTransactionSales(value, params, transactionRaw).E(new d<TransactionSaleResponse>() {
            @Override
            public void b(@NonNull q.b<TransactionSaleResponse> call, @NonNull r<TransactionSaleResponse> response) {
                if(view!=null) {
                    view.showProgress();
                }
                if (response.f()) {
                    if(view!=null) {
                        view.showSaleSummary(response.a());
                    }
                } else {
                    if(view!=null) {
                        view.hideSummary();
                    }
                }
            }

            @Override
            public void a(@NonNull q.b<TransactionSaleResponse> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.showProgress();
                    view.hideSummary();
                }
            }
        });
    }
}
