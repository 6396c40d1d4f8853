/*
 * Dialog button listener that cancels the dialog it belongs to; Utils.showMessageDialog attaches
 * it to its OK button.
 */
package app.pos;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    DialogCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
