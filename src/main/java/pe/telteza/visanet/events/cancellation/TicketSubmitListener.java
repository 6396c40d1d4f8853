/*
 * Submit action for the ticket screen. An empty ticket shows a dialog; otherwise the card reader
 * dialog opens and the keyboard is hidden. The cancellation itself is sent later, from
 * TicketFragment.onCardValidated.
 */
package pe.telteza.visanet.events.cancellation;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class TicketSubmitListener extends DebouncedClickListener {

    final TicketFragment fragment;

    TicketSubmitListener(TicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View view) {
        String error = fragment.validateTicket();
        if (error != null) {
            Utils.showMessageDialog(fragment.getBaseActivity(), error);
            return;
        }

        fragment.showConfirmation();
        Utils.hideKeyboard(fragment.ticketField, fragment.getBaseActivity());
    }
}
