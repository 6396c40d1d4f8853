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

import q.b;
import q.d;
import q.r;

/**
 * Requests are asynchronous, and detachView can clear the view before a response arrives. That is
 * why every callback checks view.
 */
public class RequestPresenter {

    private WarehouseView view;

    public void attachView(WarehouseView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * The dialog is dismissed before the request is sent. showProgress is then called on both
     * success and failure. A non-success response clears the warehouse list.
     */
    public void loadProducts(String token, int warehouseId) {
        if(view != null) view.dismissDialog();

        RetrofitFactory.createProductsApi(token)
                .getProduct(warehouseId)
                .E(new d<ProductResponse>() {
                    @Override
                    public void b(@NonNull b<ProductResponse> call, @NonNull r<ProductResponse> response) {
                        if(view != null) view.showProgress();

                        if(response.f()){
                            if(view != null) view.showProduct(response.a());
                        }else{
                            if(view != null) view.clearWarehouses();
                        }
                    }

                    @Override
                    public void a(@NonNull b<ProductResponse> call, @NonNull Throwable t) {
                        if(view != null) {
                            view.showProgress();
                            view.clearWarehouses();
                        }
                    }
                });
    }

    /**
     * Builds one detail per product, copying id, name, quantity and brand. An empty product list
     * still sends a request with no details. The code is always "IMR", and the entry date is taken
     * at submit time.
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

        raw.setCode("IMR");
        raw.setEntryDate(FormatUtils.nowDateTime());
        raw.setDetails(details);

        if(view != null) view.dismissDialog();

        RetrofitFactory.createInventoriesApi(token)
                .createRequest(raw)
                .E(new d<Object>() {
                    @Override
                    public void b(@NonNull b<Object> call, @NonNull r<Object> response) {
                        if(view != null) view.showProgress();

                        if(response.f()){
                            if(view != null) view.showWarehouseList(response.a());
                        }else{
                            if(view != null) view.onWarehouseSaved();
                        }
                    }

                    @Override
                    public void a(@NonNull b<Object> call, @NonNull Throwable t) {
                        if(view != null) {
                            view.showProgress();
                            view.onWarehouseSaved();
                        }
                    }
                });
    }

    /**
     * Any failure, whether a non-success response or a thrown error, shows the empty warehouse
     * state.
     */
    public void loadWarehouses(String token) {

        RetrofitFactory.createProductsApi(token)
                .getWarehouses()
                .E(new d<WarehouseResponse>() {
                    @Override
                    public void b(@NonNull b<WarehouseResponse> call, @NonNull r<WarehouseResponse> response) {
                        if(response.f()){
                            if(view != null) view.showWarehouse(response.a());
                        }else{
                            if(view != null) view.showEmptyWarehouse();
                        }
                    }

                    @Override
                    public void a(@NonNull b<WarehouseResponse> call, @NonNull Throwable t) {
                        if(view != null) view.showEmptyWarehouse();
                    }
                });
    }

}
