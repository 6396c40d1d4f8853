/*
 * Covers the sent-counts screen of drawer entry 2. The first test closes an existing count from
 * its row, then exports and shares the server's workbook through the row's menu, opening the saved
 * .xlsx as a zip to check its sheet. The second sends a fresh three-product count with the
 * InventoryTestBase helpers and removes one product's brand on the backend. It then opens the
 * count's detail and scrolls a one-row list so recycled row views must show each product's own
 * brand.
 */
package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.InventoryProcessActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.DetailInventoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** Job 40: the sent counts (M2), closed from their row. */
public class RecountInventoriesTest extends InventoryTestBase {

    @Test
    public void countIsListedAndClosed() throws Exception {
        DashboardActivity dashboard = logInToDashboard();
        View screen = openModule(dashboard, 2).getView();
        RecyclerView list = waitForRows(screen.findViewById(R.id.rviInventories), 1);
        View row = list.getChildAt(0);
        // Warehouse name and count location share one view on two lines.
        assertEquals("Almacén Miraflores\n(Pasillo 2)", text(row, R.id.textInventoryWarehouse));
        assertEquals("Inventariado", text(row, R.id.textInventoryStatus));

        // Accept closes the count. The backend's first inventoryChildren row must reach status 2,
        // then the row text is re-read until it starts with "Cerrado" and a newline.
        row.findViewById(R.id.mViewAccepted).performClick();
        waitFor(() -> backend.getRows("inventoryChildren").get(0).get("status").getAsInt() == 2);
        waitFor(() -> text(waitForRows(list, 1).getChildAt(0), R.id.textInventoryStatus).startsWith("Cerrado\n"));
        // Once closed, the row's accept view must be disabled.
        assertTrue(!list.getChildAt(0).findViewById(R.id.mViewAccepted).isEnabled());

        // Exported from the row's menu: the server's workbook of the count is saved in Downloads.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).findViewById(R.id.smMenuViewLeft).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tviDownloadFile).performClick();
        // The download is asynchronous, so the success toast is the signal that the file exists.
        waitFor(() -> app.getString(R.string.succes_download_excel).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Inventario_1.xlsx");
        try (ZipFile xlsx = new ZipFile(file)) {
            // An .xlsx is a zip archive. The first worksheet's XML is read as UTF-8, and the regex
            // needs a row with Conteo followed by a row holding the soda and a cell starting with
            // 45.
            String sheet = new String(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(sheet, sheet.matches(".*<row>.*<t>Conteo</t>.*</row><row>.*<t>Gaseosa Inca Kola 500 ml</t>.*<t>45.*</t>.*"));
        }

        // Shared from the same menu: the chooser gets the workbook as a content URI it may read.
        // As on a device, Downloads lies inside the external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;
        // The loop above drained every recorded launch, so the next peek sees only what the share
        // option starts.
        list.getChildAt(0).findViewById(R.id.smMenuViewLeft).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tviShareFile).performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        // The started intent wraps the real send intent in EXTRA_INTENT, and the checks read that
        // inner intent.
        Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri workbook = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", workbook.getScheme());
        assertEquals("Inventario_1.xlsx", workbook.getLastPathSegment());
        // Without the read-grant flag the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A count's detail, from its row: each product row shows its own brand, a product without one none. */
    @Test
    public void detailRowsShowTheirOwnBrand() {
        DashboardActivity dashboard = logInToDashboard();
        InventoryProcessActivity count = openCount(dashboard);
        // Three products are scanned and counted with quantities 12, 5 and 3 before the count is
        // sent.
        countScanned(count, "7750182000123", "12");
        countScanned(count, "7750243000456", "5");
        countScanned(count, "7751234000789", "3");
        send(count);
        // The detergent's brand is removed on the server.
        backend.updateProduct(3, "brandId", 0);

        // At least two counts are expected, and the first row is opened as the count just sent
        // with its three products.
        RecyclerView counts = waitForRows(openModule(dashboard, 2).getView().findViewById(R.id.rviInventories), 2);
        counts.getChildAt(0).findViewById(R.id.smContentView).performClick();
        DetailInventoryActivity detail = Robolectric.buildActivity(DetailInventoryActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView rows = waitForRows(detail.findViewById(R.id.rlaProducts), 3);
        assertEquals("Inca Kola", text(rows.getChildAt(0), R.id.tviBrand));
        // On a screen one row tall that reuses rows as they leave it, scrolled down to the detergent.
        int height = rows.getChildAt(0).getHeight();
        rows.setItemViewCacheSize(0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, height);
        rows.scrollBy(0, height);
        rows.scrollBy(0, height);
        View detergent = rows.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(text(detergent, R.id.tviName).contains("Detergente Sapolio"));
        // An empty brand is required: a holder still showing the previous product's brand fails
        // here.
        assertEquals("", text(detergent, R.id.tviBrand));
    }
}
