/*
 * Receives the outcome of the cancellation request started by TicketFragment. An error hides the
 * loader and shows the message. A success stores the returned CardTransaction on the activity and
 * swaps in CancellationResultFragment to render it.
 */
package pe.telteza.visanet.events.cancellation;

import app.pos.CardTransaction;
import app.pos.PinpadManager;
import app.pos.TaskCallback;
import app.pos.Utils;

class CancellationCallback implements TaskCallback {

    final TicketFragment fragment;

    CancellationCallback(TicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.hideLoading();
        Utils.showMessageDialog(fragment.getBaseActivity(), errorMessage);
        PinpadManager.getInstance().log("Transaccion \ndenegada");
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast without a check, so the task must deliver a CardTransaction here.
        onCancelResponse((CardTransaction) response);
    }

    public void onCancelResponse(final CardTransaction response) {
        fragment.hideLoading();
        fragment.getCancellationActivity().transaction = response;
        CancellationResultFragment fragment2 = CancellationResultFragment.newInstance();
        Utils.replaceFragment(fragment.getBaseActivity(), fragment2);
    }
}
