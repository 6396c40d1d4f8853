/*
 * Caches the text views of one history row for TransactionAdapter.bindItem and attaches the
 * long-press forwarder when the row is created. Each recycled row therefore keeps one listener and
 * reads its current position at press time.
 */
package pe.telteza.visanet.events.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

public class TransactionViewHolder extends RecyclerView.ViewHolder {

    protected TextView cardText;
    protected TextView amountText;
    protected TextView statusText;
    protected TextView descriptionText;
    protected TextView dateText;
    protected TextView authText;
    protected TextView numberText;
    protected TextView typeText;

    public TransactionViewHolder(View itemView) {
        super(itemView);
        numberText = itemView.findViewById(R.id.tv_number);
        typeText = itemView.findViewById(R.id.tv_type);
        cardText = itemView.findViewById(R.id.tv_card);
        amountText = itemView.findViewById(R.id.tv_amount);
        authText = itemView.findViewById(R.id.tv_auth);
        dateText = itemView.findViewById(R.id.tv_date);
        statusText = itemView.findViewById(R.id.tv_status);
        descriptionText = itemView.findViewById(R.id.tv_description);
        // Passing this holder lets the listener call getLayoutPosition at press time instead of
        // capturing a fixed index.
        itemView.setOnLongClickListener(new ItemLongClickListener(this, itemView));
    }
}
