/*
 * Handles three inventory operations for a StockTransferView. It posts a stock transfer, loads the
 * warehouse list, and submits a product request built from Product objects. Each uses the same
 * cycle: dismissDialog, enqueue on the inventories or products API, showProgress on reply, then a
 * success or fallback call. Every view access is null-checked. setView and clearView manage the
 * single view reference, so replies after clearView are dropped.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.ItemProductRequestEntity;
import com.zallezo.japistore.data.rest.entity.raw.RequestProductRaw;
import com.zallezo.japistore.data.rest.entity.raw.StockTransferRaw;
import com.zallezo.japistore.data.rest.entity.response.StockTransferResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.StockTransferView;
import com.zallezo.japistore.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockTransferPresenter {

    private StockTransferView view;

    public void setView(StockTransferView view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }

    /**
     * stock is passed to postStockTransfer as its own argument beside the body. A 2xx body goes to
     * showStockTransfer, and both transport failure and non-2xx call clearStockTransfers.
     */
    public void createStockTransfer(final String token, final int stock, final StockTransferRaw transferRaw) {

        if(view != null){
            view.dismissDialog();
        }

        RetrofitFactory.createInventoriesApi(token).postStockTransfer(stock,transferRaw).enqueue(new Callback<StockTransferResponse>() {
            @Override
            public void onFailure(@NonNull Call<StockTransferResponse> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.clearStockTransfers();
                }
            }

            @Override
            public void onResponse(@NonNull Call<StockTransferResponse> call, @NonNull Response<StockTransferResponse> response) {
                if(view != null){
                    view.showProgress();
                }

                if(response.isSuccessful()){
                    if(view != null){
                        view.showStockTransfer(response.body());
                    }
                }else{
                    if(view != null){
                        view.clearStockTransfers();
                    }
                }
            }
        });



    }

    /**
     * The warehouse list comes from the products API rather than the inventories API. Both failure
     * paths call showStockEmpty.
     */
    public void loadWarehouses(String token) {
        if (view != null) {
            view.dismissDialog();
        }

        RetrofitFactory.createProductsApi(token).getWarehouseList().enqueue(new Callback<WarehouseResponse>() {
            @Override
            public void onFailure(@NonNull Call<WarehouseResponse> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.showStockEmpty();
                }
            }

            @Override
            public void onResponse(@NonNull Call<WarehouseResponse> call, @NonNull Response<WarehouseResponse> response) {
                 if(view != null){
                     view.showProgress();
                 }

                 if(response.isSuccessful()){
                     if(view != null){
                         view.showStockWarehouse(response.body());
                     }
                 }else{
                     if(view != null){
                         view.showStockEmpty();
                     }
                 }
            }
        });

    }

    /**
     * Copies each Product into an ItemProductRequestEntity and wraps the copies with both
     * warehouse ids, the subsidiary, a fixed code and the current time. An empty list sends a
     * request with no details. A null list throws in the loop before any view call.
     */
    public void requestProducts(String token, int warehouseSource, int warehouseOrigin,
                                int subsidiary, List<Product> products) {

        // Both warehouse ids are plain ints, so swapping warehouseSource and warehouseOrigin at
        // the call site still compiles. Each goes to the setter of the same name.
        RequestProductRaw requestProductRaw = new RequestProductRaw();
        requestProductRaw.setWarehouseOriginId(warehouseOrigin);
        requestProductRaw.setWarehouseSourceId(warehouseSource);
        requestProductRaw.setSubsidiaryId(subsidiary);

        List<ItemProductRequestEntity> entities = new ArrayList<>();

        // Order is preserved. For example, products with quantities 5 and 2 become two detail
        // entries with quantities 5 and 2, in that order, each carrying the product's id, name and
        // brand id.
        for(Product product: products){
            ItemProductRequestEntity requestEntity = new ItemProductRequestEntity();
            requestEntity.setProductId(product.getId());
            requestEntity.setProductName(product.getName());
            requestEntity.setQuantity(product.getQuantity());
            requestEntity.setBrandId(product.getBrandId());

            entities.add(requestEntity);
        }

        // The code string is the same constant for every request built here.
        requestProductRaw.setCode("MPA");
        // The entry date is taken from FormatUtils when the request is built, not from any
        // product.
        requestProductRaw.setEntryDate(FormatUtils.nowDateTime());
        requestProductRaw.setDetails(entities);

        // The dialog is dismissed only after the body is fully assembled.
        if(view != null){
            view.dismissDialog();
        }

        // The reply type is Object, and a 2xx body, possibly null, goes to showStockList without
        // conversion. Both failure paths call hideStockTransfers.
        RetrofitFactory.createInventoriesApi(token).createTransfer(requestProductRaw).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.hideStockTransfers();
                }
            }

            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                if(view != null){
                    view.showProgress();
                }

                if(response.isSuccessful()){
                    if(view != null){
                        view.showStockList(response.body());
                    }
                }else{
                    if(view !=null){
                        view.hideStockTransfers();
                    }
                }
            }
        });

    }
}
