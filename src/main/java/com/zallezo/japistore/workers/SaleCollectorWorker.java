/*
 * Periodic background job that checks the locally stored sales documents for one user and
 * warehouse, and starts the pending-sales sync when no document is a draft but some are unsent.
 * schedule reads the stored session and packs the user and warehouse ids into the work input. It
 * then enqueues a unique request every six hours, with one hour of flex, that needs network and a
 * battery that is not low; this replaces any existing request. cancelScheduled removes the request
 * by tag. doWork rebuilds the Realm configuration from the two ids.
 */
package com.zallezo.japistore.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.repository.ProcessSaleDocumentQueries;
import com.zallezo.japistore.data.local.AppPreferences;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public class SaleCollectorWorker extends Worker {

    /**
     * Serves as both the unique work name and the tag, so the tag cancel also removes the request
     * enqueued under that name.
     */
    private static final String TAG_PROCESS = "SALE_COLLECTOR_PROCESS";

    public SaleCollectorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void schedule(Context context) {
        UserSession userSession = AppPreferences.getUserSession(context);

        // Without a session nothing is enqueued, and any request already scheduled is left in
        // place.
        if(userSession == null) return;
        // 1. Pasamos los IDs necesarios para abrir Realm después
        Data inputData = new Data.Builder()
                .putInt("USER_ID", userSession.getId())
                .putInt("WAREHOUSE_ID", userSession.getWarWarehousesId())
                .build();

        // 2. Condiciones de Red y Batería
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        // 3. Usamos PeriodicWork para que se ejecute sola cada 6 horas
        PeriodicWorkRequest syncRequest = new PeriodicWorkRequest.Builder(SaleCollectorWorker.class, 6, TimeUnit.HOURS,
                1, TimeUnit.HOURS) // El margen de flexibilidad
                .setInputData(inputData)
                .setConstraints(constraints)
                .addTag(TAG_PROCESS)
                .build();

        // 4. Si ya existe uno igual, se reemplaza
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG_PROCESS, ExistingPeriodicWorkPolicy.REPLACE, syncRequest);
    }

    public static void cancelScheduled(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Cancela todo lo que tenga el TAG
        workManager.cancelAllWorkByTag(TAG_PROCESS);
        // Clears finished, failed and cancelled work records from WorkManager's store.
        workManager.pruneWork();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Obtenemos los IDs para armar la configuración de Realm
        int userId = getInputData().getInt("USER_ID", -1);
        int warehouseId = getInputData().getInt("WAREHOUSE_ID", -1);

        // -1 is the default returned for an absent key; such a run ends as success without opening
        // Realm.
        if (userId == -1 || warehouseId == -1) return Result.success();

        // The Realm opened below is closed by try-with-resources on every return path.
        RealmConfiguration config = MainApplication.buildRealmConfig(userId, warehouseId);

        // Usamos try-with-resources para asegurar que el cierre de Realm sea correcto
        try (Realm realm = Realm.getInstance(config)) {
            // A draft document in progress ends this run without any sync.
            boolean hasDocsInProcess = ProcessSaleDocumentQueries.hasDraftDocuments(realm);

            if (hasDocsInProcess) {
                // No disparamos ningún worker
                return Result.success();
            }

            boolean hasPendingDocs = ProcessSaleDocumentQueries.hasUnsentDocuments(realm);
            if (hasPendingDocs) {
                // Sync exceptions are printed and swallowed, and every branch returns success, so
                // WorkManager never retries a run.
                try {
                    SyncSaleWorker.syncPendingSales(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Result.success();
            } else {
                return Result.success();
            }
        }
    }
}
