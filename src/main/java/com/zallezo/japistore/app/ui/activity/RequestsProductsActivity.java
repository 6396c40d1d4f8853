/*
 * Builds a product transfer request from the session's saved product list to another warehouse. On
 * create it opens a Realm from the session's user and warehouse ids, copies the saved products
 * into it, and shows them through the inner Realm adapter. The adapter also keeps a quantity map
 * and a stock map keyed by product code, plus a list of selected products. Picking a destination
 * in the spinner loads that warehouse's products, which fill the stock column and become the
 * selection; sending submits the selected products with their typed quantities. Leaving the screen
 * writes the stored rows and their quantities back into the session and empties the Realm table.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.ui.view.MapCallback;
import com.zallezo.japistore.app.ui.view.WarehouseView;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.ProductEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.entity.WarehouseEntity;
import com.zallezo.japistore.data.model.ProdReqRealm;
import com.zallezo.japistore.data.rest.entity.response.ProductResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;
import com.zallezo.japistore.presenter.RequestPresenter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view, the quantity dialog's confirm listener and the adapter's
 * MapCallback, so all three paths update the same maps and totalQuantity kept here.
 */
public class RequestsProductsActivity extends BaseActivity implements WarehouseView, DialogHelper.TextConfirmListener, MapCallback {

    @BindView(R.id.btnRequestProd)
    View btnRequestProd;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.mViewEditProd)
    View mViewEditProd;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.rviRequestProduct)
    RecyclerView rviRequestProduct;
    @BindView(R.id.spinnerWarehouse)
    Spinner spinnerWarehouse;
    @BindView(R.id.textCountProduct)
    TextView textCountProduct;
    @BindView(R.id.viewBack)
    View viewBack;

    private RequestPresenter presenter;
    private RequestProdAdapterRealm adapter;
    private Realm realm;
    private RealmResults<ProdReqRealm> reqProducts;
    private UserSession session;

    /**
     * Holds destination candidates only; the session's own warehouse is left out, so spinner
     * position p matches index p - 1 here.
     */
    private List<WarehouseEntity> warehouses = new ArrayList<>();
    /**
     * A value of -1 means no destination is chosen; any other value is an index into warehouses,
     * not a spinner position.
     */
    private int selectedWarehousePos = -1;
    /**
     * Unmanaged copies built from the session list and written to Realm in one batch;
     * onBackPressed reassigns it to a query result.
     */
    private List<ProdReqRealm> realmProductList = new ArrayList<>();
    private List<Product> productReqList = new ArrayList<>();
    /**
     * Quantity per product code as text, seeded from the session list. The adapter first receives
     * this same instance, so row edits write into it until onTextConfirmed gives the adapter a new
     * map.
     */
    private Map<String, String> quantityByCode = new HashMap<>();
    /**
     * Destination warehouse stock per code, refilled by showProduct and shared by reference with
     * the adapter.
     */
    private Map<String, String> stockByCode = new HashMap<>();
    /**
     * Total of all quantities shown in textCountProduct; a float because quantities can be
     * fractional.
     */
    private float totalQuantity = 0f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests_products);
        ButterKnife.bind(this);

        session = AppPreferences.getUserSession(this);

        RealmConfiguration config = MainApplication.buildRealmConfig(session.getId(),
                session.getWarWarehousesId());
        realm = Realm.getInstance(config);

        // setupViews needs session and realm already set, because it builds the adapter on realm
        // and fills the store from the session list.
        setupViews();
    }

    /**
     * Turns each session product into an unmanaged ProdReqRealm stamped with the current time and
     * records its quantity under its code. Products without a code are still stored but get no
     * quantity entry, so onBackPressed does not save them back.
     */
    private void prepareRealmList() {
        realmProductList.clear();
        for (Product product : session.getProductReqList()) {
            ProdReqRealm reqProduct = new ProdReqRealm();
            reqProduct.setId(product.getId());
            reqProduct.setAutoBarcode(product.getAutoBarcode());
            reqProduct.setBrandId(product.getBrandId());
            reqProduct.setCode(product.getCode());
            reqProduct.setName(product.getName());
            reqProduct.setQuantity(product.getQuantity());
            if (product.getCode() != null)quantityByCode.put(product.getCode(),String.valueOf(product.getQuantity()));
            reqProduct.setStock(product.getStock());
            reqProduct.setUrlImage(product.getUrlImage());
            reqProduct.setTimeMillis(System.currentTimeMillis());
            realmProductList.add(reqProduct);
        }


        // executeTransaction runs synchronously on this thread, so the rows are committed before
        // refreshRealmData queries them.
        realm.executeTransaction(this::saveProductsToRealm);
    }

    /**
     * Queries every stored request row, sorts it by timeMillis ascending, and gives the results to
     * the adapter; the adapter updates automatically, so later deletions show without a manual
     * refresh.
     */
    private void refreshRealmData() {
        RealmResults<ProdReqRealm> products = realm.where(ProdReqRealm.class)
                .findAllAsync()
                .sort("timeMillis", Sort.ASCENDING);

        totalQuantity = products.sum("quantity").intValue();

        adapter.updateData(products);
    }

    /**
     * Order matters here: the adapter must exist before refreshRealmData calls updateData, and
     * prepareRealmList must commit its rows before that query runs.
     */
    private void setupViews() {
        viewBack.setOnClickListener(this::onBackClicked);

        presenter = new RequestPresenter();
        presenter.attachView(this);

        // The warehouses arrive later through showWarehouse, which fills the destination spinner.
        presenter.loadWarehouses(session.getToken());

        // reqProducts is never assigned, so the adapter starts with null data; onBindViewHolder
        // returns early until refreshRealmData supplies results.
        adapter = new RequestProdAdapterRealm(reqProducts, realm);
        // The activity's maps are passed by reference, so edits made in the rows and reads made
        // here see the same entries.
        adapter.setQuantityMap(quantityByCode);
        adapter.setStockMap(stockByCode);
        adapter.setListener(this);
        getContext();

        LinearLayoutManager llmRequestProdList = new LinearLayoutManager(this);
        // With reverse layout and stack-from-end, adapter position 0 sits at the bottom, so the
        // oldest row by timeMillis is lowest and newer rows stack above it.
        llmRequestProdList.setReverseLayout(true);
        llmRequestProdList.setStackFromEnd(true);

        rviRequestProduct.setLayoutManager(llmRequestProdList);
        rviRequestProduct.setAdapter(adapter);

        // This runs before the Realm copy, while totalQuantity is still 0; whole values drop the
        // decimal part, so 3.0 shows as 3.
        if (FormatUtils.isWholeNumber(totalQuantity)) {
            textCountProduct.setText(String.valueOf(Math.round(totalQuantity)));
        } else {
            textCountProduct.setText(String.valueOf(totalQuantity));
        }
        prepareRealmList();
        refreshRealmData();
        checkBox.setOnCheckedChangeListener(this::onSelectAllChanged);
        btnRequestProd.setOnClickListener(this::sendRequests);
        mViewEditProd.setOnClickListener(this::showEditDialog);

        // Scrolls toward position getItemCount() after a full data change or an insert; removals
        // leave the scroll position alone.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                rviRequestProduct.scrollToPosition(adapter.getItemCount());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                rviRequestProduct.smoothScrollToPosition(adapter.getItemCount());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /**
     * Skips the copy when the session list was empty; copyToRealm stores each unmanaged object as
     * a new managed row.
     */
    private void saveProductsToRealm(Realm realm) {
        if (!realmProductList.isEmpty()) {
            realm.copyToRealm(realmProductList);
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Checking the box selects the session's product list as returned by the getter; unchecking
     * replaces the selection with a new empty list. Either way the adapter redraws every row's
     * highlight.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            productReqList = session.getProductReqList();
            adapter.setSelectedProducts(productReqList);
        } else {
            adapter.setSelectedProducts(new ArrayList<>());
        }
    }

    /**
     * A destination warehouse is required. The method keeps only selected products that have a
     * code and an entry in the adapter's quantity map, and sets each one's quantity to the parsed
     * map value. For example, if codes A and B are selected and the map is {A: "2"}, only A is
     * sent, with quantity 2. If no product passes, a message is shown instead.
     */
    private void sendRequests(View view) {
        if (selectedWarehousePos != -1) {
            List<Product> products = new ArrayList<>();
            if (adapter.getSelectedProducts() == null)
                return;
            for (Product product : adapter.getSelectedProducts()) {
                if (product.getCode() != null) {
                    if (adapter.getQuantityMap().get(product.getCode()) != null) {
                        float quantity = Float.valueOf(adapter.getQuantityMap().get(product.getCode()));
                        // This changes the selected Product object itself, not a copy.
                        product.setQuantity(quantity);
                        products.add(product);
                    }
                }
            }
            if (!products.isEmpty()) {
                // The source is the session's warehouse and the destination is the chosen entry of
                // the filtered warehouses list.
                presenter.submitRequest(session.getToken(), session.getWarWarehousesId(),
                        warehouses.get(selectedWarehousePos).getId(), session.getComSubsidiariesId(),
                        products);
            } else {
                showMessage(getString(R.string.message_no_stock_warehouse));
            }

        } else {
            showMessage(getString(R.string.selection_warehouse_destiny));
        }
    }

    private void showEditDialog(View view) {
        // Passes this activity, which implements TextConfirmListener, to the quantity dialog.
        DialogHelper.showQuantityDialog(this, getContext()).show();
    }

    /**
     * Copies a Realm row into a plain Product. A null quantity keeps the row's stored quantity,
     * which is how a tap-to-select builds its entry.
     */
    private Product toProduct(ProdReqRealm reqProduct, Float quantity) {
        Product product = new Product();
        product.setId(reqProduct.getId());
        product.setAutoBarcode(reqProduct.getAutoBarcode());
        product.setBrandId(reqProduct.getBrandId());
        product.setCode(reqProduct.getCode());
        product.setName(reqProduct.getName());
        product.setQuantity(quantity != null ? quantity : reqProduct.getQuantity());
        product.setStock(reqProduct.getStock());
        product.setUrlImage(reqProduct.getUrlImage());
        return product;
    }

    /**
     * Shows the total without a decimal part when it is whole: 4.0 shows as "4" and 2.5 as "2.5".
     */
    private void updateCountText() {
        if (FormatUtils.isWholeNumber(totalQuantity)) {
            textCountProduct.setText(String.valueOf(Math.round(totalQuantity)));
        } else {
            textCountProduct.setText(String.valueOf(totalQuantity));
        }
    }


    @Override
    public void clearWarehouses() {
        showMessage(getString(R.string.message_error_products_warehouse));
    }

    public Context getContext() {
        return this;
    }

    /**
     * Applies one typed quantity to every code in quantityByCode and recomputes the total as that
     * value times the number of codes: "3" with two codes gives 6. The new map replaces the
     * adapter's map, so every row redraws with the value. Empty text is ignored, and text that
     * Float.valueOf cannot parse throws once the map has entries.
     */
    @Override
    public void onTextConfirmed(String text, Product product, View view) {
        if (!text.isEmpty()) {
            totalQuantity = 0;
            Map<String, String> newMap = new HashMap<>();
            for (Map.Entry<String, String> item : quantityByCode.entrySet()) {
                newMap.put(item.getKey(), text);
                totalQuantity += Float.valueOf(text);
            }
            if (adapter != null) {
                adapter.setQuantityMap(newMap);
            }
            updateCountText();
        }
    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWarehouse(WarehouseResponse warehouses) {
        if (!warehouses.isEmpty()) {
            this.warehouses.clear();
            List<String> warehouseNameSpinner = new ArrayList<>();
            warehouseNameSpinner.add(getResources().getString(R.string.selected_warehouse));
            for (WarehouseEntity entity : warehouses) {
                if (entity.getId() != session.getWarWarehousesId()) {
                    this.warehouses.add(entity);
                    warehouseNameSpinner.add(entity.getName());
                }
            }
            // This local adapter hides the RequestProdAdapterRealm field for the rest of this
            // method.
            ArrayAdapter adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, warehouseNameSpinner);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinnerWarehouse.setAdapter(adapter);
            spinnerWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    if (pos != 0) {
                        // position 0 is the "select a warehouse" placeholder
                        selectedWarehousePos = pos - 1;
                        adapterView.getItemAtPosition(pos);
                        if (presenter != null) {
                            // The chosen warehouse's products come back through showProduct.
                            presenter.loadProducts(session.getToken(),
                                    (RequestsProductsActivity.this.warehouses.get(selectedWarehousePos)).getId());
                        }
                    } else {
                        // Choosing the placeholder clears the destination, so sendRequests shows a
                        // prompt instead of submitting.
                        selectedWarehousePos = -1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    selectedWarehousePos = -1;
                }
            });
        }
    }

    @Override
    public void showEmptyWarehouse() {
        showMessage(getString(R.string.message_error_warehouse));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }

    @Override
    public void showWarehouseList(Object responseListPrim) {
        if (responseListPrim != null) {
            realm.executeTransaction(this::removeSelectedFromRealm);
        }
    }

    @Override
    public void onWarehouseSaved() {
        showMessage(getString(R.string.message_error_request_product));
    }

    /**
     * Clears the selection, then stores the destination stock of every product that has a code.
     * Only products with stock above zero are selected: if A has stock 5 and B has 0, both go into
     * stockByCode but only A is selected. The selection stays empty when no product has stock, and
     * setStockMap is called again so every row redraws.
     */
    @Override
    public void showProduct(ProductResponse products) {
        adapter.setSelectedProducts(new ArrayList<>());
        List<Product> prod = new ArrayList<>();
        stockByCode.clear();
        if (!products.isEmpty()) {
            for (ProductEntity productEntity : products) {
                if (productEntity.getCode() != null) {
                    stockByCode.put(productEntity.getCode(), String.valueOf(productEntity.getStock()));
                    if (productEntity.getStock() > 0) {
                        prod.add(ProductMapper.toProduct(productEntity));
                    }
                }
            }
            Log.d(RequestsProductsActivity.class.getName(), "new products");
        }
        if (adapter != null) {
            if (!prod.isEmpty()) {
                adapter.setSelectedProducts(prod);
            }
            adapter.setStockMap(stockByCode);
        }
    }

    @Override
    public void onMapLoaded(Map<String, String> quantityByCode) {
        totalQuantity = 0f;
        for (Map.Entry<String, String> item : quantityByCode.entrySet()) {
            totalQuantity += Float.valueOf(item.getValue());
        }
        updateCountText();
    }

    /**
     * Runs inside the transaction opened by showWarehouseList. For each selected product it drops
     * the code's quantity and stock entries and deletes the first Realm row with that code, so
     * only one row per code is removed; then it recomputes the total.
     */
    private void removeSelectedFromRealm(Realm realm) {
        if (!adapter.getSelectedProducts().isEmpty()) {
            for (Product item : adapter.getSelectedProducts()) {
                // Map keys go through String.valueOf, so a null code uses the key "null", the same
                // key the row watcher writes.
                adapter.getQuantityMap().remove(String.valueOf(item.getCode()));
                adapter.getStockMap().remove(String.valueOf(item.getCode()));
                RealmQuery<ProdReqRealm> realmQuery = realm.where(ProdReqRealm.class);
                realmQuery.equalTo("code", item.getCode());
                ProdReqRealm prodReqRealm = realmQuery.findFirst();
                if (prodReqRealm != null) {
                    prodReqRealm.deleteFromRealm();
                }
            }
            onMapLoaded(adapter.getQuantityMap());
        }
    }

    /**
     * After the default back handling, this saves every stored row that has a code and a quantity
     * entry back to the session with that quantity. It then deletes every row of the table and
     * saves the session. Rows without a quantity entry are left out of the saved list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        realmProductList = realm.where(ProdReqRealm.class).findAll();
        if (realmProductList != null) {
            List<Product> mProdReq = new ArrayList<>();
            for (ProdReqRealm reqProduct : realmProductList) {
                if (reqProduct.getCode() != null) {
                    String quantity = null;
                    if (adapter.getQuantityMap() != null && adapter.getQuantityMap().get(reqProduct.getCode()) != null) {
                        quantity = adapter.getQuantityMap().get(reqProduct.getCode());
                    }
                    if (quantity != null) {
                        mProdReq.add(toProduct(reqProduct, Float.valueOf(quantity)));
                    }
                }
            }

            // The plain Product copies are built first because managed rows can no longer be read
            // once they are deleted.
            realm.executeTransaction(realm -> {
                realm.delete(ProdReqRealm.class);
            });

            session.setProductReqList(mProdReq);
            AppPreferences.saveUserSession(getApplicationContext(), session);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Realm is closed only while it is open and not inside a transaction.
        if (realm != null && !realm.isClosed() && !realm.isInTransaction()) {
            realm.close();
        }
        if (presenter != null)
            presenter.detachView();
    }


    /**
     * Shows live ProdReqRealm results and keeps three kinds of state keyed by product code: typed
     * quantities, destination stock and selected products. Each setter replaces the reference
     * instead of copying it and then redraws every row.
     */
    public class RequestProdAdapterRealm extends RealmRecyclerViewAdapter<ProdReqRealm, RecyclerView.ViewHolder> {

        private Context context;
        private Realm realm;
        private MapCallback listener;
        private Map<String, String> stockMap = new HashMap<>();
        private Map<String, String> quantityMap = new HashMap<>();
        private List<Product> selectedProducts = new ArrayList<>();


        RequestProdAdapterRealm(@Nullable OrderedRealmCollection<ProdReqRealm> data, Realm realm) {
            // Passing true turns on auto-updates, so Realm changes such as row deletions refresh
            // the list without manual notify calls.
            super(data, true);
            this.realm = realm;
        }

        @Override
        public void updateData(@Nullable OrderedRealmCollection<ProdReqRealm> data) {
            super.updateData(data);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Stored so onDeleteClick has a context for its confirmation dialog.
            context = parent.getContext();
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_swipe_requests_products, parent, false);
            return new ViewHolder(v);

        }

        /**
         * Returns the first selected product with this code, or -1. A null code matches a selected
         * product with no code.
         */
        private int indexOfCode(String code) {
            int size = selectedProducts.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(selectedProducts.get(i).getCode(), code))
                    return i;
            }
            return -1;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getData() == null)
                return;
            final ProdReqRealm reqProduct = getData().get(position);
            if (reqProduct == null)
                return;
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Holders are recycled, so any swipe menu left open from the previous binding is
            // closed.
            viewHolder.rowSwipeContent.smoothCloseMenu();
            // The row's Realm object is kept as the item tag; the text watcher and the click
            // handlers read it back to know which product they act on.
            viewHolder.itemView.setTag(reqProduct);
            // Joins code and name with " / " and drops the separator when either is missing: code
            // A1 with name Tea gives "A1 / Tea", and a name alone gives "Tea".
            StringBuilder product = new StringBuilder();
            if (reqProduct.getCode() != null) {
                product.append(reqProduct.getCode());
            }
            if (reqProduct.getName() != null) {
                product.append(product.toString().isEmpty() ? "" : " / ").append(reqProduct.getName());
            }
            viewHolder.tviNameProduct.setText(product.toString());


            if (FormatUtils.isWholeNumber(reqProduct.getStock())) {
                viewHolder.tviStockToday.setText(String.valueOf(Math.round(reqProduct.getStock())));
            } else {
                viewHolder.tviStockToday.setText(String.valueOf(reqProduct.getStock()));
            }

            // Selection is matched by code, not by object, so a product selected from the
            // destination warehouse highlights any row with the same code. The content view's tag
            // also acts as the selected flag that onContentClick reads.
            if (indexOfCode(reqProduct.getCode()) != -1) {
                viewHolder.viewContentReqProd.setBackgroundResource(R.drawable.shadow_row_selected);
                viewHolder.viewContentReqProd.setTag(reqProduct);
            } else {
                viewHolder.viewContentReqProd.setBackgroundResource(R.drawable.shadow_row_product);
                viewHolder.viewContentReqProd.setTag(null);
            }

            if (quantityMap.get(String.valueOf(reqProduct.getCode())) != null) {
                // setSelection moves the cursor to the end of the text just set.
                float quantity = Float.valueOf(quantityMap.get(String.valueOf(reqProduct.getCode())));
                if (FormatUtils.isWholeNumber(quantity)) {
                    viewHolder.eteQuantity.setText(String.valueOf(Math.round(quantity)));
                    viewHolder.eteQuantity.setSelection(String.valueOf(Math.round(quantity)).length());
                } else {
                    viewHolder.eteQuantity.setText(String.valueOf(quantity));
                    viewHolder.eteQuantity.setSelection(String.valueOf(quantity).length());
                }
            }
            // A code with no destination stock entry shows 0.
            if (stockMap.get(reqProduct.getCode()) != null) {
                float stock = Float.valueOf(stockMap.get(reqProduct.getCode()));
                viewHolder.tviStockDestiny.setText(FormatUtils.isWholeNumber(stock) ? String.valueOf(Math.round(stock)) : String.valueOf(stock));
            } else {
                viewHolder.tviStockDestiny.setText("0");
            }
        }

        Map<String, String> getQuantityMap() {
            return quantityMap;
        }

        public List<Product> getSelectedProducts() {
            return selectedProducts;
        }

        public Map<String, String> getStockMap() {
            return stockMap;
        }

        void setQuantityMap(Map<String, String> quantityMap) {
            this.quantityMap = quantityMap;
            notifyDataSetChanged();
        }

        /**
         * Keeps the passed list itself, and row taps then add to and remove from that same list.
         */
        public void setSelectedProducts(List<Product> mProductsDestiny) {
            this.selectedProducts = mProductsDestiny;
            notifyDataSetChanged();
        }

        public void setListener(MapCallback listener) {
            this.listener = listener;
        }

        void setStockMap(Map<String, String> stockMap) {
            this.stockMap = stockMap;
            notifyDataSetChanged();
        }

        /**
         * Binds its views through ButterKnife and sets its listeners once when created; which
         * product a row shows is read from the item tag on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tviStockDestiny) TextView tviStockDestiny;
            @BindView(R.id.tviStockToday) TextView tviStockToday;
            @BindView(R.id.eteQuantity) EditText eteQuantity;
            @BindView(R.id.tviNameProduct) TextView tviNameProduct;
            @BindView(R.id.viewContentReqProd) View viewContentReqProd;
            @BindView(R.id.btnDelete) View btnDelete;
            @BindView(R.id.row_swipe_content) SwipeHorizontalMenuLayout rowSwipeContent;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                bindListeners();
            }

            private void bindListeners() {
                viewContentReqProd.setOnClickListener(this::onContentClick);
                // Fires on every change, including the setText done in onBindViewHolder, so
                // binding a row stores its quantity again and reports the map to the listener.
                eteQuantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // a trailing decimal point is not stored until more digits follow
                        String lastChar = !s.toString().equals("") ? s.charAt(s.length() - 1) + "" : "0";
                        if (!lastChar.equals(".")) {
                            ProdReqRealm reqProduct = (ProdReqRealm) itemView.getTag();
                            if (eteQuantity.getText().toString().length() > 0) {
                                // The whole text is parsed and normalized, so "2.50" is stored as
                                // "2.5" and "3.0" as "3".
                                float quantity = Float.valueOf(s.toString());
                                if (FormatUtils.isWholeNumber(quantity)) {
                                    quantityMap.put(String.valueOf(reqProduct.getCode()), String.valueOf(Math.round(quantity)));
                                } else {
                                    quantityMap.put(String.valueOf(reqProduct.getCode()), String.valueOf(quantity));
                                }
                            }
                        }
                        // Reported after every change, whether or not the map changed.
                        listener.onMapLoaded(quantityMap);
                    }
                });

                btnDelete.setOnClickListener(this::onDeleteClick);
            }

            /**
             * Toggles this row's selection. A non-null content tag means the row is selected, so
             * the tag is cleared and the first selected product with that code is removed.
             * Otherwise a copy built with the row's stored quantity is added. Only this row is
             * redrawn, and only while the holder still has an adapter position.
             */
            private void onContentClick(View view) {
                ProdReqRealm reqProduct = (ProdReqRealm) itemView.getTag();
                if (viewContentReqProd.getTag() != null) {
                    viewContentReqProd.setTag(null);
                    int index = indexOfCode(reqProduct.getCode());
                    if (index != -1) {
                        selectedProducts.remove(index);
                    }
                } else {
                    viewContentReqProd.setTag(reqProduct);
                    Product product = toProduct(reqProduct, null);
                    selectedProducts.add(product);
                }
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    notifyItemChanged(getAdapterPosition());
                }
            }

            /**
             * After the user confirms, removes the code's quantity and stock entries, deletes the
             * row from Realm in a transaction and recomputes the total; the auto-updating results
             * then drop the row from the list. Cancelling does nothing.
             */
            private void onDeleteClick(View view) {
                ProdReqRealm reqProduct = (ProdReqRealm) itemView.getTag();
                if (reqProduct != null) {
                    DialogHelper.ChoiceListener choiceDelete = new DialogHelper.ChoiceListener() {
                        @Override
                        public void onPositiveChoice(int choiceId) {
                            quantityMap.remove(String.valueOf(reqProduct.getCode()));
                            stockMap.remove(String.valueOf(reqProduct.getCode()));
                            realm.executeTransaction(realm -> {
                                reqProduct.deleteFromRealm();
                            });
                            listener.onMapLoaded(quantityMap);
                        }

                        @Override
                        public void onNegativeChoice(int choiceId) {

                        }
                    };
                    String warning = "Advertencia";
                    String deleteMessage = "¿Esta seguro con borrar este producto?";
                    DialogHelper dialogHelper = new DialogHelper(choiceDelete);
                    dialogHelper.showMessageDialog(warning, deleteMessage, context, 0, true, true).show();
                }

            }
        }
    }
}
