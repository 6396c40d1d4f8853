/*
 * Submits the pinpad form. A validation message stops the click and shows a dialog. Otherwise
 * loading is shown and the pairing task starts with the session credentials, merchant code and
 * document.
 */
package pe.telteza.visanet.events.initialization;

import android.view.View;

import app.pos.core.R;
import app.pos.AppSession;
import app.pos.ServiceGateway;
import app.pos.Utils;
import app.util.DebouncedClickListener;

class PinpadClickListener extends DebouncedClickListener {

    final PinpadFragment owner;

    PinpadClickListener(PinpadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {

        // A null message means the form passed, and this includes mock mode.
        String message = owner.validateForm();
        if (message != null) {
            Utils.showMessageDialog(owner.getActivity(), message);
            return;
        }

        owner.showLoading(owner.getBaseActivity().getString(R.string.message_loading));
        ServiceGateway.startPairTask(AppSession.getInstance().getCredentials(), owner.merchantCodeField.getText().toString(), owner.documentField.getText().toString(), new PinpadCallback(PinpadClickListener.this));
    }

}
