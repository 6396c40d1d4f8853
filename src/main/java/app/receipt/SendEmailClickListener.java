package app.receipt;

import android.view.View;

import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.events.history.VoucherEmailFragment;

/**
 * Opens the email form that sends this voucher (history only, where emailMode is set).
 */
class SendEmailClickListener extends DebouncedClickListener {
    final ReceiptFragment fragment;

    SendEmailClickListener(ReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        Utils.showFragment(fragment.getBaseActivity(), VoucherEmailFragment.newInstance());
    }
}
