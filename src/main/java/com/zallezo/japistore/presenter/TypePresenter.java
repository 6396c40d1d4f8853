/*
 * Loads movement types and payment types from the sales API and shows them on a MovementView. Each
 * method enqueues a Retrofit call made from the given token, and its callbacks check the view
 * field for null before every use, so a view cleared with setView(null) while a call is pending
 * receives nothing. A successful body goes to the matching show method; an error status or failure
 * clears the list or shows it as empty.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.data.entity.TypeMovementEntity;
import com.zallezo.japistore.data.rest.entity.response.PaymentTypeResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.BaseView;
import com.zallezo.japistore.app.ui.view.MovementView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TypePresenter {
    private MovementView view;

    public void setView(MovementView view) {
        this.view = view;
    }

    public void loadTypeMovements(String token) {
        Call<List<TypeMovementEntity>> call = RetrofitFactory.createSalesApi(token).getMovementTypes();
        call.enqueue(new Callback<List<TypeMovementEntity>>() {
            @Override
            public void onResponse(Call<List<TypeMovementEntity>> call, Response<List<TypeMovementEntity>> response) {
                // The field is read again before each view call, so a view changed or cleared
                // between steps is respected.
                MovementView v = TypePresenter.this.view;
                if (v != null) {
                    v.showProgress();
                }
                // The success branch still runs when the view is null; it only skips the display.
                if (response.isSuccessful()) {
                    v = TypePresenter.this.view;
                    if (v != null) {
                        v.showMovementTypes(response.body());
                    }
                }else{
                    v = TypePresenter.this.view;
                    if (v != null) {
                        v.showEmptyPayments();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TypeMovementEntity>> call, Throwable t) {
                // Unlike onResponse, the failure path does not call showProgress.
                MovementView v = TypePresenter.this.view;
                if (v != null) {
                    v.showEmptyPayments();
                }
            }
        });
    }

    public void loadPaymentTypes(String token) {
        // The field is typed BaseView here, which compiles only because MovementView can be
        // assigned to it; only dismissDialog is needed before the call.
        BaseView v = view;
        if (v != null) {
            v.dismissDialog();
        }

        HashMap<String, Object> request = new HashMap<>();
        // The constant flagType of 1 is the only filter sent with the payment type request.
        request.put("flagType", 1);

        Call<PaymentTypeResponse> call = RetrofitFactory.createSalesApi(token).getPaymentTypes(request);
        call.enqueue(new Callback<PaymentTypeResponse>() {
            @Override
            public void onResponse(Call<PaymentTypeResponse> call, Response<PaymentTypeResponse> response) {
                if (view != null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showPaymentTypes(response.body());
                    }
                } else {
                    if (view != null) {
                        // An error status clears the movements list instead of showing an
                        // empty-payments state, as loadTypeMovements does.
                        view.clearMovements();
                    }
                }

            }

            @Override
            public void onFailure(Call<PaymentTypeResponse> call, Throwable t) {
                if (view != null) {
                    // Failure calls both showProgress and clearMovements, the same two calls an
                    // error status leads to in onResponse.
                    view.showProgress();
                    view.clearMovements();
                }
            }
        });
    }
}
