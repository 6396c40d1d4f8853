/*
 * Receives the result of the device info service task for the link fragment. The loading indicator
 * is hidden on both success and error.
 */
package pe.telteza.visanet.events.linkTerminal;

import app.pos.TaskCallback;
import app.pos.TransactionInfo;

class ResponseCallback implements TaskCallback {

    final LinkTerminalFragment fragment;

    ResponseCallback(LinkTerminalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object responseObj) {
        // Assumes the task always delivers a TransactionInfo; any other type throws
        // ClassCastException.
        handleResponse((TransactionInfo) responseObj);
    }

    public void handleResponse(final TransactionInfo terminalSession) {
        fragment.hideLoading();
        fragment.getHostActivity().handleLinkStatus(terminalSession);
    }

    @Override
    public void onError(String msg) {
        fragment.hideLoading();
        // The error text is ignored, and every failure ends the host activity with code 501.
        fragment.getHostActivity().finishWithError(501);
    }
}
