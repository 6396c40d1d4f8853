/*
 * Presenter that uploads a signature and reports the outcome to a SignatureView: a 2xx body goes
 * to showSignatureResponse, and any failure goes to hideSignature.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.app.ui.view.SignatureView;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignaturePresenter {

    private SignatureView view;

    public void setView(SignatureView view) {
        this.view = view;
    }

    /**
     * Calls dismissDialog before sending and showProgress in both callbacks. setView must be
     * called first, because the view is used without null checks.
     */
    public void uploadSignature(SignatureRaw signatureRaw, String token) {
        view.dismissDialog();
        Call<SignatureResponse> imageProductCall = RetrofitFactory.createProductionApi(token).uploadSignature(signatureRaw);
        imageProductCall.enqueue(new Callback<SignatureResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<SignatureResponse> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.hideSignature();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<SignatureResponse> call, @androidx.annotation.NonNull Response<SignatureResponse> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showSignatureResponse(response.body());
                } else {
                    view.hideSignature();
                }
            }
        });
    }

}
