/*
 * Closes the transaction dialog and starts the cancellation activity for that transaction. Its
 * getDate() value is passed as the ticket number that TicketFragment locks into its field.
 */
package pe.telteza.visanet.events.history;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final HistoryFragment fragment;
    final Dialog dialog;
    final Transaction transaction;

    CancelDialogListener(HistoryFragment fragment, Dialog dialog, Transaction transaction) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        fragment.getHistoryActivity().openCancellation(transaction.getDate());
    }
}
