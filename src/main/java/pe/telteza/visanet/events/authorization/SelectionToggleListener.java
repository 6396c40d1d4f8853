package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.ViewIds;

/**
 * Keeps exactly one of the amount and fee views selected. KeypadListener edits only while the
 * amount view is selected. Other ids are ignored.
 */
class SelectionToggleListener implements View.OnClickListener {

    final PaymentFragment owner;

    SelectionToggleListener(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.amountOption) {
            owner.feeView.setSelected(false);
            owner.amountView.setSelected(true);
        } else if (v.getId() == ViewIds.feeOption) {
            owner.feeView.setSelected(true);
            owner.amountView.setSelected(false);
        }
    }
}
