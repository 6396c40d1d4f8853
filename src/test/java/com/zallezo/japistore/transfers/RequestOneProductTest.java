/*
 * Drives the one-product request. A long press on a dashboard product row opens a dialog, and its
 * request option starts RequestProductActivity. That screen lists the other warehouses holding the
 * product, with their stock. Each row takes a quantity and has its own request button; every
 * request made creates a new transfer in the backend and raises the screen's requested total. The
 * second half checks that a typed and then cleared quantity requests nothing.
 */
package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.products.ProductDetailTest.option;
import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.RequestProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 44: one product asked from a warehouse that holds it, from the product's row. */
public class RequestOneProductTest extends BackendTestBase {

    @Test
    public void requestsTheProductFromAWarehouseHoldingIt() {
        DashboardActivity dashboard = logInToDashboard();
        RecyclerView products = TransferTests.layout(dashboard.findViewById(R.id.rviProducts));
        View row = null;
        // Only the laid-out rows are scanned; the last one whose model text ends with the product
        // name is kept, and row stays null if none matches.
        for (int i = 0; i < products.getChildCount(); i++) {
            if (((TextView) products.getChildAt(i).findViewById(R.id.tviModel)).getText().toString().endsWith("Gaseosa Inca Kola 500 ml")) row = products.getChildAt(i);
        }
        row.findViewById(R.id.mViewProduct).performLongClick();
        // Lets the long press post its dialog before ShadowDialog is read.
        idle();
        tap(option(ShadowDialog.getLatestDialog(), dashboard.getString(R.string.text_request_product)));
        // Robolectric records the started intent instead of launching it, so the test builds the
        // next screen from that intent itself.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RequestProductActivity.class.getName(), next.getComponent().getClassName());
        RequestProductActivity screen = Robolectric.buildActivity(RequestProductActivity.class, next).setup().get();

        // Only Surco holds it besides us.
        RecyclerView warehouses = screen.findViewById(R.id.rvi_warehouses);
        waitFor(() -> TransferTests.layout(warehouses).getChildCount() == 1);
        assertEquals("Almacén Surco", ((TextView) warehouses.getChildAt(0).findViewById(R.id.tviNameWarehouse)).getText().toString());
        assertEquals("20", ((TextView) warehouses.getChildAt(0).findViewById(R.id.tviWarehouseStock)).getText().toString());

        ((EditText) warehouses.getChildAt(0).findViewById(R.id.eteSales)).setText("3");
        tap(warehouses.getChildAt(0).findViewById(R.id.btnRequest));
        waitFor(() -> screen.getString(R.string.success_request).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", ((TextView) screen.findViewById(R.id.tviRequest)).getText().toString());
        // Transfers 1 to 3 exist already, so this request is the fourth. The holder Surco (2) is
        // its origin and this warehouse (1) its source, the reverse of a transfer sent from here.
        JsonObject transfer = backend.getTransfer(4);
        assertEquals("IMR", transfer.get("code").getAsString());
        assertEquals(2, transfer.get("warehouseOriginId").getAsInt());
        assertEquals(1, transfer.get("warehouseSourceId").getAsInt());
        assertEquals(3f, transfer.getAsJsonArray("details").get(0).getAsJsonObject().get("createdRequestedAmount").getAsFloat(), 0f);

        // A quantity typed and then cleared asks for nothing; the next one typed is asked for.
        EditText quantity = TransferTests.layout(warehouses).getChildAt(0).findViewById(R.id.eteSales);
        // The field comes from a freshly laid-out row; typing 5 and then clearing it leaves it
        // blank, so the tap that follows must request nothing.
        quantity.setText("5");
        quantity.setText("");
        tap(warehouses.getChildAt(0).findViewById(R.id.btnRequest));
        quantity.setText("2");
        tap(warehouses.getChildAt(0).findViewById(R.id.btnRequest));
        // The total reads 5: 3 from the first request plus 2 from this one, with nothing added by
        // the cleared field.
        waitFor(() -> "5".equals(((TextView) screen.findViewById(R.id.tviRequest)).getText().toString()));
        assertEquals(2f, backend.getTransfer(5).getAsJsonArray("details").get(0).getAsJsonObject().get("createdRequestedAmount").getAsFloat(), 0f);
    }
}
