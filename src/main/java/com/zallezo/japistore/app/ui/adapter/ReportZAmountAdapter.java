/*
 * Shows one expandable row per payment type, with its name and total, and loads that type's
 * transactions on demand when the row is tapped. A tap goes through the click wrapper in
 * ViewHolder.create to onItemClick. That method either asks the PaymentActionListener to fetch
 * details or toggles the row's selection. The caller feeds results back through setPaymentDetails
 * and setLoadState. onBindViewHolder then combines the selection set, the load state for each
 * position and the details map to decide what each row shows. updatePayments replaces the list and
 * discards selection, details and load states together.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.ReportEntity;
import com.zallezo.japistore.data.entity.TransactionSale;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class ReportZAmountAdapter extends RecyclerView.Adapter<ReportZAmountAdapter.ViewHolder> {

    /**
     * Backing list of rows. The same object is handed to PaymentDiffCallback as the old list, so
     * it must only be refilled after the diff is computed.
     */
    private List<ReportEntity.TypePayment> payments = new ArrayList<>();
    /**
     * Loaded transactions are keyed by payment, not by position, so lookups rely on the equals and
     * hashCode of TypePayment.
     */
    private Map<ReportEntity.TypePayment, List<TransactionSale>> paymentDetails = new HashMap<>();
    /**
     * Load state for each adapter position. A missing entry means details were never requested for
     * that row, and onItemClick and bindDetails both treat that case specially.
     */
    private SparseArray<LoadState> loadStates = new SparseArray<>();
    /**
     * Positions of open rows; bind reads this to show or hide the detail container and to rotate
     * the arrow.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Currency text placed before every amount. While it is empty, amounts show with a leading
     * space. setAmountLabel does not redraw, so only rows bound after the call use the new label.
     */
    private String amountLabel = "";
    @NonNull
    private ReportZAmountAdapter.PaymentActionListener listener;

    /**
     * The position comes from the tag that the click wrapper sets to the holder's current adapter
     * position. The first tap leaves the row selected without
     * redrawing it; the row redraws once the caller reports progress through setLoadState. Later
     * taps toggle the selection and redraw here.
     */
    private void onItemClick(View view) {
        int position = (int) view.getTag();
        Log.d("TAG", "Touch");
        // add returns false when the position was already present, so exists is true only for a
        // row that was open before this tap. For example, tapping an open row 3 whose state is
        // LOADED removes it and redraws it collapsed, while tapping a closed row 3 adds it and
        // redraws it expanded.
        boolean exists = !selectedPositions.add(position);
        LoadState loadState = loadStates.get(position);
        // With no load state, the position stays selected even if it already was, so a second tap
        // before any state arrives requests the details again instead of closing the row.
        if (loadState == null) {
            // Details not requested yet: ask the listener to load them
            final ReportEntity.TypePayment typePayment = payments.get(position);
            listener.onPaymentSelected(typePayment, position);
        } else {
            if (exists) selectedPositions.remove(position);
            notifyItemChanged(position);
        }
        // Reported after every tap, including taps that leave the selection's emptiness unchanged.
        listener.onSelectionEmptyChanged(selectedPositions.isEmpty());
    }

    /**
     * Copies the positions first because the set is emptied before the rows redraw; each formerly
     * open row then rebinds as closed. This method does not call onSelectionEmptyChanged.
     */
    public void clearSelection() {
        List<Integer> list = new ArrayList<>(selectedPositions);
        selectedPositions.clear();
        for (int pos : list) notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportZAmountAdapter.ViewHolder holder, int position) {
        final ReportEntity.TypePayment typePayment = payments.get(position);
        // bind must run before bindDetails. bind stores the currency label that the detail lines
        // use, and bindDetails may hide the container that bind just showed when no load state
        // exists.
        holder.bind(typePayment, selectedPositions.contains(position), amountLabel);
        holder.bindDetails(loadStates.get(position), paymentDetails.get(typePayment));
    }

    @Override
    @NonNull
    public ReportZAmountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The wrapper built in create sets the view tag to the holder's current position before it
        // calls onItemClick.
        return ViewHolder.create(parent, this::onItemClick);
    }

    public void setPaymentDetails(int position, ReportEntity.TypePayment typePayment, List<TransactionSale> transactionSales) {
        // Stores details only for a payment still in the list, with indexOf matching by equals.
        // Nothing is redrawn here, so the details appear on the row's next bind, such as the one
        // that follows setLoadState.
        if (payments.indexOf(typePayment) != -1) paymentDetails.put(typePayment, transactionSales);
    }

    public ReportZAmountAdapter(@NonNull ReportZAmountAdapter.PaymentActionListener listener) {
        this.listener = listener;
    }

    public void updatePayments(List<ReportEntity.TypePayment> models) {
        // The diff reads payments and selectedPositions, so it is calculated while both still hold
        // the old data; clearing them first would diff against empty collections.
        PaymentDiffCallback diffCallback = new PaymentDiffCallback(this.payments, models, selectedPositions);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        payments.clear();
        payments.addAll(models);
        // Selection, details and load states are keyed by old positions or old payments, so all
        // three are reset rather than carried into the new list.
        selectedPositions.clear();
        paymentDetails.clear();
        loadStates.clear();
        // Dispatched after the swap so that getItemCount reports the new size while RecyclerView
        // applies the moves, inserts and removals.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public void setLoadState(int position, LoadState loadState) {
        // Overwrites any earlier state for the position and redraws that row; this is also when a
        // newly selected row first appears expanded.
        loadStates.put(position, loadState);
        notifyItemChanged(position);
    }

    public void setAmountLabel(String amountLabel) {
        this.amountLabel = amountLabel;
    }

    /**
     * onPaymentSelected receives the payment and its position so the details can be loaded.
     * onSelectionEmptyChanged receives whether no row remains open after a tap.
     */
    public interface PaymentActionListener {
        void onPaymentSelected(ReportEntity.TypePayment typePayment, int position);

        void onSelectionEmptyChanged(boolean empty);
    }

    /**
     * Matches payments by id and makes every row that was open count as changed, so those rows
     * rebind collapsed after updatePayments clears the selection.
     */
    public static class PaymentDiffCallback extends DiffUtil.Callback {

        List<ReportEntity.TypePayment> oldList;
        List<ReportEntity.TypePayment> newList;
        Set<Integer> selectedPositions;


        PaymentDiffCallback(List<ReportEntity.TypePayment> oldList, List<ReportEntity.TypePayment> newList, Set<Integer> selectedPositions) {
            this.oldList = oldList;
            this.newList = newList;
            this.selectedPositions = selectedPositions;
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
            // Rows with the same id are treated as one item that may have moved.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // The selection is checked against the new position; an open row is forced to rebind
            // whatever its data.
            if (selectedPositions.contains(newItemPosition)) return false;
            final ReportEntity.TypePayment oldItem = oldList.get(oldItemPosition);
            final ReportEntity.TypePayment newItem = newList.get(newItemPosition);

            // Only the name, the amount and the number of details are compared, so other changes
            // to a payment do not redraw its row.
            return oldItem.getName().equals(newItem.getName())
                    && oldItem.getAmount() == newItem.getAmount()
                    && oldItem.getDetails().size() == newItem.getDetails().size();
        }
    }

    /**
     * Holds the views of one payment row, bound by ButterKnife in the constructor, and builds that
     * payment's transaction lines as children of _recyclerView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.report_z_amount_title)
        TextView title;
        @BindView(R.id.report_z_amount_total)
        TextView totalAmount;
        @BindView(R.id.report_z_amount_arrow)
        ImageView arrow;
        @BindView(R.id.report_z_amount_detail_container)
        View container;
        @BindView(R.id.report_z_amount_detail_loading)
        View loading;
        @BindView(R.id.report_z_amount_detail_result)
        TextView resultText;
        @BindView(R.id.report_z_amount_detail_recycler)
        LinearLayout _recyclerView;

        /**
         * The last label passed to bind; bindDetails reuses it when formatting each transaction
         * amount.
         */
        String currencyLabel;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final ReportEntity.TypePayment payment, boolean isOppened, String currencyLabel) {
            // Sets the tag to the position at bind time; the click wrapper overwrites it with the
            // position at click time, and that is the value onItemClick reads.
            itemView.setTag(getAdapterPosition());
            title.setText(payment.getName().toUpperCase());
            // Label, a space, then the amount with grouping and two decimals: label "L" and 1234.5
            // give "L 1,234.50" in an English locale. The minimum width of 3 is already exceeded
            // by a two-decimal number such as 0.00.
            totalAmount.setText(String.format(Locale.getDefault(), "%s %,3.2f", currencyLabel, payment.getAmount()));
            container.setVisibility(isOppened ? View.VISIBLE : View.GONE);
            // The arrow rests at 180 degrees when the row is closed and at 0 when it is open.
            arrow.setRotation(isOppened ? 0 : 180);
            this.currencyLabel = currencyLabel;
        }

        static ViewHolder create(ViewGroup parent, View.OnClickListener onClickListener) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_report_z_amounts, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(v -> {
                // Ignores clicks on a row that has no adapter position, such as one being removed.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The position is read at click time, so it stays correct after inserts or moves
                // that happened since the row was bound.
                v.setTag(holder.getAdapterPosition());
                onClickListener.onClick(v);
            });
            return holder;
        }

        /**
         * Inflates one transaction line without attaching it; the caller adds it to parent.
         */
        static View createDetailItem(Context context, ViewGroup parent, TransactionSale transaction, final String currencyLabel) {
            final View view = LayoutInflater.from(context).inflate(R.layout.row_report_z_amount_detail_item, parent, false);
            final TextView date = view.findViewById(R.id.report_z_amount_detail_date);
            final TextView amount = view.findViewById(R.id.report_z_amount_detail_amount);
            final TextView quantity = view.findViewById(R.id.report_z_amount_detail_quantity);
            final TextView type = view.findViewById(R.id.report_z_amount_detail_type);

            String paymentDate;
            try {
                // The trailing Z is matched as a literal, so the parser is set to UTC to read the
                // timestamp correctly. Only the day, month and year are shown.
                SimpleDateFormat iso86Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                iso86Format.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat ardFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                // A payment date in any other shape throws ParseException, and the line then shows
                // dashes in place of the date.
                Date paymentDateObject = iso86Format.parse(transaction.getPaymentDate());
                paymentDate = ardFormat.format(paymentDateObject);

                type.setText(paymentDate);
            } catch (ParseException e) {
                e.printStackTrace();
                type.setText("-----");
            }

            amount.setText(String.format(Locale.getDefault(), "%s %,3.2f", currencyLabel, transaction.getAmount()));

            // Placeholder used for both the document number and the type code when the transaction
            // has no sale document.
            String code = "---";

            // With a sale document, its number goes to quantity and its type code goes to the date
            // view.
            if (transaction.getSaleDocument() != null) {
                quantity.setText(transaction.getSaleDocument().getDocumentNumber());
                code = transaction.getSaleDocument().getTypeDocument().getCode();
            } else {
                quantity.setText(code);
            }

            date.setText(code);

            return view;
        }

        void bindDetails(@Nullable LoadState loadState, @Nullable List<TransactionSale> transactionSales) {
            // A null state means details were never requested, so the detail area is hidden even
            // though bind may have shown it.
            if (loadState != null) {
                // LOADING shows only the spinner; _recyclerView is hidden at the end of this
                // branch.
                if (loadState == LoadState.LOADING) {
                    loading.setVisibility(View.VISIBLE);
                    resultText.setVisibility(View.GONE);
                } else if (loadState == LoadState.LOADED) {
                    loading.setVisibility(View.GONE);
                    boolean hasInfo = transactionSales != null && !transactionSales.isEmpty();
                    // An empty or missing list after loading shows a fixed message instead of
                    // transaction lines.
                    if (!hasInfo) {
                        resultText.setVisibility(View.VISIBLE);
                        resultText.setText("No hay informacion");
                    } else {
                        resultText.setVisibility(View.GONE);
                        _recyclerView.setVisibility(View.VISIBLE);
                        // Old lines are removed first because a recycled holder still has the
                        // children it added for another payment.
                        _recyclerView.removeAllViews();
                        for (final TransactionSale transaction : transactionSales) {
                            final View detailView = ViewHolder.createDetailItem(itemView.getContext(),
                                    _recyclerView, transaction, currencyLabel);
                            _recyclerView.addView(detailView);
                        }
                        // Returns early so the shared hide step below does not hide the lines just
                        // added.
                        return;
                    }
                } else if (loadState == LoadState.FAILED) {
                    loading.setVisibility(View.GONE);
                    resultText.setVisibility(View.VISIBLE);
                    resultText.setText("No se pudo conectar con el servidor");
                }
                // Reached for LOADING, for LOADED with no data, and for FAILED, and none of these
                // shows transaction lines.
                _recyclerView.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Progress of a detail request for one row; a position absent from loadStates stands for not
     * yet requested.
     */
    public enum LoadState {LOADING, LOADED, FAILED}


}
