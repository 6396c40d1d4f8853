/*
 * Shows counted inventory rows through a diffing ListAdapter, each row holding a nested list
 * driven by a SubInventoryAdapter. All nested lists share one RecycledViewPool, so their item
 * views are reused across rows. Each row shows the name, code, update time and counted stock, a
 * loading indicator until the product id is known, and a delete button outside recount mode.
 * Deleting asks for confirmation and then passes the row to RecountViewModel.removeDetail.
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
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.summary.InventoryRow;
import com.zallezo.japistore.app.ui.adapter.SubInventoryAdapter;
import com.zallezo.japistore.app.util.DateConverter;
import com.zallezo.japistore.data.model.InventoryProcess;

public class InventoryAdapter extends ListAdapter<InventoryRow, InventoryAdapter.ViewHolder> {


    /**
     * Shared by the adapter, every nested adapter and every holder; it supplies the inventory mode
     * and performs removals.
     */
    private final RecountViewModel actions;
    /**
     * One pool for all nested lists, so their views can move between rows.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    public InventoryAdapter(RecountViewModel actions) {
        // DIFF_CALLBACK decides which rows changed when a new list is submitted.
        super(InventoryRow.DIFF_CALLBACK);
        this.actions = actions;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A new SubInventoryAdapter is built on every bind, so the nested list always follows the
        // row now at this position.
        holder.recyclerView.setRecycledViewPool(viewPool);
        holder.recyclerView.setAdapter(
                new SubInventoryAdapter(actions, getItem(position) )
        );
        holder.bind(getItem(position));
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return ViewHolder.create(viewGroup,this.actions);
    }

    /**
     * Bound fields are package-private because the generated binding assigns them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_name)
        TextView productName;
        @BindView(R.id.product_code)
        TextView productCode;
        @BindView(R.id.product_count)
        TextView productCount;
        @BindView(R.id.product_stock)
        TextView productLastUpdate;
        @BindView(R.id.loading_product)
        View productLoading;

        @BindView(R.id.delete_product)
        View deleteButton;
        @BindView(R.id.sub_recycler_view)
        RecyclerView recyclerView;

        private RecountViewModel callback;

        InventoryRow product;

        /**
         * Kept separate from product, because bind may reassign product while the dialog is open.
         */
        private InventoryRow pendingDelete;

        public ViewHolder(@NonNull View itemView,RecountViewModel callback) {
            super(itemView);
            // Fills the bound fields and wires the delete click; this must happen before bind
            // touches any view.
            ButterKnife.bind(this, itemView);
            this.callback = callback;
        }

        static ViewHolder create(ViewGroup group, RecountViewModel callback) {
            View v = LayoutInflater.from(group.getContext())
                    .inflate(R.layout.row_inventory_product_v2, group, false);
            return new ViewHolder(v, callback);
        }

        /**
         * The generated binding attaches this to the delete_product view.
         */
        @OnClick(R.id.delete_product)
        void deleteProduct() {
            this.pendingDelete = this.product;
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle("Advertencia")
                    .setMessage("¿Desea eliminar este producto de la lista de productos inventariados?")
                    .setNegativeButton("No", null)
                    .setPositiveButton("Si", (dialog, which) -> {
                        onDeleteConfirmed(dialog, which);
                    }).show();
        }

        private void onDeleteConfirmed(DialogInterface dialog, int which) {
            // Removes the row that was shown when the dialog opened.
            this.callback.removeDetail(this.pendingDelete);
        }

        @SuppressLint("SetTextI18n")
        void bind(InventoryRow product) {
            this.product = product;

            // A null product id means the row is still loading, so the indicator shows.
            productLoading.setVisibility(
                    product.getProductId() == null ? View.VISIBLE : View.GONE
            );



            // A null name prints as an empty string after the label.
            productName.setText("Producto: " + (
                    product.getProductName() != null ? product.getProductName() :""));
            productCode.setText("Código: " + product.getProductCode());
            productLastUpdate.setText(
                    DateConverter.convertIsoToLocal(product.getUpdatedAt()));


            // Whole counts print without decimals: 5.0 prints as 5, while 2.5 prints as 2.5.
            if(product.getCount() % 1 == 0)
                productCount.setText("Stock Contado: " + (int) product.getCount() );
            else
                productCount.setText("Stock Contado: " + product.getCount());

            // Rows cannot be deleted in RECOUNT mode; the button is hidden there and shown in
            // every other mode.
            deleteButton.setVisibility(this.callback.getInventoryMode() == InventoryProcess.InventoryMode.RECOUNT ? View.GONE : View.VISIBLE);

        }
    }
}
