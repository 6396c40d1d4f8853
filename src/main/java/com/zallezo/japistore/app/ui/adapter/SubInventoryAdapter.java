/*
 * Lists the sub-items of one inventory row, each with its location or number, its quantity, and
 * controls to edit or delete it. The adapter reads the row's sub-item list on each count and bind
 * and keeps no copy of it. Holders share the RecountViewModel, which receives removals and edits.
 * They also share the row itself, whose product name and code go to the edit dialog. Each dialog
 * is tied to the sub-item that was bound when it opened.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.RecountViewModel;
import com.zallezo.japistore.app.inevntories.summary.InventoryRow;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.data.model.InventoryProcess;

public class SubInventoryAdapter extends RecyclerView.Adapter<SubInventoryAdapter.SubInventoryViewHolder> {

    private final RecountViewModel presenter;
    private final InventoryRow inventoryList;

    public SubInventoryAdapter(RecountViewModel presenter, InventoryRow inventoryList) {
        this.presenter = presenter;
        this.inventoryList = inventoryList;
    }

    @Override
    public void onBindViewHolder(@NonNull SubInventoryViewHolder holder, int position) {
        holder.bind(inventoryList.getSubItems().get(position));
    }

    @NonNull
    @Override
    public SubInventoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SubInventoryViewHolder.create(parent, presenter, inventoryList);
    }

    @Override
    public int getItemCount() {
        return inventoryList.getSubItems().size();
    }

    static class SubInventoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.delete_product2)
        View deleteButton;
        @BindView(R.id.inventory_location)
        TextView inventoryLocation;
        @BindView(R.id.inventory_quantity)
        TextView inventoryQuantity;
        @BindView(R.id.divider)
        View divider;

        private final RecountViewModel presenter;
        private final InventoryRow list;
        /**
         * Set on every bind. Both click handlers open their dialog for the item bound at that
         * time.
         */
        private InventoryRow.SubItem item;
        /**
         * Set when the delete dialog opens and read only when its positive button is pressed.
         */
        private InventoryRow.SubItem pendingDelete;

        SubInventoryViewHolder(@NonNull View itemView, RecountViewModel presenter, InventoryRow list) {
            super(itemView);
            this.presenter = presenter;
            this.list = list;
            ButterKnife.bind(this, itemView);
        }

        static SubInventoryViewHolder create(ViewGroup parent, RecountViewModel presenter, InventoryRow list) {
            View rowProduct = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_sub_inventory_product, parent, false);
            return new SubInventoryViewHolder(rowProduct, presenter, list);
        }

        private void confirmDelete(DialogInterface dialogInterface, int i) {
            // Removes the row that was shown when the dialog opened.
            presenter.removeSubItem(pendingDelete);
        }

        @SuppressLint("SetTextI18n")
        void bind(InventoryRow.SubItem item) {
            String location = item.getLocation();
            float quantity = item.getQuantity();
            // True for the last row. Example: with three sub-items, position 2 gives 2 + 1 == 3,
            // so the divider below that row is hidden.
            boolean positionOne = (getAdapterPosition() + 1) == list.getSubItems().size();
            this.item = item;
            // An empty location falls back to the 1-based position, for example #3 for the third
            // row.
            inventoryLocation.setText(location.isEmpty() ?
                    String.format("#%s", getAdapterPosition() + 1) :
                    String.format("Zona: %s", location));

            // A whole quantity like 4.0 shows as 4 through the int cast; 2.5 shows as 2.5.
            if (quantity % 1 == 0) {
                inventoryQuantity.setText("Cant.: " + (int) quantity);
            } else {
                inventoryQuantity.setText("Cant.: " + quantity);
            }

            divider.setVisibility(positionOne ? View.INVISIBLE : View.VISIBLE);
            // In RECOUNT mode the delete control is removed from the layout; editing stays
            // available in every mode.
            deleteButton.setVisibility(presenter.getInventoryMode() ==
                    InventoryProcess.InventoryMode.RECOUNT ? View.GONE : View.VISIBLE);
        }

        @OnClick(R.id.delete_product2)
        void deleteProduct() {
            String locationConcatenate = item.getLocation();
            // Same fallback as in bind: an empty location names the row by its 1-based position.
            String location = locationConcatenate.isEmpty() ?
                    String.valueOf(getAdapterPosition() + 1) : locationConcatenate;
            // The sub-item is captured now, so confirming removes this one even if the holder is
            // rebound to another sub-item while the dialog is open.
            this.pendingDelete = this.item;

            new AlertDialog.Builder(itemView.getContext())
                    .setTitle("Advertencia")
                    .setMessage("¿Desea eliminar este registro " + location + "?")
                    .setNegativeButton("No", null)
                    .setPositiveButton("Si", (dialogInterface, i) -> confirmDelete(dialogInterface, i))
                    .show();
        }

        @OnClick(R.id.edit_product2)
        void editProduct() {
            // Captured in a local so the listener updates the sub-item shown when the dialog
            // opened, not whatever the holder shows later.
            final InventoryRow.SubItem edited = item;
            // The dialog gets the product name and code from the row, and the sub-item's current
            // quantity and location as the last arguments.
            DialogHelper.showScannerDialog(list.getProductName(),
                    list.getProductCode(), itemView.getContext(), -1, true,
                    true, "INV", new DialogHelper.QuantityListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onQuantityConfirmed(float quantity, String unit) {
                            presenter.updateSubItem(edited, unit, quantity);
                        }
                    }, item.getQuantity(), item.getLocation()).show();
        }
    }
}
