/*
 * Copies each picker change into the dialog's selectedValue, which the accept button later passes
 * on.
 */
package pe.telteza.visanet.events.authorization;

import android.widget.NumberPicker;

class InstallmentPickerListener implements NumberPicker.OnValueChangeListener{
	final InstallmentDialogFragment dialog;
	final NumberPicker picker;

	InstallmentPickerListener(InstallmentDialogFragment dialog, NumberPicker picker) {
		this.dialog = dialog;
		this.picker = picker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Reads the stored picker rather than newVal; it is the same picker this listener is
		// registered on in the dialog.
		dialog.selectedValue = this.picker.getValue();
	}
}
