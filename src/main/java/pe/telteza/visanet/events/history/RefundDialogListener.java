/*
 * Dialog action that closes the dialog and asks HistoryFragment to load by the transaction's entry
 * mode. It passes AppSession.isReady() and whether the status equals REFUNDED, ignoring case.
 */
package pe.telteza.visanet.events.history;

import android.app.Dialog;
import android.view.View;

import app.pos.AppSession;

class RefundDialogListener implements View.OnClickListener {

    final HistoryFragment fragment;
    final Dialog dialog;
    final Transaction transaction;

    RefundDialogListener(HistoryFragment fragment, Dialog dialog, Transaction transaction) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        boolean isRefunded = transaction.getTransactionId().equalsIgnoreCase("REFUNDED");
        fragment.loadFiltered(transaction.getEntryMode(), AppSession.isReady(), isRefunded);
    }
}
