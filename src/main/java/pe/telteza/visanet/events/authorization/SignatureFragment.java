/*
 * Collects a signature for the current transaction. onCreateView wires the accept button to
 * SubmitSignatureListener and looks up the overlay, clear button, header and pad, which the
 * listeners read through package fields. It registers a one-shot layout listener that rotates or
 * resizes the screen, then fills the header. The clear button hides the missing-signature overlay
 * and wipes the pad; submit requires a drawn signature before moving on.
 */
package pe.telteza.visanet.events.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.pos.CardTransaction;
import app.util.DebouncedClickListener;

import pe.telteza.visanet.external.signaturepad.views.SignaturePad;
import pe.telteza.visanet.view.BaseFragment;

/**
 * An {@link Fragment} subclass for user introducing the signature of his purchase.
 */
public class SignatureFragment extends BaseFragment {

	SignaturePad signaturePad;
	ImageView clearButton;
	TextView headerView;

	/**
	 * Error text that the submit listener shows when the pad is empty; it is hidden again on clear
	 * or on a valid submit.
	 */
	TextView signatureOverlay;
	View.OnClickListener clearListener = new ClearSignatureListener(this);
	DebouncedClickListener submitListener = new SubmitSignatureListener(this);

	private void populateHeader() {
		CardTransaction transaction = getAuthorizationActivity().transaction;
		// Amount and card number are concatenated with no separator.
		headerView.setText(transaction.getAmount() + transaction.getCardNumber());
		clearButton.setOnClickListener(clearListener);
	}


	public static SignatureFragment newInstance() {
		return new SignatureFragment();
	}

	private void setupLayoutListener(View rootView){

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RotateOnLayoutListener(this,rootView));
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_signature, container, false);
		View nextButton = v.findViewById(R.id.accept_button);
		nextButton.setOnClickListener(submitListener);

		signatureOverlay = v.findViewById(R.id.signature_error_text);
		clearButton = v.findViewById(R.id.clear_signature_button);
		headerView = v.findViewById(R.id.signature_header_text);

		signaturePad = v.findViewById(R.id.signature_pad);
		// Registered while the view is being created, so the listener fires on the first layout
		// pass.
		setupLayoutListener(v);
		// Must follow the lookups, because it uses headerView and clearButton.
		populateHeader();
		return v;
	}


}
