package com.zallezo.japistore.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.ShoppingCartActivity;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;

import java.util.List;

/** Job 21: the catalog of the default screen, where every flow keeps its own cart. */
public class BrowseCatalogTest extends BackendTestBase {

    @Test
    public void eachFlowKeepsItsOwnCart() {
        backend.setStock(3, 1, 0);
        DashboardActivity dashboard = logInToDashboard();
        // The sale list shows the products with stock (the retired one is not stored, the
        // detergent is sold out).
        assertEquals(2, rows(dashboard).getChildCount());

        // Two taps on the rice in the sale flow: 2 x 4.90 in the sale cart.
        pick(dashboard, "Arroz Costeño 1 kg");
        pick(dashboard, "Arroz Costeño 1 kg");
        assertEquals("2", text(dashboard, R.id.tviCountCar));
        assertEquals("9.80", text(dashboard, R.id.tviTotal));

        // The quotation flow starts with an empty cart of its own.
        tap(dashboard.findViewById(R.id.floating));
        tap(dashboard.findViewById(R.id.tviQuotationFlow));
        assertEquals("0", text(dashboard, R.id.tviCountCar));
        // The quotation lists the sold-out detergent too.
        waitFor(() -> rows(dashboard).getChildCount() == 3);
        pick(dashboard, "Gaseosa Inca Kola 500 ml");
        assertEquals("1", text(dashboard, R.id.tviCountCar));
        assertEquals("2.50", text(dashboard, R.id.tviTotal));

        // Back in the sale flow its cart is as it was left.
        tap(dashboard.findViewById(R.id.floating));
        tap(dashboard.findViewById(R.id.tviSaleFlow));
        assertEquals("2", text(dashboard, R.id.tviCountCar));
        assertEquals("9.80", text(dashboard, R.id.tviTotal));
        assertEquals("2", ((TextView) row(dashboard, "Arroz Costeño 1 kg").findViewById(R.id.textQuantity)).getText().toString());

        // The cart button opens the shopping cart with the sale list archived in the session.
        tap(dashboard.findViewById(R.id.mViewCarShop));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VENTA", next.getStringExtra("flow_type"));
        List<Product> sale = AppPreferences.getUserSession(app).getProductsArchive().get("VENTA");
        List<Product> quotation = AppPreferences.getUserSession(app).getProductsArchive().get("COT");
        assertEquals(1, sale.size());
        assertEquals("Arroz Costeño 1 kg", sale.get(0).getName());
        assertEquals(2f, sale.get(0).getQuantity(), 0f);
        assertEquals(1, quotation.size());
        assertEquals("Gaseosa Inca Kola 500 ml", quotation.get(0).getName());
    }

    static RecyclerView rows(DashboardActivity dashboard) {
        RecyclerView list = dashboard.findViewById(R.id.rviProducts);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the product's row, as the user picks it. */
    static void pick(DashboardActivity dashboard, String name) {
        tap(row(dashboard, name).findViewById(R.id.mViewProduct));
    }

    /** The row of the list that shows the product name. */
    static View row(DashboardActivity dashboard, String name) {
        View[] found = new View[1];
        // The list is filled from an asynchronous Realm query.
        waitFor(() -> {
            RecyclerView list = rows(dashboard);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.tviModel)).getText().toString().endsWith(name)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }
}
