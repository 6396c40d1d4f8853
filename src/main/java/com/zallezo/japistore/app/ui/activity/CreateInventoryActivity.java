/*
 * Builds an inventory count for one user and warehouse. Products are added by typing code,
 * quantity and location, by a hardware barcode scanner, by a camera scan, or by creating a new
 * product, and each count is stored as a ProdInvRealm row in a Realm opened in onCreate. The list
 * follows those rows through an auto-updating adapter sorted by time, so Realm writes appear
 * without a manual refresh. Each row can be edited, moved to another location or deleted. The
 * presenter fills the brand and inventory-process spinners, and the chosen process plus the zone
 * are passed on to the summary screen. Leaving with back moves all rows into the saved user
 * session and empties the table, and an INV flow start or a camera result rebuilds rows from that
 * session.
 */
package com.zallezo.japistore.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.InventoryView;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.BrandEntity;
import com.zallezo.japistore.data.entity.InventoryFatherEntity;
import com.zallezo.japistore.data.entity.ProductInvEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.ProdInvRealm;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.rest.entity.response.BrandResponse;
import com.zallezo.japistore.data.rest.entity.response.ClosedInventoryResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryFatherResponse;
import com.zallezo.japistore.presenter.InventoryPresenter;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Serves as the presenter's view and as a dialog choice listener. A positive choice starts the
 * inventory the same way the next button does.
 */
public class CreateInventoryActivity extends BaseActivity
        implements InventoryView, DialogHelper.ChoiceListener {

    @BindView(R.id.claCreateInventoryFather)
    View claCreateInventoryFather;
    @BindView(R.id.spinnerInventoryFather)
    Spinner spinnerInventoryFather;
    @BindView(R.id.imgCreateProduct)
    View imgCreateProduct;
    @BindView(R.id.spinnerBrands)
    Spinner spinnerBrands;
    @BindView(R.id.rviProducts)
    RecyclerView rviProducts;
    @BindView(R.id.eteProduct)
    EditText eteProduct;
    @BindView(R.id.eteQuantity)
    EditText eteQuantity;
    @BindView(R.id.eteZone)
    EditText eteZone;
    @BindView(R.id.eteLocation)
    EditText eteLocation;
    @BindView(R.id.tviTypeInventory)
    TextView tviTypeInventory;
    @BindView(R.id.tviWarehouse)
    TextView tviWarehouse;

    /**
     * Set once in onCreate after the null check. The back path writes the product list into it and
     * saves it to preferences.
     */
    private UserSession session;
    private InventoryPresenter presenter;
    private CreateInventoryAdapterRealm productAdapter;
    /**
     * Opened in onCreate for the session's user id and warehouse id, shared with the adapter, and
     * closed in onDestroy.
     */
    private Realm realm;
    /**
     * Staging list for rows rebuilt from the session before they are written in one transaction.
     * onBackPressed also reassigns it to the live query result.
     */
    private List<ProdInvRealm> productList = new ArrayList<>();
    /**
     * Index into fatherList, not into the spinner. Spinner position 0 is the hint row, so position
     * 3 maps to 2, and -1 means nothing is chosen.
     */
    private int selectedFatherPos = -1;
    /**
     * Kept parallel to fatherAdapter minus its first hint entry, so the two must change together.
     */
    private List<InventoryFatherEntity> fatherList = new ArrayList<>();
    private ArrayAdapter<String> fatherAdapter;
    /**
     * Empty location used for scanner adds. addProductQuantity skips its location filter when it
     * receives this value.
     */
    private final static String defaultLocation = "";
    /**
     * Location text of a row when its field gained focus. A focus loss puts it back, and
     * updateLocation replaces it after a move.
     */
    private String lastLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_inventory);
        ButterKnife.bind(this);
        UserSession us = AppPreferences.getUserSession(this);
        // Without a stored session the screen can't open its Realm, so it closes before any setup.
        if (us == null) {
            Toast.makeText(this, "Ha ocurrido un error inesperado, intente salir y entrar nuevamente a sus usuario", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        session = us;
        // Each user and warehouse pair gets its own Realm configuration, so counts for different
        // warehouses are stored apart.
        realm = Realm.getInstance(MainApplication.buildRealmConfig(us.getId(), us.getWarWarehousesId()));
        // Views and the presenter must exist before the request, because its callbacks fill the
        // spinners set up here.
        setupViews();
        requestInventoryData();
    }

    /**When cancel this activity, download products inventory to alternative list, this in order of to re-utilise*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reads every ProdInvRealm row, whatever its typeInv, and converts each to a Product
        // before the table is emptied below.
        productList = realm.where(ProdInvRealm.class).findAll();
        if (productList == null) return;
        List<Product> listProduct = new ArrayList<>();
        for (ProdInvRealm p : productList) {
            Product product = toProduct(p);
            listProduct.add(product);
        }
        // The whole table is cleared, so the saved session becomes the only copy of the count
        // until loadSessionProducts writes it back.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(ProdInvRealm.class);
            }
        });
        // Saved to preferences so a later start with flow_type INV, or a camera result, can
        // restore the rows.
        session.setProductInvList(listProduct);
        AppPreferences.saveUserSession(getApplicationContext(), session);
    }

    /**
     * Copies a row into a plain Product with type 1. The key, alternate codes and timeMillis are
     * not carried over; loadSessionProducts rebuilds the key from barcode and location.
     */
    private Product toProduct(ProdInvRealm pi) {
        Product product = new Product();
        product.setId(pi.getId());
        product.setModel(pi.getModel());
        product.setAutoBarcode(pi.getAutoBarcode());
        product.setBrandId(pi.getBrandId());
        product.setCode(pi.getCode());
        product.setName(pi.getName());
        product.setQuantity(pi.getQuantity());
        product.setStock(pi.getStock());
        product.setUrlImage(pi.getUrlImage());
        product.setType(1);
        product.setLocation(pi.getLocation());
        return product;
    }

//region Layout
    private void setupViews() {
        // The presenter reports back through this activity's InventoryView methods.
        presenter = new InventoryPresenter();
        presenter.setContext(this);
        presenter.setView(this);
        // Starts with no data. refreshProductList in onResume supplies the live query.
        productAdapter = new CreateInventoryAdapterRealm(null, realm);
        LinearLayoutManager llm = new LinearLayoutManager(getActivityContext());
        // With reverse layout, later items sit higher, so the newest row under the ascending
        // timeMillis sort appears at the top.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        rviProducts.setLayoutManager(llm);
        rviProducts.setAdapter(productAdapter);
        rviProducts.setNestedScrollingEnabled(false);
        // Keeps the list scrolled toward the newest row whenever the adapter reports a full change
        // or an insert.
        productAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                rviProducts.scrollToPosition(productAdapter.getItemCount());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                rviProducts.smoothScrollToPosition(productAdapter.getItemCount());
            }
        });
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Only the INV flow restores counts that an earlier back press kept in the session.
            String flow_type = b.getString("flow_type", "");
            if (flow_type.equals("INV")) {
                loadSessionProducts();
            }
        }
        imgCreateProduct.setOnClickListener(view -> openCreateProduct(view));
        claCreateInventoryFather.setOnClickListener(view -> openFatherPicker(view));
        ArrayList<String> hint = new ArrayList<>();
        // Starts empty. The hint entry arrives either with the presenter's list or just before the
        // first process picked by hand.
        fatherAdapter = new ArrayAdapter<>(getActivityContext(), R.layout.simple_spinner_inventory, hint);
        fatherAdapter.setDropDownViewResource(R.layout.simple_spinner_inventory);
        spinnerInventoryFather.setAdapter(fatherAdapter);
        spinnerInventoryFather.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint entry, so only later positions select a process, each
                // shifted down by one to index fatherList.
                if (position > 0) {
                    selectedFatherPos = (position - 1);
                } else {
                    selectedFatherPos = -1;
                }
                // Choosing a process refreshes only the warehouse label. The type label is reset
                // only when the hint is chosen.
                updateWarehouseLabels(selectedFatherPos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedFatherPos = -1;
            }
        });
    }

    /**
     * Binds Realm query results to rows. With auto-update on, every write to ProdInvRealm in this
     * Realm refreshes the list, so the row actions only write to Realm and never notify the
     * adapter themselves.
     */
    @SuppressLint("SetTextI18n")
    public class CreateInventoryAdapterRealm extends RealmRecyclerViewAdapter<ProdInvRealm, RecyclerView.ViewHolder> {

        private Realm realm;
        private Context context;

        CreateInventoryAdapterRealm(@Nullable OrderedRealmCollection<ProdInvRealm> data, Realm realm) {
            // true turns on automatic updates from the Realm results.
            super(data, true);
            this.realm = realm;
        }

        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The context is kept for the dialogs opened from row actions.
            context = viewGroup.getContext();
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_inventory_child_product, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            // Data is null until refreshProductList runs.
            if (getData() == null) return;
            ProdInvRealm p = getData().get(pos);
            if (p == null) return;
            ViewHolder holder = (ViewHolder) viewHolder;
            // The row's object rides on the tag, so the long-click handler can reach it without a
            // position.
            holder.llaContent.setTag(p);
            // Name and code go on separate lines, with the auto barcode added in parentheses when
            // present.
            if (p.getAutoBarcode() == null) {
                holder.tviCode.setText(p.getName() + "\n" + p.getCode());
            } else
                holder.tviCode.setText(p.getName() + "\n" + p.getCode() + "\n" + "(" + p.getAutoBarcode() + ")");
            // Whole values print without decimals, so a stock of 5.0 shows as 5 while 2.5 stays
            // 2.5.
            if (FormatUtils.isWholeNumber(p.getStock())) {
                holder.tviStock.setText(String.valueOf(Math.round(p.getStock())));
            } else holder.tviStock.setText(String.valueOf(p.getStock()));
            if (FormatUtils.isWholeNumber(p.getQuantity())) {
                holder.tviQuantity.setText(String.valueOf(Math.round(p.getQuantity())));
            } else holder.tviQuantity.setText(String.valueOf(p.getQuantity()));
            holder.eteRowLocation.setText(p.getLocation());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.llaContent)
            View llaContent;
            @BindView(R.id.tviCode)
            TextView tviCode;
            @BindView(R.id.tviQuantity)
            TextView tviQuantity;
            @BindView(R.id.imgRemove)
            View imgRemove;
            @BindView(R.id.tviStock)
            TextView tviStock;
            @BindView(R.id.eteRowLocation)
            EditText eteRowLocation;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                bindListeners();
            }

            void bindListeners() {
                // A long click edits quantity and location, the remove icon deletes the row, and
                // the row's location field moves it on Done or reverts on focus loss.
                llaContent.setOnLongClickListener(view -> onProductLongClick(view));
                imgRemove.setOnClickListener(view -> onRemoveClick(view));
                eteRowLocation.setOnEditorActionListener((view, i, keyEvent) -> onLocationEditorAction(view, i, keyEvent));
                eteRowLocation.setOnFocusChangeListener((view, b) -> onLocationFocusChange(view, b));
            }

            private boolean onProductLongClick(View view) {
                // Read from the tag set in onBindViewHolder, so it is the object last bound to
                // this holder.
                final ProdInvRealm item = (ProdInvRealm) llaContent.getTag();
                if (item != null) {
                    String code;
                    if (item.getAutoBarcode() != null) {
                        code = item.getCode() + " (" + item.getAutoBarcode() + ")";
                    } else code = item.getCode();
                    // The dialog is seeded with the row's quantity, so 2.5 is offered as 2.5.
                    // The seeded location is the row's current text, not the stored value.
                    Dialog dialog = DialogHelper.showScannerDialog(item.getName(), code, context, -1, true, true,
                            "INV", new DialogHelper.QuantityListener() {
                                @Override
                                public void onQuantityConfirmed(float quantity, String location) {
                                    // Actualizar el producto con la nueva cantidad si es necesario
                                    if (quantity >= 0) {
                                        // Negative quantities leave the row untouched. The
                                        // quantity is set before the location check so both paths
                                        // keep it: the update path writes it in place, and
                                        // updateLocation copies it into the new row.
                                        realm.executeTransaction(realm -> {
                                            item.setQuantity(quantity);
                                            // A row of this product already at the new location keeps this one where it is.
                                            boolean taken = realm.where(ProdInvRealm.class).equalTo("key", item.getAutoBarcode() + "1" + location).findFirst() != null;
                                            // The same location, or a target already taken, keeps
                                            // the row and its key. Otherwise the row is rebuilt
                                            // under the new key.
                                            if (item.getLocation().equals(location) || taken) {
                                                realm.copyToRealmOrUpdate(item);
                                            } else {
                                                updateLocation(item, location, realm);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, item.getQuantity(), eteRowLocation.getText().toString());
                    dialog.show();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }

            private void onRemoveClick(View view) {
                // -1 is RecyclerView's no-position value, which a holder has while its row is
                // being removed or is not yet laid out.
                if (getAdapterPosition() != -1) {
                    ProdInvRealm productSelect = getItem(getAdapterPosition());
                    if (productSelect == null) return;
                    DialogHelper helper = new DialogHelper(new DialogHelper.ChoiceListener() {
                        @Override
                        public void onPositiveChoice(int i) {
                            // The delete runs only after the user confirms, and the auto-updating
                            // adapter then drops the row from the list.
                            if (realm != null) {
                                realm.executeTransaction(realm1 -> {
                                    productSelect.deleteFromRealm();
                                });
                            }
                        }

                        @Override
                        public void onNegativeChoice(int i) {

                        }
                    });
                    Dialog dialog = helper.showMessageDialog("Advertencia",
                            "¿Esta seguro con borrar este producto?", context, 0, true, true);
                    dialog.show();
                }
            }

            private boolean onLocationEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {
                EditText eteRowLocation = (EditText) textView;
                // Only the Done action is handled. Other editor actions fall through with false.
                if (actionid == EditorInfo.IME_ACTION_DONE) {
                    ProdInvRealm item = getItem(getAdapterPosition());
                    String newLocation = eteRowLocation.getText().toString().trim();
                    if (item != null) {
                        // An unchanged location needs no write, and returning false lets the
                        // editor keep its default Done behaviour.
                        if (item.getLocation().equals(newLocation)) return false;
                        List<ProdInvRealm> list = getData();
                        if (list == null) return false;
                        // Other rows of the same product id with a different key are checked so
                        // two rows of one product never share a location. On a clash, the text
                        // reverts to the location saved on focus.
                        for (ProdInvRealm p : list) {
                            if (p.getId() == item.getId() && !p.getKey().equals(item.getKey())) {
                                if (p.getLocation().equals(newLocation)) {
                                    eteRowLocation.setText(lastLocation);
                                    return false;
                                }
                            }
                        }
                        // Skipped while a transaction is already open, since Realm transactions
                        // cannot nest.
                        if (realm != null && !realm.isInTransaction()) {
                            realm.executeTransaction(realm -> {
                                updateLocation(item, newLocation, realm);
                            });
                        }
                    }
                    // true marks Done as handled even when the move was skipped.
                    return true;
                }
                return false;
            }

            private void onLocationFocusChange(View view, boolean b) {
                EditText eteLocation = (EditText) view;
                // Gaining focus saves the current text, and losing focus restores it, so a typed
                // location not confirmed with Done is discarded.
                if (b) {
                    lastLocation = eteLocation.getText().toString();
                } else {
                    eteLocation.setText(lastLocation);
                }
            }

            /**
             * The row key embeds the location, so a move is done as a new row with a new key, and
             * the old row is deleted. Every field is read before deleteFromRealm, because the
             * deleted object can't be read after that. Stock and alternate codes are carried over. timeMillis is
             * reset, so the moved row sorts as newest. Must run inside a transaction.
             */
            private void updateLocation(ProdInvRealm item, String newLocation, Realm realm) {
                ProdInvRealm newProd = new ProdInvRealm();
                newProd.setKey(item.getAutoBarcode() + "1" + newLocation);
                newProd.setId(item.getId());
                newProd.setModel(item.getModel());
                newProd.setAutoBarcode(item.getAutoBarcode());
                newProd.setBrandId(item.getBrandId());
                newProd.setCode(item.getCode());
                newProd.setName(item.getName());
                newProd.setQuantity(item.getQuantity());
                newProd.setStock(item.getStock());
                newProd.setAlternateCode(item.getAlternateCode());
                newProd.setUrlImage(item.getUrlImage());
                newProd.setTypeInv(1);
                newProd.setTimeMillis(System.currentTimeMillis());
                newProd.setLocation(newLocation);
                realm.copyToRealmOrUpdate(newProd);
                item.deleteFromRealm();
                // lastLocation takes the new value so the following focus loss keeps it instead of
                // reverting.
                hideKeyboard();
                lastLocation = newLocation;
            }
        }
    }

    /**
     * Closes the soft keyboard for whichever view has focus. Nothing happens when no view holds
     * focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
//endregion

//region Restore Data
    private void loadSessionProducts() {
        // Cleared first so repeated restores, such as one after each camera result, don't pile up
        // earlier entries.
        productList.clear();
        for (Product p : session.getProductInvList()) {
            ProdInvRealm prod = new ProdInvRealm();
            String location = locationOfProduct(p);
            // Session rows are keyed by barcode, then "1", then location, so a barcode 7750 at
            // location A3 gives the key 77501A3.
            prod.setKey(p.getAutoBarcode() + "1" + location);
            prod.setId(p.getId());
            prod.setModel(p.getModel());
            prod.setAutoBarcode(p.getAutoBarcode());
            prod.setBrandId(p.getBrandId());
            prod.setCode(p.getCode());
            prod.setName(p.getName());
            prod.setQuantity(p.getQuantity());
            prod.setStock(p.getStock());
            prod.setUrlImage(p.getUrlImage());
            prod.setTypeInv(1);
            // All restored rows get about the same timestamp, so they sort after rows written
            // earlier.
            prod.setTimeMillis(System.currentTimeMillis());
            prod.setLocation(location);
            productList.add(prod);
        }
        // All rows are written in one transaction, and saveProductList skips the write when the
        // session list was empty.
        realm.executeTransaction(realm -> {
            saveProductList(realm);
        });
    }

    /**
     * Maps a null or empty location to defaultLocation, so keys and filters always get a non-null
     * string.
     */
    private String locationOfProduct(Product p) {
        String location;
        String locationProd = p.getLocation();
        if (locationProd == null || locationProd.isEmpty()) {
            location = defaultLocation;
        } else location = locationProd;
        return location;
    }

    /**
     * Same rule as locationOfProduct, for the entity returned by the create-product screen.
     */
    private String locationOfEntity(ProductInvEntity p) {
        String location;
        String locationProd = p.getLocation();
        if (locationProd == null || locationProd.isEmpty()) {
            location = defaultLocation;
        } else location = locationProd;
        return location;
    }

    private void saveProductList(Realm realm) {
        if (!productList.isEmpty()) {
            realm.copyToRealmOrUpdate(productList);
        }
    }
//endregion

//region List Views
    private void refreshProductList() {
        // Only typeInv 1 rows are listed, which is the type every write path in this activity
        // sets.
        RealmQuery<ProdInvRealm> query = realm.where(ProdInvRealm.class);
        query.equalTo("typeInv", 1);
        // The async query returns at once and fills in later. The auto-updating adapter redraws
        // when it loads and after each later write.
        RealmResults<ProdInvRealm> listRealm = query.findAllAsync().sort("timeMillis", Sort.ASCENDING);
        // Called from onResume, so a returning screen always gets a fresh query.
        productAdapter.updateData(listRealm);
    }
//endregion

//region Dialogs
    private void openCreateProduct(View view) {
        // Request code 12 is matched in onActivityResult to store the created product.
        Intent i = new Intent(getActivityContext(), CreateProductActivity.class);
        Bundle b = new Bundle();
        b.putInt("create_product", 12);
        i.putExtras(b);
        startActivityForResult(i, 12);
    }

    private void saveNewProduct(ProductInvEntity pInv, Realm realmPool) {
        ProdInvRealm prodRealm = new ProdInvRealm();
        String location = locationOfEntity(pInv);
        // Keyed from barcode and location, like every other row written here.
        prodRealm.setKey(pInv.getAutoBarcode() + "1" + location);
        prodRealm.setId(pInv.getId());
        prodRealm.setModel(pInv.getModel());
        prodRealm.setAutoBarcode(pInv.getAutoBarcode());
        prodRealm.setBrandId(pInv.getBrandId());
        prodRealm.setCode(pInv.getCode());
        prodRealm.setName(pInv.getName());
        // The entity's stock value becomes the counted quantity, and the row's own stock field is
        // left unset.
        prodRealm.setQuantity(pInv.getStock());
        prodRealm.setUrlImage(pInv.getUrlImage());
        prodRealm.setTypeInv(1);
        prodRealm.setTimeMillis(System.currentTimeMillis());
        prodRealm.setLocation(location);
        realmPool.copyToRealmOrUpdate(prodRealm);
    }

    private void openFatherPicker(View v) {
        Intent intent = new Intent(getActivityContext(), InventoryFatherActivity.class);
        // Request code 856 returns the chosen process to onActivityResult.
        startActivityForResult(intent, 856);
    }
//endregion

//region Actions
    private void addProductQuantity(String code, float quantity, String location, Realm realmPool) {
        // Finds an existing count row whose auto barcode equals the input, whose code or name
        // equals it ignoring case, or whose alternate codes contain it.
        RealmQuery<ProdInvRealm> prodQuery = realmPool.where(ProdInvRealm.class);
        prodQuery.beginGroup();
        prodQuery.equalTo("autoBarcode", code);
        prodQuery.or();
        prodQuery.equalTo("code", code, Case.INSENSITIVE);
        prodQuery.or();
        prodQuery.equalTo("name", code, Case.INSENSITIVE);
        prodQuery.or();
        prodQuery.contains("alternateCode.code", code, Case.INSENSITIVE);
        prodQuery.endGroup();
        prodQuery.equalTo("typeInv", 1);
        // With the default empty location, a row at any location matches and the first one found
        // gets the amount. A typed location restricts the match to that location.
        if (!location.equals(defaultLocation)) {
            prodQuery.equalTo("location", location);
        }
        ProdInvRealm prodRealm = prodQuery.findFirst();
        if (prodRealm != null) {
            // -1 marks a scanner add, which counts one. Any other value is added as is, so a row
            // at 3 with 2.5 added becomes 5.5.
            if (quantity != -1) {
                prodRealm.setQuantity(prodRealm.getQuantity() + quantity);
            } else {
                prodRealm.setQuantity(prodRealm.getQuantity() + 1);
            }
            // A fresh time moves the row to the newest place in the ascending sort.
            prodRealm.setTimeMillis(System.currentTimeMillis());
        } else {
            // With no count row yet, ProductRealm entries of type 1 are searched with the same
            // match rules.
            RealmQuery<ProductRealm> query = realmPool.where(ProductRealm.class);
            query.beginGroup();
            query.equalTo("autoBarcode", code);
            query.or();
            query.equalTo("code", code, Case.INSENSITIVE);
            query.or();
            query.equalTo("name", code, Case.INSENSITIVE);
            query.or();
            query.contains("alternateCode.code", code, Case.INSENSITIVE);
            query.endGroup();
            query.equalTo("type", 1);
            ProductRealm productRealm = query.findFirst();
            if (productRealm != null) {
                ProdInvRealm prodRealmAdd = new ProdInvRealm();
                prodRealmAdd.setKey(productRealm.getAutoBarcode() + "1" + location);
                prodRealmAdd.setId(productRealm.getId());
                prodRealmAdd.setModel(productRealm.getModel());
                prodRealmAdd.setAutoBarcode(productRealm.getAutoBarcode());
                prodRealmAdd.setBrandId(productRealm.getBrandId());
                prodRealmAdd.setCode(productRealm.getCode());
                prodRealmAdd.setName(productRealm.getName());
                // A scanner add (-1) creates the row with quantity 1.
                prodRealmAdd.setQuantity(quantity != -1 ? Math.max(0, quantity) : 1);
                prodRealmAdd.setStock(productRealm.getStockd());
                prodRealmAdd.setAlternateCode(productRealm.getAlternateCode());
                prodRealmAdd.setUrlImage(productRealm.getUrlImage());
                prodRealmAdd.setTypeInv(1);
                prodRealmAdd.setTimeMillis(System.currentTimeMillis());
                prodRealmAdd.setLocation(location);
                realmPool.copyToRealmOrUpdate(prodRealmAdd);
                // Input fields are cleared only when a new row is created, not when an existing
                // count grows. Nothing changes at all when neither search finds the product.
                eteLocation.setText("");
                eteQuantity.setText("");
                eteProduct.setText("");
            }
        }
    }

    private void requestInventoryData() {
        // Both requests use the session token. Results come back through showSuccess and
        // showInventoryFather.
        presenter.loadBrands(session.getToken());
        presenter.loadMasterInventories(session.getToken(), session.getWarWarehousesId());
    }
//endregion

//region camera
    private void requestCameraScan() {
        // With permission granted, the scanner activity opens with request code 124. Otherwise, on
        // Android 6 and up, the permission is requested and onRequestPermissionsResult retries.
        if (ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // You can use the API that requires the permission.
            Intent i = new Intent(getActivityContext(), ScannerActivity.class);
            i.putExtra("camera_scanner", 124);
            Bundle bundle = new Bundle();
            bundle.putString("mode_flow", "INV");
            i.putExtras(bundle);
            startActivityForResult(i, 124);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // You can directly ask for the permission.
            String[] permissions = {Manifest.permission.CAMERA};
            requestPermissions(permissions, 231);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 231:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling back into requestCameraScan opens the scanner now that the
                    // permission check passes.
                    requestCameraScan();
                } else {
                    showMessage(getString(R.string.permission_denegate));
                }
                break;
            default:
                break;

        }
    }

    private void onBarcodeScanned(String barcode) {
        // Empty buffers, such as an Enter with no preceding characters, are ignored.
        if (!barcode.isEmpty()) {
            // Scans always use the default location and the -1 marker, so each counts one at
            // whichever location matches first.
            queueProductAdd(barcode, -1, defaultLocation);
        }
    }
//endregion

//region Realm Methods
    private void queueProductAdd(String barcode, float quantity, String location) {
        // Each add runs in its own transaction on the activity's Realm, which the callback
        // receives as its parameter.
        realm.executeTransaction(realm -> {
            addProductQuantity(barcode, quantity, location, realm);
        });
    }
//endregion

//region Warehouse Labels
    private void updateWarehouseLabels(int position) {
        // Position is a fatherList index from the spinner listener, with -1 meaning the hint row.
        if (position != -1) {
            InventoryFatherEntity father = fatherList.get(position);
            // Processes without a warehouse fall back to the generic warehouse label.
            if (father.getWarehouse() != null) {
                tviWarehouse.setText(father.getWarehouse().getName());
            } else tviWarehouse.setText(R.string.warehouse);
        } else {
            tviWarehouse.setText(getActivityContext().getResources().getString(R.string.warehouse));
            tviTypeInventory.setText(getActivityContext().getResources().getString(R.string.type_inventory));
        }
    }
//endregion

//region Activity Results
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 12:
                    if (data.getExtras() != null) {
                        ProductInvEntity pInv = (ProductInvEntity) data.getExtras()
                                .getSerializable("create_new_product");
                        if (pInv != null)
                            realm.executeTransaction(realm -> {
                                saveNewProduct(pInv, realm);
                            });
                    }
                    break;
                case 124:
                    // The stored session is reloaded before its products are turned into rows, so
                    // changes saved while the scanner was open are picked up.
                    session = AppPreferences.getUserSession(this);
                    loadSessionProducts();
                    break;
                case 856:
                    if (data.getExtras() != null) {
                        InventoryFatherEntity inventoryChosen = (InventoryFatherEntity) data.getExtras().getSerializable("INVENTORY_FATHER_CHOSEN");
                        if (inventoryChosen != null && inventoryChosen.getName() != null) {
                            fatherList.add(inventoryChosen);
                            // When the presenter gave no list the adapter is empty, so the hint
                            // goes in first to keep position 0 as the hint and fatherList index
                            // equal to position minus one.
                            if (fatherAdapter.isEmpty()) {
                                fatherAdapter.add(getResources().getString(R.string.inventory_process));
                            }
                            fatherAdapter.add(inventoryChosen.getName());
                            // Selecting the new last entry fires the spinner listener, which sets
                            // selectedFatherPos to the new fatherList index and updates the
                            // labels.
                            spinnerInventoryFather.setSelection(fatherAdapter.getCount() - 1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
//endregion

//region Next Activity
    @OnClick(R.id.btnNext)
    public void next() {
        startInventory();
    }

    private void startInventory() {
        String message = getString(R.string.message_add_product_inventory);
        // An empty list shows the add-product message. A list without a chosen process shows the
        // select-process message.
        if (productAdapter.getItemCount() > 0) {
            // The range check keeps a stale index from reaching fatherList.get.
            if (selectedFatherPos >= 0 && selectedFatherPos < fatherList.size()) {
                InventoryFatherEntity fatherChosen = fatherList.get(selectedFatherPos);
                Bundle bundle = new Bundle();
                // The summary screen gets type 1, the zone text as typed, and the chosen process's
                // id and warehouse id.
                bundle.putInt("type_inventory", 1);
                bundle.putString("zone", eteZone.getText().toString());
                bundle.putInt("INVENTORY_FATHER_ID", fatherChosen.getId());
                bundle.putInt("warehouse_id", fatherChosen.getWarehouseId());
                navigateTo(SummaryInventoryActivity.class, bundle, true);
                return;
            } else {
                message = "Seleccione un proceso de inventario";
            }
        }
        showMessage(message);
    }
//endregion

    @OnClick(R.id.btnAddProduct)
    public void addProduct() {
        // Checks run in order: product code, then location, then quantity. The first two failures
        // mark the field with an error, and quantity failures show a toast.
        String code = eteProduct.getText().toString();
        String location = eteLocation.getText().toString().trim();
        EditText view = null;
        int messageInt = R.string.type_a_location;
        if (code.equals("")) {
            view = eteProduct;
            messageInt = R.string.type_a_product;
        } else {
            if (!location.equals("")) {
                if (!eteQuantity.getText().toString().isEmpty()) {
                    // The quantity text must parse as a float. Otherwise the quantity message is
                    // shown.
                    float quantity;
                    try {
                        quantity = Float.valueOf(eteQuantity.getText().toString());
                    } catch (NumberFormatException e) {
                        showMessage(getString(R.string.enter_quantity));
                        return;
                    }
                    // The amount goes to an existing row at that exact location or starts a new
                    // one there. Negative values lower an existing count, new rows clamp them to
                    // 0, and -1 counts as one scan.
                    queueProductAdd(code, quantity, location);
                } else showMessage(getString(R.string.enter_quantity));
                return;
            } else
                view = eteLocation;
        }
        view.setError(getString(messageInt));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume also picks up rows written while another screen was on top.
        refreshProductList();
    }

    @OnClick(R.id.mViewCamera)
    public void handleCamera() {
        requestCameraScan();
    }

    @OnClick(R.id.llaBack)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guards keep close from running on an already closed Realm or during an open write.
        if (realm != null && !realm.isInTransaction() && !realm.isClosed()) {
            realm.close();
        }
        if (presenter != null) {
            presenter.clearView();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showFile(String message, ResponseBody responseBody) {

    }

    @Override
    public void showInventoryFather(InventoryFatherResponse response) {
        // An empty response leaves the spinner and fatherList as they were.
        if (!response.isEmpty()) {
            List<String> hintList = new ArrayList<>();
            // The hint goes first, so spinner position n maps to fatherList index n minus one.
            hintList.add(getResources().getString(R.string.inventory_process));
            for (InventoryFatherEntity father :
                    response) {
                String description;
                if (father.getName() != null) {
                    description = father.getName();
                    if (father.getStartDate() != null && father.getEndDate() != null) {
                        // Only the first ten characters of each date are shown, in brackets under
                        // the name.
                        description = String.format("%1s\n[%2$s/%3$s]", description, father.getStartDate().substring(0, 10), father.getEndDate().substring(0, 10));
                    }
                } else {
                    // A process without a name is labelled by its id instead.
                    description = "Inventario - id:" + father.getId();
                    if (father.getStartDate() != null && father.getEndDate() != null) {
                        description = String.format("Inventario - id:%1$d\n[%2$s/%3$s]", father.getId(), father.getStartDate().substring(0, 10), father.getEndDate().substring(0, 10));
                    }
                }
                hintList.add(description);
            }
            // fatherList and the adapter are replaced together to keep the position mapping.
            fatherList = response;
            fatherAdapter.clear();
            fatherAdapter.addAll(hintList);
        }
    }

    @Override
    public void showClosedInventory(ClosedInventoryResponse response) {

    }

    @Override
    public void showInventoryDetail(InventoryDetailResponse response) {

    }

    @Override
    public void showSuccess(Object object) {
        /** Fills the brands spinner */
        if (object instanceof BrandResponse) {
            BrandResponse brands = (BrandResponse) object;
            // An empty brand list shows a message and leaves the screen through onBackPressed,
            // which also saves the current rows to the session.
            if (!brands.isEmpty()) {
                List<String> brandList = new ArrayList<>();
                brandList.add(getResources().getString(R.string.selected_brands));
                for (BrandEntity b : brands) {
                    brandList.add(b.getName());
                }
                ArrayAdapter<String> arrayAdapterBrand = new ArrayAdapter<String>
                        (this, R.layout.simple_spinner_inventory, brandList);
                arrayAdapterBrand.setDropDownViewResource(R.layout.simple_spinner_inventory);
                spinnerBrands.setAdapter(arrayAdapterBrand);
                spinnerBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i != 0) {
                            adapterView.getItemAtPosition(i);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                showMessage(getString(R.string.brand_no_register));
                onBackPressed();
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    public void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(Object error) {
        showMessage(String.valueOf(error));
    }

    @Override
    public void onInventoryEmpty() {
        // An empty inventory from the presenter leaves the screen the same way back does, saving
        // the rows to the session.
        onBackPressed();
    }

    public void onDataLoaded(Object data) {

    }

    @Override
    public void onPositiveChoice(int messageId) {
        // A confirmed dialog choice runs the same checks as the next button.
        startInventory();
    }

    @Override
    public void onNegativeChoice(int messageId) {

    }

    @Override
    public void onInventoryError(String message) {

    }

    @Override
    public void showWarning(String message) {


    }

    public Context getActivityContext() {
        return this;
    }

    //region Scanner Listener
    long lastKeyTime = 0;
    /**
     * Buffer of characters from a hardware scanner. lastKeyTime 0 means no key has been seen since
     * the last flush or reset.
     */
    String scanBuffer = "";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int deviceId = event.getDeviceId();
        // Events with device id -1 get default handling and never enter the buffer.
        if (deviceId == -1)
            return super.dispatchKeyEvent(event);

        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            // The first key after a reset sets the clock, so its gap is 0 and it starts the
            // buffer.
            if (lastKeyTime == 0)
                lastKeyTime = System.currentTimeMillis();

            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - lastKeyTime;

            // Delete and back keep their default handling
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            // Enter ends a scan: the buffer goes to onBarcodeScanned, and both buffer and clock
            // reset. Returning false without super means the Enter is not passed on to the focused
            // view.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Log.d("TAG", scanBuffer);
                onBarcodeScanned(scanBuffer);
                scanBuffer = "";
                lastKeyTime = 0;
                Log.d("TAG", "Finish search");
                return false;
            }
            // A gap over 250 ms since the last key starts a new burst, so earlier characters are
            // dropped. Keys at 0, 30 and 60 ms collect ABC, while a key at 400 ms starts over.
            if (timeDiff > 250) {
                scanBuffer = "";
            }
            // Only the low eight bits of the key's Unicode value are kept, so a non-printing key
            // gives a zero byte.
            byte[] b = {(byte) event.getUnicodeChar()};
            String keyString = new String(b, Charset.forName("UTF-8"));
            if (b[0] != 0) {
                // Letters, digits, underscore and hyphen extend the buffer. Any other printable
                // character discards the partial scan.
                if (keyString.matches("[A-Za-z0-9_-]")) {
                    scanBuffer += keyString;
                } else {
                    scanBuffer = "";
                    lastKeyTime = 0;
                }
            } else {
                // Non-printing keys are consumed without touching the buffer or the clock.
                return true;
            }
            // Key-down events handled here return without super, so the focused view does not
            // receive them. Key-up events still go to super.
            lastKeyTime = System.currentTimeMillis();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
//endregion

}
