/*
 * Opens the terms dialog on the registration fragment when the terms link is clicked.
 */
package pe.telteza.visanet.events.initialization;

import android.view.View;

import app.util.DebouncedClickListener;

class TermsClickListener extends DebouncedClickListener {

    final RegisterFragment owner;

    TermsClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {
        owner.showTerms();
    }

}
