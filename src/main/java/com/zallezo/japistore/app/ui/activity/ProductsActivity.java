/*
 * Shows the products stored in the local Realm database in a staggered grid and lets the user
 * search, filter and pick products for a cart or a product detail screen. buildQuery combines the
 * search text, the chosen categories and the feature filters into an asynchronous query. Each new
 * query replaces the previous results, and its change listener pushes the loaded rows into
 * ProductAdapter. The adapter keeps the list of selected products. That list is saved into the
 * user session before leaving for another screen and is read back from the session on resume and
 * when the filter screen returns. initViews must open Realm and create the adapter before any
 * query runs.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.ProductView2;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.data.domain.CategoryProduct;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.RequirementEntity;
import com.zallezo.japistore.data.entity.Unit;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.presenter.ProductPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ProductView2 so the adapter can report selection changes and detail requests back
 * here, and ChoiceListener so the message dialog's buttons reach onPositiveChoice and
 * onNegativeChoice.
 */
public class ProductsActivity extends BaseActivity implements ProductView2, DialogHelper.ChoiceListener {

    /**
     * Created once in initViews; later query results are swapped in through updateData.
     */
    private ProductAdapter adapter;

    /**
     * Set only in onCartClick, when the empty-cart message is shown; the choice callbacks dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * Read from the launching intent's extras and passed on unchanged to the cart screen; it stays
     * null when no extras were supplied.
     */
    private RequirementEntity requirement;
    /**
     * Opened for the session's user and warehouse in initViews and closed in onDestroy.
     */
    private Realm realm;
    /**
     * The query currently feeding the grid. Before it is replaced, its listeners are removed so
     * that an older query stops pushing updates.
     */
    private RealmResults<ProductRealm> realmResults;
    /**
     * Reloaded from preferences on resume and after filtering; its product list carries the
     * selection between screens.
     */
    private UserSession session;
    private DialogHelper dialogHelper;

    @BindView(R.id.llaOpenDrawer)
    View llaOpenDrawer;
    @BindView(R.id.rviProducts)
    RecyclerView rviProducts;
    @BindView(R.id.m_create_client)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.viewMessage)
    View viewMessage;
    @BindView(R.id.mViewCarShop)
    View mViewCarShop;
    @BindView(R.id.tviCountCar)
    TextView tviCountCar;
    @BindView(R.id.mEteSearch)
    EditText mEteSearch;
    @BindView(R.id.mImgClear)
    ImageView mImgClear;
    @BindView(R.id.mImgSearch)
    ImageView mImgSearch;
    @BindView(R.id.mViewFilter)
    View mViewFilter;

    /**
     * Feature codes chosen on the filter screen. buildQuery applies them only when at least one
     * category is set.
     */
    private List<String> filterNames = new ArrayList<>();
    private List<CategoryProduct> categories = new ArrayList<>();

    /**
     * Returns results that load in the background, so callers must wait for a change listener
     * before reading them. The search text is matched as a substring of autoBarcode
     * (case-sensitive) and of code and name (case-insensitive). A product matches if any one of
     * the three fields contains the text.
     */
    private RealmResults<ProductRealm> buildQuery() {
        String search = mEteSearch.getText().length() > 0 ? mEteSearch.getText().toString() : "";
        String[] searchs = search.split(" ");

        io.realm.RealmQuery<ProductRealm> query;

        // With categories chosen, a product must be in one of them and match the search group. If
        // filters exist, it must also have a feature whose code equals one of them. For example,
        // categories [3, 7] and filters [A, B] give categoryId in {3, 7} AND (search group) AND
        // (features.code = A OR features.code = B).
        if(!categories.isEmpty()) {
            Integer[] categoryIds = new Integer[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                categoryIds[i] = categories.get(i).getId();
            }

            query = realm.where(ProductRealm.class);
            query.in("categoryId", categoryIds);
            query.beginGroup();
            query.contains("autoBarcode", search);
            query.or();
            query.contains("code", search, Case.INSENSITIVE);
            query.or();
            query.contains("name", search, Case.INSENSITIVE);
            query.endGroup();
            if(!filterNames.isEmpty()) {
                String[] filterNamesArray = toStringArray(filterNames);
                query.beginGroup();
                for (int i = 0; i < filterNames.size(); i++) {
                    // or() is placed only between terms, so a single filter becomes a plain
                    // equalTo inside its group.
                    if (i > 0) {
                        query.or();
                    }
                    query.equalTo("features.code", filterNamesArray[i]);
                }
                query.endGroup();
            }
        } else {
            // With no categories, the feature filters are not applied and only the search group
            // restricts the results.
            query = realm.where(ProductRealm.class);
            query.beginGroup();
            query.contains("autoBarcode", search);
            query.or();
            query.contains("code", search, Case.INSENSITIVE);
            query.or();
            query.contains("name", search, Case.INSENSITIVE);
            query.endGroup();
        }
        // Returns immediately; the results are filled in later and announced through change
        // listeners.
        return query.findAllAsync();
    }

    /**
     * Copies the list into a same-sized array, keeping order; an empty list gives an empty array.
     */
    private String[] toStringArray(List<String> arrayString) {
        String[] result = new String[arrayString.size()];
        for (int i = 0; i < arrayString.size(); i++) {
            result[i] = arrayString.get(i);
        }
        return result;
    }

    /**
     * Runs once from onCreate after the views are bound. The session must be read before Realm is
     * opened, because the Realm configuration is built from the session's user id and warehouse
     * id.
     */
    private void initViews() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            requirement = (RequirementEntity) extras.getSerializable("requirement");
        }
        session = AppPreferences.getUserSession(this);
        // Empties the in-memory selection held by the session, so a new visit starts without
        // carried-over products.
        session.getProducts().clear();
        realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()));

        StaggeredGridLayoutManager layoutManager;
        // Uses three columns when the isTablet boolean resource is true, otherwise two.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        rviProducts.setLayoutManager(layoutManager);
        dialogHelper = new DialogHelper(this);

        // realmResults is still null here, so the grid starts empty. It receives data once
        // reloadProducts, called from onResume, attaches a listener.
        adapter = new ProductAdapter(realmResults);
        adapter.setListener(this);
        rviProducts.setAdapter(adapter);

        ProductPresenter mProductPresenter = new ProductPresenter();
        mProductPresenter.attachView(this);

        llaOpenDrawer.setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshListener(() -> {
        });
        mViewCarShop.setOnClickListener(this::onCartClick);
        // Focus goes to the search box while the soft keyboard stays hidden.
        mEteSearch.requestFocus();
        hideKeyboard();
        // Every change to the text discards the previous query and starts a new one whose results
        // replace the grid's data.
        mEteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // No implementado
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                String textSearch = s.toString();
                if (adapter != null) {
                    // The old listeners are removed first, so results from an earlier text cannot
                    // overwrite newer ones.
                    if (realmResults != null) {
                        realmResults.removeAllChangeListeners();
                    }
                    realmResults = buildQuery();
                    realmResults.addChangeListener(this::applyResults);
                    ProductsActivity.this.mImgSearch.setVisibility(View.GONE);
                    ProductsActivity.this.mImgClear.setVisibility(View.VISIBLE);
                }
                // When the text becomes empty, the query is built once more and the search icon
                // returns. This listener only updates the grid when the results are non-empty, so
                // an empty result leaves the current rows on screen.
                if (textSearch.isEmpty()) {
                    if (adapter != null) {
                        realmResults.removeAllChangeListeners();
                        realmResults = buildQuery();
                        realmResults.addChangeListener(results -> {
                            if (!results.isEmpty()) {
                                adapter.updateData(results);
                            }
                        });
                    }
                    ProductsActivity.this.mImgSearch.setVisibility(View.VISIBLE);
                    ProductsActivity.this.mImgClear.setVisibility(View.GONE);
                }
            }

            // Unlike showResults, this does not toggle the "no results" message.
            private void applyResults(RealmResults<ProductRealm> results) {
                adapter.updateData(results);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //No implementado
            }
        });
        mImgClear.setOnClickListener(this::onClearClick);
        mViewFilter.setOnClickListener(this::onFilterClick);
    }

    public Context asContext() {
        return this;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Saves the selection into the session, because the cart screen reads it from there. With
     * nothing selected, a message dialog is shown instead, and either of its buttons dismisses it.
     */
    private void onCartClick(View v) {
        List<Product> selectedProducts = new ArrayList<>();
        if (adapter != null) {
            selectedProducts = adapter.getSelectedProducts();
        }
        if (!selectedProducts.isEmpty()) {
            session.setProducts(selectedProducts);
            AppPreferences.saveUserSession(getApplicationContext(), session);

            Bundle bundle = new Bundle();
            bundle.putString("flow_type", "requirement");
            bundle.putSerializable("requirement", requirement);
            navigateTo(QuotationCartActivity.class, bundle, true);
        } else {
            dialog = dialogHelper.showMessageDialog("", getString(R.string.message_no_product_car), this, -1, true, false);
            dialog.show();
        }
    }

    /**
     * Setting the text to empty also triggers onTextChanged. Here the new results are handed to
     * the adapter before they finish loading; the adapter updates itself automatically when they
     * arrive.
     */
    private void onClearClick(View v) {
        mEteSearch.setText("");
        mEteSearch.requestFocus();
        ProductsActivity.this.mImgClear.setVisibility(View.GONE);
        ProductsActivity.this.mImgSearch.setVisibility(View.VISIBLE);
        if (adapter != null) {
            realmResults = buildQuery();
            adapter.updateData(realmResults);
        }
    }

    /**
     * Saves the selection before opening the filter screen, because onActivityResult reloads the
     * session. The request code 321 is the one onActivityResult checks.
     */
    private void onFilterClick(View v) {
        if (adapter != null) {
            session.setProducts(adapter.getSelectedProducts());
            AppPreferences.saveUserSession(this.asContext(), session);
        }
        startActivityForResult(new Intent(this.asContext(), FilterProductActivity.class), 321);
    }

    /**
     * Change listener attached by reloadProducts. It shows the message view when nothing matched,
     * swaps in the results, and turns the spinner off on a later UI pass through post.
     */
    private void showResults(RealmResults<ProductRealm> futureProducts) {
        viewMessage.setVisibility(futureProducts.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.updateData(futureProducts);

        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void showUnits(List<Unit> units) {
        // No implementado
    }

    @Override
    public void showProgress() {
        refreshLayout.setRefreshing(true);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The cart badge shows the total quantity rather than the number of entries. For example, two
     * products with quantities 2 and 1 show 3. If the session has no price list, the badge shows
     * 0.
     */
    @Override
    public void showProducts(List<Product> selectedProducts) {
        int productList = 0;
        if (!selectedProducts.isEmpty()) {
            if (session.getPriceList() != null) {
                for (Product product : selectedProducts) {
                    productList += product.getQuantity();
                }
            }
        }
        tviCountCar.setText(String.valueOf(productList));
    }

    @Override
    public void onProductClick(Product product, View v) {
        // No implementado
    }

    @Override
    public void onProductsEmpty() {
        // No implementado
    }

    @Override
    public void showLoading() {
        // No implementado
    }

    @Override
    public void hideLoading() {
        // No implementado
    }

    @Override
    public void onProductsSelected(Product[] products, View view, int position) {
        //No implementado
    }

    /**
     * Reached from the long-press menu. The selection is saved first, so it is still available
     * when the user comes back.
     */
    @Override
    public void showProduct(Product product) {
        if (adapter != null) {
            session.setProducts(adapter.getSelectedProducts());
            AppPreferences.saveUserSession(this.asContext(), session);
        }

        Bundle bundle = new Bundle();
        bundle.putString("requirement_detail", "is_requirement");
        bundle.putString("TYPE_FLOW_3132", "REQUEST");
        bundle.putSerializable("product_detail", product);

        navigateTo(DetailProductActivity.class, bundle, true);
    }

    public void showLoadError() {
        showMessage(getString(R.string.error_load_product));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the same full reload as onResume.
     */
    public void onDataChanged() {
        reloadProducts();
    }

    @Override
    public void showError(Object result) {

        // No implementado
    }

    /**
     * Grid adapter over Realm results. It is built with automatic updates, so it redraws when the
     * underlying results change. Selected products are kept as Product objects mapped from the
     * Realm rows. A row's selected state is shown by its background and mirrored in a tag on
     * mViewProduct: 1 means selected, null means not.
     */
    public static class ProductAdapter extends RealmRecyclerViewAdapter<ProductRealm, RecyclerView.ViewHolder> {

        /**
         * Package-visible because reloadProducts replaces it with the session's list.
         */
        List<Product> selectedProducts = new ArrayList<>();
        private ProductView2 listener;
        private Context context;

        ProductAdapter(@Nullable OrderedRealmCollection<ProductRealm> data) {
            super(data, true);
        }

        /**
         * An index of -1 means the product is new: its quantity is set to 1 and it is appended.
         * Otherwise the caller has already removed the old entry, and the product goes back in at
         * the same index with its quantity raised by one. For example, an entry at index 2 with
         * quantity 3 returns to index 2 with quantity 4. The listener then refreshes the badge.
         */
        void addProduct(Product product, int index) {
            if (index != -1) {
                product.setQuantity(product.getQuantity() + 1);
                selectedProducts.add(index, product);
            } else {
                product.setQuantity(1.0F);
                selectedProducts.add(product);
            }
            if (this.listener != null) {
                listener.showProducts(selectedProducts);
            }
        }

        List<Product> getSelectedProducts() {
            return selectedProducts;
        }

        /**
         * Linear search by id that returns the first match, or -1 when the id is absent.
         */
        int indexOfProduct(int id) {
            for (int i = 0; i < selectedProducts.size(); i++) {
                if (selectedProducts.get(i).getId() == id) {
                    return i;
                }
            }
            return -1;
        }

        boolean containsProduct(int id) {
            for (Product p : selectedProducts) {
                if (p.getId() == id) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Only products whose flagActive equals 1 are filled in; for any other value, the holder's
         * views are left as they were.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProductViewHolder) {
                final ProductViewHolder vh = (ProductViewHolder) holder;
                if (getData() != null) {
                    final ProductRealm productRealm = getData().get(position);
                    if (productRealm != null) {
                        if (productRealm.getFlagActive() == 1) {
                            // Quantity, price, barcode, stock and the divider are hidden in this
                            // grid.
                            vh.textQuantity.setVisibility(View.GONE);
                            vh.tviPrice.setVisibility(View.GONE);
                            vh.tviAutoBarcode.setVisibility(View.INVISIBLE);
                            vh.view2.setVisibility(View.GONE);
                            if (productRealm.getName() != null) {
                                vh.tviModel.setText(productRealm.getName());
                            }
                            vh.tviCode.setText(productRealm.getCode());
                            vh.tviStock.setVisibility(View.INVISIBLE);
                            // For a non-empty URL, the image is loaded with a cross-fade.
                            // Otherwise any pending load for this view is cleared before the
                            // placeholder is set, so a late image from a recycled row cannot
                            // replace it.
                            if (!productRealm.getUrlImage().isEmpty()) {
                                RequestBuilder<Drawable> requestBuilder = Glide
                                        .with(vh.imageProduct.getContext()).
                                                load(productRealm.getUrlImage());
                                requestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
                                requestBuilder.into(vh.imageProduct);
                            } else {
                                Glide.with(vh.imageProduct.getContext()).clear(vh.imageProduct);
                                vh.imageProduct.setImageResource(R.drawable.ic_place_holder);
                            }

                            // Holders are reused, so the selected look is rebuilt from the
                            // selection list by id. The tag is kept in step for onItemClick.
                            if (containsProduct(productRealm.getId())) {
                                vh.mViewProduct.setBackgroundResource(R.drawable.shadow_row_selected);
                                vh.mViewProduct.setTag(1);
                            } else {
                                vh.mViewProduct.setBackgroundResource(R.drawable.shadow_row_product);
                                vh.mViewProduct.setTag(null);
                            }
                        }
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Kept so the long-press menu can read its label strings.
            this.context = viewGroup.getContext();
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_product_main, viewGroup, false);
            return new ProductViewHolder(view);
        }

        void setListener(ProductView2 listener) {
            this.listener = listener;
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tviModel)
            TextView tviModel;
            @BindView(R.id.tviAutoBarcode)
            TextView tviAutoBarcode;
            @BindView(R.id.tviStock)
            TextView tviStock;
            @BindView(R.id.tviCode)
            TextView tviCode;
            @BindView(R.id.tviPrice)
            TextView tviPrice;
            @BindView(R.id.imageProduct)
            ImageView imageProduct;
            @BindView(R.id.mViewProduct)
            View mViewProduct;
            @BindView(R.id.view2)
            View view2;
            @BindView(R.id.textQuantity)
            TextView textQuantity;

            ProductViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                bindListeners();
            }

            /**
             * The first tap selects the product with quantity 1. Each later tap on a selected row
             * copies the stored quantity, removes the entry and re-adds it at the same index
             * through addProduct, which adds one; three taps therefore give quantity 3. Taps while
             * the row has no adapter position are ignored.
             */
            private void onItemClick(View v) {
                if (ProductAdapter.this.getData() != null) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (ProductAdapter.this.getData().get(getAdapterPosition()) != null) {
                        Product product = ProductMapper.realmToProduct(ProductAdapter.this.getData().get(getAdapterPosition()));
                        int indexOfProduct = -1;
                        if (mViewProduct.getTag() == null) {
                            mViewProduct.setBackgroundResource(R.drawable.shadow_row_selected);
                            mViewProduct.setTag(1);
                            ProductAdapter.this.addProduct(product, indexOfProduct);
                        } else {
                            indexOfProduct = ProductAdapter.this.indexOfProduct(product.getId());
                            product.setQuantity(ProductAdapter.this.selectedProducts.get(indexOfProduct).getQuantity());
                            ProductAdapter.this.selectedProducts.remove(indexOfProduct);
                            ProductAdapter.this.addProduct(product, indexOfProduct);
                        }
                    }
                }
            }

            /**
             * Offers "detail" and "remove" entries, each with its icon, and sends the chosen label
             * to onMenuItemSelected. Returns true so the long press is consumed and no click
             * follows.
             */
            private boolean onItemLongClick(View v) {
                if (ProductAdapter.this.getData() != null) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    Product productRealm = ProductMapper.realmToProduct(ProductAdapter.this.getData().get(getAdapterPosition()));
                    Map<String, Integer> menuItems = new HashMap<>();
                    menuItems.put(ProductAdapter.this.context.getString(R.string.text_detail_product), R.drawable.ic_detail_blue);
                    menuItems.put(ProductAdapter.this.context.getString(R.string.text_quit_product), R.drawable.ic_sacar_blue);

                    DialogHelper.showCustomOptionDialog(ProductAdapter.this.context, menuItems, (item, position) -> {
                        onMenuItemSelected(productRealm, item, position);
                    }).show();
                }
                return true;
            }

            /**
             * The action is chosen by comparing the label text with the same string resources.
             * "Remove" resets the row's look and drops the entry whatever its quantity, then
             * refreshes the badge.
             */
            private void onMenuItemSelected(Product product, String item, int position) {
                if (item.equals(ProductAdapter.this.context.getString(R.string.text_detail_product))) {
                    if (ProductAdapter.this.listener != null) {
                        ProductAdapter.this.listener.showProduct(product);
                    }
                } else if (item.equals(ProductAdapter.this.context.getString(R.string.text_quit_product))) {
                    mViewProduct.setBackgroundResource(R.drawable.shadow_row_product);
                    mViewProduct.setTag(null);
                    final int indexOfProduct = ProductAdapter.this.indexOfProduct(product.getId());
                    if (indexOfProduct != -1) {
                        ProductAdapter.this.selectedProducts.remove(indexOfProduct);
                    }
                    if (ProductAdapter.this.listener != null) {
                        ProductAdapter.this.listener.showProducts(ProductAdapter.this.selectedProducts);
                    }
                }
            }

            /**
             * The whole row card handles both taps and long presses.
             */
            void bindListeners() {
                mViewProduct.setOnClickListener(this::onItemClick);
                mViewProduct.setOnLongClickListener(this::onItemLongClick);
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEteSearch.getWindowToken(), 0);
        }
    }

    /**
     * Acts only when the filter screen (request 321) returns RESULT_OK. The session is reloaded to
     * pick up the filters and categories stored there. If its product list is empty, the selection
     * is cleared and every row is redrawn unselected before the query is rebuilt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 321) {
            session = AppPreferences.getUserSession(this.asContext());
            filterNames = session.getFilter().getFilters();
            categories = session.getCategories();
            if (adapter != null && session.getProductList().isEmpty()) {
                adapter.getSelectedProducts().clear();
                adapter.notifyDataSetChanged();
            }
            hideKeyboard();
            reloadProducts();
        }
    }

    /**
     * Requires realm and adapter from initViews. It replaces the live query, makes the session's
     * product list the adapter's selection (the same list object), updates the badge, and waits
     * for the new results through showResults.
     */
    private void reloadProducts() {
        if (realmResults != null) {
            realmResults.removeAllChangeListeners();
        }
        final RealmResults<ProductRealm> products = buildQuery();
        realmResults = products;
        adapter.selectedProducts = session.getProducts();
        showProducts(session.getProducts());
        products.addChangeListener(this::showResults);
    }

    /**
     * Either button only closes the empty-cart message.
     */
    @Override
    public void onPositiveChoice(int option) {
        dialog.dismiss();
    }

    @Override
    public void onNegativeChoice(int option) {
        dialog.dismiss();
    }

    /**
     * Only turns off the pull-to-refresh spinner.
     */
    @Override
    public void dismissDialog() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The views must be bound before initViews, because it uses them immediately.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Realm is closed unless a transaction is still open. The stored selection is then emptied, so
     * it does not carry over to a later visit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isInTransaction()) {
            realm.close();
        }
        session.setProducts(new ArrayList<>());
        AppPreferences.saveUserSession(this.asContext(), session);
    }

    /**
     * Also runs right after onCreate and supplies the first query. The session is reread because
     * other screens may have changed the selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.session = AppPreferences.getUserSession(this);
        reloadProducts();
    }
}
