/*
 * Registers a product from the dashboard drawer and follows it to the test backend, to Realm and
 * to the stock dialog. The form's three spinners fill from the server. The test types the fields,
 * picks category, unit and brand, and taps register, then reads the saved product by its code on
 * both sides. A second test answers the runtime permission requests one by one until the
 * picture-source chooser shows. The @After step removes the registered product by the same code
 * from the Realm that MainApplication.buildRealmConfig(1, 1) describes. openDrawerEntry is
 * package-visible and finds an entry by its title.
 */
package com.zallezo.japistore.products;

import static com.zallezo.japistore.products.BrowseCatalogTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.fragment.RegisterProductFragment;
import com.zallezo.japistore.data.entity.MenuEntity;
import com.zallezo.japistore.data.model.ProductRealm;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 27: a product registered from M18 reaches the server and Realm, then gets its stock. */
public class RegisterProductTest extends BackendTestBase {

    /**
     * The form, the server lookup, the Realm query and the cleanup all find the product by this
     * code, so it must differ from every seeded product's code.
     */
    private static final String CODE = "7750000111222";

    @Test
    public void registeredProductReachesServerAndRealm() {
        DashboardActivity dashboard = logInToDashboard();
        openDrawerEntry(dashboard, "Registrar producto");
        // The drawer tap replaces the dashboard's content container with the registration
        // fragment.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof RegisterProductFragment);

        // The three lists come from the server, after their label row.
        Spinner category = dashboard.findViewById(R.id.spinnerCategory);
        Spinner unit = dashboard.findViewById(R.id.spinnerUnit);
        Spinner brand = dashboard.findViewById(R.id.spinnerBrand);
        // Each spinner holds a label row plus three server entries, so 4 in all three means every
        // list has arrived; before that an adapter may be null, which count reports as 0.
        waitFor(() -> count(category) == 4 && count(unit) == 4 && count(brand) == 4);
        // Position 0 is the label row, not a real category.
        assertEquals("Categoría", category.getItemAtPosition(0));

        ((EditText) dashboard.findViewById(R.id.eteCode)).setText(CODE);
        ((EditText) dashboard.findViewById(R.id.eteName)).setText("Aceite Primor 1 L");
        ((EditText) dashboard.findViewById(R.id.eteModel)).setText("Botella");
        ((EditText) dashboard.findViewById(R.id.etePrice)).setText("9.50");
        // select compares the name with the adapter item through String.equals, so these items
        // must be plain strings.
        select(category, "Abarrotes");
        select(unit, "Unidad");
        select(brand, "Costeño");
        tap(dashboard.findViewById(R.id.tviRegister));

        // Saved on the server and in Realm, and the stock dialog offered.
        waitFor(() -> stockDialog() != null);
        // The server product is fetched by code after the stock dialog shows, which is when the
        // save has finished.
        JsonObject product = serverProduct();
        assertEquals("Aceite Primor 1 L", product.get("name").getAsString());
        // Ids 2 are the server ids behind the category and brand names picked above.
        assertEquals(2, product.get("categoryId").getAsInt());
        assertEquals(2, product.get("brandId").getAsInt());
        // Prices are keyed by price-list id; list "1" holds the typed "9.50", read back as 9.5.
        assertEquals(9.5f, product.getAsJsonObject("prices").get("1").getAsFloat(), 0f);
        // The try block closes this Realm instance, which is needed because Realm instances are
        // counted per thread and must each be closed.
        try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(1, 1))) {
            ProductRealm stored = realm.where(ProductRealm.class).equalTo("code", CODE).findFirst();
            assertNotNull(stored);
            // The Realm copy carries the id the server assigned, which links the two records.
            assertEquals(product.get("id").getAsInt(), stored.getId());
            assertEquals(9.5f, stored.getPriceList().get(0).getPrice(), 0f);
        }
        // An empty code field shows that the form was reset after a successful save.
        assertEquals("", ((EditText) dashboard.findViewById(R.id.eteCode)).getText().toString());

        // Accept shows the quantity field, the second accept enters the stock into the warehouse.
        Dialog dialog = stockDialog();
        tap(dialog.findViewById(R.id.butAccept));
        ((EditText) dialog.findViewById(R.id.editStock)).setText("24");
        tap(dialog.findViewById(R.id.butAccept));
        // Waits until the backend's stock for the new product id and 1 equals the 24 typed.
        waitFor(() -> backend.getStock(product.get("id").getAsInt(), 1) == 24f);
        waitFor(() -> dashboard.getString(R.string.success_entry_inventary).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog closes only after the entry succeeds, so this check comes after both waits.
        assertTrue(!dialog.isShowing());
    }

    /** The camera icon asks for storage, then for the camera; once both are granted it offers the picture's source. */
    @Test
    public void cameraIconAsksForItsPermissionsThenOffersTheSource() {
        DashboardActivity dashboard = logInToDashboard();
        openDrawerEntry(dashboard, "Registrar producto");
        tap(dashboard.findViewById(R.id.iviCamera));
        // Storage is requested first and the camera second; each round reads the latest request
        // and checks its first permission.
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
            assertEquals(permission, asked.requestedPermissions[0]);
            // The user allows it: the system grants it and answers the request.
            shadowOf(app).grantPermissions(permission);
            Intent answer = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
            // Robolectric does not deliver permission answers by itself. The answer goes through
            // the activity-result path that the platform uses for requestPermissions, with that
            // reserved who-string and the names and grant results as extras, so the activity
            // receives its permission callback.
            shadowOf(dashboard).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
            // The callback's follow-up, either the next request or the chooser, runs while idle.
            idle();
        }
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(source.isShowing());
        // Item 1 of the chooser is the camera; the other entry is the other source.
        assertEquals("Cámara", source.getListView().getAdapter().getItem(1));
    }

    /**
     * Runs even when the test fails. Deletes every product with CODE inside one write transaction,
     * because deleteAllFromRealm needs an open transaction.
     */
    @After
    public void dropRegisteredProduct() {
        // The Realm stand-in outlives the test: leave the catalog as the seed has it.
        try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(1, 1))) {
            realm.executeTransaction(r -> r.where(ProductRealm.class).equalTo("code", CODE).findAll().deleteAllFromRealm());
        }
    }

    private JsonObject serverProduct() {
        // Returns the first backend product row whose code equals CODE, or null when there is
        // none.
        return backend.getRows("products").stream().filter(p -> p.get("code").getAsString().equals(CODE)).findFirst().orElse(null);
    }

    /**
     * Treats the latest dialog as the stock dialog only while it is showing and contains
     * editStock; anything else gives null, which the wait above reads as not yet.
     */
    private static Dialog stockDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.editStock) != null ? dialog : null;
    }

    /**
     * An adapter that has not been set yet counts as 0 items.
     */
    private static int count(Spinner spinner) {
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    /**
     * Selects the first item equal to the name and idles so the selection is processed; if no item
     * matches, the test fails with AssertionError.
     */
    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Opens the drawer entry with that name, as a tap on it. */
    static void openDrawerEntry(DashboardActivity dashboard, String name) {
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        // Walks every child of every group and compares each MenuEntity's title with the name.
        for (int g = 0; g < menu.getGroupCount(); g++) {
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                if (((MenuEntity) menu.getChild(g, c)).getNameTitle().equals(name)) {
                    // A child of a collapsed group has no row in the flat list, so its group is
                    // expanded and the list is allowed to update first.
                    drawer.expandGroup(g);
                    idle();
                    // Converts group and child into the visible row index; for example, with group
                    // 0 expanded and two children, child 1 of group 0 sits at row 2.
                    int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // performItemClick with a null view runs the list's own click handling, which
                    // for a child row calls the child-click listener as a tap would.
                    drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }
}
