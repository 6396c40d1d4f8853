/*
 * Fetches one inventory detail record over the network and reports the outcome to an attached
 * InventoryDetailView. The caller sets the view and a Context first. loadInventoryDetail calls
 * dismissDialog, enqueues the request, and when it completes hands the body or a localized error
 * message to the view, then calls showProgress.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.view.InventoryDetailView;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InventoryPresenter2 {

    private InventoryDetailView view;
    /**
     * Used only to resolve the error string, so setContext must be called before any failed
     * request completes, or getString is invoked on null.
     */
    private Context context;

    public void setView(InventoryDetailView view) {
        this.view = view;
    }

    public void loadInventoryDetail(String token, int id) {
        if (view != null) {
            // The view is optional: every view call in this class is guarded, so a request started
            // with no view set runs but reports nothing.
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(token).getInventoryDetail(id).enqueue(new Callback<InventoryDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<InventoryDetailResponse> call, @NonNull Response<InventoryDetailResponse> response) {
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showInventoryDetail(response.body());
                    }
                } else {
                    if (view != null) {
                        view.showInventoryMessage(context.getString(R.string.error_detail_inventory));
                    }
                }
                // showProgress runs after both the success and error branches, matching the
                // failure path, so every completed call ends with it.
                if (view != null) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<InventoryDetailResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showInventoryMessage(context.getString(R.string.error_detail_inventory));
                    view.showProgress();
                }
            }
        });
    }

    public void setContext(Context activityView) {
        this.context = activityView;
    }
}
