/*
 * Ends the authorization flow from the result screen: a click asks the owning activity to finish
 * with its result.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.util.DebouncedClickListener;

class ContinueClickListener extends DebouncedClickListener {
	final ResultFragment fragment;

	ContinueClickListener(ResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSafeClick(View view) {
		fragment.getAuthorizationActivity().finishWithResult();
	}
}
