/*
 * Finish action for the result screen, used on every denial and on success when
 * AppSession.isReady() is false. It ends the activity through finishWithResult.
 */
package pe.telteza.visanet.events.cancellation;

import android.view.View;

import app.util.DebouncedClickListener;

class HomeListener extends DebouncedClickListener {

    final CancellationResultFragment fragment;

    HomeListener(CancellationResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View view) {
        fragment.getCancellationActivity().finishWithResult();
    }
}
