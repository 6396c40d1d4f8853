/*
 * Forwards a row's long press to the adapter's static listener with the holder's layout position.
 * It returns false, so the press is not marked as consumed.
 */
package pe.telteza.visanet.events.history;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final TransactionViewHolder holder;
    final View itemView;

    ItemLongClickListener(TransactionViewHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (TransactionAdapter.longClickListener != null) {
            TransactionAdapter.longClickListener.onItemLongClick(itemView, holder.getLayoutPosition());
        }
        return false;
    }
}
