/*
 * Handles the pairing task result for PinpadClickListener and reaches the fragment through the
 * listener's owner. Both paths hide the loading indicator first. An error shows the message. A
 * true result moves to registration, and false shows the registered message.
 */
package pe.telteza.visanet.events.initialization;

import app.pos.core.R;
import app.pos.TaskCallback;
import app.pos.Utils;

class PinpadCallback implements TaskCallback {

    final PinpadClickListener owner;

    PinpadCallback(PinpadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {

        owner.owner.hideLoading();
        Utils.showMessageDialog(owner.owner.getBaseActivity(), message);
    }

    @Override
    public void onSuccess(Object data) {

        showOutcome((Boolean) data);
    }

    public void showOutcome(Boolean paired) {

        owner.owner.hideLoading();

        // A null result would throw NullPointerException when unboxed here.
        if (paired) {
            RegisterFragment fragment = RegisterFragment.newInstance();
            Utils.replaceFragment(owner.owner.getBaseActivity(), fragment);
        } else {
            Utils.showMessageDialog(owner.owner.getBaseActivity(), owner.owner.getString(R.string.message_registered));
        }
    }

}
