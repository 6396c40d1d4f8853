/*
 * Handles the registration task result for the fragment of RegisterClickListener. Loading is
 * hidden on both paths. An error shows the message, and a true or false result replaces the screen
 * with InitResultFragment showing that outcome.
 */
package pe.telteza.visanet.events.initialization;

import app.pos.TaskCallback;
import app.pos.Utils;

class RegisterCallback implements TaskCallback {

    final RegisterClickListener owner;

    RegisterCallback(RegisterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {

        owner.owner.hideLoading();
        Utils.showMessageDialog(owner.owner.getBaseActivity(), message);
    }

    @Override
    public void onSuccess(Object data) {

        showResult((Boolean) data);
    }

    public void showResult(Boolean success) {

        owner.owner.hideLoading();
        InitResultFragment fragment = InitResultFragment.newInstance(success);
        Utils.replaceFragment(owner.owner.getBaseActivity(), fragment);
    }
}
