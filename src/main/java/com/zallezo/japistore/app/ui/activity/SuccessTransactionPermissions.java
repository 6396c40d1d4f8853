/*
 * Gates quotation sharing on the storage write permission for the success transaction activity.
 * requestStoragePermission shares at once when the permission is granted, offers a rationale
 * through a PermissionRequest, or opens the system dialog. onRequestPermissionsResult, called by
 * the activity with the system's answer, shares on a grant and otherwise picks between two
 * messages. Request code 4 ties each request to its result and is used in every place a request is
 * made or checked.
 */
package com.zallezo.japistore.app.ui.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class SuccessTransactionPermissions {
    private static final String[] storagePermissions = new String[] {
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void requestStoragePermission(@NonNull SuccessTransactionActivity successTransactionActivity) {
        if (PermissionUtils.hasSelfPermissions(successTransactionActivity, storagePermissions)) {
            successTransactionActivity.shareQuotation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(successTransactionActivity, storagePermissions)) {
            // The activity decides how to show the rationale and later calls proceed or cancel on
            // the object it receives.
            successTransactionActivity.requestWritePermission(new PermissionRequest(successTransactionActivity));
        } else {
            ActivityCompat.requestPermissions(successTransactionActivity, storagePermissions, 4);
        }
    }

    static void onRequestPermissionsResult(@NonNull SuccessTransactionActivity successTransactionActivity, int requestCode, int[] grantResults) {
        if (requestCode == 4) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                successTransactionActivity.shareQuotation();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(successTransactionActivity, storagePermissions)) {
                successTransactionActivity.showShareStorageError();
            } else {
                successTransactionActivity.showShareStoragePermissionRequired();
            }
        }
    }

    private static final class PermissionRequest implements permissions.dispatcher.PermissionRequest {
        /**
         * Held weakly so that the rationale object does not keep a finished activity in memory;
         * both methods return early once it has been collected.
         */
        private final WeakReference<SuccessTransactionActivity> activityRef;

        private PermissionRequest(@NonNull SuccessTransactionActivity successTransactionActivity) {
            this.activityRef = new WeakReference<>(successTransactionActivity);
        }

        @Override
        public void proceed() {
            SuccessTransactionActivity successTransactionActivity = this.activityRef.get();
            if (successTransactionActivity == null) {
                return;
            }
            ActivityCompat.requestPermissions(successTransactionActivity, SuccessTransactionPermissions.storagePermissions, 4);
        }

        /**
         * Cancelling the rationale shows the same permission-required message as a denial that can
         * still be asked again.
         */
        @Override
        public void cancel() {
            SuccessTransactionActivity successTransactionActivity = this.activityRef.get();
            if (successTransactionActivity == null) {
                return;
            }
            successTransactionActivity.showShareStoragePermissionRequired();
        }
    }
}
