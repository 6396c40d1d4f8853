/*
 * Checks the sale detail screen reached from a row of the day's sales. openDetail opens the list
 * and checks that the only shown "Imprimir" views are the list's printer_button. It then expands
 * the single row and builds DetailSalesActivity from the intent the dashboard started. One test
 * queues an exact-cash boleta and checks the customer, the amounts, the product line and the
 * hidden printer icon. The other pairs a printer, pays 20 through the sale screen and checks the
 * received amount, the change and the printed ticket.
 */
package com.zallezo.japistore.salesdocs;

import static com.zallezo.japistore.salesdocs.SalesOfTheDayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateSaleFastActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.DetailSalesActivity;
import com.zallezo.japistore.printers.PrintersTest;
import com.zallezo.japistore.sales.CreateSaleTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** Job 18: a row of the day's sales opens the sale's detail. */
public class SaleDetailTest extends SalesDocsTestBase {

    @Test
    public void rowOpensTheSaleDetail() {
        DashboardActivity dashboard = logInToDashboard();
        // 3 bags of rice at 4.90 give 14.70. queueSale sets the subtotal to 14.70 / 1.18 =
        // 12.457…, shown as 12.46, and the taxes to the remainder, 2.24.
        SalesDocs.queueSale(app, "BOL", 2, 3f, "45678912");
        waitFor(() -> backend.getSales().size() == 1);
        DetailSalesActivity detail = openDetail(dashboard);
        View screen = detail.getWindow().getDecorView();

        assertEquals("Venta N° B001-1", text(screen, R.id.textTitleDocument));
        assertEquals("Cliente: María Quispe Rojas", text(screen, R.id.textCustomer));
        assertEquals("S/ 12.46", text(screen, R.id.tviSubtotal));
        assertEquals("S/ 2.24", text(screen, R.id.tviTaxes));
        assertEquals("S/ 14.70", text(screen, R.id.tviTotalcobrar));
        // layOut returns the list it lays out, so the rows exist before getChildAt(0) is read.
        RecyclerView lines = SalesDocs.layOut(detail.findViewById(R.id.rviSalesProduct));
        assertEquals(1, lines.getAdapter().getItemCount());
        assertTrue(text(lines.getChildAt(0), R.id.tviProductRow).startsWith("Arroz Costeño 1 kg"));
        // The quantity 3f is shown as "3", without decimals.
        assertEquals("3", text(lines.getChildAt(0), R.id.tviQuantityRow));
        // No main printer is set up: no print button.
        assertEquals(View.GONE, detail.findViewById(R.id.imgPrinter).getVisibility());
    }

    /** A sale paid with 20.00 for 14.70 shows what was paid and the change, and prints its payment. */
    @Test
    public void paidSaleShowsItsPaymentAndChange() throws Exception {
        // Pairs a printer and saves it as the main printer, so the detail screen shows imgPrinter,
        // which the first test finds GONE without one. The returned stream collects what is
        // printed.
        ByteArrayOutputStream printed = PrintersTest.pairPrinter(true);
        PrintersTest.saveMainPrinter();
        DashboardActivity dashboard = logInToDashboard();
        // payForRice leads the sale screen to payment for 3 bags of rice; the cash field then gets
        // 20.
        CreateSaleFastActivity payment = CreateSaleTest.payForRice(dashboard, 3);
        ((TextView) payment.findViewById(R.id.eteCash)).setText("20");
        CreateSaleTest.pay(payment);
        waitFor(() -> backend.getSales().size() == 1);
        DetailSalesActivity detail = openDetail(dashboard);
        View screen = detail.getWindow().getDecorView();

        assertEquals("S/ 14.70", text(screen, R.id.tviTotalcobrar));
        assertEquals("S/ 20.00", text(screen, R.id.tviMontoRecibido));
        // The change is the cash received less the total: 20.00 − 14.70 = 5.30.
        assertEquals("S/ 5.30", text(screen, R.id.tviVuelto));
        detail.findViewById(R.id.imgPrinter).performClick();
        // Printing runs asynchronously. The wait ends once the payment line ("Efectivo") has
        // arrived, and only then is the whole ticket read.
        waitFor(() -> PrintersTest.text(printed).contains("Efectivo"));
        String ticket = PrintersTest.text(printed);
        // (?s) lets .* cross line breaks, so Pago only has to come before Vuelto anywhere in the
        // ticket, each followed by its amount after any whitespace.
        assertTrue(ticket, ticket.matches("(?s).*Pago\\s+S/ 20\\.00.*Vuelto\\s+S/ 5\\.30.*"));
    }

    /** Opens the only sale of the day's list: its row unfolds, "view products" opens the detail. */
    private DetailSalesActivity openDetail(DashboardActivity dashboard) {
        View sales = SalesDocs.openSalesOfTheDay(dashboard).getView();
        RecyclerView list = sales.findViewById(R.id.rviSales);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SalesDocs.layOut(list);
        // The only print button shown is the one the list binds (none without a main printer).
        ArrayList<View> print = new ArrayList<>();
        sales.findViewsWithText(print, "Imprimir", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(print.stream().filter(View::isShown).allMatch(button -> button.getId() == R.id.printer_button));
        View row = list.getChildAt(0);
        // The click expands the row, showing its information panel with the view-products button.
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.constraintLayoutInformation).getVisibility());
        row.findViewById(R.id.m_btn_view_products).performClick();
        // Robolectric records the started activity instead of launching it. The detail is built
        // from that intent, and idle lets it load the sale before it is returned.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DetailSalesActivity.class.getName(), next.getComponent().getClassName());
        DetailSalesActivity detail = Robolectric.buildActivity(DetailSalesActivity.class, next).setup().get();
        idle();
        return detail;
    }
}
