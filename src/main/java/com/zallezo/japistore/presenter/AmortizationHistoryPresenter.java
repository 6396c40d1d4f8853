/*
 * Fetches amortization history for the attached view through the sales API and routes the outcome
 * to view callbacks. The view comes from setView and may be null. Every view call is guarded, so
 * with no view the request still runs and its result is dropped. The load calls dismissDialog
 * before enqueuing and showProgress once a callback fires, then either showAmortizations with the
 * body or onEmpty.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.rest.entity.response.HistoryAmortizationResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.AmortizationHistoryView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmortizationHistoryPresenter {

    private AmortizationHistoryView view;

    public void setView(AmortizationHistoryView view) {
        this.view = view;
    }

    public void loadAmortizationHistory(HashMap<String, Object> filter, String token) {
        if (view != null) {
            view.dismissDialog();
        }

        // The token picks the authenticated API instance, and the filter map is handed unchanged
        // to getHistoryAmortizations.
        RetrofitFactory.createSalesApi(token).getHistoryAmortizations(filter).enqueue(new Callback<HistoryAmortizationResponse>() {
            @Override
            public void onFailure(@NonNull Call<HistoryAmortizationResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.onEmpty();
                }
            }

            @Override
            public void onResponse(@NonNull Call<HistoryAmortizationResponse> call, @NonNull Response<HistoryAmortizationResponse> response) {
                if (view != null) {
                    view.showProgress();
                }

                // A 2xx response with a null body ends with neither showAmortizations nor onEmpty.
                // Only non-2xx codes and transport failures reach onEmpty.
                if (response.isSuccessful() && view != null) {
                    if (response.body() != null) {
                        view.showAmortizations(response.body());
                    }
                } else {
                    if (view != null) {
                        view.onEmpty();
                    }
                }

            }
        });
    }
}
