/*
 * Robolectric tests that open the product form from the dashboard drawer, tap the add button
 * beside the category or brand spinner, and drive the RegisterProductFeatureActivity that the
 * dashboard starts for a result. The first test registers a category on the fake backend and hands
 * the result intent back, so the form's spinner reloads with the new entry selected. The second
 * checks that a brand without a code sends no request and that a name the server rejects as
 * existing leaves the screen open. Each test calls productForm first, which waits until the
 * category spinner holds four entries.
 */
package com.zallezo.japistore.products;

import static com.zallezo.japistore.products.BrowseCatalogTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.RegisterProductFeatureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 28: a category, unit or brand created from the product form. */
public class CreateFeatureTest extends BackendTestBase {

    @Test
    public void newCategoryIsCreatedAndPreselected() {
        // The spinner is looked up now and polled at the end, after the feature screen has
        // returned its id.
        DashboardActivity dashboard = productForm();
        Spinner category = dashboard.findViewById(R.id.spinnerCategory);

        // The category button starts the feature screen for a result with FLOW 1, the value
        // asserted below.
        tap(dashboard.findViewById(R.id.iviCategory));
        ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(1, opened.intent.getIntExtra("FLOW", -1));
        // Robolectric records started activities instead of launching them, so the screen is built
        // by hand from the captured intent.
        RegisterProductFeatureActivity feature = Robolectric.buildActivity(RegisterProductFeatureActivity.class, opened.intent).setup().get();
        ((EditText) feature.findViewById(R.id.eteFeatureOne)).setText("  Lácteos ");
        // The typed name carries leading and trailing spaces, yet the backend row checked below
        // matches only the trimmed "Lácteos".
        tap(feature.findViewById(R.id.tviRegister));
        // Registration finishes only after the asynchronous server answer, so the test polls
        // instead of asserting at once.
        waitFor(feature::isFinishing);

        // The server holds it, the screen returns its id, and the form's list preselects it.
        assertTrue(backend.getRows("categories").stream().anyMatch(c -> c.get("name").getAsString().equals("Lácteos") && c.get("id").getAsInt() == 4));
        assertEquals(feature.getString(R.string.success_register_category), ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(feature).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(feature).getResultCode());
        assertEquals(4, result.getIntExtra("ID_FEATURE", -1));
        // Results are not delivered automatically here; receiveResult passes the feature screen's
        // code and intent to the dashboard's result handler.
        shadowOf(dashboard).receiveResult(opened.intent, Activity.RESULT_OK, result);
        // The spinner grows from four to five entries, and the new one must also be the selected
        // item.
        waitFor(() -> category.getAdapter().getCount() == 5 && "Lácteos".equals(category.getSelectedItem()));
    }

    @Test
    public void brandNeedsNameAndCodeAndMayNotRepeat() {
        DashboardActivity dashboard = productForm();
        tap(dashboard.findViewById(R.id.iviBrand));
        ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
        RegisterProductFeatureActivity feature = Robolectric.buildActivity(RegisterProductFeatureActivity.class, opened.intent).setup().get();
        EditText name = feature.findViewById(R.id.eteFeatureOne);
        EditText code = feature.findViewById(R.id.eteFeatureTwo);

        // Without a code nothing is sent.
        name.setText("Gloria");
        tap(feature.findViewById(R.id.tviRegister));
        // Validation marks the code field with an error before anything is sent.
        assertEquals(feature.getString(R.string.must_write_brand_code), code.getError().toString());
        // Recorded requests begin with their method, so no POST line naming the brands path proves
        // the validation stopped the send.
        assertFalse(backend.getRequests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("/brands")));

        // A brand the server already has stays on the screen with its message.
        name.setText("costeño");
        code.setText("CST");
        tap(feature.findViewById(R.id.tviRegister));
        // The duplicate message arrives as a toast once the server has answered, hence the wait.
        waitFor(() -> feature.getString(R.string.brand_already_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feature.isFinishing());
        // The brands table still holds its three rows.
        assertEquals(3, backend.getRows("brands").size());
    }

    /** The dashboard showing M18's form with its lists loaded. */
    private DashboardActivity productForm() {
        DashboardActivity dashboard = logInToDashboard();
        RegisterProductTest.openDrawerEntry(dashboard, "Registrar producto");
        Spinner category = dashboard.findViewById(R.id.spinnerCategory);
        waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 4);
        return dashboard;
    }
}
