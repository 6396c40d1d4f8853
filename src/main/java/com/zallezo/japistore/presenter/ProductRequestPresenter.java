/*
 * Fetches product-warehouse matches for a search term and submits single-product transfer requests
 * through Retrofit, reporting each outcome to a ProductRequestView. Both methods build a Retrofit
 * service from the caller's token and enqueue the call, so results arrive later in callbacks.
 * Those callbacks read the view field without a null check, so setView must run before either
 * method and the view must stay set until the responses arrive.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.ItemProductRequestEntity;
import com.zallezo.japistore.data.rest.entity.raw.RequestProductRaw;
import com.zallezo.japistore.data.rest.entity.response.ProductRequestResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.ProductRequestView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductRequestPresenter {
    /**
     * Never null-checked here; the callbacks dereference it whenever a response or failure
     * arrives.
     */
    private ProductRequestView view;

    public void setView(ProductRequestView view) {
        this.view = view;
    }

    /**
     * The search string goes unchanged to getProductWarehouses; the method returns at once and the
     * result is delivered asynchronously.
     */
    public void loadProductRequest(String token, String search) {
        Call<ProductRequestResponse> call = RetrofitFactory.createProductsApi(token).getProductWarehouses(search);
        call.enqueue(new Callback<ProductRequestResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductRequestResponse> call, @NonNull Response<ProductRequestResponse> response) {
                // Called first on every response, before the success branch is chosen.
                view.showProgress();
                if (response.isSuccessful()) {
                    // Only a 2xx status reaches here; the body is passed as Retrofit returns it,
                    // with no null check.
                    view.showProductRequest(response.body());
                } else {
                    // A non-2xx response and a network failure in onFailure both end in
                    // onRequestSaved.
                    view.onRequestSaved();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductRequestResponse> call, @NonNull Throwable t) {
                view.showProgress();
                view.onRequestSaved();
            }
        });
    }

    /**
     * The currentUser argument is stored as the source warehouse id, next to originWarehouse as
     * the origin id.
     */
    public void submitTransferRequest(String token, Product product, int originWarehouse, int currentUser, int subsidiaryId) {
        RequestProductRaw request = new RequestProductRaw();
        request.setWarehouseOriginId(originWarehouse);
        request.setWarehouseSourceId(currentUser);
        request.setSubsidiaryId(subsidiaryId);

        // The details list always holds exactly one item; the quantity comes from the product's
        // getItemToTransfer value.
        List<ItemProductRequestEntity> requested = new ArrayList<>();
        ItemProductRequestEntity requestProduct = new ItemProductRequestEntity();
        requestProduct.setProductId(product.getId());
        requestProduct.setProductName(product.getName());
        requestProduct.setQuantity(product.getItemToTransfer());
        requestProduct.setBrandId(product.getBrandId());
        requested.add(requestProduct);

        // Every request carries the fixed code "IMR" and an entry date taken from
        // FormatUtils.nowDateTime at build time.
        request.setCode("IMR");
        request.setEntryDate(FormatUtils.nowDateTime());
        request.setDetails(requested);
        // The dialog is dismissed before the call is sent, so it closes whether or not the
        // transfer later succeeds.
        view.dismissDialog();

        Call<Object> call = RetrofitFactory.createInventoriesApi(token).createTransfer(request);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showRequestList(response.body());
                } else {
                    // A non-2xx response and a network failure both end in clearRequests.
                    view.clearRequests();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                view.showProgress();
                view.clearRequests();
            }
        });
    }

}
