/*
 * Receives the device info task result for InitResultFragment. On success, the returned
 * TransactionInfo becomes the session's terminal info. On error, only the loading indicator is
 * hidden.
 */
package pe.telteza.visanet.events.initialization;

import app.pos.AppSession;
import app.pos.TaskCallback;
import app.pos.TransactionInfo;

class InitCallback implements TaskCallback {

    final InitResultFragment owner;

    InitCallback(InitResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {

        owner.hideLoading();
    }

    @Override
    public void onSuccess(Object data) {

        // The cast needs the task to deliver a TransactionInfo; any other type throws
        // ClassCastException.
        storeResult((TransactionInfo) data);
    }

    public void storeResult(TransactionInfo transactionInfo) {

        owner.hideLoading();
        AppSession.getInstance().setTerminalInfo(transactionInfo);
    }
}
