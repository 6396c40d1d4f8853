/*
 * Camera scanner that turns each decoded code into a product looked up in Realm and lets the user
 * confirm a quantity in a dialog. The intent extras choose both the lookup and the outcome.
 * Request 124 searches only type-1 products and hides the cart badge. From-request 125 searches by
 * barcode or main code. Otherwise, a hit goes through price list, price and stock checks first.
 * Confirmed products go into a per-mode list kept in the session's product archive and saved to
 * preferences. In the 124 and 125 paths outside INV, REQUEST and TRANSFER, the product is returned
 * to the caller instead.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import com.google.zxing.ResultPoint;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScannerActivity extends BaseActivity implements BarcodeCallback, DialogHelper.ChoiceListener, MainApplication.ConnectionListener, DialogHelper.QuantityListener {
    /**
     * Created in readIntentExtras and used to build message dialogs.
     */
    private DialogHelper dialogHelper;
    @BindView(R.id.carContainer)
    View carContainer;
    @BindView(R.id.tviProductCar)
    TextView tviProductCar;
    /**
     * After readIntentExtras, this is the very list held in the session archive under mode, so
     * adding to it changes the archive entry before it is saved.
     */
    private List<Product> cartProducts = new ArrayList<>();
    /**
     * Both stay -1 when the extras are absent, which selects the normal lookup with price and
     * stock checks.
     */
    private int scannerRequest = -1;
    private int fromRequest = -1;
    /**
     * Product shown in the open scanner dialog, read back by onQuantityConfirmed.
     */
    private Product currentProduct;
    /**
     * Whichever dialog was shown last; the choice callbacks dismiss it.
     */
    private Dialog dialog;
    private UserSession session;
    private Realm realm;
    /**
     * Key into the product archive. It stays empty when no mode_flow extra is given.
     */
    private String mode = "";
    @BindView(R.id.barcodeScannerView)
    CompoundBarcodeView barcodeScannerView;
    @BindView(R.id.snackbarView)
    View snackbarView;
    @BindView(R.id.iviBack)
    View iviBack;

    /**
     * Matches on id alone, so two entries for the same product at different locations count as
     * one.
     */
    private boolean containsProduct(Product product) {
        for (Product prod : cartProducts) {
            if (prod.getId() == product.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs the bound views and the session, so onCreate calls it after ButterKnife.bind.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            scannerRequest = extras.getInt("camera_scanner", -1);
            fromRequest = extras.getInt("camera_from_request", -1);
            mode = extras.getString("mode_flow", "");
            if (scannerRequest == 124) {
                carContainer.setVisibility(View.GONE);
            }
        }
        dialogHelper = new DialogHelper(this);

        // The first scan in a mode finds no list, so an empty one is created and registered under
        // that key, for example INV.
        cartProducts = session.getProductsArchive().get(mode);
        if (cartProducts == null) {
            cartProducts = new ArrayList<>();
            session.getProductsArchive().put(mode, cartProducts);
        }
        // Registers this activity to receive every decoded code, not just the first one.
        barcodeScannerView.decodeContinuous(this);
        iviBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void refreshCartView() {
        updateCartTotal();
    }

    private void updateCartTotal() {
        // The compound += narrows each running sum to int, so fractions are cut step by step. For
        // example, quantities 1.5 and 2.5 give 1, then 3.
        int total = 0;
        for (Product prod : cartProducts) {
            total += prod.getQuantity();
        }
        tviProductCar.setText(String.valueOf(total));
    }

    private void showProductDialog(Product product) {
        currentProduct = product;
        // A product already in the cart opens with its cart quantity, and a new one opens with 1.
        if (containsProduct(currentProduct)) {
            int index = indexOfProductById(currentProduct.getId());
            if (index != -1) {
                currentProduct.setQuantity(cartProducts.get(index).getQuantity());
            }
        } else {
            currentProduct.setQuantity(1);
        }

        String description = "";
        description += currentProduct.getCode() != null ? currentProduct.getCode() + " " : "";
        description += currentProduct.getAutoBarcode() != null ? "(" + currentProduct.getAutoBarcode() + ")" : "";

        // The price line is added only in the normal flow and only when the session has a price
        // list. It is priced for the product's chosen unit.
        if (scannerRequest != 124 && fromRequest != 125) {
            if (session.getPriceList() != null) {
                float productPrice = FormatUtils.resolveProductPrice(product, session.getPriceList().getId(), product.getUnitChosen());
                description += "\n" + FormatUtils.formatSoles(productPrice);
            }
        }
        // The dialog reports back through this activity's listener methods. The shown quantity is
        // rounded, so 2.5 becomes 3. The last argument is an empty string in INV mode and null
        // otherwise.
        dialog = DialogHelper.showScannerDialog(currentProduct.getName(),
                description, this, 10001, true, true, mode,
                this, Math.round(currentProduct.getQuantity()), mode.equals("INV") ? "" : null);
        dialog.show();
    }

    /**
     * Checks run in this order: missing product; no price list on the product or the session;
     * then, for type 1 only, a price above zero and stock above zero unless the first company
     * setting allows negative stock. For example, type 1 with price 3.5, stock 0 and negative
     * stock off shows the no-stock message. Other types skip the price and stock checks.
     */
    private void validateProduct(Product product) {
        if (product != null) {
            Map<?, ?> priceList = product.getPriceList();
            if (priceList != null && !priceList.isEmpty() && session.getPriceList() != null) {
                // The unit argument here is -1, unlike the dialog's price line, which uses the
                // chosen unit.
                float productPrice = FormatUtils.resolveProductPrice(product, session.getPriceList().getId(), "-1");
                if (product.getType() == 1) {
                    if (productPrice > 0) {
                        if (session.getCompanySettings().get(0).isStockNegative() || product.getStock() > 0) {
                            showProductDialog(product);
                        } else {
                            showMessageDialog(getString(R.string.product_no_stock));
                        }
                    } else {
                        showMessageDialog(getString(R.string.product_no_price));
                    }
                } else {
                    showProductDialog(product);
                }
            } else {
                showMessageDialog(getString(R.string.message_no_price_list));
            }
        } else {
            showMessageDialog(getString(R.string.code_product_no_exists));
        }
    }

    /**
     * ORs together the fields the session enables: barcode matched exactly, alternate and main
     * code ignoring case. For example, with alternative and main on and barcode off, it matches
     * alternateCode.code or code. With no field enabled it searches all three. It returns the
     * first match, or null.
     */
    public Product findProductByAnyCode(String code) {
        RealmQuery<ProductRealm> queryProduct = realm.where(ProductRealm.class);
        queryProduct.beginGroup();
        if (session.isCodeBar()) {
            queryProduct.equalTo("autoBarcode", String.valueOf(code));
        }
        if (session.isCodeAlternative()) {
            // or() is added only between two conditions, never before the first one.
            if (session.isCodeBar()) {
                queryProduct.or();
            }
            queryProduct.equalTo("alternateCode.code", String.valueOf(code), Case.INSENSITIVE);
        }
        if (session.isCodeMain()) {
            if (session.isCodeBar() || session.isCodeAlternative()) {
                queryProduct.or();
            }
            queryProduct.equalTo("code", String.valueOf(code), Case.INSENSITIVE);
        }
        if (!session.isCodeMain() && !session.isCodeAlternative() && !session.isCodeBar()) {
            // The group opened above is empty in this case, so the query is rebuilt from scratch.
            queryProduct = realm.where(ProductRealm.class);
            queryProduct.beginGroup();
            queryProduct.equalTo("autoBarcode", String.valueOf(code));
            queryProduct.or();
            queryProduct.equalTo("code", String.valueOf(code), Case.INSENSITIVE);
            queryProduct.or();
            queryProduct.equalTo("alternateCode.code", String.valueOf(code), Case.INSENSITIVE);
            queryProduct.endGroup();
            ProductRealm productCode = queryProduct.findFirst();
            if (productCode != null) {
                return ProductMapper.realmToProduct(productCode);
            }
        } else {
            queryProduct.endGroup();
            ProductRealm productCode = queryProduct.findFirst();
            if (productCode != null) {
                return ProductMapper.realmToProduct(productCode);
            }
        }
        return null;
    }

    @Nullable
    public Product findProductByBarcodeOrCode(String code) {
        // The barcode must match exactly, while the main code ignores case. barcodeResult uses
        // this for from-request 125.
        RealmQuery<ProductRealm> queryProduct = realm.where(ProductRealm.class);
        queryProduct.beginGroup();
        queryProduct.equalTo("autoBarcode", code);
        queryProduct.or();
        queryProduct.equalTo("code", code, Case.INSENSITIVE);
        queryProduct.endGroup();
        ProductRealm productCode = queryProduct.findFirst();
        if (productCode != null) {
            return ProductMapper.realmToProduct(productCode);
        }
        return null;
    }

    /**
     * Any of the three codes may match, but the condition after the group keeps only type-1
     * products. barcodeResult uses this for request 124.
     */
    public Product findProductForWeightCode(String code) {
        RealmQuery<ProductRealm> queryProduct = realm.where(ProductRealm.class);
        queryProduct.beginGroup();
        queryProduct.equalTo("autoBarcode", code);
        queryProduct.or();
        queryProduct.equalTo("code", code, Case.INSENSITIVE);
        queryProduct.or();
        queryProduct.equalTo("alternateCode.code", String.valueOf(code), Case.INSENSITIVE);
        queryProduct.endGroup();
        queryProduct.equalTo("type", 1);
        ProductRealm productCode = queryProduct.findFirst();
        if (productCode != null) {
            return ProductMapper.realmToProduct(productCode);
        }
        return null;
    }

    /**
     * Returns the first index with this id, or -1.
     */
    public int indexOfProductById(int id) {
        for (int index = 0; index < cartProducts.size(); index++) {
            if (cartProducts.get(index).getId() == id) {
                return index;
            }
        }
        return -1;
    }

    public void showMessageDialog(String message) {
        // Uses request code -1. The dialog is stored in the field so the choice callbacks can
        // dismiss it.
        dialog = dialogHelper.showMessageDialog(getString(R.string.app_name),
                message, this, -1, true, false);
        dialog.show();
    }

    @Override
    public void onPositiveChoice(int reqCode) {
        // Every dialog outcome ends with barcodeScannerView.resume(), the same call onResume makes.
        dialog.dismiss();
        barcodeScannerView.resume();
    }

    @OnClick({R.id.carContainer})
    public void handleProduct() {
        onBackPressed();
    }

    public void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Nothing vibrates when the device has no vibrator service.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    @Override
    public void onQuantityConfirmed(float quantity, String position) {
        // Normal flow: the confirmed quantity is not read here. A new product joins with the
        // quantity set by showProductDialog, and a repeat adds one.
        if (scannerRequest != 124 && fromRequest != 125) {
            boolean addProduct = true;
            if (!containsProduct(currentProduct)) {
                cartProducts.add(currentProduct);
            } else {
                int productIndex = indexOfProductById(currentProduct.getId());
                Product prod = cartProducts.get(productIndex);
                // Type 1 grows only while its quantity is below the stock cut to int, type 2
                // always grows, and other types are refused. For example, quantity 4 with stock
                // 4.8 compares 4 < 4 and is refused. The updated entry moves to the end of the
                // list.
                if ((prod.getQuantity() < (int) prod.getStock() && prod.getType() == 1) || prod.getType() == 2) {
                    cartProducts.remove(productIndex);
                    prod.setQuantity(prod.getQuantity() + 1);
                    cartProducts.add(prod);
                    Toast.makeText(this, getString(R.string.product_add_car), Toast.LENGTH_SHORT).show();
                } else {
                    addProduct = false;
                    Toast.makeText(this, getString(R.string.stock_no_enabled), Toast.LENGTH_SHORT).show();
                }
            }
            // The archive and preferences are written only when the cart changed.
            if (addProduct) {
                session.getProductsArchive().put(mode, cartProducts);
                AppPreferences.saveUserSession(this, session);
                updateCartTotal();
            }
        } else {
            // These modes merge by id, and INV also by location, so the same product at two
            // locations gives two entries. A match has its location and quantity replaced, not
            // added to.
            if (mode.equals("INV") || mode.equals("REQUEST") || mode.equals("TRANSFER")) {
                Product foundProduct = null;
                for (Product item : cartProducts) {
                    if (mode.equals("INV")) {
                        if (item.getId() == currentProduct.getId() && item.getLocation().equals(position)) {
                            foundProduct = item;
                            break;
                        }
                    } else {
                        if (item.getId() == currentProduct.getId()) {
                            foundProduct = item;
                            break;
                        }
                    }
                }
                if (foundProduct != null) {
                    foundProduct.setLocation(position);
                    foundProduct.setQuantity(quantity);
                } else {
                    currentProduct.setLocation(position);
                    currentProduct.setQuantity(quantity);
                    cartProducts.add(currentProduct);
                }
                session.getProductsArchive().put(mode, cartProducts);
                AppPreferences.saveUserSession(this, session);
                updateCartTotal();
                // Marks success but stays open for further scans.
                setResult(RESULT_OK);
            } else {
                // Any other mode returns the product in the camera_product extra and closes the
                // screen.
                Intent intent = new Intent();
                intent.putExtra("camera_product", currentProduct);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        }

        barcodeScannerView.resume();
        dialog.dismiss();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // barcodeScannerView.pause() is the same call onPause makes. Each dialog path later calls resume(),
        // as onResume does.
        vibrate(300);
        barcodeScannerView.pause();

        if (realm != null) {
            // Surrounding whitespace is trimmed before the lookup. Request 124 wins over 125 when
            // both are set.
            String code = result.getText().trim();
            Product product;
            if (scannerRequest == 124) {
                product = findProductForWeightCode(code);
            } else if (fromRequest == 125) {
                product = findProductByBarcodeOrCode(code);
            } else {
                product = findProductByAnyCode(code);
                // validateProduct shows its own dialog or message, so the block below handles only
                // the 124 and 125 paths.
                validateProduct(product);
            }

            if (scannerRequest == 124 || fromRequest == 125) {
                if (product != null) {
                    showProductDialog(product);
                } else {
                    showMessageDialog(getString(R.string.code_product_no_exists));
                }
            }
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {

    }

    @Override
    public void onNegativeChoice(int reqCode) {
        barcodeScannerView.resume();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        barcodeScannerView.resume();
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        // Without a session nothing else is set up; finish() and the early return skip the binding
        // and the Realm.
        UserSession userSession = AppPreferences.getUserSession(this);
        if (userSession == null) {
            Toast.makeText(this, "Ha ocurrido un error inesperado, intente salir y entrar nuevamente a sus usuario", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        session = userSession;
        // Opened with a config built from the user id and the warehouse id, and closed in
        // onDestroy.
        realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()));
        ButterKnife.bind(this);
        readIntentExtras();
        // Shows the archived cart total right away.
        refreshCartView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The realm is not opened when onCreate finished early without a user session
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).setListener(this);
        barcodeScannerView.resume();
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Shows the connection state through the base class helper, anchored on snackbarView.
        showConnectionSnackbar(connected, this, snackbarView);
    }
}
