/*
 * Two tests of the multi-product request flow. The floating button and the request entry put the
 * dashboard into picking, each tap on a product row adds that product, and the cart view starts
 * RequestsProductsActivity with the picks. There, a warehouse spinner and one row per product feed
 * a request button that creates a pending transfer in the backend and empties the list. The second
 * test checks only that a product whose code was removed still takes a quantity.
 */
package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.transfers.TransferTests.pick;
import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.RequestsProductsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 43: products picked in the request flow are asked from another warehouse. */
public class RequestStockTest extends BackendTestBase {

    @Test
    public void requestsPickedProductsFromTheChosenWarehouse() {
        DashboardActivity dashboard = logInToDashboard();
        tap(dashboard.findViewById(R.id.floating));
        tap(dashboard.findViewById(R.id.tviRequestFlow));
        // Picked twice, so the quantity requested below is 2.
        pick(dashboard, "Gaseosa Inca Kola 500 ml");
        pick(dashboard, "Gaseosa Inca Kola 500 ml");
        tap(dashboard.findViewById(R.id.mViewCarShop));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RequestsProductsActivity.class.getName(), next.getComponent().getClassName());
        RequestsProductsActivity screen = Robolectric.buildActivity(RequestsProductsActivity.class, next).setup().get();

        // Surco is chosen; its stock of the product shows beside ours.
        Spinner warehouses = screen.findViewById(R.id.spinnerWarehouse);
        // The spinner has no adapter until the warehouse list has loaded, so the assertions wait
        // for it.
        waitFor(() -> warehouses.getAdapter() != null);
        assertEquals("Almacén Surco", warehouses.getAdapter().getItem(1));
        warehouses.setSelection(1);
        RecyclerView rows = screen.findViewById(R.id.rviRequestProduct);
        // Selecting a warehouse loads its stock into each row as tviStockDestiny; 20 is Surco's
        // stock of the soda, the same figure the one-product request shows.
        waitFor(() -> "20".equals(((TextView) TransferTests.layout(rows).getChildAt(0).findViewById(R.id.tviStockDestiny)).getText().toString()));

        // The request: Surco delivers 2 to Miraflores, pending; the row leaves the list.
        tap(screen.findViewById(R.id.btnRequestProd));
        // Waits for both the new transfer and the emptied adapter, since either may come first.
        waitFor(() -> backend.getTransfer(4) != null && rows.getAdapter().getItemCount() == 0);
        JsonObject transfer = backend.getTransfer(4);
        assertEquals("IMR", transfer.get("code").getAsString());
        assertEquals(1, transfer.get("status").getAsInt());
        // For a request, the warehouse holding the stock (Surco, 2) is the origin and the
        // requester (1) is the source.
        assertEquals(2, transfer.get("warehouseOriginId").getAsInt());
        assertEquals(1, transfer.get("warehouseSourceId").getAsInt());
        JsonObject detail = transfer.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(1, detail.get("productId").getAsInt());
        assertEquals(2f, detail.get("createdRequestedAmount").getAsFloat(), 0f);
    }

    /** A picked product that has no code can be given a quantity and selected. */
    @Test
    public void productWithNoCodeIsCountedAndSelected() {
        // Clears product 3's code in the backend before login, so the dashboard loads the product
        // without one.
        backend.updateProduct(3, "code", null);
        DashboardActivity dashboard = logInToDashboard();
        tap(dashboard.findViewById(R.id.floating));
        tap(dashboard.findViewById(R.id.tviRequestFlow));
        pick(dashboard, "Detergente Sapolio 900 g");
        tap(dashboard.findViewById(R.id.mViewCarShop));
        RequestsProductsActivity screen = Robolectric.buildActivity(RequestsProductsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rviRequestProduct);
        waitFor(() -> TransferTests.layout(rows).getChildCount() == 1);
        ((EditText) rows.getChildAt(0).findViewById(R.id.eteQuantity)).setText("4");
        // Tapping the row content selects it. The list is then laid out again and the typed 4 must
        // still be there, so selecting keeps the quantity.
        tap(rows.getChildAt(0).findViewById(R.id.viewContentReqProd));
        assertEquals("4", ((EditText) TransferTests.layout(rows).getChildAt(0).findViewById(R.id.eteQuantity)).getText().toString());
        assertEquals("Detergente Sapolio 900 g", ((TextView) rows.getChildAt(0).findViewById(R.id.tviNameProduct)).getText().toString());
    }
}
