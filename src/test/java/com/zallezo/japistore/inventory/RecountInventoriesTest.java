package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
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
        assertEquals("Almacén Miraflores\n(Pasillo 2)", text(row, R.id.textInventoryWarehouse));
        assertEquals("Inventariado", text(row, R.id.textInventoryStatus));

        row.findViewById(R.id.mViewAccepted).performClick();
        waitFor(() -> backend.getRows("inventoryChildren").get(0).get("status").getAsInt() == 2);
        waitFor(() -> text(waitForRows(list, 1).getChildAt(0), R.id.textInventoryStatus).startsWith("Cerrado\n"));
        assertTrue(!list.getChildAt(0).findViewById(R.id.mViewAccepted).isEnabled());

        // Exported from the row's menu: the server's workbook of the count is saved in Downloads.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).findViewById(R.id.smMenuViewLeft).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tviDownloadFile).performClick();
        waitFor(() -> app.getString(R.string.succes_download_excel).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Inventario_1.xlsx");
        try (ZipFile xlsx = new ZipFile(file)) {
            String sheet = new String(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(sheet, sheet.matches(".*<row>.*<t>Conteo</t>.*</row><row>.*<t>Gaseosa Inca Kola 500 ml</t>.*<t>45.*</t>.*"));
        }
    }
}
