/*
 * Shows report data entries as RecyclerView rows, each with a name, a unit-prefixed total, a
 * percentage and a color picked from the report fragment's chart palette by row position.
 * replaceItems runs the old and new lists through DiffUtil so only changed rows are redrawn.
 * onCreateViewHolder routes each row's click, by adapter position, to an optional listener. The
 * adapter copies incoming items into a list it owns.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.fragment.ReportZFragment;
import com.zallezo.japistore.data.entity.ReportEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ReportZTypeAdapter extends RecyclerView.Adapter<ReportZTypeAdapter.ViewHolder> {

    @Nullable
    private OnItemClickListener listener;
    private List<ReportEntity.Data> items = new ArrayList<>();
    /**
     * Positions in this set are reported as changed by the diff callback even when their contents
     * match, and the set is cleared after each diff.
     */
    private Set<Integer> changedIds = new HashSet<>();
    /**
     * Defaults to empty, so amounts print with a leading space and no unit until setUnit is
     * called.
     */
    private String unit = "";

    public interface OnItemClickListener {
        void onItemSelected2(ReportEntity.Data item);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportZTypeAdapter.ViewHolder holder, int position) {
        // Rows are always bound expanded, so the extra container is visible and the arrow is not
        // rotated.
        holder.bindItem(items.get(position), true, unit);
    }

    @Override
    public @NonNull ReportZTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ReportZTypeAdapter.ViewHolder.create(parent, new ViewHolder.RowClickListener() {
            @Override
            public void onRowClick(int position) {
                // The listener is read at click time, so a listener set after the rows were
                // created still receives clicks.
                if (listener != null) {
                    listener.onItemSelected2(items.get(position));
                }
            }

            @Override
            public void onClick(View v) {}
        });
    }

    public void replaceItems(List<ReportEntity.Data> items) {
        // The diff must run before this.items is cleared, because the callback uses this same list
        // as its old list. calculateDiff finishes before returning, so the later clear does not
        // affect it.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ReportDiffCallback(this.items, items, changedIds));
        this.items.clear();
        this.items.addAll(items);
        changedIds.clear();
        // Dispatching after the list swap lets RecyclerView rebind the changed rows against the
        // new items.
        diffResult.dispatchUpdatesTo(this);
    }

    public void setListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rows already on screen keep the old unit until they are bound again, since no change is
     * notified here.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.report_z_type_title) TextView title;
        @BindView(R.id.report_z_type_amount) TextView amount;
        @BindView(R.id.report_z_type_color_view) View colorView;
        @BindView(R.id.report_z_type_arrow) ImageView arrowView;
        @BindView(R.id.report_z_type_percentage) TextView percentage;
        @BindView(R.id.report_z_type_extra) View container;
        @BindView(R.id.report_z_type_border_extra) ImageView borderExtra;

        public ViewHolder(@NonNull View itemView, ViewHolder.RowClickListener onClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The second listener replaces the first; clicks report the row's current adapter position.
            itemView.setOnClickListener(onClickListener);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onClickListener.onRowClick(position);
                }
            });
        }

        /**
         * Inflates without attaching, leaving RecyclerView to add the row to parent.
         */
        public static ReportZTypeAdapter.ViewHolder create(ViewGroup parent, ViewHolder.RowClickListener onClickListener) {
            View movieCardView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_report_z_type, parent, false);
            return new ReportZTypeAdapter.ViewHolder(movieCardView, onClickListener);
        }

        void bindItem(ReportEntity.Data item, boolean isExpanded, String unit) {
            // The tag holds the position at the time of this bind.
            itemView.setTag(getAdapterPosition());
            title.setText(item.getName());
            // With unit "X" and an English locale, a total of 1234.5 prints as "X 1,234.50", and a
            // percentage of 12.5 prints as "12.50%".
            amount.setText(String.format(Locale.getDefault(), "%s %,3.2f", unit, item.getTotalAmount()));
            percentage.setText(String.format(Locale.getDefault(), "%.2f%%", item.getPercentage()));
            // The palette index wraps by position: with a five-color palette, position 7 uses
            // color 2.
            int color = ReportZFragment.chartColors[getAdapterPosition() % ReportZFragment.chartColors.length];
            colorView.setBackgroundColor(color);
            title.setTextColor(color);
            arrowView.setColorFilter(color);
            borderExtra.setColorFilter(color);
            arrowView.setRotation(isExpanded ? 0 : 180);
            container.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        }

        /**
         * Extends View.OnClickListener so the same object can be set as a row's click listener,
         * while onRowClick carries the resolved position.
         */
        public interface RowClickListener extends View.OnClickListener {
            void onRowClick(int position);
        }
    }

    public static class ReportDiffCallback extends DiffUtil.Callback {

        List<ReportEntity.Data> oldList;
        List<ReportEntity.Data> newList;
        Set<Integer> selectedIds;

        ReportDiffCallback(List<ReportEntity.Data> oldList, List<ReportEntity.Data> newList, Set<Integer> selectedIds) {
            this.oldList = oldList;
            this.newList = newList;
            this.selectedIds = selectedIds;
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
            // Rows are matched by id alone, so an entry keeps its row when it moves in the list.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // The check uses the new-list position, so a flagged position forces a rebind of
            // whatever item sits there now.
            if (selectedIds.contains(newItemPosition)) {
                return false;
            }

            ReportEntity.Data oldItem = oldList.get(oldItemPosition);
            ReportEntity.Data newItem = newList.get(newItemPosition);
            // Otherwise a row rebinds only when its name, percentage or total differs, with the
            // numbers compared exactly by ==.
            return oldItem.getName().equals(newItem.getName())
                    && oldItem.getPercentage() == newItem.getPercentage()
                    && oldItem.getTotalAmount() == newItem.getTotalAmount();
        }
    }
}
