/*
 * Receives the outcome of the card task. An error ends loading, shows the message and logs a
 * denial line to the pinpad; success stores the CardTransaction on the activity and opens the
 * result screen.
 */
package pe.telteza.visanet.events.authorization;

import app.pos.CardTransaction;
import app.pos.PinpadManager;
import app.pos.TaskCallback;
import app.pos.Utils;

class CardResultCallback implements TaskCallback {

    final PaymentFragment owner;

    CardResultCallback(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onError(String message) {
        owner.hideLoading();
        Utils.showMessageDialog(owner.getHostActivity(), message);
        PinpadManager.getInstance().log("Transaccion \ndenegada");
    }

    @Override
    public void onSuccess(Object data) {
        // data must be a CardTransaction; any other type throws ClassCastException.
        handleResult(((CardTransaction)data));
    }

    public void handleResult(CardTransaction cardTransaction) {
        owner.hideLoading();
        // Set before the replace, so the transaction is in place when ResultFragment is shown.
        owner.getAuthorizationActivity().transaction = cardTransaction;
        ResultFragment resultFragment = ResultFragment.newInstance();
        Utils.replaceFragment(owner.getHostActivity(), resultFragment);
    }
}
