package com.zallezo.japistore.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

public class CameraUtils {

    private CameraUtils() {
    }

    /** Asks the camera app for a photo, returned as a thumbnail in the result's "data" extra. */
    public static Intent createCameraIntent(Context context) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** The photo of a camera result, or null when cancelled or empty. */
    public static Bitmap getBitmapFromResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bundle extras = data.getExtras();
        return extras != null ? (Bitmap) extras.get("data") : null;
    }
}
