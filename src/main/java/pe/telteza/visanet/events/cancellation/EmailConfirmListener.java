/*
 * Validation runs before any state changes. An invalid non-empty address shows a dialog and leaves
 * the transaction untouched, while an empty field passes.
 */
package pe.telteza.visanet.events.cancellation;

import android.view.View;

import app.pos.Utils;
import app.receipt.ReceiptFragment;
import app.util.DebouncedClickListener;

/**
 * Confirm action used when AppSession.isReady(). It stores the entered text as the customer name
 * and then shows the receipt.
 */
class EmailConfirmListener extends DebouncedClickListener {

    final EmailFragment fragment;

    EmailConfirmListener(EmailFragment fragment) {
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
        // The text is written even when empty. It overwrites any earlier customer name on the
        // shared transaction before the receipt screen opens.
        fragment.getCancellationActivity().transaction.setCustomerName(fragment.emailField.getText().toString());

        ReceiptFragment confirmFragment = ReceiptFragment.newInstance(true);
        Utils.replaceFragment(fragment.getBaseActivity(), confirmFragment);
    }
}
