/*
 * Deletes customers on a background pool and searches the customer records cached in Realm for a
 * CustomerRealmView, and starts a one-time customer sync through WorkManager when constructed. A
 * delete goes to the server first and removes the local Realm row only when that call succeeds;
 * each step posts its UI updates to the main thread through mainHandler. The realm field serves
 * searches on the constructing thread, while background work opens its own Realm instance.
 * clearResults ends the presenter by dropping the view, closing realm and stopping the pool from
 * accepting new tasks.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zallezo.japistore.app.contract.CustomerRealmView;
import com.zallezo.japistore.app.contract.CustomerSearchView;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.workers.SyncCustomerWorker;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;

public class CustomerPresenter2 implements CustomerSearchView {

    /**
     * Two threads, so up to two deletes queued by loadCustomer can run at the same time.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order they were
     * posted.
     */
    private final Handler mainHandler =
            new Handler(Looper.getMainLooper());
    private CustomerRealmView view;
    /**
     * Realm instances are confined to the thread that opened them, so only code on the
     * constructing thread, such as searchCustomers, may use this one.
     */
    private Realm realm;
    /**
     * Stays empty when no session is stored, and is then passed as-is to RetrofitFactory.
     */
    private String token ="";

    public CustomerPresenter2(Context context,LifecycleOwner lifecycleOwner,CustomerRealmView view) {
        this.view = view;
        this.realm = Realm.getDefaultInstance();
        UserSession session = AppPreferences.getUserSession(context);
        if(session!=null){
            token = session.getToken();
        }
        observeCustomers(context,lifecycleOwner);

    }

    @Override
    public void clearResults() {
        // After this, searchCustomers returns early because realm is closed, and updates posted by
        // deletes that are still running find a null view. shutdown lets tasks already queued
        // finish.
        this.view = null;
        realm.close();
        executor.shutdown();
    }

    @Override
    public void loadCustomer(long customerId) {
        // The task deletes the customer; it runs off the main thread because deleteRemoteCustomer
        // blocks on the network.
        executor.execute(() -> deleteCustomer(customerId));
    }

    private void deleteCustomer(long customerId) {
        try {
            postLoading(true);
            // deleteRemoteCustomer throws on every failure, so the local row is removed only after
            // the server accepts the delete.
            deleteRemoteCustomer(customerId);
            deleteLocalCustomer(customerId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posted after any messages queued during the delete, so turning the spinner off
            // reaches the view last.
            postLoading(false);
        }
    }

    @WorkerThread
    private void deleteRemoteCustomer(long customerId) {
        try {
            Call<Integer> call =
                    RetrofitFactory.createSalesApi(token).deleteCustomer(customerId);

            Response<Integer> response = call.execute();

            if (!response.isSuccessful()) {
                ResponseBody errorBody =
                        response.errorBody();

                if (errorBody != null) {
                    // string() reads the body and can throw IOException, which lands in the
                    // IOException handler below and triggers notifyDeleteFailed.
                    String error = errorBody.string();

                    // The server refuses to delete customers that already have sales.
                    if (error.contains("CUSTOMER_SALES_EXIST_ERROR")) {
                        mainHandler.post(() ->
                                notifyCustomerSalesExist()
                        );
                        // This throw comes before notifyDeleteFailed, so the sales-exist case
                        // posts only notifyCustomerSalesExist; the generic catch below rethrows it
                        // unchecked and deleteCustomer skips the local delete.
                        throw new Exception("CUSTOMER_SALES_EXIST_ERROR");
                    }
                }

                notifyDeleteFailed();
                throw new Exception();
            }

        } catch (IOException e) {
            e.printStackTrace();
            notifyDeleteFailed();
            throw new RuntimeException("Delete Customer Failed");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Delete Customer Failed");
        }
    }

    @WorkerThread
    private void deleteLocalCustomer(long customerId) {

        // Opened here because this runs on a pool thread and cannot use the realm field; it is
        // closed at the end.
        Realm localRealm =
                Realm.getDefaultInstance();

        localRealm.beginTransaction();

        RealmQuery<CustomerRealm> query =
                localRealm.where(CustomerRealm.class);

        query.equalTo("id", customerId);

        // When no row matches, the cache is unchanged but the empty transaction is still
        // committed.
        CustomerRealm customer = query.findFirst();

        if (customer != null) {
            customer.deleteFromRealm();
        }

        localRealm.commitTransaction();
        localRealm.close();
    }

    private void postLoading(boolean loading) {
        mainHandler.post(() -> updateLoading(loading));
    }

    private void updateLoading(boolean loading) {
        if (view != null) {
            view.setRefreshing(loading);
        }
    }

    @Override
    public void searchCustomers(String query) {
        if (realm.isClosed()) return;
        RealmQuery<CustomerRealm> realmQuery = realm.where(CustomerRealm.class);

        // An empty query adds no condition and no limit, so every cached customer is returned. A
        // non-empty query ORs five fields, matches dni and ruc case-sensitively and the rest
        // case-insensitively, and caps the result at 100 rows.
        if(!query.isEmpty()){
            realmQuery.beginGroup();
            realmQuery.contains("dni",query);
            realmQuery.or();
            realmQuery.contains("ruc",query);
            realmQuery.or();
            realmQuery.contains("name",query, Case.INSENSITIVE);
            realmQuery.or();
            realmQuery.contains("lastname",query, Case.INSENSITIVE);
            realmQuery.or();
            realmQuery.contains("rzSocial",query, Case.INSENSITIVE);
            realmQuery.endGroup();
            realmQuery.limit(100);

        }
        // findAllAsync returns at once with live results that Realm fills in later, so the view
        // receives them before the data has loaded.
        RealmResults<CustomerRealm> results = realmQuery.findAllAsync();

        if (view != null) {
            view.showCustomers(results);
        }
    }

    @Override
    public void observeCustomers(Context context, LifecycleOwner lifecycleOwner) {
        OneTimeWorkRequest request =
                SyncCustomerWorker.buildRequest();

        UUID workId = request.getId();

        // REPLACE cancels any earlier work with this unique name and runs this request in its
        // place.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        "SYNC_CUSTOMER_WORK",
                        ExistingWorkPolicy.REPLACE,
                        request
                );

        // Observes by this request's id, so only the work enqueued here drives the spinner.
        WorkManager.getInstance(context)
                .getWorkInfoByIdLiveData(workId)
                .observe(lifecycleOwner, this::onSyncStateChanged);
    }

    private void onSyncStateChanged(WorkInfo workInfo) {

        // Only RUNNING counts as loading; ENQUEUED, finished states and a null info all turn the
        // spinner off.
        boolean running =
                workInfo != null &&
                        workInfo.getState() == WorkInfo.State.RUNNING;

        if (view != null) {

            postLoading(running);
        }
    }
    private void notifyCustomerSalesExist() {

        if (view != null) {
            view.setRefreshing(false);
            view.showProgressBar();
        }
    }

    private void notifyDeleteFailed() {
        // Runs on the main thread and ends in view.onDataChanged through notifyDeleteSuccess.
        mainHandler.post(
                this::notifyDeleteSuccess
        );
    }

    private void notifyDeleteSuccess() {
        if (view != null) {
            view.onDataChanged();
        }
    }


}
