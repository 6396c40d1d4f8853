/*
 * Loads the brand list through the products API for a BrandView. Every view access here is
 * unguarded, so setView must run before loadBrands, and clearView must not run while the request
 * is pending. Otherwise the call or its callback throws a NullPointerException.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.rest.entity.response.BrandResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.BrandView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandPresenter {

    private BrandView view;


    public void setView(BrandView view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }

    public void loadBrands(String token) {

        view.dismissDialog();


        RetrofitFactory.createProductsApi(token).getBrands().enqueue(new Callback<BrandResponse>() {
            @Override
            public void onFailure(@NonNull Call<BrandResponse> call, @NonNull Throwable t) {
                view.showProgress();
                view.onBrandEmpty();
            }

            @Override
            public void onResponse(@NonNull Call<BrandResponse> call, @NonNull Response<BrandResponse> response) {
                view.showProgress();
                // On a 2xx response the body goes to showBrand even when null. Non-2xx codes call
                // onBrandEmpty, the same as a transport failure.
                if (response.isSuccessful()) {
                    view.showBrand(response.body());
                } else {
                    view.onBrandEmpty();
                }
            }
        });
    }
}
