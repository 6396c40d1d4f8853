package com.zallezo.japistore.products;

import static com.zallezo.japistore.products.BrowseCatalogTest.tap;
import static com.zallezo.japistore.products.BrowseCatalogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.ScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: codes read by the camera scanner go into the flow's cart. */
public class CameraScanTest extends BackendTestBase {

    @Test
    public void scannedProductsGoToTheSaleCart() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(logInWithTerminal(0)).getNextStartedActivity()).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        tap(dashboard.findViewById(R.id.iviScanner));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VENTA", next.getStringExtra("mode_flow"));
        controller.pause().stop();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, next).setup().get();

        // Each read shows the product with its price; accepting puts one more in the cart.
        read(scanner, "7750182000123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Gaseosa Inca Kola 500 ml", ((TextView) dialog.findViewById(R.id.tviTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tviMessage)).getText().toString().endsWith("S/ 2.50"));
        tap(dialog.findViewById(R.id.butAccept));
        assertEquals("1", ((TextView) scanner.findViewById(R.id.tviProductCar)).getText().toString());
        read(scanner, "ik500");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.butAccept));
        assertEquals("2", ((TextView) scanner.findViewById(R.id.tviProductCar)).getText().toString());

        // A code no product has is told, and the cart stays as it is.
        read(scanner, "0000000000000");
        assertEquals(scanner.getString(R.string.code_product_no_exists),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tviMessage)).getText().toString());

        // Back on the list, the sale cart holds the two units.
        tap(scanner.findViewById(R.id.carContainer));
        assertTrue(scanner.isFinishing());
        controller.start().resume();
        idle();
        assertEquals("2", text(dashboard, R.id.tviCountCar));
        assertEquals("5.00", text(dashboard, R.id.tviTotal));
    }

    /**
     * The camera can't run here: hand a decoded code to the callback the screen registered with
     * decodeContinuous, on the main thread, as the library's decoder does.
     */
    private static void read(ScannerActivity scanner, String code) {
        CompoundBarcodeView view = scanner.findViewById(R.id.barcodeScannerView);
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null));
        idle();
    }
}
