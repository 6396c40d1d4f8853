/*
 * Checks the quotation-to-sale conversion end to end against the test backend. A quotation queued
 * for product 3 shows up in the day's sales list with a convert button for an administrator.
 * Tapping it starts the sale screen with a boleta, the customer and the quotation's lines as the
 * session cart, and paying there sends a second sale. The stock reported by backend.getStock(3, 1)
 * frames the flow: 3 after the quotation, 1 after the sale.
 */
package com.zallezo.japistore.salesdocs;

import static com.zallezo.japistore.salesdocs.SalesOfTheDayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateSaleFastActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.sales.CreateSaleTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Job 15: an administrator turns a quotation of the day's list into a sale. */
public class ConvertQuotationTest extends SalesDocsTestBase {

    @Test
    public void quotationOpensTheSaleScreenWithItsProductsAndCustomer() {
        // Only administrators (flagAdmin 1) get the convert button.
        DashboardActivity dashboard = logInToDashboard("admin@donlucho.example", "admin1234");

        // A quotation moves no stock; the sale it becomes does, once.
        SalesDocs.queueSale(app, "COT", 3, 2f, "45678912");
        waitFor(() -> backend.getSales().size() == 1);
        assertEquals(3f, backend.getStock(3, 1), 0.001f);
        RecyclerView list = SalesDocs.openSalesOfTheDay(dashboard).getView().findViewById(R.id.rviSales);
        // The adapter fills asynchronously, and a RecyclerView has no child rows until it is
        // measured and laid out, so the row is read only after layOut.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SalesDocs.layOut(list);
        View row = list.getChildAt(0);
        assertEquals("C001-1", text(row, R.id.tviName));
        assertEquals("COT", text(row, R.id.tviTipoVenta));
        assertEquals(View.VISIBLE, row.findViewById(R.id.mBtnConversion).getVisibility());

        row.findViewById(R.id.mBtnConversion).performClick();
        // (Lets ButterKnife's click debouncing re-enable clicks.)
        idle();
        // The dashboard starts the sale screen for a result, so the intent is taken from the
        // for-result queue rather than from getNextStartedActivity.
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        Intent intent = request.intent;
        assertEquals(CreateSaleFastActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("CONVERSION_FROM_COT", false));
        // A customer with a DNI gets a boleta (type 2).
        assertEquals(2, intent.getIntExtra("type_document", -1));
        assertEquals("45678912", ((CustomerEntity) intent.getSerializableExtra("CUSTOMER_SALE")).getDni());
        // The quotation's lines are the sale's cart.
        List<Product> cart = AppPreferences.getUserSession(app).getProductList();
        assertEquals(1, cart.size());
        assertEquals(3, cart.get(0).getId());
        assertEquals(2f, cart.get(0).getQuantity(), 0.001f);

        // The sale screen is built straight from the captured intent; pay first idles two seconds
        // so the button's one-second tap guard lets the click through.
        CreateSaleTest.pay(Robolectric.buildActivity(CreateSaleFastActivity.class, intent).setup().get());
        waitFor(() -> backend.getSales().size() == 2);
        assertEquals("B001", backend.getSales().get(1).get("serie").getAsString());
        // 3 minus the 2 units sold gives 1, so the stock moved once, with the sale.
        assertEquals(1f, backend.getStock(3, 1), 0.001f);
    }
}
