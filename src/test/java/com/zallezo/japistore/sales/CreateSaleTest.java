package com.zallezo.japistore.sales;

import static com.zallezo.japistore.workers.SendQueuedSaleTest.document;
import static com.zallezo.japistore.workers.SendQueuedSaleTest.product;
import static com.zallezo.japistore.workers.SendQueuedSaleTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateSaleFastActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.ShoppingCartActivity;
import com.zallezo.japistore.app.ui.activity.SuccessTransactionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Job 10: a cash boleta made from the sale products screen, queued and sent to the server. */
public class CreateSaleTest extends BackendTestBase {

    @Test
    public void cashBoletaIsSavedQueuedAndSent() throws Exception {
        CreateSaleFastActivity payment = payForRice(logInToDashboard(), 2);

        // Cash below the total is refused and nothing is queued.
        TextView cash = payment.findViewById(R.id.eteCash);
        float total = Float.parseFloat(cash.getText().toString());
        cash.setText("1");
        pay(payment);
        assertEquals(payment.getString(R.string.message_payment_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tviMessage)).getText().toString());
        assertNull(shadowOf(payment).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.butAccept).performClick();

        cash.setText(String.valueOf(total + 5));
        pay(payment);
        assertEquals("VENTA REGISTRADA", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(payment).getNextStartedActivity();
        long hash = next.getLongExtra("HASH", -1);
        SuccessTransactionActivity success = start(SuccessTransactionActivity.class, next);
        assertEquals("Boleta de venta", ((TextView) success.findViewById(R.id.titleDocument)).getText().toString());
        assertEquals("5.00", ((TextView) success.findViewById(R.id.tviVuelto)).getText().toString().replaceAll("[^0-9.]", ""));

        // Kept in Realm (local stock lowered at once) and queued as the sale's work.
        assertEquals(28f, read(app, realm -> product(realm, 2).getStockd()), 0.001f);
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("SALES").get();
        assertEquals(1, work.size());

        // The worker sends it (job 76).
        waitFor(() -> read(app, realm -> document(realm, hash).getStateId()) == 1);
        JsonObject sale = backend.getSales().get(0);
        assertEquals("B001", sale.get("serie").getAsString());
        assertEquals(2, sale.get("customerId").getAsInt());
        assertEquals(total, sale.get("amount").getAsFloat(), 0.001f);
        assertEquals(2f, sale.getAsJsonArray("details").get(0).getAsJsonObject().get("quantity").getAsFloat(), 0.001f);
        assertEquals(28f, backend.getStock(2, 1), 0.001f);
    }

    /**
     * Sells two bags of rice for cash to the customer with DNI 45678912 from the dashboard while
     * offline, and returns the success screen once the connection is back and the screen has
     * learned the server's id of the sale (it then offers the email form).
     */
    static SuccessTransactionActivity sellRice(DashboardActivity dashboard) {
        CreateSaleFastActivity payment = payForRice(dashboard, 2);
        setOnline(dashboard, false);
        pay(payment);
        SuccessTransactionActivity success = start(SuccessTransactionActivity.class, shadowOf(payment).getNextStartedActivity());
        View send = success.findViewById(R.id.butSend);
        assertEquals(View.INVISIBLE, send.getVisibility());

        setOnline(dashboard, true);
        waitFor(() -> send.getVisibility() == View.VISIBLE);
        return success;
    }

    /** The network loses or regains its validated internet access, as WorkManager sees it. */
    static void setOnline(Context context, boolean online) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }

    /**
     * From the dashboard's sale products: picks rice (one tap per unit), opens the cart, chooses
     * boleta and types the customer's DNI on the payment screen, which offers the total as cash.
     */
    public static CreateSaleFastActivity payForRice(DashboardActivity dashboard, int units) {
        ShoppingCartActivity cart = cartWith(dashboard, "Arroz Costeño 1 kg", units);

        cart.findViewById(R.id.btnNextFlow).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.llaBoleta).performClick();
        idle();
        CreateSaleFastActivity payment = start(CreateSaleFastActivity.class, shadowOf(cart).getNextStartedActivity());

        ((EditText) payment.findViewById(R.id.ete_number_document)).setText("45678912");
        // Found in the downloaded customers once typing pauses.
        TextView customer = payment.findViewById(R.id.customer_selected_view).findViewById(R.id.customer_selected_name);
        waitFor(() -> "María Quispe Rojas".contentEquals(customer.getText()));
        return payment;
    }

    /** Taps pay; the button ignores taps within a second of the last (and of the clock's start). */
    public static void pay(CreateSaleFastActivity payment) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        payment.findViewById(R.id.btnPay).performClick();
        idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the product's row once per unit, then opens the shopping cart. */
    public static ShoppingCartActivity cartWith(DashboardActivity dashboard, String name, int units) {
        RecyclerView products = dashboard.findViewById(R.id.rviProducts);
        for (int i = 0; i < units; i++) {
            row(products, name).findViewById(R.id.mViewProduct).performClick();
            idle();
        }
        dashboard.findViewById(R.id.mViewCarShop).performClick();
        idle();
        return start(ShoppingCartActivity.class, shadowOf(dashboard).getNextStartedActivity());
    }

    /** The list's row showing the product name, once the list shows it (laid out as on a phone screen). */
    public static View row(RecyclerView list, String name) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = findRow(list, name)) != null);
        return found[0];
    }

    private static View findRow(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView model = row.findViewById(R.id.tviModel);
            if (model != null && model.getText().toString().endsWith(name)) return row;
        }
        return null;
    }
}
