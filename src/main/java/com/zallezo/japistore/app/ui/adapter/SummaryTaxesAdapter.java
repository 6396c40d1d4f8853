/*
 * Lists tax summary lines, one row per tax with its label and amount, and applies new lists
 * through DiffUtil so that only changed rows are redrawn. updateTaxes diffs the incoming list
 * against the current one, copies it into the adapter's own list and then dispatches the changes.
 * The holder is an inner class and reads the adapter's currency code at each bind.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.SummaryTaxes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class SummaryTaxesAdapter extends RecyclerView.Adapter<SummaryTaxesAdapter.SummaryTaxesHolder> {

    private List<SummaryTaxes> taxes = new ArrayList<>();
    /**
     * Positions in the new list that the diff must report as changed even when their fields match.
     * It is emptied after each update, so an entry affects one diff only.
     */
    private Set<Integer> changedIds = new HashSet<>();
    private String currencyCode;

    @Override
    public void onBindViewHolder(@NonNull SummaryTaxesHolder holder, int position) {
        holder.bind(taxes.get(position));
    }

    @NonNull
    @Override
    public SummaryTaxesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowProduct = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subtotal_rates, parent, false);
        return new SummaryTaxesHolder(rowProduct);
    }

    public void updateTaxes(List<SummaryTaxes> newTaxes) {
        // The diff must run before the clear below. The callback holds this same list as its old
        // list, and clearing first would make every row look new.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new SummaryTaxesDiffCallback(taxes, newTaxes, changedIds));
        taxes.clear();
        // The rows are copied, so later changes to the caller's list do not reach the adapter
        // without another update.
        taxes.addAll(newTaxes);
        changedIds.clear();
        result.dispatchUpdatesTo(this);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public int getItemCount() {
        return taxes.size();
    }

    static class SummaryTaxesDiffCallback extends DiffUtil.Callback {

        List<SummaryTaxes> oldList, newList;
        Set<Integer> changedIds;

        SummaryTaxesDiffCallback(List<SummaryTaxes> oldList, List<SummaryTaxes> newList, Set<Integer> changedIds) {
            this.oldList = oldList;
            this.newList = newList;
            this.changedIds = changedIds;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            if (changedIds.contains(newItemPosition)) return false;
            SummaryTaxes oldTax = oldList.get(oldItemPosition);
            SummaryTaxes newTax = newList.get(newItemPosition);
            // Id, name, percentage and amount are compared.
            return oldTax.getId() == (newTax.getId()) &&
                    oldTax.getName().equals(newTax.getName()) &&
                    oldTax.getPercentage().equals(newTax.getPercentage()) &&
                    Objects.equals(oldTax.getAmount(), newTax.getAmount());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows with the same id count as one item, so a changed amount shows as an update of
            // that row rather than as a removal and an insertion.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }
    }

    class SummaryTaxesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.m_text_summary)
        TextView m_text_summary;
        @BindView(R.id.m_text_amount)
        TextView m_text_amount;

        SummaryTaxesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        void bind(SummaryTaxes tax) {

            m_text_amount.setText(FormatUtils.formatWithLabel(currencyCode, tax.getAmount()));
            // This id shows the currency and the amount instead of a percentage. Example: name X,
            // currency USD and amount 12.5 give X (USD 12.50); the decimal separator follows the
            // device locale.
            if (tax.getId() == 517) {
                m_text_summary.setText(String.format(Locale.getDefault(), "%s (%s %.2f)",
                        tax.getName(), currencyCode, tax.getAmount()));
            } else {
                m_text_summary.setText(tax.getName() + " (" + tax.getPercentage() + ")");
            }

        }
    }
}
