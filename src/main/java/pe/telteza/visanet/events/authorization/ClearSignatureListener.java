package pe.telteza.visanet.events.authorization;

import android.view.View;

/**
 * Hides the missing signature message and clears the pad.
 */
class ClearSignatureListener implements View.OnClickListener {
	final SignatureFragment fragment;

	ClearSignatureListener(SignatureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.signatureOverlay.setVisibility(View.INVISIBLE);
		fragment.signaturePad.clear();
	}
}
