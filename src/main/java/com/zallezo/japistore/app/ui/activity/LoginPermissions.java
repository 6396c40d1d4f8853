/*
 * Gates login on the phone-state runtime permission. requestPhoneStatePermission does one of three
 * things: it logs in at once when the permission is held, hands the activity a rationale request
 * when one is due, or opens the system dialog. The activity forwards the system's answer to
 * onRequestPermissionsResult, which logs in on a grant or shows one of two denial messages. Both
 * sides use request code 2, and results with any other code are ignored.
 */
package com.zallezo.japistore.app.ui.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class LoginPermissions {
    private static final String[] phoneStatePermissions = new String[] {
        "android.permission.READ_PHONE_STATE"
    };

    static void requestPhoneStatePermission(@NonNull LoginActivity loginActivity) {
        if (PermissionUtils.hasSelfPermissions(loginActivity, phoneStatePermissions)) {
            loginActivity.login();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(loginActivity, phoneStatePermissions)) {
            loginActivity.showPhonePermissionRationale(new PermissionRequest(loginActivity));
        } else {
            ActivityCompat.requestPermissions(loginActivity, phoneStatePermissions, 2);
        }
    }

    static void onRequestPermissionsResult(@NonNull LoginActivity loginActivity, int requestCode, int[] grantResults) {
        if (requestCode == 2) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                loginActivity.login();
            } else if (! PermissionUtils.shouldShowRequestPermissionRationale(loginActivity, phoneStatePermissions)) {
                loginActivity.showPermissionDenied();
            } else {
                loginActivity.showPermissionDeniedNotice();
            }
        }
    }

    private static final class PermissionRequest implements permissions.dispatcher.PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed activity alive. Both
         * proceed and cancel return without doing anything once the activity is gone.
         */
        private final WeakReference<LoginActivity> activityRef;

        private PermissionRequest(@NonNull LoginActivity loginActivity) {
            activityRef = new WeakReference<>(loginActivity);
        }

        @Override
        public void proceed() {
            LoginActivity loginLoginActivity = (LoginActivity) activityRef.get();
            if (loginLoginActivity == null) {
                return;
            }
            ActivityCompat.requestPermissions(loginLoginActivity, phoneStatePermissions, 2);
        }

        @Override
        public void cancel() {
           LoginActivity loginLoginActivity = activityRef.get();
            if (loginLoginActivity == null) {
                return;
            }
            loginLoginActivity.showPermissionDeniedNotice();
        }
    }
}
