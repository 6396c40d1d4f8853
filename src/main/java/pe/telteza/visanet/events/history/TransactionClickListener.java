/*
 * Adapter long-press handler. It looks up the pressed row's Transaction by position in the
 * adapter's items and asks HistoryFragment to show its dialog.
 */
package pe.telteza.visanet.events.history;

import android.view.View;

class TransactionClickListener implements OnItemLongClickListener {

    final HistoryFragment fragment;

    TransactionClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Transaction transaction = (Transaction) fragment.adapter.getItems().get(position);
        fragment.showResultDialog(transaction);
    }
}
