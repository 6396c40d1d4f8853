/*
 * Submits the registration form. A validation message shows a dialog and stops the click.
 * Otherwise loading is shown and the unpair task starts with the session credentials, security id
 * and password, and RegisterCallback gets the result.
 */
package pe.telteza.visanet.events.initialization;

import android.view.View;

import app.pos.core.R;
import app.pos.AppSession;
import app.pos.DeviceInfo;
import app.pos.ServiceGateway;
import app.pos.Utils;
import app.util.DebouncedClickListener;

class RegisterClickListener extends DebouncedClickListener {

    final RegisterFragment owner;

    RegisterClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {

        String message = owner.validateForm();
        if (message != null) {
            Utils.showMessageDialog(owner.getActivity(), message);
            return;
        }

        owner.showLoading(owner.getBaseActivity().getString(R.string.message_loading));
        DeviceInfo deviceInfo = AppSession.getInstance().getCredentials();
        String serialNumber = deviceInfo.getSerialNumber();
        // The confirmation field is not sent; it is only compared in validateForm.
        ServiceGateway.startUnpairTask(AppSession.getInstance().getCredentials(), owner.securityIdField.getText().toString(), owner.passwordField.getText().toString(), new RegisterCallback(RegisterClickListener.this));
    }
}
