/*
 * Handles the signature screen's accept button. An empty pad shows the overlay and stops.
 * Otherwise the signature bitmap is encoded by Utils.encodeBitmap and stored as the transaction's
 * receipt, and the screen is replaced by DocumentNumberFragment.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.CardTransaction;
import app.pos.Utils;
import app.util.DebouncedClickListener;

/**
 * Requires a signature on the pad, and shows the error message otherwise.
 */
class SubmitSignatureListener extends DebouncedClickListener {
	final SignatureFragment fragment;

	SubmitSignatureListener(SignatureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSafeClick(View view) {
		if (fragment.signaturePad.isEmpty()) {
			fragment.signatureOverlay.setVisibility(View.VISIBLE);
			// Returning here keeps the flow on this screen until something is drawn.
			return;
		}

		// Hides an overlay left visible by an earlier empty attempt.
		fragment.signatureOverlay.setVisibility(View.INVISIBLE);
		CardTransaction transaction = fragment.getAuthorizationActivity().transaction;

		transaction.setReceipt(Utils.encodeBitmap(fragment.signaturePad
				.getSignatureBitmap()));
		DocumentNumberFragment firmFragment = DocumentNumberFragment.newInstance();

		Utils.replaceFragment(fragment.getBaseActivity(), firmFragment);

	}
}
