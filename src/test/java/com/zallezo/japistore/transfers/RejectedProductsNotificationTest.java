package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.NotificationObservationsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 49: an arrived transfer with rejected products is closed giving the reason. */
public class RejectedProductsNotificationTest extends BackendTestBase {

    @Test
    public void closesArrivedTransferWithReasonForRejected() {
        // The administrator (user 2) works in warehouse 1 too, where the transfer arrived.
        DashboardActivity dashboard = logInToDashboard("admin@donlucho.example", "admin1234");
        TransferTests.openModule(dashboard, 15);
        RecyclerView list = dashboard.findViewById(R.id.rviNotifications);
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1);
        assertEquals("Almacén Surco", ((TextView) list.getChildAt(0).findViewById(R.id.tviWarehouse)).getText().toString());
        // Nothing is bound for Miraflores: the pending tab is as empty for the admin as for the seller.
        tap(dashboard.findViewById(R.id.tabPending));
        waitFor(() -> dashboard.findViewById(R.id.tviEmpty).isShown());
        tap(dashboard.findViewById(R.id.tabArrived));
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1);

        // 2 of the rice came rejected: the reason is asked for it.
        tap(list.getChildAt(0));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationObservationsActivity.class.getName(), next.getComponent().getClassName());
        NotificationObservationsActivity screen = Robolectric.buildActivity(NotificationObservationsActivity.class, next).setup().get();
        RecyclerView rejected = TransferTests.layout(screen.findViewById(R.id.rviProductsRejected));
        assertEquals(1, rejected.getChildCount());
        assertEquals("7750243000456", ((TextView) rejected.getChildAt(0).findViewById(R.id.tviCode)).getText().toString());
        ((EditText) rejected.getChildAt(0).findViewById(R.id.eteReason)).setText("Bolsas rotas");
        tap(screen.findViewById(R.id.tviAccept));

        // Closed: what arrived enters Miraflores, the rejected go back to Surco; the dashboard reopens.
        waitFor(() -> screen.getString(R.string.success_transfer).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject transfer = backend.getTransfer(1);
        assertEquals(3, transfer.get("status").getAsInt());
        JsonObject rice = transfer.getAsJsonArray("details").get(1).getAsJsonObject();
        assertEquals("Bolsas rotas", rice.get("reason").getAsString());
        assertEquals(33f, backend.getStock(2, 1), 0f);
        assertEquals(2f, backend.getStock(2, 2), 0f);
        assertEquals(58f, backend.getStock(1, 1), 0f);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(15, back.getIntExtra("num_fragment", 0));
    }
}
