/*
 * Debounced email action for debit transactions when the session is not ready. After validation it
 * stores the field text as customer name and closes the activity through finishWithResult.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class EmailNextListener extends DebouncedClickListener {

    final EmailFragment fragment;

    EmailNextListener(EmailFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSafeClick(View v) {
        String errorMessage = fragment.validateEmail();

        if (errorMessage != null) {
            Utils.showMessageDialog(fragment.getHostActivity(), errorMessage);
            return;
        }

        Utils.hideKeyboard(fragment.emailField, fragment.getHostActivity());
        fragment.getAuthorizationActivity().transaction.setCustomerName(fragment.emailField.getText().toString());
        fragment.getAuthorizationActivity().finishWithResult();
    }
}
