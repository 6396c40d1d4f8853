/*
 * Presenter for inventory transfers that loads a transfer, starts one and finishes one, reporting
 * to a TransferView. Each method calls setTransferEnabled(TRUE) before the request and
 * setTransferEnabled(FALSE) in every callback. Errors go through showTransferCount as a status
 * code: negative values mark transport failures, and other values are HTTP status codes from error
 * replies. Every view call is null-checked, so requests may finish after the view is cleared.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.app.ui.view.TransferView;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.rest.entity.raw.TransferActionRaw;
import com.zallezo.japistore.services.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferPresenter {

    /**
     * Starts as null and may be set back to null; no method needs it to be set.
     */
    private TransferView view = null;

    public void setView(TransferView view) {
        this.view = view;
    }

    /**
     * Sends volley to finishTransfer for customerId. A 2xx reply goes to showTransferSaved.
     */
    public void updateTransfer(String token, int customerId, TransferActionRaw volley) {
        if (this.view != null) {
            this.view.setTransferEnabled(Boolean.TRUE);
        }

        RetrofitFactory.createInventoriesApi(token).finishTransfer(customerId, volley).enqueue(new Callback<TransfersEntity>() {
            @Override
            public void onFailure(Call<TransfersEntity> call, Throwable t) {
                t.printStackTrace();
                if (view != null) {
                    view.setTransferEnabled(Boolean.FALSE);
                    // -2 marks a transport failure for the finish and start requests. Loading uses
                    // -1 instead, so the view can tell which kind of request failed.
                    view.showTransferCount(-2);
                }
            }

            @Override
            public void onResponse(Call<TransfersEntity> call, Response<TransfersEntity> response) {
                if (view != null) {
                    view.setTransferEnabled(Boolean.FALSE);
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showTransferSaved((response.body() != null) ?
                                response.body() : null);
                    }
                } else {
                    if (view != null) {
                        // The raw HTTP status is passed on, for example 404, and stays apart from
                        // the negative transport-failure codes.
                        view.showTransferCount(response.code());
                    }
                }
            }
        });
    }

    /**
     * Fetches the transfer for customerId. A 2xx body goes to showTransfer, and errors go through
     * showTransferCount, with -1 for a transport failure.
     */
    public void loadTransfer(int customerId, String token) {
        if (this.view != null) {
            this.view.setTransferEnabled(Boolean.TRUE);
        }
        RetrofitFactory.createInventoriesApi(token).getTransfer(customerId).enqueue(new Callback<TransfersEntity>() {
            @Override
            public void onFailure(Call<TransfersEntity> call, Throwable t) {
                t.printStackTrace();
                if (view != null) {
                    view.setTransferEnabled(Boolean.FALSE);
                    view.showTransferCount(-1);
                }
            }

            @Override
            public void onResponse(Call<TransfersEntity> call, Response<TransfersEntity> response) {
                if (view != null) {
                    view.setTransferEnabled(Boolean.FALSE);
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showTransfer((response.body() != null) ?
                                response.body() : null);
                    }
                } else {
                    if (view != null) {
                        view.showTransferCount(response.code());
                    }
                }
            }
        });
    }

    /**
     * Sends volley to startTransfer for customerId. The reply is untyped, and a 2xx body is handed
     * to showTransferList as is.
     */
    public void confirmTransfer(String token, int customerId, TransferActionRaw volley) {
        if (this.view != null) {
            this.view.setTransferEnabled(Boolean.TRUE);
        }

        RetrofitFactory.createInventoriesApi(token).startTransfer(customerId, volley).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                t.printStackTrace();
                if (view != null) {
                    view.setTransferEnabled(Boolean.FALSE);
                    view.showTransferCount(-2);
                }
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (view != null) {
                    view.setTransferEnabled(Boolean.FALSE);
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showTransferList((response.body() != null) ?
                                response.body() : null);
                    }
                } else {
                    if (view != null) {
                        view.showTransferCount(response.code());
                    }
                }
            }
        });
    }

}
