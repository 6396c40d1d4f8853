package app.receipt;

import app.pos.TaskCallback;
import app.pos.Utils;

/**
 * Result of sending the receipt ("mPOS.sendVoucher"). Once the gateway took it the flow ends with
 * its result; otherwise the screen stays and its button sends it again.
 */
class SaveFormCallback implements TaskCallback {
    final ReceiptFragment fragment;

    SaveFormCallback(ReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.hideLoading();
        if (!(Boolean) result) {
            Utils.showMessageDialog(fragment.getBaseActivity(), "No se pudo enviar el Voucher, intente nuevamente");
            return;
        }
        fragment.getHostActivity().finishWithResult();
    }

    @Override
    public void onError(String message) {
        fragment.hideLoading();
        Utils.showMessageDialog(fragment.getBaseActivity(), message);
    }
}
