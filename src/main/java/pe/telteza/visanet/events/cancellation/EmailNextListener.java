/*
 * Email step action when the session is not ready. After validation passes it saves the field as
 * the transaction's customer name and finishes the activity through finishWithResult, with no
 * receipt shown.
 */
package pe.telteza.visanet.events.cancellation;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class EmailNextListener extends DebouncedClickListener {

    final EmailFragment fragment;

    EmailNextListener(EmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        String error = fragment.validateEmail();
        if (error != null) {
            Utils.showMessageDialog(fragment.getBaseActivity(), error);
            return;
        }
        Utils.hideKeyboard(fragment.emailField, fragment.getBaseActivity());
        fragment.getCancellationActivity().transaction.setCustomerName(fragment.emailField.getText().toString());
        fragment.getCancellationActivity().finishWithResult();
    }
}
