/*
 * Debounced submit for the payment screen. For an amount entered on the keypad, it parses and
 * validates inputBuffer and stores the value on the card result, then calls startPayment.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.AppConstants;
import app.pos.CardValidationResult;
import app.pos.Utils;
import app.util.DebouncedClickListener;

class AmountSubmitListener extends DebouncedClickListener {

    final PaymentFragment owner;

    AmountSubmitListener(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onSafeClick(View v) {
        float amount = owner.getAuthorizationActivity().amount;
        CardValidationResult cardValidation = owner.getAuthorizationActivity().cardResult;

        // Library callers skip parsing and validation of the keypad buffer.
        if (!owner.getAuthorizationActivity().fromLibrary) {
            // An empty buffer counts as 0, and a trailing point parses, so "12." gives 12.0.
            float inputAmount = owner.inputBuffer.length() == 0 ? 0 : Float.parseFloat(owner.inputBuffer.toString());
            int validationResult = owner.validateAmount(inputAmount, null);

            // A positive code is a key into AppConstants.errorMessages; the dialog is shown and
            // payment is not started.
            if (validationResult > 0) {
                String message = (String) AppConstants.errorMessages.get(validationResult);
                Utils.showMessageDialog(owner.getHostActivity(), message);
                return;
            }

            cardValidation.setAmount(inputAmount);
        }

        owner.startPayment();
    }
}
