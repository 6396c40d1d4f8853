package com.zallezo.japistore.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zallezo.japistore.workers.SendQueuedSaleTest.document;
import static com.zallezo.japistore.workers.SendQueuedSaleTest.queueSale;
import static com.zallezo.japistore.workers.SendQueuedSaleTest.read;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.PersistableBundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 77: the dashboard schedules the pending-sales collector; its run resends unsent sales; logout cancels it. */
public class CollectPendingSalesTest extends BackendTestBase {

    private static final String COLLECTOR = "SALE_COLLECTOR_PROCESS";


    @Test
    public void collectorScheduledOnDashboardResendsUnsentSalesAndLogoutCancelsIt() throws Exception {
        DashboardActivity dashboard = logInToDashboard();

        // One periodic work (every 6 h, 1 h flex): its first system job is due in 6 - 1 h, on
        // network and battery not low.
        WorkInfo collector = single(WorkManager.getInstance(app).getWorkInfosForUniqueWork(COLLECTOR).get());
        assertEquals(WorkInfo.State.ENQUEUED, collector.getState());
        JobInfo job = jobOf(collector);
        assertEquals(TimeUnit.HOURS.toMillis(5), job.getMinLatencyMillis(), TimeUnit.MINUTES.toMillis(1));
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertTrue(job.isRequireBatteryNotLow());

        // A sale queued while the server is down ends unsent (-1): neither it nor its signed file got through.
        backend.setMaintenance(true);
        // 2 bags of rice for the customer with DNI 45678912.
        long hash = queueSale(app, 2, 2f, "45678912");
        waitFor(() -> read(app, realm -> document(realm, hash).getStateId()) == -1);
        backend.setMaintenance(false);

        // The system runs the collector: the unsent sale is queued again and reaches the server.
        startJob(job);
        waitFor(() -> read(app, realm -> document(realm, hash).getStateId()) == 1);
        assertEquals(1, backend.getSales().size());
        assertEquals("B001", backend.getSales().get(0).get("serie").getAsString());
        assertEquals(2L, (long) read(app, realm -> document(realm, hash).getCounter()));

        // Logging out cancels the collector.
        dashboard.findViewById(R.id.tviSignLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.butAccept).performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(COLLECTOR).get()) {
            assertEquals(WorkInfo.State.CANCELLED, info.getState());
        }
    }

    private static WorkInfo single(List<WorkInfo> infos) {
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    /** The JobScheduler job WorkManager registered for the work. */
    private JobInfo jobOf(WorkInfo work) {
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (work.getId().toString().equals(job.getExtras().getString("EXTRA_WORK_SPEC_ID"))) return job;
        }
        throw new AssertionError("no job for " + work.getId());
    }

    /** Starts the job the way JobScheduler does once its time and constraints are met. */
    private static void startJob(JobInfo job) {
        SystemJobService service = Robolectric.setupService(SystemJobService.class);
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(android.os.IBinder.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(android.os.Bundle.class, job.getTransientExtras()),
                ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(android.net.Uri[].class, null),
                ClassParameter.from(String[].class, null),
                ClassParameter.from(android.net.Network.class, null));
        assertTrue(service.onStartJob(parameters));
    }
}
