/*
 * Debounced email action for non-debit transactions. After the shared email check, it stores the
 * field text through setCustomerName and opens the signature screen.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class EmailConfirmListener extends DebouncedClickListener {

    final EmailFragment fragment;

    EmailConfirmListener(EmailFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSafeClick(View v) {
        // null means the text is empty or a valid email; any other value is the message to show.
        String errorMessage = fragment.validateEmail();

        if (errorMessage != null) {
            Utils.showMessageDialog(fragment.getHostActivity(), errorMessage);
            return;
        }

        Utils.hideKeyboard(fragment.emailField, fragment.getHostActivity());
        fragment.getAuthorizationActivity().transaction.setCustomerName(fragment.emailField.getText().toString());
        SignatureFragment signatureFragment = SignatureFragment.newInstance();
        Utils.replaceFragment(fragment.getHostActivity(), signatureFragment);
    }

}
