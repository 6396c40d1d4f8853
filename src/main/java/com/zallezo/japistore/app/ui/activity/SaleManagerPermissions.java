/*
 * Gates the sales refresh on the storage write permission for the sale manager activity. The
 * request method refreshes at once when the permission is granted, passes a rationale request to
 * the activity's dialog, or asks the system. The activity forwards results to
 * onRequestPermissionsResult, which refreshes only on a grant that carries the matching request
 * code 3.
 */
package com.zallezo.japistore.app.ui.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class SaleManagerPermissions {
    private static final String[] storagePermissions = new String[] {
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void requestStoragePermission(@NonNull SaleManagerActivity sm) {
        if (PermissionUtils.hasSelfPermissions(sm, storagePermissions)) {
            sm.refreshSales();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(sm, storagePermissions)) {
            sm.showPermissionDialog(new SaleManagerPermissions.PermissionRequest(sm));
        } else {
            ActivityCompat.requestPermissions(sm, storagePermissions, 3);
        }
    }

    /**
     * A denial, or any other request code, leaves the screen unchanged; no message is shown from
     * here.
     */
    static void onRequestPermissionsResult(@NonNull SaleManagerActivity saleManagerPermissions, int requestCode, int[] grantResults) {
        if (requestCode == 3) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                saleManagerPermissions.refreshSales();
            }
        }
    }

    private static final class PermissionRequest implements permissions.dispatcher.PermissionRequest {
        /**
         * The weak reference lets the rationale dialog outlive the activity without holding it,
         * and proceed returns silently when it is gone.
         */
        private final WeakReference<SaleManagerActivity> activityRef;

        private PermissionRequest(@NonNull SaleManagerActivity saleManagerActivity) {
            activityRef = new WeakReference<>(saleManagerActivity);
        }

        @Override
        public void proceed() {
            SaleManagerActivity saleManagerActivity = activityRef.get();
            if (saleManagerActivity == null) {
                return;
            }
            ActivityCompat.requestPermissions(saleManagerActivity, storagePermissions, 3);
        }

        /**
         * Dismissing the rationale neither asks the system again nor refreshes.
         */
        @Override
        public void cancel() {
        }
    }
}
