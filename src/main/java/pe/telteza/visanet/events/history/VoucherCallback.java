/*
 * Reports the outcome of sending a voucher by email. An error shows its message. A Boolean reply
 * picks a sent or not-sent message and then clears the history back stack.
 */
package pe.telteza.visanet.events.history;

import app.pos.TaskCallback;
import app.pos.Utils;

class VoucherCallback implements TaskCallback {

    final VoucherEmailFragment fragment;

    VoucherCallback(VoucherEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.hideLoading();
        Utils.showMessageDialog(fragment.getBaseActivity(), errorMessage);

    }

    @Override
    public void onSuccess(Object response) {
        // The reply must be a non-null Boolean, because it is unboxed when the message is picked.
        handleVoucherResult((Boolean) response);
    }

    public void handleVoucherResult(final Boolean response) {
        fragment.hideLoading();
        String message = !response ? "No se pudo enviar el Voucher, intente nuevamente" : "Voucher enviado correctamente";
        Utils.showMessageDialog(fragment.getBaseActivity(), message);
        fragment.getHistoryActivity().clearBackStack();
    }
}
