/*
 * Records stock-entry quantities for typed product codes in the session's Realm file, then hands
 * off to the summary screen. onActivityCreated reads the session and opens the Realm, and
 * onDestroyView closes and clears it, so every handler checks realm first and does nothing without
 * it. onAddClick validates the quantity and runs addProductQuantity in one transaction, which
 * either adds to the product's existing entry row or creates one. refreshCount re-reads the number
 * of entry rows after each add and on every resume. onContinueClick refuses to leave while there
 * are no entry rows.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.SummaryInventoryActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.ProdInvRealm;
import com.zallezo.japistore.data.model.ProductRealm;

import io.realm.Case;
import io.realm.Realm;

/**
 * Product entries (stock income): the products and quantities typed here are kept in Realm as
 * ProdInvRealm rows of type 2. Continuing opens SummaryInventoryActivity without "type_inventory",
 * its entry mode, which lists those rows and sends them to the warehouse.
 */
public class IncomeProductsFragment extends BaseFragment {

    /**
     * typeInv value of the rows this screen writes; it is also appended to the row key, so the
     * same product has a different key under any other typeInv value.
     */
    private static final int TYPE_ENTRY = 2;

    private EditText eteProduct;
    private EditText eteQuantity;
    private TextView tviCount;

    /**
     * Read once in onActivityCreated; when null the fragment goes back and realm is never opened.
     */
    private UserSession session;
    /**
     * Owned by this fragment's view lifetime: opened in onActivityCreated, closed and set to null
     * in onDestroyView.
     */
    private Realm realm;
    /**
     * Null when the host activity does not implement SimpleCallback, and then the drawer button
     * does nothing.
     */
    private SimpleCallback drawerListener;

    public static IncomeProductsFragment newInstance() {
        Bundle args = new Bundle();
        IncomeProductsFragment fragment = new IncomeProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SimpleCallback) {
            drawerListener = (SimpleCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_income_products, container, false);
        eteProduct = v.findViewById(R.id.eteProduct);
        eteQuantity = v.findViewById(R.id.eteQuantity);
        tviCount = v.findViewById(R.id.tviCount);
        v.findViewById(R.id.imgOpenDrawer).setOnClickListener(view -> {
            if (drawerListener != null) drawerListener.onComplete();
        });
        v.findViewById(R.id.btnAdd).setOnClickListener(this::onAddClick);
        v.findViewById(R.id.btnContinue).setOnClickListener(this::onContinueClick);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a logged-in session the screen leaves, and realm stays null, so onResume, add
        // and continue all return early.
        session = AppPreferences.getUserSession(requireActivity());
        if (session == null) {
            requireActivity().onBackPressed();
            return;
        }
        // The same per-session file that SummaryInventoryActivity opens.
        realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (realm != null) refreshCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing pairs with the getInstance call; setting null afterwards makes any later click a
        // no-op instead of using a closed Realm.
        if (realm != null) realm.close();
        realm = null;
    }

    private long countEntries() {
        // Counts rows, not units: three products with quantity 5 each give 3.
        return realm.where(ProdInvRealm.class).equalTo("typeInv", TYPE_ENTRY).count();
    }

    private void refreshCount() {
        tviCount.setText(getString(R.string.text_income_count, countEntries()));
    }

    /**
     * An empty quantity adds one unit.
     */
    private void onAddClick(View view) {
        // Codes are trimmed; an empty code or a closed Realm returns without any message.
        String code = eteProduct.getText().toString().trim();
        if (code.isEmpty() || realm == null) return;

        float quantity;
        try {
            String text = eteQuantity.getText().toString().trim();
            // An empty field means 1, "2.5" gives 2.5, and text such as "abc" throws and shows the
            // quantity error.
            quantity = text.isEmpty() ? 1 : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            showMessage(getString(R.string.error_income_quantity));
            return;
        }
        // Zero and negative quantities get the same error as unparsable text.
        if (quantity <= 0) {
            showMessage(getString(R.string.error_income_quantity));
            return;
        }

        // A one-element array lets the transaction lambda hand its boolean result back, since a
        // lambda cannot assign a local variable.
        boolean[] found = {false};
        realm.executeTransaction(r -> found[0] = addProductQuantity(code, quantity, r));
        // The fields are cleared only on success, so a code that was not found stays visible to be
        // corrected.
        if (found[0]) {
            eteProduct.setText("");
            eteQuantity.setText("");
            refreshCount();
        } else {
            showMessage(getString(R.string.error_income_product_not_found));
        }
    }

    /**
     * Looks the product up by barcode, code, name or alternate code, as the inventory screen does,
     * and adds the quantity to its entry row. Must run inside a transaction.
     */
    private boolean addProductQuantity(String code, float quantity, Realm realmPool) {
        // The barcode must match exactly while code, name and alternate code ignore case; the
        // group keeps the OR alternatives from swallowing the type filter, and findFirst takes one
        // row when several products match.
        ProductRealm product = realmPool.where(ProductRealm.class)
                .beginGroup()
                .equalTo("autoBarcode", code)
                .or()
                .equalTo("code", code, Case.INSENSITIVE)
                .or()
                .equalTo("name", code, Case.INSENSITIVE)
                .or()
                .equalTo("alternateCode.code", code, Case.INSENSITIVE)
                .endGroup()
                .equalTo("type", 1)
                .findFirst();
        if (product == null) return false;

        // The key is the barcode string with the type appended, so barcode "7501" gives "75012".
        String key = product.getAutoBarcode() + TYPE_ENTRY;
        ProdInvRealm entry = realmPool.where(ProdInvRealm.class).equalTo("key", key).findFirst();
        // Adding to an existing row accumulates: 3 and then 2 of the same product leave a quantity
        // of 5, with the time moved to now.
        if (entry != null) {
            entry.setQuantity(entry.getQuantity() + quantity);
            entry.setTimeMillis(System.currentTimeMillis());
            return true;
        }

        // A new row copies the product's fields as they are now, so later changes to the product
        // do not reach it.
        entry = new ProdInvRealm();
        entry.setKey(key);
        entry.setId(product.getId());
        entry.setModel(product.getModel());
        entry.setAutoBarcode(product.getAutoBarcode());
        entry.setBrandId(product.getBrandId());
        entry.setCode(product.getCode());
        entry.setName(product.getName());
        entry.setQuantity(quantity);
        entry.setStock(product.getStockd());
        entry.setAlternateCode(product.getAlternateCode());
        entry.setUrlImage(product.getUrlImage());
        entry.setTypeInv(TYPE_ENTRY);
        entry.setTimeMillis(System.currentTimeMillis());
        // Stores the unmanaged object inside the caller's transaction; the transaction commits it.
        realmPool.copyToRealmOrUpdate(entry);
        return true;
    }

    private void onContinueClick(View view) {
        if (realm == null) return;
        // At least one entry row must exist before leaving; the count is rows, not total quantity.
        if (countEntries() == 0) {
            showMessage(getString(R.string.error_income_empty));
            return;
        }
        // Without "type_inventory" the summary opens in entry mode.
        Bundle bundle = new Bundle();
        bundle.putInt("warehouse_id", session.getWarWarehousesId());
        // Passing true keeps the host activity alive, so back returns here and onResume refreshes
        // the count after the summary has sent or cleared rows.
        openActivity(SummaryInventoryActivity.class, bundle, true);
    }

    private void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
