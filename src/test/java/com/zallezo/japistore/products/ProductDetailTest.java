/*
 * Walks a logged-in dashboard through one product's detail screen. A long press on a catalog row
 * opens an options dialog, and its detail entry starts DetailProductActivity. Robolectric only
 * records that start, so the test builds the activity itself from the recorded intent. The screen
 * is checked against the seeded product, and its add button puts one unit into the session's sale
 * cart. A camera result is then fed back, so the photo is uploaded to the test backend and its key
 * is stored as the product's image address.
 */
package com.zallezo.japistore.products;

import static com.zallezo.japistore.products.BrowseCatalogTest.row;
import static com.zallezo.japistore.products.BrowseCatalogTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.DetailProductActivity;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 26: a product's detail, added to the flow's cart from there, and given a photo. */
public class ProductDetailTest extends BackendTestBase {

    @Test
    public void detailAddsToCartAndUploadsPhoto() {
        DashboardActivity dashboard = logInToDashboard();

        // Long press on the row, then "Ver detalle".
        row(dashboard, "Gaseosa Inca Kola 500 ml").findViewById(R.id.mViewProduct).performLongClick();
        // The long press must be handled before the latest dialog is read, so idle runs between
        // the two steps.
        idle();
        tap(option(ShadowDialog.getLatestDialog(), dashboard.getString(R.string.text_detail_product)));
        // getNextStartedActivity takes the intent off Robolectric's queue, and the detail activity
        // is built from that same intent so it gets the same extras.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DetailProductActivity.class.getName(), next.getComponent().getClassName());
        DetailProductActivity detail = Robolectric.buildActivity(DetailProductActivity.class, next).setup().get();
        assertEquals("Gaseosa Inca Kola 500 ml", text(detail, R.id.textNameProduct));
        assertEquals("7750182000123", text(detail, R.id.tviCodeProduct));
        assertEquals("48", text(detail, R.id.tviStock));
        // The price is shown with its currency prefix and two decimals, so a price of 2.5 reads as
        // "S/ 2.50".
        assertEquals("S/ 2.50", text(detail, R.id.tviPriceProduct));

        // Added to the sale cart, kept in the session.
        tap(detail.findViewById(R.id.rlaAddProduct));
        // One tap sets the cart counter to 1 and shows the remove control.
        assertEquals("1", text(detail, R.id.tviProductCar));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlaDeleteProduct).getVisibility());
        // The cart lives in the stored session, keyed by the flow name "VENTA"; after one tap the
        // list must hold only the product with id 1.
        List<Product> sale = AppPreferences.getUserSession(app).getProductsArchive().get("VENTA");
        assertEquals(1, sale.size());
        assertEquals(1, sale.get(0).getId());
        // The add step leaves a dialog showing, and it is closed before the photo steps begin.
        ShadowDialog.getLatestDialog().dismiss();

        // A photo taken with the camera is uploaded and linked to the product.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgAddPhoto).getVisibility());
        // Both permissions are granted beforehand, so tapping the icon goes straight to the source
        // chooser without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(detail.findViewById(R.id.imgAddPhoto));
        // Item 1 of the chooser is the camera source, the same position the registration test
        // reads as "Cámara".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // The camera is started for a result, so the test reads that request and answers it
        // itself.
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An 8x8 bitmap under the "data" extra has the form ACTION_IMAGE_CAPTURE returns when no
        // output Uri is given.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        // The upload and product update end with the update toast, so the wait holds until that
        // text is the latest toast.
        waitFor(() -> detail.getString(R.string.message_update_product).equals(ShadowToast.getTextOfLatestToast()));
        // The newest upload is the last entry; its name must be signature_ followed by digits and
        // .jpg.
        JsonObject upload = backend.getUploads().get(backend.getUploads().size() - 1);
        assertTrue(upload.get("name").getAsString().matches("signature_\\d+\\.jpg"));
        JsonObject product = backend.getRows("products").get(0);
        // The stored image address is made of the backend base URL, the host path segment, and
        // then the upload's key.
        assertEquals(backend.url() + "/factory.backend.example/" + upload.get("key").getAsString(), product.get("urlImage").getAsString());
        // The loading overlay is hidden again once the update has finished.
        assertEquals(View.GONE, detail.findViewById(R.id.rlayLoading).getVisibility());
    }

    /**
     * Scans the children of the dialog's option container and returns the first whole row whose
     * tviModule text equals the label. Rows without that view are skipped, and a label that
     * matches nothing fails the test with AssertionError.
     */
    public static View option(Dialog dialog, String label) {
        ViewGroup options = dialog.findViewById(R.id.content_dialog_option);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView name = options.getChildAt(i).findViewById(R.id.tviModule);
            if (name != null && name.getText().toString().equals(label)) return options.getChildAt(i);
        }
        throw new AssertionError("no option " + label);
    }

    /**
     * Casts the found view to TextView, so an id that is missing or belongs to another kind of
     * view fails with an exception instead of an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
