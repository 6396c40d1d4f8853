/*
 * Handles the installment dialog's cancel button: tells the dialog's listener, if any, to reset
 * the choice, then pops the dialog off its activity.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class CancelClickListener extends DebouncedClickListener {
	final InstallmentDialogFragment dialog;

	CancelClickListener(InstallmentDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSafeClick(View view) {
		// The listener comes from the fragment arguments and stays null when none were set, so it
		// is checked first.
		if (dialog.listener != null) {
			dialog.listener.onInstallmentReset();
		}
		Utils.popFragment(dialog.getActivity());
	}
}
