/*
 * Handles the reply to a filtered history request. An error shows a dialog. A CardTransaction
 * result is stored as the activity's transaction, and then, depending on showResult,
 * ReceiptFragment is shown as a dialog or the activity finishes with it.
 */
package pe.telteza.visanet.events.history;

import app.pos.CardTransaction;
import app.pos.TaskCallback;
import app.pos.Utils;
import app.receipt.ReceiptFragment;

class RefundCallback implements TaskCallback {

    final HistoryFragment fragment;
    final boolean isRefund;
    final boolean showResult;

    /**
     * Note the parameter order: showResult comes before isRefund.
     */
    RefundCallback(HistoryFragment fragment, boolean showResult, boolean isRefund) {
        this.fragment = fragment;
        this.showResult = showResult;
        this.isRefund = isRefund;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.hideLoading();
        Utils.showMessageDialog(fragment.getBaseActivity(), errorMessage);
    }

    @Override
    public void onSuccess(Object response) {
        handleRefundResponse((CardTransaction) response);
    }

    public void handleRefundResponse(CardTransaction response) {
        fragment.hideLoading();
        // VoucherEmailFragment later reads this same activity field for its entry mode and
        // customer name.
        fragment.getHistoryActivity().transaction = response;

        if (showResult) {
            // isRefund goes first to ReceiptFragment.newInstance, followed by true.
            ReceiptFragment dialog = ReceiptFragment.newInstance(isRefund, true);
            Utils.showFragment(fragment.getBaseActivity(), dialog);
        } else {
            fragment.getHistoryActivity().finishWithResult();
        }
    }
}
