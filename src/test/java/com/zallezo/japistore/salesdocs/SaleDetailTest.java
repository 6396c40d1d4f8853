package com.zallezo.japistore.salesdocs;

import static com.zallezo.japistore.salesdocs.SalesOfTheDayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.DetailSalesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Job 18: a row of the day's sales opens the sale's detail. */
public class SaleDetailTest extends SalesDocsTestBase {

    @Test
    public void rowOpensTheSaleDetail() {
        DashboardActivity dashboard = logInToDashboard();
        SalesDocs.queueSale(app, "BOL", 2, 3f, "45678912");
        waitFor(() -> backend.getSales().size() == 1);
        View sales = SalesDocs.openSalesOfTheDay(dashboard).getView();
        RecyclerView list = sales.findViewById(R.id.rviSales);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SalesDocs.layOut(list);
        // No main printer is set up: the list shows no print button.
        ArrayList<View> print = new ArrayList<>();
        sales.findViewsWithText(print, "Imprimir", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(print.stream().noneMatch(View::isShown));

        // The row unfolds its information; "view products" opens the detail with the sale.
        View row = list.getChildAt(0);
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.constraintLayoutInformation).getVisibility());
        row.findViewById(R.id.m_btn_view_products).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DetailSalesActivity.class.getName(), next.getComponent().getClassName());
        DetailSalesActivity detail = Robolectric.buildActivity(DetailSalesActivity.class, next).setup().get();
        View screen = detail.getWindow().getDecorView();
        idle();

        assertEquals("Venta N° B001-1", text(screen, R.id.textTitleDocument));
        assertEquals("Cliente: María Quispe Rojas", text(screen, R.id.textCustomer));
        assertEquals("S/ 12.46", text(screen, R.id.tviSubtotal));
        assertEquals("S/ 2.24", text(screen, R.id.tviTaxes));
        assertEquals("S/ 14.70", text(screen, R.id.tviTotalcobrar));
        RecyclerView lines = SalesDocs.layOut(detail.findViewById(R.id.rviSalesProduct));
        assertEquals(1, lines.getAdapter().getItemCount());
        assertTrue(text(lines.getChildAt(0), R.id.tviProductRow).startsWith("Arroz Costeño 1 kg"));
        assertEquals("3", text(lines.getChildAt(0), R.id.tviQuantityRow));
        // No main printer is set up: no print button.
        assertEquals(View.GONE, detail.findViewById(R.id.imgPrinter).getVisibility());
    }
}
