/*
 * Starts the two plant screens straight from intents carrying the serialized extra each one reads,
 * and checks them against the test backend's plant data. On the order screen, a quantity typed in
 * its dialog is posted as a new reception, the screen finishes with RESULT_OK, and reopening it
 * shows the new total. On the guide screen, a guide moves from free to taken to picking. A second
 * guide test first posts the take as another user through OkHttp so the screen's take is refused.
 * rows lays each RecyclerView out by hand, because its children exist only after measure and
 * layout.
 */
package com.zallezo.japistore.requirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.ProductionOrderDetailActivity;
import com.zallezo.japistore.app.ui.activity.ReferralGuideDetailActivity;
import com.zallezo.japistore.data.entity.mrc.ProductionOrder;
import com.zallezo.japistore.data.entity.mrc.ReferralGuide;
import com.zallezo.japistore.data.local.AppPreferences;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Jobs 59–60: the production plant's screens (no caller in the app), started by the extras they
 * read: a production order and a referral guide, against the plant host.
 */
public class PlantDocumentsTest extends BackendTestBase {

    /** Job 59: an order 4/10 produced; registering 3 more enters them in the kardex (7/10 next time). */
    @Test
    public void receiveProductionIntoTheKardex() {
        // The wait holds until the server's receptions are loaded, that is, 4 produced out of the
        // order's 10.
        ProductionOrderDetailActivity screen = openOrder();
        TextView total = screen.findViewById(R.id.m_text_payment);
        waitFor(() -> total.getText().toString().equals("Cantidad de productos: 4/10"));
        assertEquals("#PRODICCIÓN: OP-000123", ((TextView) screen.findViewById(R.id.m_view_bank)).getText().toString());
        RecyclerView supplies = screen.findViewById(R.id.m_text_toolbar);
        assertEquals(2, rows(supplies));
        assertEquals("Pulpa de durazno", text(supplies.getChildAt(0), R.id.m_text_state_sales));
        RecyclerView produced = screen.findViewById(R.id.m_view_buttons);
        // Two rows: the one existing reception, plus the footer row used to add another.
        assertEquals(2, rows(produced));
        assertEquals("4", text(produced.getChildAt(0), R.id.m_text_status));

        // The footer row opens the quantity dialog.
        produced.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.eteMessage)).setText("3");
        dialog.findViewById(R.id.butAccept).performClick();
        // Saving finishes the screen, so isFinishing marks the end of the call.
        waitFor(screen::isFinishing);
        assertEquals("Kardex actualizado correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The order now holds the earlier reception plus the new one with quantity 3, recorded
        // under the logged-in user.
        JsonArray receptions = backend.getRows("productionOrders").get(0).getAsJsonArray("receptions");
        assertEquals(2, receptions.size());
        assertEquals(3, receptions.get(1).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("demo.user", receptions.get(1).getAsJsonObject().get("user").getAsString());

        // A new screen reloads the order: 4 + 3 = 7 of 10, with two receptions plus the footer, so
        // 3 rows.
        ProductionOrderDetailActivity again = openOrder();
        waitFor(() -> ((TextView) again.findViewById(R.id.m_text_payment)).getText().toString().equals("Cantidad de productos: 7/10"));
        assertEquals(3, rows(again.findViewById(R.id.m_view_buttons)));
    }

    /**
     * Job 60: the seller takes a free guide (in process), moves it to picking; the state reaches the
     * server and the screen answers 300 on back.
     */
    @Test
    public void takeAGuideAndMoveItsState() {
        logInToDashboard();
        // The seller id from the stored session is the value the guide's user_id must take.
        int seller = AppPreferences.getUserSession(app).getId();
        ReferralGuideDetailActivity screen = openGuide();
        RecyclerView lines = screen.findViewById(R.id.month_navigation_bar);
        // Two guide lines appear once the server data is loaded.
        waitFor(() -> rows(lines) == 2);
        assertEquals("Néctar de durazno 1 L", text(lines.getChildAt(0), R.id.m_rd_pen));
        assertEquals("3.50", text(lines.getChildAt(1), R.id.m_recycler_customer_products));
        View select = screen.findViewById(R.id.m_recycler_customer_sales);
        View picking = screen.findViewById(R.id.m_product_total);
        // A free guide shows only the take button; the picking button appears after a successful
        // take.
        assertEquals(View.VISIBLE, select.getVisibility());
        assertEquals(View.GONE, picking.getVisibility());

        select.performClick();
        waitFor(() -> picking.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, select.getVisibility());
        assertFalse(screen.findViewById(R.id.m_rd_usd).isEnabled());
        picking.performClick();
        // The picking button turns disabled once the state change is done, which signals that the
        // backend can be checked.
        waitFor(() -> !picking.isEnabled());
        JsonObject guide = backend.getRows("referralGuides").get(0);
        // The picking step stores state 3, and the guide belongs to the seller who took it.
        assertEquals(3, guide.get("state_id").getAsInt());
        assertEquals(seller, guide.get("user_id").getAsInt());
        screen.onBackPressed();
        // Going back answers result code 300, not RESULT_OK.
        assertEquals(300, shadowOf(screen).getResultCode());
    }

    /** Job 60: a guide another user took meanwhile can't be taken: the screen says so and drops its buttons. */
    @Test
    public void aGuideTakenMeanwhileIsRefused() throws IOException {
        logInToDashboard();
        ReferralGuideDetailActivity screen = openGuide();
        waitFor(() -> rows(screen.findViewById(R.id.month_navigation_bar)) == 2);
        // Another picker's device takes it first.
        Request other = new Request.Builder().url(backend.url() + "/plant.partner.example/referral-guide")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"userId\":2,\"guideId\":\"T001-000245\",\"state\":2}")).build();
        // The try block closes the response and its body.
        try (Response response = new OkHttpClient().newCall(other).execute()) {
            assertTrue(response.isSuccessful());
        }

        View select = screen.findViewById(R.id.m_recycler_customer_sales);
        select.performClick();
        // The refused take hides the take button, a toast explains why, and the backend keeps user
        // 2 as the taker.
        waitFor(() -> select.getVisibility() == View.GONE);
        assertEquals("Esta guia ya ha sido tomada", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.getRows("referralGuides").get(0).get("user_id").getAsInt());
    }

    /** As a plant order list would open it: the order of the list, with the receptions it holds. */
    private ProductionOrderDetailActivity openOrder() {
        // Receptions start empty in the extra; the four produced units come from the server, as
        // the first wait in the order test shows.
        ProductionOrder order = new ProductionOrder();
        order.setNumOrder("OP-000123");
        order.setProductId("PT-0456");
        order.setProductDescription("Néctar de durazno 1 L");
        order.setQuantity(10);
        order.setReceptionProduct(new ArrayList<>());
        // setup runs the activity through create, start and resume, so the screen starts loading
        // at once.
        Intent intent = new Intent(app, ProductionOrderDetailActivity.class).putExtra("PRODUCTION_ORDER", order);
        return Robolectric.buildActivity(ProductionOrderDetailActivity.class, intent).setup().get();
    }

    /** As a guide list would open it: the free guide T001-000245. */
    private ReferralGuideDetailActivity openGuide() {
        ReferralGuide guide = new ReferralGuide();
        guide.setDocumentNumber("T001-000245");
        guide.setKardexNumber("KS-8812");
        guide.setDate("2024-05-14T09:30:00.000Z");
        guide.setCodeUser("USR-0001");
        guide.setWarehouseId("1");
        guide.setWarehouseName("Almacén principal");
        guide.setDocumentType("GRE");
        // State 1 marks the guide as free, which is why the screen offers the take button.
        guide.setStateId(1);
        Intent intent = new Intent(app, ReferralGuideDetailActivity.class).putExtra("GUIDE", guide);
        return Robolectric.buildActivity(ReferralGuideDetailActivity.class, intent).setup().get();
    }

    /**
     * Measures and lays out the list at exactly 1080 by 1920 before counting, so the count is the
     * number of rows that fit on that screen, not the adapter size.
     */
    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
