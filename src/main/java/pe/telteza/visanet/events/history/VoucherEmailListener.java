/*
 * Send action for the voucher email screen. An invalid non-empty address shows a dialog and stops;
 * otherwise the keyboard is hidden and the voucher request starts.
 */
package pe.telteza.visanet.events.history;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;

class VoucherEmailListener extends DebouncedClickListener {

    final VoucherEmailFragment fragment;

    VoucherEmailListener(VoucherEmailFragment fragment) {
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
        fragment.sendVoucher();
    }
}
