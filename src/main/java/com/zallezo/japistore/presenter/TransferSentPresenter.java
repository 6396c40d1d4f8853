/*
 * Sends outgoing transfers, finishes pack-offs and lists transfers by status through the products
 * API for a TransferSentView. Each method dismisses the dialog and enqueues one call. On reply it
 * calls showProgress, then either a success method with the raw body or a fallback shared by
 * transport failures and non-2xx codes. The view reference is the only state: setView attaches it,
 * clearView detaches it, and every access is null-checked, so replies after clearView are dropped.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.rest.entity.raw.PackOffRaw;
import com.zallezo.japistore.data.rest.entity.raw.TransferSentRaw;
import com.zallezo.japistore.data.rest.entity.response.PackOffResponse;
import com.zallezo.japistore.data.rest.entity.response.TransferSentResponse;
import com.zallezo.japistore.data.rest.entity.response.TransfersResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.TransferSentView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferSentPresenter {

    /**
     * Read when each callback runs, so clearView before a reply silences that reply rather than
     * cancelling the request.
     */
    private TransferSentView view;

    public void setView(TransferSentView view) {
        this.view = view;
    }

    /**
     * stock is passed to clearanceTransfer as its own argument beside the body. A 2xx body goes to
     * showTransferSent. Transport failure and non-2xx both call onPackOffSaved, so that view
     * handler runs for send errors too.
     */
    public void sendTransfer(final String token, final int stock, TransferSentRaw
            transferSentRaw) {
        if (view != null) {
            view.dismissDialog();
        }

        RetrofitFactory.createProductsApi(token).clearanceTransfer(stock, transferSentRaw).enqueue(new Callback<TransferSentResponse>() {
            @Override
            public void onFailure(@NonNull Call<TransferSentResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.onPackOffSaved();
                }
            }

            @Override
            public void onResponse(@NonNull Call<TransferSentResponse> call, @NonNull Response<TransferSentResponse> response) {
                if (view != null) {
                    view.showProgress();
                }

                // Only the status is checked; a null body on a 2xx reply still goes to
                // showTransferSent.
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showTransferSent(response.body());
                    }
                } else {
                    if (view != null) {
                        view.onPackOffSaved();
                    }
                }
            }
        });

    }

    public void clearView() {
        view = null;
    }

    /**
     * Finishes a pack-off for stock. A 2xx body goes to showPackOff, and both failure paths call
     * clearTransfersSent, whereas loadTransfers falls back to hideTransfersSent.
     */
    public void createPackOff(final String token, int stock, final PackOffRaw packOffRaw) {
        if (view != null) {
            view.dismissDialog();
        }

        RetrofitFactory.createProductsApi(token).finishPackOff(stock, packOffRaw).enqueue(new Callback<PackOffResponse>() {
            @Override
            public void onFailure(@NonNull Call<PackOffResponse> call, @NonNull Throwable t) {
               if(view != null){
                   view.showProgress();
                   view.clearTransfersSent();
               }
            }

            @Override
            public void onResponse(@NonNull Call<PackOffResponse> call, @NonNull Response<PackOffResponse> response) {
                if(view != null){
                    view.showProgress();
                }

                // The pack-off body is passed as received, possibly null.
                if(response.isSuccessful()){
                    if(view != null){
                        view.showPackOff(response.body());
                    }
                }else{
                    if(view != null){
                        view.clearTransfersSent();
                    }
                }

            }
        });

    }

    /**
     * warehouse_idx (the tab's transfer state) goes to getTransfersByStatus as its own argument,
     * apart from the params map. Both failure paths hide the list.
     */
    public void loadTransfers(String token, Map<String, Object> params, int warehouse_idx) {

        if(view != null){
            view.dismissDialog();
        }

        // warehouse_idx is the first argument and params the second, so swapping them fails to
        // compile rather than silently mixing values.
        RetrofitFactory.createProductsApi(token).getTransfersByStatus(warehouse_idx, params).enqueue(new Callback<TransfersResponse>() {
            @Override
            public void onFailure(@NonNull Call<TransfersResponse> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.hideTransfersSent();
                }
            }

            @Override
            public void onResponse(@NonNull Call<TransfersResponse> call, @NonNull Response<TransfersResponse> response) {
                if(view != null){
                    view.showProgress();
                }

                // A 2xx body, possibly null, goes straight to showTransfersResponse without
                // post-processing.
                if(response.isSuccessful()){
                    if(view != null){
                        view.showTransfersResponse(response.body());
                    }
                }else{
                    if(view !=null){
                        view.hideTransfersSent();
                    }
                }
            }
        });

    }
}
