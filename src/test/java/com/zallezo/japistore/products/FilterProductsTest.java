/*
 * Robolectric tests of narrowing the dashboard's product list. Three tests open
 * FilterProductActivity for a result, pick a category, a feature value or a stock option, pass the
 * filter's result code and intent back with receiveResult, then resume the dashboard and wait for
 * a single row; one test types into the search box instead. The dashboard is built through an
 * ActivityController so it can be paused and stopped while the filter screen runs and started and
 * resumed afterwards. tapRow lays a filter list out at a fixed size so its rows exist before
 * searching them.
 */
package com.zallezo.japistore.products;

import static com.zallezo.japistore.products.BrowseCatalogTest.rows;
import static com.zallezo.japistore.products.BrowseCatalogTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.FilterProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 23: the filter screen's choice narrows the product list. */
public class FilterProductsTest extends BackendTestBase {

    @Test
    public void categoryChosenInFilterNarrowsTheList() {
        // A controller rather than logInToDashboard lets the test pause, stop and later resume the
        // dashboard around the filter screen.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(logInWithTerminal(0)).getNextStartedActivity()).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        // rows lays the list out at 1080 by 1920 pixels so the RecyclerView creates its children;
        // three products show before any filter.
        assertEquals(3, rows(dashboard).getChildCount());

        // The filter opens for its result (321 outside the request flow).
        tap(dashboard.findViewById(R.id.mViewFilter));
        // The start is recorded rather than performed; the captured intent both builds the filter
        // screen and identifies the request when the result is returned.
        ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(FilterProductActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Pausing and stopping mirrors the dashboard leaving the foreground while the filter is
        // open.
        controller.pause().stop();

        // Pick "Abarrotes" among the categories and accept.
        FilterProductActivity filter = Robolectric.buildActivity(FilterProductActivity.class, opened.intent).setup().get();
        // tapRow returns how many rows were laid out, so three categories are offered.
        assertEquals(3, tapRow(filter.findViewById(R.id.rviCategories), "Abarrotes"));
        assertEquals("Abarrotes", ((TextView) filter.findViewById(R.id.tviCategory)).getText().toString());
        tap(filter.findViewById(R.id.tviOk));
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // Back on the list only the category's products remain.
        shadowOf(dashboard).receiveResult(opened.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The result is delivered before start and resume, the order Android uses when returning
        // from a screen opened for a result.
        controller.start().resume();
        // Resuming syncs products and units again; each answer redraws the list.
        waitFor(() -> rows(dashboard).getChildCount() == 1);
        RecyclerView list = rows(dashboard);
        // The label is the zero-padded code in parentheses followed by the name.
        assertEquals("(000002) Arroz Costeño 1 kg", ((TextView) list.getChildAt(0).findViewById(R.id.tviModel)).getText().toString());
    }

    @Test
    public void featureChosenInFilterNarrowsTheList() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(logInWithTerminal(0)).getNextStartedActivity()).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        tap(dashboard.findViewById(R.id.mViewFilter));
        ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
        controller.pause().stop();

        // "Bebidas" offers its features (Envase, Tipo); "Botella" is ticked.
        FilterProductActivity filter = Robolectric.buildActivity(FilterProductActivity.class, opened.intent).setup().get();
        tapRow(filter.findViewById(R.id.rviCategories), "Bebidas");
        // After picking "Bebidas" the features list lays out four rows, "Botella" among them.
        assertEquals(4, tapRow(filter.findViewById(R.id.rviFeatures), "Botella"));
        tap(filter.findViewById(R.id.tviOk));

        // Only the bottled product on sale remains.
        shadowOf(dashboard).receiveResult(opened.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        controller.start().resume();
        waitFor(() -> rows(dashboard).getChildCount() == 1);
        // endsWith skips the code prefix that every product label carries.
        assertTrue(((TextView) rows(dashboard).getChildAt(0).findViewById(R.id.tviModel)).getText().toString().endsWith("Inca Kola 500 ml"));
    }

    /** Lays the filter's list out, taps the row (category or feature value) showing name and returns the rows shown. */
    private static int tapRow(RecyclerView list, String name) {
        // Exact measure specs and an explicit layout make the RecyclerView bind rows without a
        // window; otherwise getChildCount could be zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows that fit the 1920-pixel height are counted and searched.
        int shown = list.getChildCount();
        for (int i = 0; i < shown; i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tviNameCategory);
            // Rows without a category-name label are skipped, and the label must match exactly,
            // unlike the endsWith used on product rows.
            if (label != null && label.getText().toString().equals(name)) {
                tap(list.getChildAt(i).findViewById(R.id.llaContent));
                return shown;
            }
        }
        // No laid-out row shows the name, so the test fails here naming it.
        throw new AssertionError("no row shows " + name);
    }

    /** Typing in the search box narrows the list as the seller types. */
    @Test
    public void searchNarrowsTheList() {
        DashboardActivity dashboard = logInToDashboard();
        ((EditText) dashboard.findViewById(R.id.mEteSearch)).setText("sapolio");
        // The list is narrowed asynchronously after the text changes, so the test polls for one
        // row.
        waitFor(() -> rows(dashboard).getChildCount() == 1);
        assertTrue(((TextView) rows(dashboard).getChildAt(0).findViewById(R.id.tviModel)).getText().toString().endsWith("Detergente Sapolio 900 g"));
    }

    @Test
    public void requestFlowFiltersByStock() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(logInWithTerminal(0)).getNextStartedActivity()).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        tap(dashboard.findViewById(R.id.floating));
        tap(dashboard.findViewById(R.id.tviRequestFlow));

        // In the request flow the filter offers the stock lists (2018).
        tap(dashboard.findViewById(R.id.mViewFilter));
        ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
        // In the request flow the filter is started with REQUEST 2018, the value that shows its
        // stock options.
        assertEquals(2018, opened.intent.getIntExtra("REQUEST", -1));
        controller.pause().stop();
        FilterProductActivity filter = Robolectric.buildActivity(FilterProductActivity.class, opened.intent).setup().get();
        // The stock section is visible only because this intent came from the request flow.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.constraintFilterRequest).getVisibility());
        tap(filter.findViewById(R.id.rBtnStockMin));
        tap(filter.findViewById(R.id.btnAccept));
        // Choosing the minimum-stock button returns filter_product 1.
        assertEquals(1, shadowOf(filter).getResultIntent().getIntExtra("filter_product", -1));

        // Only the product below its minimum stock (3 of 4) is listed.
        shadowOf(dashboard).receiveResult(opened.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Resuming after the result lets the dashboard apply the stock filter while it redraws.
        controller.start().resume();
        // Resuming syncs products and units again; each answer redraws the list.
        waitFor(() -> rows(dashboard).getChildCount() == 1);
        RecyclerView list = rows(dashboard);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tviModel)).getText().toString().endsWith("Detergente Sapolio 900 g"));
    }
}
