/*
 * Feeds a RecyclerView list of inventory parents through a ListAdapter that diffs rows by id and
 * then by field contents. Each ViewHolder is built with the shared InventoryListViewModel and
 * fills five TextViews from an InventoryFatherItem. A row click either asks for confirmation and
 * then calls markPending and selectItem, or calls selectItem directly. InventoryFatherItem is a
 * flat row model; fromEntity builds it from an InventoryFatherEntity by formatting its date range
 * and counting its child inventories.
 */
package com.zallezo.japistore.app.inevntories;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.InventoryFatherEntity;

public class InventoryFatherAdapter extends ListAdapter<InventoryFatherAdapter.InventoryFatherItem, InventoryFatherAdapter.ViewHolder> {
    /**
     * Every ViewHolder this adapter creates receives this instance, so all row clicks are reported
     * to the same ViewModel.
     */
    private InventoryListViewModel viewModel;

    public InventoryFatherAdapter(InventoryListViewModel viewModel) {
        // submitList uses this callback to work out changes: rows are matched by id, and a matched
        // row is rebound only when a compared field differs.
        super(InventoryFatherItem.DIFF_CALLBACK);
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem reads from the list most recently given to submitList.
        holder.bind(getItem(position));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.create(parent, viewModel);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView, InventoryListViewModel viewModel) {
            super(itemView);
            // The @BindView fields must be filled before bind runs. The click listener is set once
            // per holder and reads item at click time, so it follows the holder when it is
            // recycled to another position.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(itemView, viewModel, v));
        }

        static ViewHolder create(ViewGroup parent, InventoryListViewModel viewModel){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_inventory_father, parent, false);
            return new InventoryFatherAdapter.ViewHolder(view, viewModel);
        }

        @BindView(R.id.inventory_name)
        TextView inventoryName;
        @BindView(R.id.inventory_date)
        TextView inventoryDate;
        @BindView(R.id.inventory_state)
        TextView inventoryState;
        @BindView(R.id.inventory_warehouse)
        TextView inventoryWarehouse;
        @BindView(R.id.inventory_count)
        TextView inventoryCount;

        /**
         * Set by bind and read by the click handler; it is null until the first bind, which makes
         * an early click do nothing.
         */
        private InventoryFatherItem item;

        private void onItemClick(View view, InventoryListViewModel viewModel, View v) {
            if (this.item == null) return;
            // Status 1 asks for confirmation before a new inventory is started
            if (item.getStatus() == 1){
                // The dialog uses the clicked row's context; "No" has no listener, so it only
                // closes the dialog.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("Advertencia")
                        .setMessage("¿Desea comenzar un nuevo inventario?")
                        .setNegativeButton("No", null)
                        .setPositiveButton("Si", (dialog, which) -> startNewInventory(viewModel, dialog, which))
                        .show();
            }else{
                viewModel.selectItem(item);
            }
        }

        private void startNewInventory(InventoryListViewModel viewModel, DialogInterface dialog, int which) {
            // The item is marked pending first and then passed to selectItem, the same call the
            // non-confirming branch makes.
            viewModel.markPending(item);
            viewModel.selectItem(item);
        }

        @SuppressLint("SetTextI18n")
        void bind(InventoryFatherItem daggerItem){
            item = daggerItem;
            inventoryName.setText(daggerItem.getName2());
            inventoryDate.setText(daggerItem.getDateRange());
            inventoryState.setText(daggerItem.getState());
            inventoryWarehouse.setText("Almacén: " + daggerItem.getWarehouseName());
            inventoryState.setText(daggerItem.getState());
            // A row with id 0 hides its count line; for example, id 5 with detailCount 3 shows "N.
            // de inventarios: 3".
            inventoryCount.setVisibility(daggerItem.getId() == 0 ? View.GONE : View.VISIBLE);
            inventoryCount.setText("N. de inventarios: " + daggerItem.getDetailCount());
        }
    }

    /**
     * Row model for one inventory parent. Only state and status can change after construction,
     * through their setters.
     */
    public static class InventoryFatherItem {

        private int id;
        private String name;
        private int warehouseId;
        private String warehouseName;
        private String dateRange;
        private String state;
        private int status;
        private int detailCount;

        public static InventoryFatherItem fromEntity(InventoryFatherEntity inventoryFatherEntity){
            // state starts as "" and status as 0. dateRange becomes "Del <start> al <end>" with
            // both dates passed through formatIsoToDate. detailCount is the size of the child
            // list, or 0 when that list is null. getWarehouse() is dereferenced, so the entity
            // must have a warehouse.
            InventoryFatherItem item = new InventoryFatherItem(inventoryFatherEntity.getId(),
                    inventoryFatherEntity.getName(), inventoryFatherEntity.getWarehouseId(),
                    inventoryFatherEntity.getWarehouse().getName(),
                    "Del " + FormatUtils.formatIsoToDate(inventoryFatherEntity.getStartDate()) +
                            " al "+ FormatUtils.formatIsoToDate(inventoryFatherEntity.getEndDate()),
                    "", 0,
                    inventoryFatherEntity.getInventoryChildren() != null ? inventoryFatherEntity.getInventoryChildren().size() : 0);
            return item;
        }

        public InventoryFatherItem(int id, String name, int warehouseId, String warehouseName, String dateRange, String state, int status, int detailCount) {
            this.id = id;
            this.name = name;
            this.warehouseId = warehouseId;
            this.warehouseName = warehouseName;
            this.dateRange = dateRange;
            this.state = state;
            this.status = status;
            this.detailCount = detailCount;
        }

        public String getDateRange() {
            return dateRange;
        }

        public int getId() {
            return id;
        }

        public int getDetailCount() {
            return detailCount;
        }

        public String getName2() {
            return name;
        }

        public String getState() {
            return state;
        }

        public int getStatus() {
            return status;
        }

        public int getWarehouseId() {
            return warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        static final DiffUtil.ItemCallback<InventoryFatherItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<InventoryFatherItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull InventoryFatherItem oldItem, @NonNull InventoryFatherItem newItem) {
                // Identity rests on id alone, so two items with the same id are treated as the
                // same row even when every other field differs.
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull InventoryFatherItem oldItem, @NonNull InventoryFatherItem newItem) {
                // oldItem's name, warehouseName, state and dateRange are dereferenced with equals,
                // so they must not be null; fromEntity always sets state and dateRange.
                return oldItem.name.equals(newItem.name) &&
                        oldItem.warehouseName.equals(newItem.warehouseName) &&
                        oldItem.warehouseId == newItem.warehouseId &&
                        oldItem.state.equals(newItem.state) &&
                        oldItem.dateRange.equals(newItem.dateRange) &&
                        oldItem.status == newItem.status &&
                        oldItem.detailCount == newItem.detailCount;

            }
        };
    }

}
