/*
 * Sends three Retrofit requests for an attached NotificationView and reports each result back to
 * it. Two requests load notification lists for an employee, and the third submits a pack-off for a
 * serial number. Each method calls dismissDialog, builds the API with the token passed in, and
 * enqueues the call. Each callback calls showProgress before it hands the result or the failure to
 * the view. The only shared state is the view field, which attachView sets and detachView clears.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.rest.entity.raw.PackOffRaw;
import com.zallezo.japistore.data.rest.entity.response.NotificationArrivedResponse;
import com.zallezo.japistore.data.rest.entity.response.PackOffResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.NotificationView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackOffPresenter {

    /**
     * Null while no view is attached. Callbacks read this field when they run instead of capturing
     * it, so a response that arrives after detachView reaches no screen.
     */
    private NotificationView view;

    public void attachView(NotificationView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Fetches warehouse transfers for employeeId and passes the response body to
     * showNotifications. A non-2xx response or a transport failure ends in onNotificationsEmpty
     * instead.
     */
    public void loadArrivedNotifications(String token, int employeeId) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(token).getWarehouseTransfers(employeeId)
                .enqueue(new Callback<NotificationArrivedResponse>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<NotificationArrivedResponse> call,
                            @NonNull Response<NotificationArrivedResponse> response) {
                        // Runs before the status check, so the view gets showProgress on success
                        // and on an HTTP error alike.
                        if (view != null) {
                            view.showProgress();
                        }
                        if (response.isSuccessful()) {
                            List notifications = response.body();
                            if (view != null) {
                                view.showNotifications(notifications);
                            }
                            // Returning here means the empty-state call below is reached only by
                            // unsuccessful responses.
                            return;
                        }
                        if (view != null) {
                            view.onNotificationsEmpty();
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<NotificationArrivedResponse> call, @NonNull Throwable t) {
                        // A failure with no HTTP response at all is shown the same way as an HTTP
                        // error: showProgress first, then the empty state.
                        if (view != null) {
                            view.showProgress();
                            view.onNotificationsEmpty();
                        }
                    }
                });
    }

    /**
     * Same flow as loadArrivedNotifications but calls getTransferDetails. Both results share the
     * NotificationArrivedResponse type, so the view renders them through the same
     * showNotifications path.
     */
    public void loadPendingNotifications(String token, int employeeId) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(token).getTransferDetails(employeeId)
                .enqueue(new Callback<NotificationArrivedResponse>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<NotificationArrivedResponse> call,
                            @NonNull Response<NotificationArrivedResponse> response) {
                        if (view != null) {
                            view.showProgress();
                        }
                        if (response.isSuccessful()) {
                            List notifications = response.body();
                            if (view != null) {
                                view.showNotifications(notifications);
                            }
                            return;
                        }
                        if (view != null) {
                            view.onNotificationsEmpty();
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<NotificationArrivedResponse> call, @NonNull Throwable t) {
                        if (view != null) {
                            view.showProgress();
                            view.onNotificationsEmpty();
                        }
                    }
                });
    }

    /**
     * Submits packOffRaw for serialNumber. A 2xx response asks the view to reload through
     * onRefresh, and any HTTP error or failure ends in onLoadError.
     */
    public void sendPackOff(int serialNumber, PackOffRaw packOffRaw, String token) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(token).finishPackOff(serialNumber, packOffRaw)
                .enqueue(new Callback<PackOffResponse>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<PackOffResponse> call,
                            @NonNull Response<PackOffResponse> response) {
                        if (view != null) {
                            view.showProgress();
                        }
                        // Only the status code decides the outcome; the PackOffResponse body is
                        // never read.
                        if (response.isSuccessful()) {
                            if (view != null) {
                                view.onRefresh();
                            }
                            return;
                        }
                        if (view != null) {
                            view.onLoadError();
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<PackOffResponse> call, @NonNull Throwable t) {
                        if (view != null) {
                            view.showProgress();
                            view.onLoadError();
                        }
                    }
                });
    }
}
