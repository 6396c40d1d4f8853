/*
 * Loads two lookup lists, modules and bank transaction types, from the sales API into a
 * TransactionTypeView. Each load calls dismissDialog, enqueues, and calls showProgress on
 * completion. It then passes the body to a show method or falls back to a clear or hide method.
 * The view is set by setView and every access is null-checked.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.rest.entity.response.ModuleResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeTransactionResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.TransactionTypeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModulePresenter {

    /**
     * Nothing in this class resets the view to null, so a callback that arrives later still
     * reaches the last attached view.
     */
    private TransactionTypeView view;


    public void setView(TransactionTypeView view) {
        this.view = view;
    }

    /**
     * Module failures, both transport and non-2xx, call clearTransactionTypes, while type failures
     * in loadTypeTransactions call hideTransactionTypes. The two loads therefore leave the view in
     * different states on error.
     */
    public void loadModules(String token) {
        if (view != null) {
            view.dismissDialog();
        }

        RetrofitFactory.createSalesApi(token).getModules().enqueue(new Callback<ModuleResponse>() {
            @Override
            public void onFailure(@NonNull Call<ModuleResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.clearTransactionTypes();
                }
            }

            @Override
            public void onResponse(@NonNull Call<ModuleResponse> call, @NonNull Response<ModuleResponse> response) {
                if (view != null) {
                    view.showProgress();
                }

                if (response.isSuccessful()) {
                    if (view != null) {
                        // The body is passed even when null; only the 2xx status is checked.
                        view.showTransactionModule(response.body());
                    }
                } else {
                    if (view != null) {
                        view.clearTransactionTypes();
                    }
                }
            }
        });
    }

    /**
     * This load and loadModules can be pending at the same time. Each success fills a different
     * view method, and neither waits for the other.
     */
    public void loadTypeTransactions(String token) {
        if (view != null) {
            view.dismissDialog();
        }

        RetrofitFactory.createSalesApi(token).getBankTransactionTypes().enqueue(new Callback<TypeTransactionResponse>() {
            @Override
            public void onFailure(@NonNull Call<TypeTransactionResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.hideTransactionTypes();
                }
            }

            @Override
            public void onResponse(@NonNull Call<TypeTransactionResponse> call, @NonNull Response<TypeTransactionResponse> response) {
                if (view != null) {
                    view.showProgress();
                }

                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showTransactionType(response.body());
                    }
                } else {
                    if (view != null) {
                        view.hideTransactionTypes();
                    }
                }
            }
        });

    }
}
