/*
 * Presenter for an image screen that uploads a signature or sets a product's image, reporting
 * results to an ImageProductView. Both methods call dismissDialog before the request and
 * showProgress in every callback. The view is dereferenced without null checks, so setView must be
 * called first.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.app.ui.view.ImageProductView;
import com.zallezo.japistore.data.rest.entity.raw.ImageRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.ImageProductResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignatureImagePresenter {

    private ImageProductView view;

    public void setView(ImageProductView view) {
        this.view = view;
    }

    /**
     * A 2xx body, even a null one, goes to showImageList. Failure and error replies both call
     * clearImage.
     */
    public void uploadSignature(SignatureRaw imageProduct, String token) {
        view.dismissDialog();
        Call<SignatureResponse> imageProductCall = RetrofitFactory.createProductionApi(token).uploadSignature(imageProduct);
        imageProductCall.enqueue(new Callback<SignatureResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<SignatureResponse> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.clearImage();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<SignatureResponse> call, @androidx.annotation.NonNull Response<SignatureResponse> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showImageList(response.body());
                } else {
                    view.clearImage();
                }
            }
        });
    }

    /**
     * The image string is wrapped in an ImageRaw as its URL and sent as the new image for
     * productId, through the products API rather than the production API.
     */
    public void uploadImage(int productId, String image, String token) {
        view.dismissDialog();
        final ImageRaw imageRaw = new ImageRaw();
        imageRaw.setUrlImage(image);
        Call<ImageProductResponse> imageProductCall = RetrofitFactory.createProductsApi(token).updateProductImage(productId, imageRaw);
        imageProductCall.enqueue(new Callback<ImageProductResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<ImageProductResponse> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.hideImages();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<ImageProductResponse> call, @androidx.annotation.NonNull Response<ImageProductResponse> response) {
                // In this callback showProgress runs after the result is delivered, not before it
                // as in every other callback in this file.
                if (response.isSuccessful()) {
                    view.showProductImage(response.body());
                } else {
                    view.hideImages();
                }
                view.showProgress();
            }
        });
    }
}
