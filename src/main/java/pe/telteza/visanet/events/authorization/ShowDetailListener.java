/*
 * Debounced handler that opens an InstallmentDialogFragment, passing the payment fragment and the
 * card result's retry count. Taps within 600 ms of the last one do not open a second dialog.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class ShowDetailListener extends DebouncedClickListener {

    final PaymentFragment owner;

    ShowDetailListener(PaymentFragment parent) {
        owner = parent;
    }

    @Override
    public void onSafeClick(View v) {
        InstallmentDialogFragment dialog = InstallmentDialogFragment.newInstance(owner, owner.getAuthorizationActivity().cardResult.getRetryCount());
        Utils.showFragment(owner.getHostActivity(), dialog);
    }

}
