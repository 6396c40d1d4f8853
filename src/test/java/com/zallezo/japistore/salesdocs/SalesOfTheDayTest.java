package com.zallezo.japistore.salesdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.fragment.SalesFragment;
import com.zallezo.japistore.app.util.FormatUtils;

import org.junit.Test;

/** Job 16: the day's sales (M4), listed from the server's pages with the day's total. */
public class SalesOfTheDayTest extends SalesDocsTestBase {

    @Test
    public void listsTheDaysSalesWithTheirTotalAndSearches() {
        DashboardActivity dashboard = logInToDashboard();
        // A boleta of 3 bags of rice for María and a sale note of 4 sodas for the generic customer.
        SalesDocs.queueSale(app, "BOL", 2, 3f, "45678912");
        SalesDocs.queueSale(app, "NTV", 1, 4f, "00000000");
        waitFor(() -> backend.getSales().size() == 2);

        Fragment sales = SalesDocs.openSalesOfTheDay(dashboard);
        assertTrue(sales instanceof SalesFragment);
        View screen = sales.getView();
        RecyclerView list = screen.findViewById(R.id.rviSales);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "2".contentEquals(text(screen, R.id.tviSizeProduct)));
        SalesDocs.layOut(list);

        // Newest first, each with its number and amount; the header has the day's total.
        assertEquals("N001-1", text(list.getChildAt(0), R.id.tviName));
        assertEquals("S/ 10.00", text(list.getChildAt(0), R.id.tviQuantity));
        assertEquals("NTV", text(list.getChildAt(0), R.id.tviTipoVenta));
        assertEquals("B001-1", text(list.getChildAt(1), R.id.tviName));
        assertEquals("S/ 14.70", text(list.getChildAt(1), R.id.tviQuantity));
        assertTrue(text(list.getChildAt(1), R.id.m_text_name_customer).contains("María Quispe Rojas"));
        waitFor(() -> "S/ 24.70".equals(text(screen, R.id.tviTotal)));
        String today = FormatUtils.today();
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.startsWith("GET /orders.backend.example/sale-documents?")
                && r.contains("startDate=" + today) && r.contains("endDate=" + today) && r.contains("page=1")));

        // Searching by the customer's name keeps her boleta only.
        ((EditText) screen.findViewById(R.id.m_ete_search_sales)).setText("quispe");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SalesDocs.layOut(list);
        assertEquals("B001-1", text(list.getChildAt(0), R.id.tviName));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
