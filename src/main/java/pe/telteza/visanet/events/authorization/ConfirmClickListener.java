/*
 * Handles the installment dialog's accept button: passes the picker's current value to the
 * dialog's listener, if one is set, then pops the dialog off its activity.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class ConfirmClickListener extends DebouncedClickListener {
	final InstallmentDialogFragment dialog;

	ConfirmClickListener(InstallmentDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSafeClick(View view) {
		if (dialog.listener != null) {
			// Once the view is built, selectedValue is at least 1, because onCreateView replaces 0
			// with 1.
			dialog.listener.onInstallmentSelected(dialog.selectedValue);
		}
		Utils.popFragment(dialog.getActivity());
	}
}
