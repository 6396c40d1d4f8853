/*
 * Handles TransactionCallback events for a production order screen by calling the MRC API.
 * onTransactionSaved posts a production reception, and onTransactionFailed fetches the order
 * detail for a document number. Each request turns refreshing on before it is enqueued and off in
 * both of its callbacks. The view is set in the constructor and cleared by onSubmitted. Every use
 * of the view is null-checked, so responses that arrive after onSubmitted reach no screen.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.entity.mrc.ProductionOrderDetail;
import com.zallezo.japistore.data.entity.mrc.ProductionReceptionRaw;
import com.zallezo.japistore.data.entity.mrc.TransactionType;
import com.zallezo.japistore.views.sales.ProductionOrderView;
import com.zallezo.japistore.views.sales.TransactionCallback;
import com.zallezo.japistore.services.MrcApiFactory;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductionOrderPresenter implements TransactionCallback {

    /**
     * Cleared by onSubmitted, and no method here sets it again.
     */
    private ProductionOrderView view;

    public ProductionOrderPresenter(ProductionOrderView view) {
        this.view = view;
    }

    @Override
    public void onSubmitted() {
        view = null;
    }

    @Override
    public void onTransactionSaved(
            String documentNumber,
            String remark,
            TransactionType transactionType,
            int itemsCount
    ) {
        // The constructor takes documentNumber, remark, itemsCount, transactionType, which is a
        // different order from this method's parameters.
        ProductionReceptionRaw receptionRaw = new ProductionReceptionRaw(
                documentNumber,
                remark,
                itemsCount,
                transactionType
        );
        if (view != null) {
            view.setRefreshing(true);
        }
        MrcApiFactory.createMrcApi()
                .postProductionReception(receptionRaw)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<ResponseBody> call,
                            @NonNull Response<ResponseBody> response
                    ) {
                        if (view != null) {
                            view.setRefreshing(false);
                        }
                        // A 2xx response ends with hideProgress; an HTTP error here, like a
                        // transport failure below, ends with showProgress.
                        if (response.isSuccessful()) {
                            if (view != null) {
                                view.hideProgress();
                            }
                        } else {
                            if (view != null) {
                                view.showProgress();
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<ResponseBody> call,
                            @NonNull Throwable t) {
                        t.printStackTrace();
                        if (view != null) {
                            view.setRefreshing(false);
                            view.showProgress();
                        }
                    }
                });
    }

    @Override
    public void onTransactionFailed(String documentNumber) {
        // Save stays disabled while the detail loads. It is re-enabled only when the fetch fails
        // or returns no body; a detail that arrives goes to showOrderDetail and save stays
        // disabled.
        if (view != null) {
            view.setRefreshing(true);
            view.setSaveEnabled(false);
        }
        MrcApiFactory.createMrcApi()
                .getProductionOrder(documentNumber).enqueue(new Callback<ProductionOrderDetail>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<ProductionOrderDetail> call,
                            @NonNull Response<ProductionOrderDetail> response
                    ) {
                        if (view != null) {
                            view.setRefreshing(false);
                        }
                        // The body is read before the status check, so a non-2xx response and a
                        // 2xx response with a null body both take the else branch.
                        ProductionOrderDetail productionDocument = response.body();
                        if (response.isSuccessful() && productionDocument != null) {
                            if (view != null) {
                                view.showOrderDetail(productionDocument);
                            }
                        } else {
                            if (view != null) {
                                view.setSaveEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<ProductionOrderDetail> call,
                            @NonNull Throwable t) {
                        if (view != null) {
                            view.setRefreshing(false);
                            view.setSaveEnabled(true);
                        }
                    }
                });
    }
}
