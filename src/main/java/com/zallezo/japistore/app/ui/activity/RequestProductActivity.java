/*
 * Lets the user ask other warehouses for stock of one product, which arrives in the intent extras
 * under "product_request". initViews shows the product's name, code and stock, asks the presenter
 * for each warehouse's stock, and the list keeps every warehouse except the session's own. Each
 * row's typed quantity is kept in the parallel quantities array by position. Tapping a row's
 * button submits that quantity through showRequestItem; on success, showRequestList adds it to the
 * running total in tviRequest and resets the row to "0". selectedPosition links the submitted row
 * to the presenter's later callback.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.ProductRequestEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.response.ProductRequestResponse;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.ProductRequestPresenter;
import com.zallezo.japistore.app.ui.view.ProductRequestView;

import java.util.ArrayList;
import java.util.List;

public class RequestProductActivity extends BaseActivity
        implements ProductRequestView {

    @BindView(R.id.llaBack)
    View llaBack;
    @BindView(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rvi_warehouses)
    RecyclerView rviWarehouses;
    @BindView(R.id.textRequestCode)
    TextView textRequestCode;
    @BindView(R.id.tviRequest)
    TextView tviRequest;
    @BindView(R.id.tviStock)
    TextView tviStock;
    @BindView(R.id.viewMessage)
    View viewMessage;

    /**
     * Index into quantities of the row whose request was last submitted, or -1 when none; set by
     * showRequestItem and reset by showRequestList or clearRequests.
     */
    private int selectedPosition = -1;
    private UserSession session;
    private Product product;
    private RequestProductAdapter adapter;
    private ProductRequestPresenter presenter;
    /**
     * One string per listed warehouse, in the same order as the adapter items; "0" means nothing
     * to request. It is rebuilt whenever a new non-empty list arrives.
     */
    private String [] quantities;

    /**
     * Must run after ButterKnife.bind, because it writes to the bound views. Without a product
     * extra, nothing is loaded and refresh gets no listener, but the empty adapter is still
     * attached.
     */
    private void initViews() {
        session = AppPreferences.getUserSession(this);
        presenter = new ProductRequestPresenter();
        presenter.setView(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Product bProduct = (Product) bundle.getSerializable("product_request");
            product = bProduct;
            if (product != null) {
                String name = product.getName() != null ? product.getName() : "";
                // e.g. name "Tape" and code "A1" give "Tape\n(A1)"; a null code leaves the name
                // alone.
                String code = product.getCode() != null ? "\n(" + product.getCode() + ")" : "";
                String requestCode = name + code;
                textRequestCode.setText(requestCode);
                // Stock is rounded to a whole number for display, e.g. 12.5 shows as 13.
                tviStock.setText(String.valueOf(Math.round(product.getStock())));
                presenter.loadProductRequest(session.getToken(), product.getCode());
                mRefreshLayout.setOnRefreshListener(this::refreshRequests);
            }
        }

        rviWarehouses.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RequestProductAdapter();
        adapter.setListener(this);
        rviWarehouses.setAdapter(adapter);
        llaBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * Reachable only through the refresh listener, which is set only when product is non-null.
     */
    private void refreshRequests() {
        presenter.loadProductRequest(session.getToken(), product.getCode());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the submitted row's quantity to the number already shown, e.g. tviRequest "5" and
     * quantities[2] "3" with selectedPosition 2 show "8". tviRequest must hold an integer, and a
     * non-numeric quantity throws NumberFormatException. This must run before showRequestList
     * resets selectedPosition.
     */
    public void updateTotal() {
        int total = Integer.valueOf(tviRequest.getText().toString());
        if (quantities != null && quantities.length != 0) {
            if (selectedPosition != -1) {
                int currentQuantitygui = Integer.valueOf(quantities[selectedPosition]);
                total += currentQuantitygui;
            }
        }
        tviRequest.setText(String.valueOf(total));
    }

    /**
     * A null response changes nothing. An empty response, or one listing only the session's own
     * warehouse, shows viewMessage and leaves the previous rows and quantities in place.
     */
    @Override
    public void showProductRequest(ProductRequestResponse response) {
        if (response != null) {
            // Only other warehouses can be asked for a transfer
            List<ProductRequestEntity> requestEntities = new ArrayList<>();
            if (!response.isEmpty()) {
                for (ProductRequestEntity re : response) {
                    if (re.getWarehouseId() != session.getWarWarehousesId())
                        requestEntities.add(re);
                }
                if (!requestEntities.isEmpty()) {
                    // quantities is sized to the filtered list before setItems starts binding,
                    // because onBindViewHolder indexes it by position; every entry starts at "0".
                    quantities = new String[requestEntities.size()];
                    for (int i = 0, j = 0; i < requestEntities.size(); i++, j++)
                        quantities[j] = "0";
                    adapter.setItems(requestEntities);
                    viewMessage.setVisibility(View.GONE);
                } else {
                    viewMessage.setVisibility(View.VISIBLE);
                }
            } else {
                viewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns the swipe refresh indicator on; showProgress turns it off.
     */
    @Override
    public void dismissDialog() {
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * Called by a row's button with that row's position, which becomes selectedPosition even when
     * the row holds "0" and nothing is sent. Otherwise the typed quantity is stored on product as
     * the item count to transfer. The submit call is then given the chosen warehouse id, followed
     * by the session's warehouse and subsidiary ids.
     */
    @Override
    public void showRequestItem(ProductRequestEntity warehouse, int position) {
        if (warehouse != null) {
            selectedPosition = position;
            if (quantities[position] != null && !quantities[position].equals("0")) {
                product.setItemToTransfer(Integer.valueOf(quantities[position]));
                presenter.submitTransferRequest(session.getToken(),
                        product, warehouse.getWarehouseId(),
                        session.getWarWarehousesId(),
                        session.getComSubsidiariesId());
            }
        }
    }

    /**
     * Drops the selection so a later success cannot credit this row, then shows the request-error
     * message.
     */
    @Override
    public void clearRequests() {
        selectedPosition = -1;
        showMessage(getString(R.string.message_request_error));
    }

    /**
     * A null object is ignored. Otherwise the submitted quantity is added to the total first; the
     * row is then reset to "0" and rebound, so its field shows the cleared value.
     */
    @Override
    public void showRequestList(Object object) {
        if (object != null) {
            updateTotal();
            if (selectedPosition != -1) {
                quantities[selectedPosition] = "0";
                adapter.notifyItemChanged(selectedPosition);
                selectedPosition = -1;
            }
            showMessage(getString(R.string.success_request));
        }
    }

    /**
     * The layout must be set and bound before initViews touches the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_inventory);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Only shows a toast with the error_warehouse string and changes no state.
     */
    @Override
    public void onRequestSaved() {
        showMessage(getString(R.string.error_warehouse));
    }

    /**
     * Turns the swipe refresh indicator off.
     */
    @Override
    public void showProgress() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * An inner class, because rows read and write the activity's quantities array. items and
     * quantities must stay the same length, or binding a row indexes past the array.
     */
    public class RequestProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ProductRequestView listener;
        private List<ProductRequestEntity> items = new ArrayList<>();

        /**
         * Keeps the given list reference as is and redraws every row.
         */
        public void setItems(List<ProductRequestEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        void setListener(ProductRequestView listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            if (!items.isEmpty())
                return items.size();
            return 0;
        }

        /**
         * The watcher's position is set before setText, so the text change that setText fires
         * writes into this row's own slot and not into the row the holder showed before.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RequestProductViewHolder) {
                RequestProductViewHolder vh = (RequestProductViewHolder) holder;
                ProductRequestEntity transferEntity = items.get(position);
                if (transferEntity.getName() != null) {
                    vh.tviNameWarehouse.setText(transferEntity.getWarehouseName());
                }
                vh.tviWarehouseStock.setText(String.valueOf(Math.round(transferEntity.getStock())));
                vh.quantityWatcher.setPosition(vh.getAdapterPosition());
                vh.eteSales.setText(quantities[vh.getAdapterPosition()]);
                // Puts the cursor after the quantity that is already there.
                vh.eteSales.setSelection(quantities[vh.getAdapterPosition()].length());
            }
        }

        /**
         * Each holder gets its own watcher, so recycled rows never share a position.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_request_prod, parent, false);
            return new RequestProductViewHolder(view, new QuantityWatcher());
        }

        /**
         * Nested inside the adapter, so the click handler can read items and listener directly.
         */
        class RequestProductViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tviNameWarehouse)
            TextView tviNameWarehouse;
            @BindView(R.id.tviWarehouseStock)
            TextView tviWarehouseStock;
            @BindView(R.id.eteSales)
            EditText eteSales;
            @BindView(R.id.btnRequest)
            View btnRequest;
            private QuantityWatcher quantityWatcher;

            RequestProductViewHolder(@NonNull View itemView,
                                     QuantityWatcher quantityWatcher) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.quantityWatcher = quantityWatcher;
                eteSales.addTextChangedListener(quantityWatcher);
                bindListeners();
            }

            private void bindListeners() {
                btnRequest.setOnClickListener(this::onRequestClicked);
            }

            /**
             * getAdapterPosition is NO_POSITION while the row is being removed or the list has
             * pending updates; such taps are ignored.
             */
            private void onRequestClicked(View view) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                ProductRequestEntity transferEntity =
                        items.get(getAdapterPosition());
                if (listener != null)
                    listener.showRequestItem(transferEntity, getAdapterPosition());
            }
        }

        // Stores the quantity typed for the row it is bound to
        private class QuantityWatcher implements TextWatcher {
            /**
             * Adapter position of the row this watcher's holder currently shows, set in
             * onBindViewHolder.
             */
            private int position;

            void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * Fires on every keystroke and on the setText in onBindViewHolder, so the array keeps
             * up with the field.
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A cleared field stores "0", so the row then requests nothing.
                quantities[position] = s.toString().isEmpty() ? "0" : s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }
    }
}
