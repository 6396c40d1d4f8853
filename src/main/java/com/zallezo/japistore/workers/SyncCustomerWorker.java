/*
 * One-shot background job that refreshes the locally stored customers from the server for the
 * current session. buildRequest makes a request that needs network and keeps its result for at
 * least 30 seconds. doWork reads the stored session, opens the Realm for that user and warehouse,
 * and passes it with the token to the customer repository. The Realm is closed afterwards.
 */
package com.zallezo.japistore.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.repository.CustomerRepository;
import com.zallezo.japistore.data.local.AppPreferences;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public class SyncCustomerWorker extends Worker {

    public SyncCustomerWorker(@NonNull Context context,
                              @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static OneTimeWorkRequest buildRequest() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // 30_000 milliseconds is 30 seconds, the minimum time the finished work's result stays
        // available to query.
        return new OneTimeWorkRequest.Builder(SyncCustomerWorker.class)
                .setConstraints(constraints)
                .keepResultsForAtLeast(30_000, TimeUnit.MILLISECONDS)
                .build();
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        UserSession session = AppPreferences.getUserSession(context);
        // A missing session or an empty token ends as failure, which WorkManager does not retry.
        if (session == null || session.getToken().isEmpty()) return Result.failure();

        RealmConfiguration config = MainApplication.buildRealmConfig(
                session.getId(), session.getWarWarehousesId());
        // Any exception from the refresh is printed and turned into failure; try-with-resources
        // closes the Realm in both outcomes.
        try (Realm realm = Realm.getInstance(config)) {
            CustomerRepository.refreshCustomers(context, realm, session.getToken());
            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
