/*
 * Gates sharing of the inventory file on the write-external-storage permission. When the
 * permission is already granted, the activity shares at once; when a rationale is due, the
 * activity shows it with a callback that can start the request; otherwise the system request is
 * made with request code 1. onPermissionResult finishes the flow by sharing only when code 1 comes
 * back fully granted.
 */
package com.zallezo.japistore.app.inevntories;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage permission checks and rationale handling for the Inventory Process screen.
 */
final class InventoryPermissions {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(@NonNull InventoryProcessActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.shareInventoryFile();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            activity.showPermissionRationale(new RationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    static void onPermissionResult(@NonNull InventoryProcessActivity activity, int requestCode, int[] grantResults){
        if (requestCode == 1 && PermissionUtils.verifyPermissions(grantResults)){
            activity.shareInventoryFile();
        }
    }

    /**
     * Holds the activity weakly, so a pending rationale does not keep a destroyed activity in
     * memory. proceed does nothing once the activity has been collected, and cancel leaves the
     * permission ungranted.
     */
    private static final class RationaleCallback implements PermissionRequest {

        private final WeakReference<InventoryProcessActivity> activityRef;
        private RationaleCallback(@NonNull InventoryProcessActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            InventoryProcessActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }

        @Override
        public void cancel() {

        }
    }
}
