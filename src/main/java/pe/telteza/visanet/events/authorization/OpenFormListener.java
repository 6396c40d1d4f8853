/*
 * On the result screen's next button, replaces the current fragment with a new EmailFragment
 * through the base activity; ResultFragment wires it only on its success branch when AppSession is
 * ready.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class OpenFormListener extends DebouncedClickListener {
	final ResultFragment fragment;

	OpenFormListener(ResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSafeClick(View view) {
		EmailFragment finishFragment = EmailFragment.newInstance();
		Utils.replaceFragment(fragment.getBaseActivity(), finishFragment);
	}
}
