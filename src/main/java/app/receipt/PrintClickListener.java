package app.receipt;

import android.view.View;

import app.util.DebouncedClickListener;

/**
 * Sends the receipt again, after a failed attempt.
 */
class PrintClickListener extends DebouncedClickListener {
    final ReceiptFragment fragment;

    PrintClickListener(ReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        fragment.printReceipt();
    }
}
