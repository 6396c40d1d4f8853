/*
 * Shows locally stored inventory products from Realm in a grid and submits them to the server
 * either as a new inventory or as a product entry. Which one depends on whether a "type_inventory"
 * extra was passed. onCreate loads the user session and opens that user's and warehouse's Realm
 * before setupViews runs; setupViews reads the extras, starts an async sorted query, hands the
 * live results to the adapter and wires the buttons. The click handlers turn the same results into
 * request bodies for InventoryPresenter, which reports back through the InventoryView callbacks.
 * On success the local rows are deleted and the dashboard is opened.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.ProdInvRealm;
import com.zallezo.japistore.data.rest.entity.raw.EntryProductsRaw;
import com.zallezo.japistore.data.rest.entity.raw.InventoriesRaw;
import com.zallezo.japistore.data.rest.entity.response.ClosedInventoryResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryFatherResponse;
import com.zallezo.japistore.presenter.InventoryPresenter;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.InventoryView;

import image.glide.module.GlideApp;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class SummaryInventoryActivity extends BaseActivity implements InventoryView {

    @BindView(R.id.llaBack)
    View llaBack;
    @BindView(R.id.m_create_client)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rviProducts)
    RecyclerView rviProducts;
    @BindView(R.id.btnCreateInventory)
    Button btnCreateInventory;

    @BindView(R.id.textTitle)
    TextView textTitle;

    @BindView(R.id.btnEntryProduct)
    Button btnEntryProduct;

    /**
     * Created in setupViews over realmResults. It also supplies the collection that
     * refreshProducts deletes.
     */
    private ProductInventoryAdapterRealm adapter;
    private Realm realm;
    /**
     * Live async results shared by the adapter and both submit handlers, so each request contains
     * the rows loaded at the time of the click.
     */
    private RealmResults<ProdInvRealm> realmResults;
    private String zone;
    private UserSession userSession;
    private InventoryPresenter presenter;
    /**
     * Stays -1 when the extra is absent. onCreateInventoryClicked then refuses to send.
     */
    private int warehouseId = -1;
    private int inventoryFatherId = -1;
    /**
     * -1 means entry mode; any other value means inventory mode. The value itself is only compared
     * with -1.
     */
    private int typeInventory = -1;

    public static class ProductInventoryAdapterRealm extends RealmRecyclerViewAdapter<ProdInvRealm, RecyclerView.ViewHolder> {

        ProductInventoryAdapterRealm(@Nullable final OrderedRealmCollection<ProdInvRealm> data) {
            // Passing true for autoUpdate makes the grid refresh by itself when the async query
            // finishes loading or when rows are deleted.
            super(data, true);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View rootView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_product_main, viewGroup, false);
            return new ProductInventoryHolder(rootView);
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates ProductInventoryHolder, so the check passes for
            // every row.
            if (holder instanceof ProductInventoryHolder) {
                // getData is null only when the adapter was built over a null collection. The row
                // is then left unbound.
                if (this.getData() != null) {
                    ProdInvRealm product = this.getData().get(position);
                    ProductInventoryHolder h = (ProductInventoryHolder) holder;
                    h.tviModel.setText(product.getName());
                    h.tviAutoBarcode.setText(product.getAutoBarcode());
                    h.tviCode.setText(product.getCode());
                    // A quantity that FormatUtils reports as whole is rounded, so 3.0 prints as
                    // "Cantidad: 3". A value such as 2.5 prints unchanged.
                    if (FormatUtils.isWholeNumber(product.getQuantity())) {
                        h.tviStock.setText("Cantidad: " + Math.round(product.getQuantity()));
                    } else {
                        h.tviStock.setText("Cantidad: " + product.getQuantity());
                    }

                    // An empty URL falls back to the placeholder. getUrlImage must not return null
                    // here.
                    if (!product.getUrlImage().isEmpty()) {
                        GlideApp.with(h.imageProduct.getContext())
                                .load(product.getUrlImage())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(h.imageProduct);
                    } else {
                        // Clearing cancels any Glide load still pending on this recycled view, so
                        // an earlier row's image cannot replace the placeholder afterwards.
                        GlideApp.with(h.imageProduct.getContext()).clear(h.imageProduct);
                        h.imageProduct.setImageResource(R.drawable.ic_place_holder);
                    }
                    // This screen hides the price and the separate quantity field; the quantity
                    // appears only in tviStock.
                    h.tviPrice.setVisibility(View.GONE);
                    h.textQuantity.setVisibility(View.GONE);

                    h.mViewProduct.setBackgroundResource(R.drawable.shadow_row_product);
                }
            }
        }

        /**
         * Fills its fields through ButterKnife.bind in the constructor, which uses the holder's
         * own view binding class.
         */
        static class ProductInventoryHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tviModel)
            TextView tviModel;
            @BindView(R.id.tviAutoBarcode)
            TextView tviAutoBarcode;
            @BindView(R.id.tviStock)
            TextView tviStock;
            @BindView(R.id.tviCode)
            TextView tviCode;
            @BindView(R.id.imageProduct)
            ImageView imageProduct;
            @BindView(R.id.tviPrice)
            TextView tviPrice;
            @BindView(R.id.mViewProduct)
            View mViewProduct;
            @BindView(R.id.textQuantity)
            TextView textQuantity;

            ProductInventoryHolder(View rootView) {
                super(rootView);
                ButterKnife.bind(this, rootView);
            }
        }
    }
    /**
     * deleteAllFromRealm is a write, so it has to run inside this synchronous transaction. The
     * auto-updating adapter then empties the grid.
     */
    private void refreshProducts(){
        realm.executeTransaction(transactionRealm -> onRealmChanged(transactionRealm));
    }

    private void setupViews() {
        Bundle extras = getIntent().getExtras();
        // Without extras every id stays -1 and zone stays null, so the screen opens in entry mode.
        if (extras != null) {
            typeInventory = extras.getInt("type_inventory", -1);
            warehouseId = extras.getInt("warehouse_id", -1);
            zone = extras.getString("zone");
            inventoryFatherId = extras.getInt("INVENTORY_FATHER_ID", -1);
        }
        // Tablets get three columns, other devices get two.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) rviProducts.setLayoutManager(new GridLayoutManager(this, 3));
        else rviProducts.setLayoutManager(new GridLayoutManager(this, 2));

        // Inventory mode lists type 1 products, entry mode lists type 2
        RealmQuery<ProdInvRealm> prodTypeQyery = realm.where(ProdInvRealm.class);
        prodTypeQyery.equalTo("typeInv", typeInventory != -1 ? 1: 2);
        // findAllAsync returns at once with results that fill in later. Sorting by timeMillis
        // lists products oldest first.
        realmResults = prodTypeQyery.findAllAsync().sort("timeMillis", Sort.ASCENDING);
        adapter = new ProductInventoryAdapterRealm(realmResults);
        rviProducts.setAdapter(adapter);
        presenter = new InventoryPresenter();
        // Attaching this activity routes the presenter's callbacks to the methods below.
        presenter.setView(this);

        llaBack.setOnClickListener(this::onBackClicked);
        // Entry mode replaces the title and shows only the entry button. Inventory mode keeps the
        // layout's title and shows only the create button.
        if (typeInventory == -1) {
            textTitle.setText(getString(R.string.text_entry_products));
            btnCreateInventory.setVisibility(View.GONE);
            btnEntryProduct.setVisibility(View.VISIBLE);
        }else{
            btnCreateInventory.setVisibility(View.VISIBLE);
            btnEntryProduct.setVisibility(View.GONE);
        }
        btnCreateInventory.setOnClickListener(this::onCreateInventoryClicked);

        btnEntryProduct.setOnClickListener(this::onEntryProductClicked);
        // Pulling to refresh only stops the spinner. The list needs no reload because it follows
        // Realm changes.
        refreshLayout.setOnRefreshListener(this::stopRefreshing);


    }
    private void onRealmChanged(Realm realm){
       // Deletes every row of the adapter's current results. It must be called inside a
       // transaction, as refreshProducts does.
       if(adapter.getData()!=null) adapter.getData().deleteAllFromRealm();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCreateInventoryClicked(View view) {
        // Sends nothing unless the screen is in inventory mode and a warehouse id was passed.
        if (typeInventory != -1 && warehouseId != -1 && realmResults != null) {
            InventoriesRaw raw = new InventoriesRaw();
            raw.setWarehouseId(warehouseId);
            List<String> responsibles = new ArrayList<>();
            // The responsible list holds one entry, the session user's name.
            responsibles.add(userSession.getName());
            raw.setResponsible(responsibles);
            List<InventoriesRaw.ProductInventory> details = new ArrayList<>();
            for (ProdInvRealm product : realmResults) {
                InventoriesRaw.ProductInventory productInventory = new InventoriesRaw.ProductInventory();
                productInventory.setBrandId(product.getBrandId());
                // The counted quantity of each product is sent as its computed value.
                productInventory.setComputed(product.getQuantity());
                productInventory.setProductId(product.getId());
                productInventory.setLocation(product.getLocation());
                details.add(productInventory);
            }
            raw.setDetails(details);
            raw.setZone(zone);
            raw.setInventoryDate(FormatUtils.nowIsoUtc());
            // This can be -1 when no parent inventory id was passed.
            raw.setWarInventoryId(inventoryFatherId);
            presenter.sendInventories(userSession.getToken(), raw);
        }
    }


    private void onEntryProductClicked(View view) {
        // Entry mode does no mode or warehouse check, so warehouseId is sent as it is, even when
        // it is -1.
        if (realmResults != null) {
            EntryProductsRaw raw = new EntryProductsRaw();
            raw.setWarehouseId(warehouseId);
            // The array is sized to the current result count and filled in the sorted iteration
            // order.
            EntryProductsRaw.Item[] items = new EntryProductsRaw.Item[realmResults.size()];
            int i = 0;
            int brandId = -1;
            for (ProdInvRealm product : realmResults) {
                EntryProductsRaw.Item item = new EntryProductsRaw.Item();
                item.setProductId(product.getId());
                // The cast truncates any fraction, so 2.7 is sent as 2.
                item.setStock((int) product.getQuantity());
                items[i] = item;
                i++;
                // Each pass overwrites brandId, so the request carries the last product's brand.
                // With no products it stays -1.
                brandId = product.getBrandId();
            }
            raw.setBrandId(brandId);
            raw.setItems(items);
            presenter.submitEntryProducts(userSession.getToken(), raw);
        }
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }
    @Override
    public void showInventoryFather(InventoryFatherResponse resp) {

    }

    @Override
    public void showInventoryDetail(InventoryDetailResponse resp) {

    }

    @Override
    public void onInventoryEmpty() {
        // Reports an empty inventory as a create-inventory error toast.
        showMessage(getString(R.string.error_create_inventory));
    }

    @Override
    public void showClosedInventory(ClosedInventoryResponse resp) {

    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(SummaryInventoryActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess(Object resp) {
        // A null response is ignored, and the screen stays as it is.
        if (resp != null) {
            // The session's product list is emptied and saved before the local rows are deleted,
            // so the stored session and Realm agree.
            userSession.setProductInvList(new ArrayList<>());
            AppPreferences.saveUserSession(getApplicationContext(), userSession);
            refreshProducts();
            Bundle b = new Bundle();
            // Inventory mode (typeInventory other than -1) opens dashboard fragment 6; entry mode
            // opens 17.
            b.putInt("num_fragment", typeInventory != -1 ? 6 : 17);
            b.putString("flow_type", "INV");
            navigateToNewTask(DashboardActivity.class, b, false);
        }
    }

    @Override
    public void onInventoryError(String errorMsg) {

    }

    @Override
    public void showFile(String response, ResponseBody body) {

    }




    @Override
    public void showWarning(String msg) {

    }

    @Override
    public void showError(Object msg) {

    }

    /**
     * Unlike showSuccess, this does not check resp and leaves the session's product
     * list as it is.
     */
    public void onEntrySuccess(Object resp) {
        showMessage(getString(R.string.success_entry_inventary));
        refreshProducts();
        // Unlike showSuccess, this bundle carries no flow_type.
        Bundle b = new Bundle();
        b.putInt("num_fragment", 17);
        navigateToNewTask(DashboardActivity.class, b, false);
    }

    public void onEntryProductError() {
        showMessage(getString(R.string.error_entry_product));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }



    @Override
    public void showProgress() {
        // Both buttons are disabled while a request runs, so a second tap cannot send the same
        // data again. dismissDialog re-enables them.
        btnCreateInventory.setEnabled(false);
        btnEntryProduct.setEnabled(false);
        refreshLayout.setRefreshing(true);

    }

    @Override
    public void dismissDialog() {
        btnCreateInventory.setEnabled(true);
        btnEntryProduct.setEnabled(true);
        refreshLayout.setRefreshing(false);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session and Realm must be ready before setupViews, which queries realm and wires
        // handlers that read userSession.
        userSession = AppPreferences.getUserSession(this);
        realm = Realm.getInstance(MainApplication.buildRealmConfig(userSession.getId(), userSession.getWarWarehousesId()));
        setContentView(R.layout.activity_summary_create_inventary);
        // Fields must be bound before setupViews touches them.
        ButterKnife.bind(this);
        setupViews();
    }

}
