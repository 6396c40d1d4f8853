/*
 * Checks that pulling to refresh on the customer list pulls in a customer added on the server by
 * someone else. The test logs in and opens the list, then waits for the "SYNC_CUSTOMER_WORK"
 * unique work to succeed before taking the count of 3 as the baseline. It then posts a customer
 * straight to the backend, outside the app, and triggers the refresh listener. Finally it checks
 * the new Realm row, the last request sent and the adapter's row count.
 */
package com.zallezo.japistore.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallezo.japistore.workers.SendQueuedSaleTest.read;


import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.fragment.CustomerFragment;
import com.zallezo.japistore.data.model.CustomerRealm;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

/** Job 78: pulling the customer list runs SyncCustomerWorker, which brings the server's new customers into Realm. */
public class RefreshCustomersTest extends BackendTestBase {


    @Test
    public void pullToRefreshBringsNewServerCustomersIntoRealm() throws Exception {
        DashboardActivity dashboard = logInToDashboard();
        // Drawer: group "Clientes", entry "Clientes" (M10). Opening the list also starts a sync.
        assertTrue(openDrawerEntry(dashboard, 1, 0) instanceof CustomerFragment);
        waitFor(() -> syncState() == WorkInfo.State.SUCCEEDED);
        assertEquals(3L, (long) read(app, realm -> realm.where(CustomerRealm.class).count()));

        // Another device registers a customer on the server; the seller pulls the list.
        addCustomerOnServer("{\"flagTypePerson\":1,\"name\":\"Rosa\",\"lastname\":\"Flores Paz\",\"dni\":\"71234567\"}");
        // No swipe gesture is simulated, so the listener is read from SwipeRefreshLayout's private
        // field and called directly; idle() then runs what it posted to the main looper.
        SwipeRefreshLayout refresh = dashboard.findViewById(R.id.refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        idle();

        waitFor(() -> read(app, realm -> realm.where(CustomerRealm.class).equalTo("dni", "71234567").count()) == 1L);
        waitFor(() -> syncState() == WorkInfo.State.SUCCEEDED);
        assertEquals("Rosa", read(app, realm -> realm.where(CustomerRealm.class).equalTo("dni", "71234567").findFirst().getName()));
        // Three customers from the first sync plus Rosa gives 4, so the refresh added one row and
        // did not duplicate the existing ones.
        assertEquals(4L, (long) read(app, realm -> realm.where(CustomerRealm.class).count()));
        // Only the customers changed since the last sync were asked for, and the indicator is off.
        List<String> requests = backend.getRequests();
        // Only the last request is checked, since the sync's GET comes after the test's own POST.
        assertTrue(requests.get(requests.size() - 1).startsWith("GET /orders.backend.example/customers-sync?updatedAt="));
        waitFor(() -> !refresh.isRefreshing());
        RecyclerView list = dashboard.findViewById(R.id.rviCustomers);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    private WorkInfo.State syncState() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SYNC_CUSTOMER_WORK").get();
            // Returns null while the unique name has no work yet, which never equals SUCCEEDED, so
            // waitFor keeps polling.
            return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            // get() throws checked exceptions; wrapping them lets the waitFor lambdas call this
            // and still fail the test.
            throw new AssertionError(e);
        }
    }

    private void addCustomerOnServer(String json) throws IOException {
        // Builds the request with the first token the backend issued.
        Request request = new Request.Builder()
                .url(backend.url() + "/orders.backend.example/customers")
                .header("Authorization", "Bearer " + backend.tokens().get(0))
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }
}
