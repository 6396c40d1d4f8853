package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.zallezo.japistore.app.inevntories.InventoryProcessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/** Job 38: the count in progress exported as a JSON file in Downloads and shared with support. */
public class BackupShareTest extends InventoryTestBase {

    @Test
    public void countInProgressIsSharedAsJson() throws Exception {
        InventoryProcessActivity count = openCount(logInToDashboard());
        countScanned(count, "7750182000123", "9");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, Downloads lies inside the external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());

        count.findViewById(com.zallezo.japistore.R.id.export_button).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent chooser = shadowOf(count).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/json", share.getType());
        assertEquals("soporte@support.example", share.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        File newest = files[0];
        for (File f : files) if (f.lastModified() > newest.lastModified()) newest = f;
        // The file holds the count as it would be sent (base64 of the JSON), for support to replay.
        String json = new String(Base64.getMimeDecoder().decode(Files.readAllBytes(newest.toPath())), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"warInventoryId\":1") && json.contains("\"productId\":1,\"computed\":9.0"));
    }
}
