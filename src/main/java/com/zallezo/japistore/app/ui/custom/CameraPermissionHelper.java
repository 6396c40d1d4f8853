/*
 * Decides how to obtain the camera permission for a BaseScannerActivity. If the permission is
 * held, the activity continues at once. If Android says the request should be explained, a
 * rationale dialog is shown with a request object. Otherwise the system prompt opens. The request
 * object's proceed opens the system prompt, and its cancel shows the denied message.
 */
package com.zallezo.japistore.app.ui.custom;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    /**
     * Shared by the direct request and by proceed, so both ask for the same single permission.
     */
    private static final String[] cameraPermissions = new String[] {android.Manifest.permission.CAMERA};

    static void requestCameraPermission(@NonNull BaseScannerActivity activity) {

        // Checked in order: held, then rationale, then a plain request; every request uses request
        // code 0.
        if(PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            // Ya existe el acceso a la cámara
            activity.onCameraPermissionGranted();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
            // Permisos denegados
            activity.showPermissionRationale(new CameraPermissionRequest(activity));
        } else {
            // Pedir acceso
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * Weak so that an open dialog does not keep the activity alive; once the activity is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<BaseScannerActivity> activityRef;

        private CameraPermissionRequest(@NonNull BaseScannerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BaseScannerActivity activity = this.activityRef.get();
            if(activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, CameraPermissionHelper.cameraPermissions, 0);
        }

        @Override
        public void cancel() {
            BaseScannerActivity activity = this.activityRef.get();
            if(activity == null) {
                return;
            }

            activity.showPermissionDeniedMessage();
        }
    }

}
