/*
 * Fetches cash entries and cash-box closing lists through the sales API and passes each result to
 * an attached CashView. Callers attach the view with setView and supply a Context with setContext.
 * The Context is read only on failure paths, to load the message strings. Each load builds a map
 * of optional parameters, queues the call asynchronously, and in the callback forwards either the
 * response body or an error message. The view is skipped if detachView has cleared it in the
 * meantime.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.CashBoxListEntity;
import com.zallezo.japistore.data.entity.CashEntity;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.CashView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CashPresenter {

    /**
     * Can become null at any time, so every callback checks it; a response that arrives after
     * detachView is dropped instead of reaching the view.
     */
    private CashView view;
    private Context context;

    public void setView(CashView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * A null warehouse sends an empty map, so the request carries no warehouse filter; value is
     * handed to RetrofitFactory.createSalesApi to build the client for this call.
     */
    public void loadCashList(String value, Integer warehouse) {

        HashMap<String, Object> params = new HashMap<>();
        if (warehouse != null) {
            params.put("warWarehousesId", warehouse);
        }

        RetrofitFactory.createSalesApi(value).getCashEntries(params).enqueue(new Callback<List<CashEntity>>() {
            @Override
            public void onResponse(@NonNull Call<List<CashEntity>> call, @NonNull Response<List<CashEntity>> response) {
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showCashEntries(response.body());
                    }
                } else {
                    // The HTTP-error and network-failure paths both report through showCashBoxName
                    // with the same text, so setContext must have been called before either path
                    // runs.
                    if (view != null) {
                        view.showCashBoxName(context.getResources().getString(R.string.failed_list_cash));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<CashEntity>> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showCashBoxName(context.getResources().getString(R.string.failed_list_cash));
                }
            }
        });
    }

    public void loadCashboxes(String value, Integer user, Integer page, boolean status, Integer billBox) {

        Map<String, Object> params = new HashMap<>();

        if (user != null) {
            params.put("employeeId", user);
        }

        if (page != null) {
            params.put("page", page);
        }

        if (billBox != null) {
            params.put("cashId", billBox);
        }

        // closed is always sent, while the other three keys appear only when non-null: user 7,
        // page null, status false and billBox null give {employeeId=7, closed=false}.
        params.put("closed", status);

        RetrofitFactory.createSalesApi(value).getCashClosings(params).enqueue(new Callback<ArrayList<CashBoxListEntity>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CashBoxListEntity>> call, @NonNull Response<ArrayList<CashBoxListEntity>> response) {
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showCashBoxes(response.body());
                    }
                } else {
                    if (view != null) {
                        view.showCashBoxMessage(context.getResources().getString(R.string.failed_cashbox_list));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CashBoxListEntity>> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showCashBoxMessage(context.getResources().getString(R.string.failed_cashbox_list));
                }
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
