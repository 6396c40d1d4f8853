/*
 * Edits the amount typed on the payment screen's keypad. Keys change the shared inputBuffer only
 * while the amount view is selected, and the view is then redrawn from the buffer through
 * AppConstants.amountFormat.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;
import android.widget.Button;

import app.R;
import app.pos.AppConstants;

class KeypadListener implements View.OnClickListener {

    final PaymentFragment owner;

    KeypadListener(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        if (owner.amountView.isSelected()) {
            if (v.getId() == R.id.keypad_button_10) {
                // Key 10 clears the buffer and shows a formatted zero.
                owner.inputBuffer.setLength(0);
                owner.amountView.setText(AppConstants.amountFormat.format(0.00));
            } else if (v.getId() == R.id.keypad_button_12) {

                // Key 12 adds a single decimal point, and never as the first character.
                if (owner.inputBuffer.length() > 0 && !owner.inputBuffer.toString().contains(".")) {
                    owner.inputBuffer.append(".");
                }
            } else if (v.getId() != R.id.keypad_button_11 || (v.getId() == R.id.keypad_button_11 && owner.inputBuffer.length() > 0)) {
                if (owner.inputBuffer.length() < 10) {
                    String[] numberParts = owner.inputBuffer.toString().split("\\.");

                    // Caps input at 10 characters, including the point, and at two decimals. For
                    // "12.34" the second part has length 2, so the key is dropped and the redraw
                    // below is skipped.
                    if (numberParts != null && numberParts.length > 1 && numberParts[1].length() > 1) {
                        return;
                    }

                    owner.inputBuffer.append(((Button) v).getText().toString());
                }
            }
        }

        if (owner.inputBuffer.length() > 0) {
            owner.amountView.setText(AppConstants.amountFormat.format(Float.parseFloat(owner.inputBuffer.toString())));
        }
    }
}
