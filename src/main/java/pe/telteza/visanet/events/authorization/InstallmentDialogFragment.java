/*
 * Shows a number picker from 1 to 36 for choosing how many installments to pay, and reports the
 * choice through an InstallmentListener. The listener and the starting value travel in the
 * fragment arguments and are read back in onCreate. The picker listener keeps selectedValue in
 * step with the wheel. The accept listener hands that value back and the cancel listener asks for
 * a reset; both then pop the fragment.
 */
package pe.telteza.visanet.events.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import app.R;
import app.util.DebouncedClickListener;

import pe.telteza.visanet.view.BaseFragment;

/**
 * An {@link Fragment} subclass for user choosing the number of installments of the operation
 */
public  class InstallmentDialogFragment extends BaseFragment {


	/**
	 * Restored from the arguments, which is why it must be Serializable; it is null when no
	 * arguments were set.
	 */
	InstallmentListener listener;
	DebouncedClickListener confirmListener = new ConfirmClickListener(this);
	DebouncedClickListener cancelListener = new CancelClickListener(this);

	/**
	 * Current picker value; a 0 from the arguments means no prior choice.
	 */
	int selectedValue;


	public  static InstallmentDialogFragment newInstance(InstallmentListener listener, int value) {
		InstallmentDialogFragment fragment = new InstallmentDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("Listener", listener);
		bundle.putInt("Value",value);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			listener = (InstallmentListener) getArguments().getSerializable("Listener");
			selectedValue = (int) getArguments().getInt("Value");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.dialog_installments, container, false);
		v.findViewById(R.id.accept_button).setOnClickListener(confirmListener);
		v.findViewById(R.id.cancel_button).setOnClickListener(cancelListener);

		NumberPicker picker = v.findViewById(R.id.installments_picker);
		picker.setMaxValue(36);
		picker.setMinValue(1);

		// A value of 0 lies outside the picker range, so it is shown and stored as 1; e.g.
		// newInstance(l, 0) opens at 1, while newInstance(l, 12) opens at 12.
		if(selectedValue == 0){
			selectedValue = 1;
			picker.setValue(1);
		}else {
			picker.setValue(selectedValue);
		}

		picker.setWrapSelectorWheel(false);
		picker.setOnValueChangedListener(new InstallmentPickerListener(this, picker));

		return v;
	}


}
