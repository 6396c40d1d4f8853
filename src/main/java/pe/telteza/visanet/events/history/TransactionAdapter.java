/*
 * Binds history rows to TransactionViewHolder. setItems replaces the whole list, and callers call
 * notifyDataSetChanged themselves. The long-press listener lives in a static field that every
 * ItemLongClickListener reads, so the last adapter to set it receives presses from all rows.
 */
package pe.telteza.visanet.events.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.R;
import app.pos.AppConstants;
import app.pos.CardTransaction;

public class TransactionAdapter extends RecyclerView.Adapter {

    List items;
    int successColor;
    int alertColor;
    static OnItemLongClickListener longClickListener;

    public TransactionAdapter(Context context) {
        successColor = ContextCompat.getColor(context, R.color.color_success);
        alertColor = ContextCompat.getColor(context, R.color.color_alert);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TransactionViewHolder) holder, position);
    }

    public void setLongClickListener(OnItemLongClickListener listener) { longClickListener = listener; }

    @Override
    public int getItemCount() { return ((items == null) || (items.size() <= 0)) ? 0 : items.size(); }

    public void bindItem(TransactionViewHolder holder, int position) {
        // Each item must be a Transaction; a plain CardTransaction fails this cast.
        CardTransaction transaction = (Transaction) items.get(position);

        // getCardNumber() must parse as a float. The formatted value follows getAmount() and a
        // space in the amount text.
        String numberFormat = AppConstants.amountFormat.format(Float.parseFloat(transaction.getCardNumber()));
        // getDate() must parse as an integer and is zero-padded to four digits, so 42 shows as
        // 0042.
        String number = String.format("%04d", Integer.parseInt(transaction.getDate()));

        holder.numberText.setText(number);
        holder.typeText.setText(transaction.getDescription());
        holder.cardText.setText(transaction.getCardBin());
        holder.amountText.setText(transaction.getAmount() + " " + numberFormat);
        holder.authText.setText(transaction.getTerminalId());
        holder.descriptionText.setText(transaction.getMerchantName());

        String status = transaction.getTransactionId();
        // Status matching ignores case. Any other value leaves the status text and color as the
        // recycled view last had them.
        if (status.equalsIgnoreCase("AUTHORIZED")) {
            holder.statusText.setText("AUTORIZADO");
            holder.statusText.setTextColor(successColor);
        } else if (status.equalsIgnoreCase("REFUNDED")) {
            holder.statusText.setText("ANULADO");
            holder.statusText.setTextColor(alertColor);
        } else if (status.equalsIgnoreCase("DENIED")) {
            holder.statusText.setTextColor(alertColor);
            holder.statusText.setText("DENEGADO");
        }

        holder.dateText.setText(transaction.getMessage());
    }

    public List getItems() { return items; }
}
