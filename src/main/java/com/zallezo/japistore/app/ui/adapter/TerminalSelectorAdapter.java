/*
 * Shows terminals in a RecyclerView with two row layouts: selectable terminals get a row with a
 * select button, and the others get a read-only row with date, seller and local. Items are built
 * by createAvailable or createUnavailable, and ListAdapter diffs each submitted list with
 * Item.diffCallback. getItemViewType picks the row type from isSelectable, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder calls that holder's bind. A tap on the select
 * button passes the bound Item to the listener given to the constructor.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class TerminalSelectorAdapter extends ListAdapter<TerminalSelectorAdapter.Item, TerminalSelectorAdapter.BaseViewHolder> {
    private OnTerminalSelectedListener listener;

    public TerminalSelectorAdapter(OnTerminalSelectedListener listener) {
        super(Item.diffCallback);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TerminalSelectorAdapter.Item item = this.getItem(position);
        holder.bind(item);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a selectable row and 2 is an unavailable row, matching getItemViewType;
        // any other value throws below.
        switch (viewType) {
            case 1:
                return AvailableViewHolder.create(parent, this.listener);
            case 2:
                return UnavailableViewHolder.create(parent);

        }
        throw new IllegalArgumentException();
    }

    @Override
    public int getItemViewType(int position) {
        TerminalSelectorAdapter.Item item = this.getItem(position);
        // An item from createAvailable always has available true, so it gets type 1; one from
        // createUnavailable has available and forced both false, so it gets type 2.
        return item.isSelectable() ? 1 : 2;
    }

    /**
     * Row data for one terminal. The fields are private and are set only by the constructor and
     * the two factories, so diffing can read them directly.
     */
    public static class Item {
        private int id;
        private boolean available;
        private String terminalName;
        private boolean forced;
        private String localName;
        private String sellerName;
        private String terminalDate;

        /**
         * Starts with forced false and the fields used only by unavailable rows set to null; the
         * factories fill in the rest.
         */
        Item(int id, boolean available, String terminalName) {
            this.forced = false;
            this.localName = null;
            this.sellerName = null;
            this.terminalDate = null;
            this.id = id;
            this.available = available;
            this.terminalName = terminalName;
        }

        public int getId() {
            return this.id;
        }

        public boolean isSelectable() {
            return this.available || this.forced;
        }

        public boolean isForced() {
            return this.forced;
        }

        /**
         * forced is stored and compared during diffing, but because available is already true it
         * does not change the row type.
         */
        public static TerminalSelectorAdapter.Item createAvailable(int id, String terminalName, boolean forced) {
            TerminalSelectorAdapter.Item item = new TerminalSelectorAdapter.Item(id, true, terminalName);
            item.forced = forced;
            return item;
        }

        public static TerminalSelectorAdapter.Item createUnavailable(int id, String terminalName, String localName, String sellerName, String terminalDate) {
            Item item = new Item(id, false, terminalName);
            item.sellerName = sellerName;
            item.localName = localName;
            // Starts empty so that a null date shows as a blank field rather than null.
            String formattedDate = "";
            // Converts the GMT timestamp to local time; stays empty when it cannot be parsed
            if (terminalDate != null) {
                // The input must match this pattern, with milliseconds and a literal Z, and is
                // read as GMT. The output is day/month/year hour:minute in the device zone, so
                // 14:30 GMT shows as 11:30 on a device three hours behind.
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                originalFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                targetFormat.setTimeZone(TimeZone.getDefault());
                try {
                    Date date = originalFormat.parse(terminalDate);
                    formattedDate = targetFormat.format(date);
                } catch (Exception exc) {
                }
            }
            item.terminalDate = formattedDate;
            return item;
        }

        /**
         * Rows are matched by id. Contents compare availability, forced, name, date, local and
         * seller, so a change to any of them rebinds the row.
         */
        static final DiffUtil.ItemCallback<Item> diffCallback = new DiffUtil.ItemCallback<Item>() {
            @Override
            public boolean areItemsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
                return oldItem.available == newItem.available
                        && oldItem.forced == newItem.forced
                        && Objects.equals(oldItem.terminalName, newItem.terminalName)
                        && Objects.equals(oldItem.terminalDate, newItem.terminalDate)
                        && Objects.equals(oldItem.localName, newItem.localName)
                        && Objects.equals(oldItem.sellerName, newItem.sellerName);
            }
        };
    }

    /**
     * Row holder for a selectable terminal; it remembers the last Item bound so the select button
     * can report it.
     */
    static class AvailableViewHolder extends BaseViewHolder {
        private OnTerminalSelectedListener listener;

        @BindView(R.id.terminal_name)
        TextView terminalName;
        private Item item;

        AvailableViewHolder(@NonNull View itemView, OnTerminalSelectedListener listener) {
            super(itemView);
            this.listener = listener;
            // Fills terminalName and attaches the select button handler; it runs after the
            // listener is stored.
            ButterKnife.bind(this, itemView);
        }

        public static TerminalSelectorAdapter.AvailableViewHolder create(ViewGroup parent, OnTerminalSelectedListener listener) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while leaving attachment to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_terminal_available, parent, false);
            return new AvailableViewHolder(view, listener);
        }

        @OnClick(R.id.terminal_select_button)
        void onClickSelect() {
            // Reports whichever Item bind stored last, so a recycled holder reports the row it
            // currently shows.
            this.listener.onTerminalSelected(this.item);
        }

        @Override
        void bind(Item item) {
            this.item = item;
            this.terminalName.setText(item.terminalName);
        }
    }

    static class UnavailableViewHolder extends BaseViewHolder {
        @BindView(R.id.terminal_name)
        TextView terminalName;
        @BindView(R.id.terminal_date)
        TextView terminalDate;
        @BindView(R.id.local_name)
        TextView localName;
        @BindView(R.id.seller_name)
        TextView sellerName;

        UnavailableViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static TerminalSelectorAdapter.UnavailableViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_terminal_not_available, parent, false);
            return new UnavailableViewHolder(view);
        }

        @Override
        void bind(Item item) {
            // localName and sellerName are null if createUnavailable received nulls, and setText
            // then shows empty text; terminalDate is never null.
            this.terminalName.setText(item.terminalName);
            this.terminalDate.setText(item.terminalDate);
            this.sellerName.setText(item.sellerName);
            this.localName.setText(item.localName);
        }
    }

    public interface OnTerminalSelectedListener {
        void onTerminalSelected(TerminalSelectorAdapter.Item item);
    }

    /**
     * Common base so that onBindViewHolder can call bind without knowing the row type.
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bind(Item item);
    }
}
