/*
 * Closes initialization from the result screen. It finishes the host activity with success or
 * error, based on the fragment's success flag read at click time.
 */
package pe.telteza.visanet.events.initialization;

import android.view.View;

import app.util.DebouncedClickListener;

class ResultClickListener extends DebouncedClickListener {

    final InitResultFragment owner;

    ResultClickListener(InitResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {

        if (owner.success) {
            owner.getHostActivity().finishWithSuccess();
        } else {
            owner.getHostActivity().finishWithError();
        }
    }

}
