/*
 * Button action on a successful cancellation when AppSession.isReady(). It replaces
 * CancellationResultFragment with a new EmailFragment inside the same activity.
 */
package pe.telteza.visanet.events.cancellation;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class EmailFragmentListener extends DebouncedClickListener {

    final CancellationResultFragment fragment;

    EmailFragmentListener(CancellationResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        EmailFragment nextFragment = EmailFragment.newInstance();
        Utils.replaceFragment(fragment.getBaseActivity(), nextFragment);
    }
}
