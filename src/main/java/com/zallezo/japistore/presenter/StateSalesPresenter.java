/*
 * Presenter that loads three lookup lists for the sales-state screen (employees, payment states
 * and sales states) and passes each to a StateSalesView. Every view call is guarded by a null
 * check, so a callback that fires after the view has been set to null does nothing. Payment and
 * sales states follow the dismissDialog-then-showProgress pairing. The employee load skips both
 * and only reports data or an error.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.data.rest.entity.response.PaymentStateResponse;
import com.zallezo.japistore.data.rest.entity.response.StateSalesResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StateSalesPresenter {

    /**
     * May be null; all methods and callbacks check it before each use.
     */
    private StateSalesView view;

    public void setView(StateSalesView view) {
        this.view = view;
    }

    /**
     * The filters map is handed straight to getEmployees as request parameters. No dialog or
     * progress calls are made here, unlike the other two loads.
     */
    public void loadEmployees(String accessToken, java.util.Map<String, Object> filters) {
        RetrofitFactory.createSalesApi(accessToken).getEmployees(filters).enqueue(new Callback<java.util.List<com.zallezo.japistore.data.rest.entity.response.EmployeeResponse>>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<java.util.List<com.zallezo.japistore.data.rest.entity.response.EmployeeResponse>> call, @androidx.annotation.NonNull Throwable throwable) {
                if (view != null) view.showEmployeesError();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<java.util.List<com.zallezo.japistore.data.rest.entity.response.EmployeeResponse>> call, @androidx.annotation.NonNull Response<java.util.List<com.zallezo.japistore.data.rest.entity.response.EmployeeResponse>> response) {
                if (response.isSuccessful()) {
                    if (view != null) view.showEmployees(response.body());
                } else {
                    if (view != null) view.showEmployeesError();
                }
            }
        });
    }

    public void loadPaymentState(String accessToken) {
        if (view != null) {
            view.dismissDialog();
        }
        Call<PaymentStateResponse> call = RetrofitFactory.createSalesApi(accessToken).getPaymentStates();
        call.enqueue(new Callback<PaymentStateResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<PaymentStateResponse> call, @androidx.annotation.NonNull Throwable throwable) {
                if (view != null) {
                    view.showProgress();
                    view.showPaymentError();
                }
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<PaymentStateResponse> call, @androidx.annotation.NonNull Response<PaymentStateResponse> response) {
                // showProgress runs on every reply, success or error, before the result is routed.
                if (view != null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showPaymentState(response.body());
                    }
                } else {
                    if (view != null) {
                        view.showPaymentError();
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadPaymentState: success passes the body, which may be null, to
     * showStateSales, and any failure calls showStateSalesError.
     */
    public void loadStateSales(String accessToken) {

        if (view != null) {
            view.dismissDialog();
        }

        Call<StateSalesResponse> call = RetrofitFactory.createSalesApi(accessToken).getSalesStates();
        call.enqueue(new Callback<StateSalesResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<StateSalesResponse> call, @androidx.annotation.NonNull Throwable throwable) {
                if (view != null) {
                    view.showProgress();
                    view.showStateSalesError();
                }
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<StateSalesResponse> call, @androidx.annotation.NonNull Response<StateSalesResponse> response) {
                if (view != null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showStateSales(response.body());
                    }
                } else {
                    if (view != null) {
                        view.showStateSalesError();
                    }
                }
            }
        });
    }

}
