/*
 * Lists sales documents, each showing a colored type badge, a number, a payment name and a total,
 * and lets a row expand to show data from its first transaction. A tap toggles the row's position
 * in expandedPositions and redraws that row. onBindViewHolder looks up the badge color by document
 * type code and passes the expanded flag to bind. setDocuments replaces the list through a
 * DiffUtil pass and collapses every row.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.entity.TransactionSale;
import com.zallezo.japistore.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ReportZDetailAdapter extends RecyclerView.Adapter<ReportZDetailAdapter.ViewHolder> {

    /**
     * Current rows. This list is also the old list of the next DocumentDiffCallback, so it is
     * refilled only after the diff.
     */
    private List<SalesDocumentEntity> entities = new ArrayList<>();
    /**
     * Positions of expanded rows; cleared on every setDocuments, since positions do not carry over
     * to a new list.
     */
    private Set<Integer> expandedPositions = new HashSet<>();
    @Nullable
    private Map<String, Integer> typeColors;

    public ReportZDetailAdapter(@Nullable Map<String, Integer> typeColors) {
        this.typeColors = typeColors;
    }

    @Override
    @NonNull
    public ReportZDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One listener instance is shared by all rows; it reaches the row through the holder
        // stored as the view's tag.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder comes from the tag set in bind.
                final int position = ((ViewHolder) view.getTag()).getAdapterPosition();
                // A row with no adapter position, such as one being removed, is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                // Rows whose getDetails list is empty never toggle.
                if (entities.get(position).getDetails().isEmpty()) return;
                // add returns false for a row that is already open, and the next line then closes
                // it. Tapping row 1 twice opens it and then closes it.
                boolean exists = !expandedPositions.add(position);
                if (exists) expandedPositions.remove(position);
                notifyItemChanged(position);
            }
        };
        return ViewHolder.create(parent, onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportZDetailAdapter.ViewHolder holder, int position) {
        final SalesDocumentEntity entity = entities.get(position);
        // A code missing from the map also yields null, which bind turns into gray.
        Integer color = typeColors != null ? typeColors.get(entity.getTypeDocument().getCode()) : null;
        holder.bind(entities.get(position), color, expandedPositions.contains(position));
    }

    public void setDocuments(List<SalesDocumentEntity> list) {
        // The diff reads the old entities and expanded positions before they are cleared below.
        DocumentDiffCallback diffCallback = new DocumentDiffCallback(entities, list, expandedPositions);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        entities.clear();
        entities.addAll(list);
        expandedPositions.clear();
        // Applied after the swap so RecyclerView sees the new item count while it processes the
        // updates.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Holds the views of one document row; ButterKnife binds the fields in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.report_z_detail_item_code)
        TextView type;
        @BindView(R.id.report_z_detail_item_number)
        TextView doc;
        @BindView(R.id.report_z_detail_item_type_pay)
        TextView typePayment;
        @BindView(R.id.report_z_detail_item_amount)
        TextView amountTotal;
        @BindView(R.id.report_z_detail_left)
        TextView leftView;
        @BindView(R.id.report_z_detail_right)
        TextView rightView;
        @BindView(R.id.report_z_item_detail_container)
        View detailContainer;

        void bind(final SalesDocumentEntity entity, Integer typeColor, boolean isOpenedDetail) {
            // The tag lets the shared click listener reach this holder and its current position.
            itemView.setTag(this);
            // setBackgroundTintList needs API 21. Older versions replace the badge background with
            // a flat color instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                type.setBackgroundTintList(ColorStateList.valueOf(typeColor != null ? typeColor : Color.GRAY));
            } else type.setBackgroundColor(typeColor != null ? typeColor : Color.GRAY);
            type.setText(entity.getTypeDocument().getCode());
            doc.setText(entity.getDocumentNumber());
            typePayment.setText(entity.getPayment().getName());
            amountTotal.setText(String.format(Locale.getDefault(), "%s %,3.2f", entity.getCurrencySymbol(), entity.getAmount()));

            List<TransactionSale> list = entity.getTransactions();
            // The panel opens only when the row is expanded and the document has at least one
            // transaction, and it shows only the first transaction.
            if (list != null && !list.isEmpty() && isOpenedDetail) {
                detailContainer.setVisibility(View.VISIBLE);

                final TransactionSale transactionSale = list.get(0);

                // Each nested value falls back to "-" when either it or its parent object is null.
                final String bankName = transactionSale.getBank() != null && transactionSale.getBank().getName() != null
                        ? transactionSale.getBank().getName() : "-";

                final String benefName = transactionSale.getEntityExternalData() != null && transactionSale.getEntityExternalData().getFullName() != null
                        ? transactionSale.getEntityExternalData().getFullName() : "-";

                final String dateReference = transactionSale.getAdditionalInformation() != null && transactionSale.getAdditionalInformation().getDateReference() != null
                        ? transactionSale.getAdditionalInformation().getDateReference() : "-";

                final String paymentType = transactionSale.getTypePayment() != null && transactionSale.getTypePayment().getName() != null
                        ? transactionSale.getTypePayment().getName() : "-";

                // Lines are joined with newlines into two text blocks: the left one holds payment
                // data and the right one holds origin and reference data.
                final String leftText =
                        "Código: " + (transactionSale.getCode() != null ? transactionSale.getCode() : "-") + "\n" +
                                "Fecha: " + (transactionSale.getPaymentDate() != null ? FormatUtils.isoDateToSlash(transactionSale.getPaymentDate()) : "-") + "\n" +
                                "Asiento: " + (transactionSale.getAccountingSeatCode() != null ? transactionSale.getAccountingSeatCode() : "-") + "\n" +
                                "Origen: " + transactionSale.getModuleOriginId() + "\n" +
                                "Importe: " + transactionSale.getCurrencySymbol() + " " + FormatUtils.format2Decimals(transactionSale.getPaymentAmount()) + "\n" +
                                "Banco: " + bankName + "\n" +
                                "Pago: " + paymentType;

                final String rightText =
                        "Doc. Origen: " + (transactionSale.getDocumentNumber() != null ? transactionSale.getDocumentNumber() : "-") + "\n" +
                                "Referencia: " + (transactionSale.getReference() != null ? transactionSale.getReference() : "-") + "\n" +
                                "Concepto: " + (transactionSale.getConcept() != null ? transactionSale.getConcept() : "-") + "\n" +
                                "Benef.: " + benefName + "\n" +
                                "#DP: " + transactionSale.getAmount() + "\n" +
                                "Fecha de DP: " + dateReference;

                leftView.setText(leftText);
                rightView.setText(rightText);
            } else {
                // Collapsed rows and documents without transactions hide the panel, which also
                // resets a recycled view that was showing it.
                detailContainer.setVisibility(View.GONE);
            }
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The view is inflated without being attached and gets the shared listener before the
         * holder is built around it.
         */
        public static ViewHolder create(ViewGroup parent, View.OnClickListener listener) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_report_z_detail, parent, false);
            view.setOnClickListener(listener);
            return new ViewHolder(view);
        }
    }

    /**
     * Matches documents by id and makes any row that was expanded count as changed, so it rebinds
     * collapsed after setDocuments clears the set.
     */
    public static class DocumentDiffCallback extends DiffUtil.Callback {

        List<SalesDocumentEntity> oldList;
        List<SalesDocumentEntity> newList;
        Set<Integer> expandedPositions;

        DocumentDiffCallback(List<SalesDocumentEntity> oldList, List<SalesDocumentEntity> newList, Set<Integer> expandedPositions) {
            this.oldList = oldList;
            this.newList = newList;
            this.expandedPositions = expandedPositions;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // The same id means the same document, possibly at a new position.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Expansion is checked at the old position, because the set still holds positions from
            // the old list.
            if (expandedPositions.contains(oldItemPosition)) return false;
            final SalesDocumentEntity oldItem = oldList.get(oldItemPosition);
            final SalesDocumentEntity newItem = newList.get(newItemPosition);

            // Only the amount and the number of details are compared, so other field changes do
            // not redraw a row whose id is unchanged.
            return oldItem.getAmount() == newItem.getAmount()
                    && oldItem.getDetails().size() == newItem.getDetails().size();
        }
    }


}
