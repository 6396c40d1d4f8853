/*
 * Presenter that loads the transaction history for one year and month and hands it to a
 * TransactionHistoryView. It follows the dismissDialog-then-showProgress pairing, and null-checks
 * the view at every call.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.app.ui.view.TransactionHistoryView;
import com.zallezo.japistore.data.rest.entity.response.TransactionHistoryResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryPresenter {

    private TransactionHistoryView view;

    public void setView(TransactionHistoryView view) {
        this.view = view;
    }

    /**
     * year and month are passed unchanged to the sales API; no range check is done here.
     */
    public void loadTransactionHistory(String accessToken, int year, int month) {
        if (view != null) {
            view.dismissDialog();
        }
        Call<TransactionHistoryResponse> call = RetrofitFactory.createSalesApi(accessToken).getTransactionHistory(year, month);
        call.enqueue(new Callback<TransactionHistoryResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<TransactionHistoryResponse> call, @androidx.annotation.NonNull Throwable throwable) {
                // The stack trace is printed before the view is updated. A transport failure and a
                // non-2xx reply both end in clearHistory.
                throwable.printStackTrace();
                if (view != null) {
                    view.showProgress();
                    view.clearHistory();
                }
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<TransactionHistoryResponse> call, @androidx.annotation.NonNull Response<TransactionHistoryResponse> response) {
                if (view != null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showTransactionHistory(response.body());
                    }
                } else {
                    if (view != null) {
                        view.clearHistory();
                    }
                }
            }
        });
    }

}
