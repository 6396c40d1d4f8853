/*
 * Shows the stock transfer cart. Products saved in the user session are copied into Realm, listed
 * in an editable RecyclerView, and sent to a chosen destination warehouse through
 * StockTransferPresenter. onCreate runs setupWarehouseSpinner before setupAdapter because
 * saveTransferProducts fills quantityByCode and selectedCodes, and the adapter keeps those same
 * map and list objects, so quantities typed in a row are read directly by handleTransfers and
 * onBackPressed. The StockTransferView callbacks refresh the warehouse spinner, the destination
 * stocks and the total in textCountProduct. Leaving the screen writes the typed quantities back to
 * the session and clears the Realm table when any quantity is tracked.
 */
package com.zallezo.japistore.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.StockTransferView;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.StocksDestEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.entity.WarehouseEntity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.ProdTransferRealm;
import com.zallezo.japistore.data.rest.entity.raw.ProductStocksRaw;
import com.zallezo.japistore.data.rest.entity.raw.StockTransferRaw;
import com.zallezo.japistore.data.rest.entity.response.StockTransferResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;
import com.zallezo.japistore.presenter.StockTransferPresenter;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransfersActivity extends BaseActivity implements StockTransferView, SwipeRefreshLayout.OnRefreshListener,
        MapResultCallback {

    private UserSession session;
    private StockTransferPresenter presenter = new StockTransferPresenter();
    private TransfersAdapterRealm adapter;

    @BindView(R.id.spinnerWarehouse)
    Spinner spinnerWarehouse;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rviProductsTransfers)
    RecyclerView rviProductsTransfers;

    @BindView(R.id.textCountProduct)
    TextView textCountProduct;

    private List<WarehouseEntity> warehouses = new ArrayList<>();
    /**
     * -1 means no destination is chosen; the position indexes warehouses, so it is the spinner
     * position minus one.
     */
    private int selectedWarehousePosition = -1;
    private int selectedWarehouseId = -1;
    /**
     * Products sent in the request now in flight; showStockList deletes exactly these from Realm
     * once a reply object arrives.
     */
    private List<Product> pendingProducts = new ArrayList<>();
    private List<ProdTransferRealm> transferProducts = new ArrayList<>();
    /**
     * Quantity text per product code; this same map instance is the adapter's quantities, so row
     * edits land here.
     */
    private Map<String, String> quantityByCode = new HashMap<>();
    private Map<String, String> destStockByCode = new HashMap<>();
    /**
     * Sum of all quantities, recomputed by onResult and shown by updateTotalText.
     */
    private float totalQuantity = 0.0f;
    /**
     * Set by the empty-cart button so onBackPressed saves an empty list instead of the typed
     * quantities.
     */
    private boolean emptyRequested = false;
    /**
     * Codes of rows whose quantity fits the origin stock; these rows get the highlighted
     * background.
     */
    private List<String> selectedCodes = new ArrayList<>();
    /**
     * False while a transfer request is pending; showStockList and hideStockTransfers set it back
     * to true.
     */
    private boolean canSubmit = true;

    @OnClick(R.id.viewBack)
    public void handleBack() {
        TransfersActivity.this.onBackPressed();
    }

    @OnClick(R.id.btnEmptyCart)
    public void handleEmpty() {
        // The flag must be set before onBackPressed, which reads it when saving the session.
        emptyRequested = true;
        TransfersActivity.this.onBackPressed();
    }

    @OnClick(R.id.btnTransfers)
    public void handleTransfers() {

        // Stops a second tap from sending the same products again while a request is in flight.
        if (!canSubmit) {
            return;
        }

        if (selectedWarehouseId != -1) {

            List<Product> selectedProducts = new ArrayList<>();

            // A row is sent only with a quantity above zero and not above its origin stock: with
            // stock 5, "3" is sent, while "0", "6" or a missing entry are skipped.
            for (ProdTransferRealm item : transferProducts) {

                String qtyStr = quantityByCode.get(item.getCode());
                float quantity = 0;

                if (qtyStr != null && !qtyStr.isEmpty()) {
                    quantity = Float.valueOf(qtyStr);
                }

                if (quantity > 0 && quantity <= item.getStock()) {
                    selectedProducts.add(toProduct(item, quantity));
                }
            }

            // With nothing valid to send, no request is made and canSubmit stays true.
            if (selectedProducts.isEmpty()) {
                showMessage(getString(R.string.message_no_stock_warehouse_transfer));
                return;
            }

            // Kept so showStockList knows which rows to delete after the reply; canSubmit stays
            // false until a reply callback resets it.
            pendingProducts = selectedProducts;
            canSubmit = false;
            presenter.requestProducts(session.getToken(), selectedWarehouseId,
                    session.getWarWarehousesId(), session.getComSubsidiariesId(), selectedProducts);

        } else {
            showMessage(getString(R.string.selected_warehouse));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfers);
        ButterKnife.bind(this);

        session = AppPreferences.getUserSession(TransfersActivity.this);
        refreshLayout.setOnRefreshListener(this);
        getActivityContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rviProductsTransfers.setLayoutManager(linearLayoutManager);
        presenter.setView(this);
        setupWarehouseSpinner();
        setupAdapter();
        // Warehouses are requested last, once the spinner listener and the adapter exist.
        fetchWarehouses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearView();
        // Closes the instance that setupAdapter opened for the adapter.
        if (adapter != null && !adapter.realm.isClosed()) adapter.realm.close();
    }

    /**
     * Copies each product saved in the session into a ProdTransferRealm, seeds quantityByCode with
     * its quantity and selects its code when that quantity fits the stock: quantity 2 with stock 3
     * is selected, 4 with stock 3 is not. All rows are then written to the default Realm in one
     * transaction; a failure is only logged.
     */
    private void saveTransferProducts() {

        transferProducts.clear();

        for (Product item : session.getProductTransfers()) {

            ProdTransferRealm realmItem = new ProdTransferRealm();

            realmItem.setId(item.getId());
            realmItem.setAutoBarcode(item.getAutoBarcode());
            realmItem.setBrandId(item.getBrandId());
            realmItem.setCode(item.getCode());
            realmItem.setName(item.getName());
            realmItem.setKey(item.getKey());
            realmItem.setBaseUnit(item.getBaseUnit());
            realmItem.setQuantity(item.getQuantity());

            // Products without a code get no quantity entry and are never selected, since the maps
            // and the selection list are keyed by code.
            if (item.getCode() != null) {

                quantityByCode.put(
                        item.getCode(),
                        String.valueOf(item.getQuantity())
                );

                if (item.getQuantity() <= item.getStock()) {
                    selectedCodes.add(item.getCode());
                }
            }

            realmItem.setStock(item.getStock());
            realmItem.setUrlImage(item.getUrlImage());
            // This timestamp is the sort key of the adapter's query.
            realmItem.setTimeMillis(System.currentTimeMillis());

            transferProducts.add(realmItem);
        }

        if (!transferProducts.isEmpty()) {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(transferProducts);
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a Realm that the adapter keeps until onDestroy closes it, and queries all transfer
     * rows sorted by timeMillis. The adapter is built with auto-update on, so Realm deletes made
     * elsewhere drop rows without a manual notify.
     */
    private void setupAdapter() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ProdTransferRealm> database = realm.where(ProdTransferRealm.class)
                .findAllAsync().sort("timeMillis", Sort.ASCENDING);
        totalQuantity = database.sum("quantity").intValue();
        adapter = new TransfersAdapterRealm(database, realm);
        // These calls hand over the activity's own map and list objects, so the adapter and the
        // activity share one state.
        adapter.setQuantities(quantityByCode);
        adapter.setDestStocks(destStockByCode);
        adapter.setListener(this);
        adapter.setSelectedCodes(selectedCodes);
        // Scrolls to the end of the list whenever the whole set changes or rows are inserted.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                rviProductsTransfers.scrollToPosition(adapter.getItemCount());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                rviProductsTransfers.smoothScrollToPosition(adapter.getItemCount());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });

        rviProductsTransfers.setAdapter(adapter);
        adapter.setSelectedCodes(selectedCodes);
    }

    /**
     * Runs saveTransferProducts first so the shared map and list are filled before setupAdapter
     * passes them to the adapter, then installs the spinner listener.
     */
    private void setupWarehouseSpinner() {

        saveTransferProducts();
        updateTotalText();

        spinnerWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the prompt entry added by showStockWarehouse, so a real choice at
                // position 3 maps to warehouses.get(2); choosing the prompt clears the selection.
                if (position != 0) {

                    selectedWarehousePosition = position - 1;

                    parent.getItemAtPosition(position);

                    if (!warehouses.isEmpty()) {
                        showMessage(warehouses.get(selectedWarehousePosition).getName());
                        selectedWarehouseId = warehouses.get(selectedWarehousePosition).getId();
                        // Each new destination reloads the destination stocks for every cart
                        // product.
                        fetchDestStocks();
                    }

                } else {
                    selectedWarehousePosition = -1;
                    selectedWarehouseId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                selectedWarehousePosition = -1;
                selectedWarehouseId = -1;
            }
        });
    }

    private void fetchWarehouses() {
        presenter.loadWarehouses(session.getToken());
    }

    /**
     * Builds one brand id and product id pair per cart row and sends them with the chosen
     * warehouse id.
     */
    private void fetchDestStocks() {

        StockTransferRaw stockTransferRaw = new StockTransferRaw();
        List<ProductStocksRaw> list = new ArrayList<>();

        for (ProdTransferRealm item : transferProducts) {

            ProductStocksRaw productStocksRaw = new ProductStocksRaw();
            productStocksRaw.setBrandId(item.getBrandId());
            productStocksRaw.setProductId(item.getId());

            list.add(productStocksRaw);
        }
        stockTransferRaw.setProducts(list);

        presenter.createStockTransfer(session.getToken(), selectedWarehouseId, stockTransferRaw);
    }

    /**
     * Copies a Realm row into a plain Product; a null quantity falls back to the stored quantity.
     */
    private Product toProduct(ProdTransferRealm realm, Float quantity) {
        Product product = new Product();
        product.setId(realm.getId());
        product.setKey(realm.getKey());
        product.setBaseUnit(realm.getBaseUnit());
        product.setAutoBarcode(realm.getAutoBarcode());
        product.setBrandId(realm.getBrandId());
        product.setCode(realm.getCode());
        product.setName(realm.getName());
        product.setQuantity(quantity != null ? quantity : realm.getQuantity());
        product.setStock(realm.getStock());
        product.setUrlImage(realm.getUrlImage());
        return product;
    }

    /**
     * When FormatUtils.isWholeNumber accepts the total it is printed through Math.round, which
     * drops the fraction digits; otherwise the float text is shown as is.
     */
    private void updateTotalText() {
        textCountProduct.setText(FormatUtils.isWholeNumber(totalQuantity) ? String.valueOf(Math.round(totalQuantity)) :
                String.valueOf(totalQuantity));
    }

    @Override
    public void showProgress() {
        // Only stops the swipe-refresh indicator.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(String message) {
        FormatUtils.showToast(TransfersActivity.this, message);
    }

    @Override
    public void showStockWarehouse(WarehouseResponse warehouseResponse) {

        if (warehouseResponse != null) {

            if (warehouseResponse.isEmpty()) {
                showMessage(getString(R.string.no_found_warehouse));
            } else {

                warehouses.clear();
                List<String> spinnerArray = new ArrayList<>();
                spinnerArray.add(getString(R.string.selected_warehouse));

                for (WarehouseEntity item : warehouseResponse) {
                    // The user's own warehouse is left out of both lists, so warehouses stays
                    // aligned with the spinner entries that follow the prompt.
                    if (item.getId() != session.getWarWarehousesId()) {
                        warehouses.add(item);
                        spinnerArray.add(item.getName());
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(TransfersActivity.this,
                        android.R.layout.simple_spinner_item, spinnerArray);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                spinnerWarehouse.setAdapter(adapter);
            }
        }
    }

    @Override
    public void showStockEmpty() {
        showMessage(getString(R.string.message_error_warehouse));
    }

    @Override
    public void showStockTransfer(StockTransferResponse stocksDestEntities) {

        if (stocksDestEntities != null) {

            // A non-null reply replaces all earlier destination stocks; codes absent from it show
            // "0" in their rows.
            destStockByCode.clear();

            if (!stocksDestEntities.isEmpty()) {

                for (StocksDestEntity item : stocksDestEntities) {
                    if (item != null && item.getCode() != null) {
                        destStockByCode.put(item.getCode(), String.valueOf(item.getStock()));
                    }
                }
            }
        }

        // The adapter already holds this map; setting it again calls notifyDataSetChanged, so the
        // rows redraw.
        if (adapter != null) {
            adapter.setDestStocks(destStockByCode);
        }
    }

    @Override
    public void showStockList(Object object) {

        if (object != null) {

            if (pendingProducts.isEmpty()) {
                return;
            }

            try (Realm realm = Realm.getDefaultInstance()) {

                realm.beginTransaction();

                // For each transferred product, its entries in the quantity and destination maps
                // are dropped and its Realm row is deleted, all in one transaction; the
                // auto-updating results then remove the row from the list.
                for (Product product : pendingProducts) {

                    adapter.getQuantities().remove(String.valueOf(product.getCode()));
                    adapter.getDestStocks().remove(String.valueOf(product.getCode()));

                    RealmQuery<ProdTransferRealm> transferRealmRealmQuery = realm.where(ProdTransferRealm.class);
                    transferRealmRealmQuery.equalTo("code", product.getCode());

                    ProdTransferRealm prodTransferRealm = transferRealmRealmQuery.findFirst();

                    if (prodTransferRealm != null) {
                        prodTransferRealm.deleteFromRealm();
                    }
                }

                // Recomputes the total from the quantities left after the removals.
                onResult(adapter.getQuantities());
                pendingProducts.clear();
                realm.commitTransaction();

            }
        }

        // Also reached after a null reply, so another submission is allowed.
        canSubmit = true;
    }

    @Override
    public void hideStockTransfers() {
        showMessage(getString(R.string.error_transfer));
        canSubmit = true;
    }

    @Override
    public void clearStockTransfers() {
        showMessage(getString(R.string.error_get_stocks_destiny));
    }

    @Override
    public void onRefresh() {

        fetchWarehouses();

        if (selectedWarehouseId != -1) {
            fetchDestStocks();
        }
    }

    public Context getActivityContext() {
        return TransfersActivity.this;
    }

    @Override
    public void onResult(Map<String, String> totalQuantities) {

        // Recomputes the total from scratch by parsing every quantity string: {"A":"2","B":"1.5"}
        // gives 3.5, and entries stored as "0" for cleared fields add nothing.
        totalQuantity = 0.0f;

        for (Map.Entry<String, String> entry : totalQuantities.entrySet()) {
            totalQuantity += Float.valueOf(entry.getValue());
        }

        updateTotalText();
    }

    @Override
    public void dismissDialog() {
        // Turns the swipe-refresh indicator on.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Rebuilds the session cart from the Realm rows whose quantity is above zero, clears the Realm
     * table when any quantity is tracked, and saves the session before the activity closes. With
     * emptyRequested set, the saved cart is empty. Errors are only logged, and the screen still
     * closes.
     */
    @Override
    public void onBackPressed() {

        try (Realm realm = Realm.getDefaultInstance()) {

            transferProducts = realm.where(ProdTransferRealm.class).findAll();

            if (transferProducts != null) {

                List<Product> items = new ArrayList<>();

                for (ProdTransferRealm item : transferProducts) {

                    String code = item.getCode();
                    if (code != null) {

                        String qtyStr = adapter.getQuantities().get(code);

                        if (qtyStr != null && !qtyStr.isEmpty()) {

                            float quantity = Float.valueOf(qtyStr);

                            if (quantity > 0) {
                                items.add(toProduct(item, quantity));
                            }
                        }
                    }
                }

                if (!adapter.getQuantities().isEmpty()) {
                    realm.beginTransaction();
                    realm.delete(ProdTransferRealm.class);
                    realm.commitTransaction();
                }

                session.setProductTransfers(emptyRequested ? new ArrayList<>() : items);
                AppPreferences.saveUserSession(getApplicationContext(), session);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * Lists the Realm transfer rows. For each code it shows the typed quantity from quantities and
     * the destination stock from destStocks, and it highlights codes found in selectedCodes. Row
     * edits write back into these shared collections and report through listener.
     */
    public class TransfersAdapterRealm extends RealmRecyclerViewAdapter<ProdTransferRealm, TransfersAdapterRealm.TransfersViewHolder> {

        private Map<String, String> destStocks = new HashMap<>();
        private Map<String, String> quantities = new HashMap<>();
        private List<String> selectedCodes = new ArrayList<>();
        private Context context;
        private MapResultCallback listener;
        private Realm realm;

        /**
         * The Realm passed in is the one the row's remove button uses for deletes.
         */
        TransfersAdapterRealm(@Nullable OrderedRealmCollection<ProdTransferRealm> data, Realm realm) {
            super(data, true);
            this.realm = realm;
        }

        @NonNull
        @Override
        public TransfersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent's context is kept for building the delete confirmation dialog.
            context = parent.getContext();
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_products_transfers,
                    parent, false);
            return new TransfersViewHolder(convertView);
        }

        /**
         * Linear search by equals; returns the position of the code in selectedCodes, or -1 when
         * it is absent.
         */
        private int indexOfCode(String code) {
            for (int i = 0, size = selectedCodes.size(); i < size; i++) {
                if (selectedCodes.get(i).equals(code)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(@NonNull TransfersViewHolder holder, int index) {

            if (getData() == null) {
                return;
            }

            ProdTransferRealm item = (ProdTransferRealm) getData().get(index);

            if (item != null) {

                // The tag is set before eteQuantity.setText below because setText fires the row's
                // TextWatcher, which reads the item from this tag.
                holder.itemView.setTag(item);
                // Joins code and name: code "A1" with name "Bolt" gives "A1 / Bolt", and a missing
                // code gives just "Bolt".
                String productCode = "";

                if (item.getCode() != null) {
                    productCode = productCode + item.getCode();
                }

                if (item.getName() != null) {
                    productCode = productCode + (productCode.isEmpty() ? item.getName() : " / " + item.getName());
                }

                holder.mTextCodeProduct.setText(productCode);
                holder.mTextStockOrig.setText(FormatUtils.isWholeNumber(item.getStock()) ?
                        String.valueOf(Math.round(item.getStock())) : String.valueOf(item.getStock()));

                // The stored quantity is shown without fraction digits when whole, and the cursor
                // moves to the end of the shown text so typing continues after it.
                if (quantities.get(String.valueOf(item.getCode())) != null) {

                    float quantity = Float.valueOf(quantities.get(item.getCode()));

                    holder.eteQuantity.setText(FormatUtils.isWholeNumber(quantity) ?
                            String.valueOf(Math.round(quantity)) : String.valueOf(quantity));

                    holder.eteQuantity.setSelection(FormatUtils.isWholeNumber(quantity) ?
                            String.valueOf(Math.round(quantity)).length() : String.valueOf(quantity).length());
                }

                // A code with no destination entry shows "0".
                if (destStocks.get(item.getCode()) != null) {
                    float quantity = Float.valueOf(destStocks.get(item.getCode()));
                    holder.mTextStockDest.setText(FormatUtils.isWholeNumber(quantity) ?
                            String.valueOf(Math.round(quantity)) : String.valueOf(quantity));
                } else {
                    holder.mTextStockDest.setText("0");
                }

                // Selected codes get the highlighted background, and mTextStockOrig carries the
                // item as its tag only while the row is selected.
                if (indexOfCode(item.getCode()) != -1) {
                    holder.rowTransfers.setBackgroundResource(R.drawable.shadow_row_selected);
                    holder.mTextStockOrig.setTag(item);
                } else {
                    holder.rowTransfers.setBackgroundResource(R.drawable.shadow_row_product);
                    holder.mTextStockOrig.setTag(null);
                }
            }
        }

        void setQuantities(Map<String, String> quantities) {
            this.quantities = quantities;
            notifyDataSetChanged();
        }

        void setSelectedCodes(List<String> selectedCodes) {
            this.selectedCodes = selectedCodes;
        }

        Map<String, String> getQuantities() {
            return quantities;
        }

        public void setListener(MapResultCallback listener) {
            this.listener = listener;
        }

        void setDestStocks(Map<String, String> destStocks) {
            this.destStocks = destStocks;
            notifyDataSetChanged();
        }

        Map<String, String> getDestStocks() {
            return destStocks;
        }

        /**
         * Holds one row's views and wires the quantity field and the remove button to the
         * adapter's shared collections.
         */
        class TransfersViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.mTextCodeProduct)
            TextView mTextCodeProduct;

            @BindView(R.id.mTextStockOrig)
            TextView mTextStockOrig;

            @BindView(R.id.mTextStockDest)
            TextView mTextStockDest;

            @BindView(R.id.eteQuantity)
            EditText eteQuantity;

            @BindView(R.id.mDeleteProduct)
            ImageView mDeleteProduct;

            @BindView(R.id.rowTransfers)
            View rowTransfers;

            TransfersViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                bindListeners();
            }

            void bindListeners() {

                eteQuantity.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Si el texto termina en punto, se espera a que se complete el número
                        String lastDigit = s.toString().isEmpty() ? "0" : "" + s.charAt(s.length() - 1);
                        if (lastDigit.equals(".")) {
                            // The total is still refreshed from the unchanged map, so "2." keeps
                            // the last stored value until a digit follows.
                            listener.onResult(quantities);
                            return;
                        }

                        // Reads the item that onBindViewHolder bound to this row.
                        final ProdTransferRealm item = (ProdTransferRealm) itemView.getTag();

                        // code holds the index in selectedCodes, and remove(int) below deletes by
                        // that index, not by value.
                        int code = indexOfCode(item.getCode());

                        if (eteQuantity.getText().toString().length() > 0) {

                            // The stored text is normalized, so "2.50" is kept as "2.5".
                            float quantity = Float.valueOf(s.toString());

                            quantities.put(item.getCode(), FormatUtils.isWholeNumber(quantity) ? String.valueOf(Math.round(quantity)) :
                                    String.valueOf(quantity));

                            // A row counts as selected only from 1 up to its origin stock: with
                            // stock 5, the value 5 is selected while 0.5 and 6 are not, though
                            // their text is still stored.
                            if (quantity <= item.getStock() && quantity >= 1) {

                                if (code == -1) {
                                    selectedCodes.add(item.getCode());
                                }

                                rowTransfers.setBackgroundResource(R.drawable.shadow_row_selected);
                                mTextStockOrig.setTag(item);

                            } else {

                                if (code != -1) {
                                    selectedCodes.remove(code);
                                }

                                rowTransfers.setBackgroundResource(R.drawable.shadow_row_product);
                                mTextStockOrig.setTag(null);
                            }

                        } else {
                            // An empty field stores "0" so onResult can still parse every entry,
                            // and the row is unselected.
                            quantities.put(item.getCode(), "0");

                            if (code != -1) {
                                selectedCodes.remove(code);
                            }

                            rowTransfers.setBackgroundResource(R.drawable.shadow_row_product);
                            mTextStockOrig.setTag(null);
                        }

                        // Every accepted edit reports the whole map so the activity can recompute
                        // its total.
                        listener.onResult(quantities);
                    }
                });

                // Asks for confirmation first. On yes, the quantity is removed and the Realm row
                // is deleted through the adapter's Realm, and the auto-updating results drop the
                // row from the list.
                mDeleteProduct.setOnClickListener((View itemView) -> {

                    final ProdTransferRealm item = (ProdTransferRealm) this.itemView.getTag();

                    if (item != null) {
                        new DialogHelper(new DialogHelper.ChoiceListener() {
                            @Override
                            public void onPositiveChoice(int which) {
                                quantities.remove(String.valueOf(item.getCode()));
                                realm.executeTransaction(realm -> item.deleteFromRealm());
                                listener.onResult(quantities);
                            }

                            @Override
                            public void onNegativeChoice(int which) {
                            }
                        }).showMessageDialog(getString(R.string.app_name),
                                getString(R.string.message_remove_product),
                                context, -1, true, true).show();
                    }
                });
            }
        }
    }
}
