/*
 * Progress callback for the payment flow. Step codes go to the activity's progress display,
 * messages end loading and appear in a dialog, and a cancel calls sendAuthorization on the
 * fragment.
 */
package pe.telteza.visanet.events.authorization;

import app.pos.ProgressCallback;
import app.pos.Utils;

class AuthorizationStepCallback implements ProgressCallback {

    final PaymentFragment owner;

    AuthorizationStepCallback(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onStep(int statusCode) {
        owner.getAuthorizationActivity().updateProgress(statusCode);
    }

    @Override
    public void onMessage(String message) {
        owner.hideLoading();
        Utils.showMessageDialog(owner.getHostActivity(), message);
    }

    @Override
    public void onCancel() {
        owner.sendAuthorization();
    }
}
