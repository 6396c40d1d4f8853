/*
 * Callback for a request started from the payment screen. Success ends loading and calls
 * submitWithoutCard; failure ends loading and shows the message.
 */
package pe.telteza.visanet.events.authorization;

import app.pos.MessageCallback;
import app.pos.Utils;

class RequestCallback implements MessageCallback {

    final PaymentFragment owner;

    RequestCallback(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onComplete() {
        owner.hideLoading();
        owner.submitWithoutCard();
    }

    @Override
    public void onError(String message) {
        owner.hideLoading();
        Utils.showMessageDialog(owner.getHostActivity(), message);
    }
}
