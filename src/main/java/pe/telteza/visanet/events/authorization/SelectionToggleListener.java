/*
 * Keeps only one of the amount and fee views selected at a time. KeypadListener edits only while
 * the amount view is selected, so picking the fee view stops buffer edits.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.R;

class SelectionToggleListener implements View.OnClickListener {

    final PaymentFragment owner;

    SelectionToggleListener(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.amount_text) {
            owner.feeView.setSelected(false);
            owner.amountView.setSelected(true);
        } else if (v.getId() == R.id.fee_text) {
            owner.feeView.setSelected(true);
            owner.amountView.setSelected(false);
        }
    }
}
