/*
 * Debounced email action for debit transactions with a ready session. After validation it stores
 * the field text as customer name and replaces the screen with a receipt.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.receipt.ReceiptFragment;
import app.pos.Utils;
import app.util.DebouncedClickListener;

class EmailSubmitListener extends DebouncedClickListener {

    final EmailFragment fragment;

    EmailSubmitListener(EmailFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSafeClick(View v) {
        String errorMessage = fragment.validateEmail();

        // An empty field passes and leaves the customer name empty.
        if (errorMessage != null) {
            Utils.showMessageDialog(fragment.getHostActivity(), errorMessage);
            return;
        }

        Utils.hideKeyboard(fragment.emailField, fragment.getHostActivity());
        fragment.getAuthorizationActivity().transaction.setCustomerName(fragment.emailField.getText().toString());
        ReceiptFragment receiptFragment = ReceiptFragment.newInstance(false);
        Utils.replaceFragment(fragment.getHostActivity(), receiptFragment);
    }
}
