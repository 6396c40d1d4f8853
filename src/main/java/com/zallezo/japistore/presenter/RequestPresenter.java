/*
 * Loads warehouses and their products and sends product transfer requests, each through an
 * asynchronous Retrofit call whose callback reports to the attached WarehouseView. Results reach
 * the view only after attachView. detachView nulls the view, so callbacks that arrive later do
 * nothing. The view is the only state kept, and each method takes the auth token as an argument.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.ItemProductRequestEntity;
import com.zallezo.japistore.data.rest.entity.raw.RequestProductRaw;
import com.zallezo.japistore.data.rest.entity.response.ProductResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.WarehouseView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestPresenter {

    /**
     * Each callback checks this for null, because detachView may run while a request is still in
     * flight.
     */
    private WarehouseView view;

    public void attachView(WarehouseView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * The dialog is dismissed before the request is sent, and showProgress runs in both callbacks.
     * A non-successful response and a network failure both end in clearWarehouses.
     */
    public void loadProducts(String token, int warehouseId) {
        if(view != null) view.dismissDialog();

        RetrofitFactory.createProductsApi(token)
                .getWarehouseProducts(warehouseId)
                .enqueue(new Callback<ProductResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductResponse> call, @NonNull Response<ProductResponse> response) {
                        if(view != null) view.showProgress();

                        if(response.isSuccessful()){
                            if(view != null) view.showProduct(response.body());
                        }else{
                            if(view != null) view.clearWarehouses();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductResponse> call, @NonNull Throwable t) {
                        if(view != null) {
                            view.showProgress();
                            view.clearWarehouses();
                        }
                    }
                });
    }

    /**
     * Builds a single transfer request in which toWarehouseId is set as the origin id and
     * fromWarehouseId as the source id. Each product adds one detail with its id, name, quantity
     * and brand, so an empty list sends a request with no details.
     */
    public void submitRequest(String token, int fromWarehouseId, int toWarehouseId, int subsidiaryId, List<Product> products) {

        RequestProductRaw raw = new RequestProductRaw();

        raw.setWarehouseOriginId(toWarehouseId);
        raw.setWarehouseSourceId(fromWarehouseId);
        raw.setSubsidiaryId(subsidiaryId);
        List<ItemProductRequestEntity> details = new ArrayList<>();

            for (Product product : products) {
                ItemProductRequestEntity d = new ItemProductRequestEntity();

                d.setProductId(product.getId());
                d.setProductName(product.getName());
                d.setQuantity(product.getQuantity());
                d.setBrandId(product.getBrandId());

                details.add(d);
        }

        // Each request carries the fixed code "IMR" and the current date-time from FormatUtils.
        raw.setCode("IMR");
        raw.setEntryDate(FormatUtils.nowDateTime());
        raw.setDetails(details);

        if(view != null) view.dismissDialog();

        RetrofitFactory.createInventoriesApi(token)
                .createTransfer(raw)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        if(view != null) view.showProgress();

                        // A successful response passes its raw body to showWarehouseList. A
                        // non-successful response and a failure both call onWarehouseSaved.
                        if(response.isSuccessful()){
                            if(view != null) view.showWarehouseList(response.body());
                        }else{
                            if(view != null) view.onWarehouseSaved();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        if(view != null) {
                            view.showProgress();
                            view.onWarehouseSaved();
                        }
                    }
                });
    }

    /**
     * Unlike the other two methods, this one neither dismisses a dialog nor shows progress. Any
     * failure shows the empty-warehouse state.
     */
    public void loadWarehouses(String token) {

        RetrofitFactory.createProductsApi(token)
                .getWarehouseList()
                .enqueue(new Callback<WarehouseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<WarehouseResponse> call, @NonNull Response<WarehouseResponse> response) {
                        if(response.isSuccessful()){
                            if(view != null) view.showWarehouse(response.body());
                        }else{
                            if(view != null) view.showEmptyWarehouse();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<WarehouseResponse> call, @NonNull Throwable t) {
                        if(view != null) view.showEmptyWarehouse();
                    }
                });
    }

}
