/*
 * Cancel action for the transaction dialog: it closes the dialog and leaves the history screen as
 * it is.
 */
package pe.telteza.visanet.events.history;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final Dialog dialog;

    DismissDialogListener(HistoryFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
