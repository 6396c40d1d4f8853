/*
 * Shows the cart stored in the user session for one flow type, lets the user edit it, switch
 * between per-product and category-grouped pricing, and move on to the next screen. onCreate reads
 * the session and company from preferences. setupViews reads the flow type and that flow's stored
 * product list. loadCart prices each product through TaxCalculator, fills the totals and tax
 * summary, and builds the list adapter. From then on ProductCarAdapter holds the live products and
 * quantity texts, and collectCartProducts reads them back so onPause, confirmSale and
 * goToCustomerFlow can store the cart in the session archive under the flow type and persist it. A
 * "VENTA" flow checks quantities and stock and opens a payment-proof dialog; any other flow needs
 * a due date and opens the customer screen.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.ProductCarAdapter;
import com.zallezo.japistore.app.ui.adapter.SummaryTaxesAdapter;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.ProductView;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.TaxCalculator;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CompanySetting;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.CategoryRealm;
import com.zallezo.japistore.data.model.PriceRealm;
import com.zallezo.japistore.data.model.UnitRealm;
import com.zallezo.japistore.mapper.PriceMapper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShoppingCartActivity extends BaseActivity implements ProductView, DialogHelper.DocumentTypeListener, DialogHelper.ChoiceListener {

    @BindView(R.id.btnEmptyCart)
    Button btnEmptyCart;
    @BindView(R.id.btnNextFlow)
    Button btnNextFlow;
    @BindView(R.id.llaBack)
    View llaBack;
    @BindView(R.id.rviShoppingCart)
    RecyclerView rviShoppingCart;
    @BindView(R.id.tviTotal)
    TextView tviTotal;
    @BindView(R.id.viewShopping)
    ImageView viewShopping;
    @BindView(R.id.viewDate)
    View viewDate;
    @BindView(R.id.textDate)
    TextView textDate;
    @BindView(R.id.imgCalendar)
    ImageView imgCalendar;
    @BindView(R.id.linearLayout2)
    View snackbarView;
    @BindView(R.id.m_symbol)
    TextView mSymbol;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.constraintLayout27)
    View mViewSummarySubtotal;
    @BindView(R.id.m_rvi_summary_subtotal)
    RecyclerView mRviSummarySubtotal;
    @BindView(R.id.m_change_price_button)
    Button mChangePricecButton;

    /**
     * Due date in year-MM-dd form. setupViews sets it for non-"VENTA" flows and onDateSet updates
     * it. When it is empty, goToCustomerFlow shows a message instead of navigating.
     */
    private String date = "";
    /**
     * Key into the session's products archive, read from the intent extras in setupViews; the
     * values "VENTA" and "requirement" change what the screen does.
     */
    private String flowType;
    private List<Product> products;

    private UserSession session;
    private CompanyEntity company;
    private Dialog dialog;
    /**
     * Latest tax summary produced by showProducts; it is sent as a Serializable extra to whichever
     * screen comes next.
     */
    Map<String, SummaryTaxes> taxes = new HashMap<>();
    private DialogHelper dialogHelper;
    private ProductCarAdapter productAdapter;
    private SummaryTaxesAdapter summaryAdapter;
    /**
     * Categories of the products in the cart, copied out of Realm. loadCart trims each one to at
     * most the single price whose id matches the session price list.
     */
    private List<CategoryRealm> categories;

    /**
     * False when the company's typePriceShown is above 1; then the change-price button is hidden
     * and false is passed to the adapter's setAllowEdit.
     */
    private boolean showPrices = true;

    /**
     * Non-sale path. It stores the collected cart under the flow type before leaving, so the next
     * screen and a later return see the same quantities. It then opens the customer screen with
     * the flow type, due date, starting fragment 6 and the tax map.
     */
    private void goToCustomerFlow() {
        if (!date.isEmpty()) {
            session.getProductsArchive().put(flowType, collectCartProducts());
            AppPreferences.saveUserSession(this, session);

            Bundle bundle = new Bundle();
            bundle.putString("flow_type", flowType);
            bundle.putString("date_venc", date);
            bundle.putInt("init_fragment", 6);
            bundle.putSerializable("map_taxes" , (Serializable) taxes);
            navigateTo(CreateNewCustomerActivity.class, bundle, true);
        } else {
            dialog = dialogHelper.showMessageDialog("", getString(R.string.message_date_venc), this, -1, true, false);
            dialog.show();
        }
    }

    /**
     * Sale path. A zero quantity and then insufficient stock each stop it with their own message
     * dialog. Otherwise it persists the cart and opens the payment-proof dialog, passing this
     * activity, which implements the dialog listener interfaces.
     */
    private void confirmSale() {
        if (allQuantitiesPositive()) {
            if (stockSufficient()) {
                session.getProductsArchive().put(flowType, collectCartProducts());
                AppPreferences.saveUserSession(this, session);

                DialogHelper.showProofPaymentDialog(this, this);
            } else {
                dialog = dialogHelper.showMessageDialog("", getString(R.string.message_add_product_max), this, -1, true, false);
                dialog.show();
            }
        } else {
            dialog = dialogHelper.showMessageDialog("", getString(R.string.message_add_producto_min), this, -1, true, false);
            dialog.show();
        }
    }

    /**
     * Opens the Realm for the given company and warehouse and fetches the categories whose id is
     * in catIds. They are copied out so they stay usable after the Realm is closed.
     */
    private static List<CategoryRealm> loadCategories(int companyId, int warehouseId, Integer[] catIds) {
        Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(companyId, warehouseId));
        RealmQuery<CategoryRealm> q = realm.where(CategoryRealm.class);
        q.in("id", catIds);
        RealmResults<CategoryRealm> results = q.findAll();
        List<CategoryRealm> list = realm.copyFromRealm(results);
        realm.close();
        return list;
    }
    /**
     * Opens a date picker at today, or at the stored date when one is set. parseIntParts is read
     * as year, month, day, which matches the format onDateSet writes. The month is moved back to
     * 0-based, so a stored month of 03 becomes 2.
     */
    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, (view, selectedYear, selectedMonth, selectedDay) -> onDateSet(view, selectedYear, selectedMonth, selectedDay), year, month, day);

        // The minimum sits one second before now, so today stays selectable while past days are
        // blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        if (!date.isEmpty()) {
            int[] parts = FormatUtils.parseIntParts(date);
            datePickerDialog.updateDate(parts[0], parts[1] - 1, parts[2]);
        }
        datePickerDialog.show();
    }
    /**
     * Raises each zero quantity to 1 in place and returns the same list, so callers price and show
     * at least one unit per product.
     */
    private List<Product> ensureQuantities() {
        for (Product p : products) {
            if (p.getQuantity() == 0) {
                p.setQuantity(1);
            }
        }
        return products;
    }

    /**
     * Must run after ButterKnife.bind and after session and company are set, because it reads both
     * and touches bound views. Missing settings, or a typePriceShown of 0, below 0 or 1, keeps
     * prices editable; a value such as 2 hides the price-toggle button.
     */
    private void setupViews() {
        CompanyEntity.Setting settings = company.getSettings();
        if (settings == null || settings.getTypePriceShown() <= 0 ||
                settings.getTypePriceShown() == 1) {
            showPrices = true;
            mChangePricecButton.setVisibility(View.VISIBLE);
        } else {
            mChangePricecButton.setVisibility(View.GONE);
            showPrices = false;
        }

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            flowType = arguments.getString("flow_type", "");
            // Sale flows need no due date, so the date row is hidden. Other flows start from
            // datePlusSevenDays, with argument 1 for the stored value and 2 for the displayed
            // text.
            if (flowType.equals("VENTA")) {
                viewDate.setVisibility(View.GONE);
            } else {
                date = FormatUtils.datePlusSevenDays(1);
                textDate.setText(FormatUtils.datePlusSevenDays(2));
                viewDate.setVisibility(View.VISIBLE);
            }
        }
        // The cart for this flow comes from the session archive. onCreate checks products again
        // before calling loadCart, so an empty or missing cart is never loaded.
        products = session.getProductsArchive().get(flowType);
        if (products == null || products.isEmpty()) {
            onBackPressed();
        }
        dialogHelper = new DialogHelper(this);
        rviShoppingCart.setLayoutManager(new LinearLayoutManager(this));
        summaryAdapter = new SummaryTaxesAdapter();
        summaryAdapter.setCurrencyCode(session.getSymbol());
        mRviSummarySubtotal.setAdapter(summaryAdapter);
        // The next button and the shopping icon both lead to proceed.
        llaBack.setOnClickListener(this::onBackClicked);
        btnEmptyCart.setOnClickListener(this::onEmptyCartClicked);
        btnNextFlow.setOnClickListener(this::onNextClicked);
        viewShopping.setOnClickListener(this::onShoppingClicked);
    }
    /**
     * DatePicker months are 0-based, so one is added in both strings. Day 5 of month index 2 shows
     * "05 . 03 . " followed by the year, and stores the year followed by "-03-05".
     */
    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String uiDate = FormatUtils.padTwoDigits(dayOfMonth) + " . " +
                FormatUtils.padTwoDigits(month + 1) + " . " + year;
        date = year + "-" + FormatUtils.padTwoDigits(month + 1) + "-" + FormatUtils.padTwoDigits(dayOfMonth);
        textDate.setText(uiDate);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Request code 10003 tags this confirmation; onPositiveChoice empties the cart only for that
     * code.
     */
    private void onEmptyCartClicked(View v) {
        dialog = dialogHelper.showMessageDialog(getString(R.string.app_name),
                getString(R.string.message_clean_car),
                this,
                10003,
                true, true);
        dialog.show();
    }

    private void onNextClicked(View v) {
        proceed();
    }

    private void onShoppingClicked(View v) {
        proceed();
    }

    /**
     * Builds the first screen state. Quantities are normalized, each product gets a base price,
     * taxes are applied onto the product, then the total and tax summary are shown. The categories
     * of the cart's products are loaded and trimmed for grouped pricing later. The adapter gets
     * quantity labels parallel to the product list, units from the default Realm, and these
     * categories.
     */
    private void loadCart() {
        List<Product> cartProducts = ensureQuantities();
        List<String> quantityLabels = new ArrayList<>();
        List<Product> productsForSummary = new ArrayList<>();
        Set<Integer> usedCategoryIds = new HashSet<>();

        for (Product p : cartProducts) {
            // Labels are added in product order; collectCartProducts reads them back by the same
            // index.
            quantityLabels.add(String.valueOf(p.getQuantity()));
            usedCategoryIds.add(p.getCategoryId());
            // A product price above zero wins; zero or a negative price falls back to the lookup
            // by session price list and chosen unit.
            final float baseUnitPrice = p.getPrice() > 0 ? p.getPrice() : FormatUtils.resolveProductPrice(p, session.getPriceList().getId(), p.getUnitChosen());
            TaxCalculator.applyTaxes(p, baseUnitPrice, session, company.getFlagIgv());
            productsForSummary.add(p);
        }

        showFilteredProducts(cartProducts);
        showProducts(productsForSummary);

        // The set drops repeated ids, so three products in two categories give a two-element
        // array.
        Integer[] categoryIds = new Integer[usedCategoryIds.size()];
        usedCategoryIds.toArray(categoryIds);
        categories = loadCategories(session.getId(), session.getWarWarehousesId(), categoryIds);

        // Each category keeps the first price whose id equals the session price list id, or an
        // empty list when none matches. An empty list counts as having no price in
        // applyGroupedPrices. A category with a null list is left as it is.
        for (CategoryRealm category : categories) {
            RealmList<PriceRealm> priceList = new RealmList<PriceRealm>();
            if (category.getPriceList() == null)
                continue;
            for (PriceRealm price : category.getPriceList()) {
                if (price.getId().equals(session.getPriceList().getId())) {
                    priceList.add(price);
                    break;
                }
            }
            category.setPriceList(priceList);
        }

        productAdapter = new ProductCarAdapter(this, cartProducts, quantityLabels, this, session);
        productAdapter.setSaleType(flowType);
        productAdapter.setPriceMode(company.getFlagIgv());
        productAdapter.setPriceEditMode(session.getFlagUpdatePrice());
        productAdapter.setDefaultPriceListId(session.getPriceList().getId());
        productAdapter.setAllowEdit(showPrices);

        // try-with-resources closes the default Realm; the units are copied first so the adapter
        // can use them after it closes.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<UnitRealm> rr =
                    realm.where(UnitRealm.class).findAll();
            List<UnitRealm> units = realm.copyFromRealm(rr);
            productAdapter.setUnits(units);
        }
        productAdapter.setCategories(categories);

        rviShoppingCart.setItemAnimator(new DefaultItemAnimator());
        rviShoppingCart.setAdapter(productAdapter);
    }

    /**
     * Pairs each adapter product with the quantity text at the same index, parses it, and keeps
     * products above zero after writing that quantity into them. It returns an empty list before
     * the adapter exists, when it has no products, or when the quantity list is null or empty. A
     * text such as "2.5" parses to 2.5; non-numeric text makes Float.valueOf throw
     * NumberFormatException.
     */
    private List<Product> collectCartProducts() {
        List<Product> result = new ArrayList<>();
        if (productAdapter == null || productAdapter.getProducts() == null || productAdapter.getProducts().isEmpty()) {
            return result;
        }
        int itemCount = productAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Product product = productAdapter.getProducts().get(i);
            List<String> qtyTexts = productAdapter.getQuantities();
            if (qtyTexts != null && !qtyTexts.isEmpty()) {
                float qty = Float.valueOf(qtyTexts.get(i));
                if (qty > 0) {
                    product.setQuantity(qty);
                    result.add(product);
                }
            }
        }
        return result;
    }

    /**
     * Prices each product by its category's summed quantity instead of its own. The first pass
     * finds the product's category with a non-empty price list, takes its first price, and adds
     * the quantity to that category's sum. A product without such a category throws before
     * anything is repriced. The second pass resolves each base price, applies taxes, and refreshes
     * totals, summary and adapter in category mode. For example, two category-4 products with
     * quantities 2 and 3 both resolve their price with 5.
     */
    private void applyGroupedPrices(List<Product> cartProducts, List<CategoryRealm> allCategories) throws PriceGroupException {
        SparseArray<PriceRealm> representativeById = new SparseArray<>();
        SparseArray<Float> qtyByCategory = new SparseArray<>();

        for (Product p : cartProducts) {
            PriceRealm ref = null;
            int catIdx = -1;
            for (CategoryRealm cat : allCategories) {
                if (cat.getId() == p.getCategoryId()) {
                    RealmList<PriceRealm> list = cat.getPriceList();
                    if (list != null && !list.isEmpty()) {
                        ref = list.get(0);
                        catIdx = cat.getId();
                        break;
                    }
                }
            }
            if (ref == null) {
                throw new PriceGroupException("No category's price found for product: " + p.getId());
            }
            Float sum = qtyByCategory.get(catIdx);
            if (sum == null) sum = 0f;
            qtyByCategory.put(catIdx, sum + p.getQuantity());
            // Keyed by product id, so cart lines sharing an id keep the price stored last.
            representativeById.put(p.getId(), ref);
        }

        List<Product> productsForSummary = new ArrayList<>();
        for (Product p : cartProducts) {
            PriceRealm ref = representativeById.get(p.getId());
            // The sum was stored under catIdx, which equals this product's category id from the
            // match, so the lookup finds it.
            Float totalQty = qtyByCategory.get(p.getCategoryId());
            float basePrice = FormatUtils.resolvePrice(
                    PriceMapper.toPrice(ref),
                    totalQty,
                    p.getUnitChosen(),
                    p.getUnitChosen()
            );
            TaxCalculator.applyTaxes(p, basePrice, session, company.getFlagIgv());
            productsForSummary.add(p);
        }

        showFilteredProducts(cartProducts);
        showProducts(productsForSummary);
        productAdapter.setCategoryPricing(true);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Returns to per-product pricing, using the same price choice as loadCart, and takes the
     * adapter out of category mode.
     */
    private void applyUnitPrices() {
        List<Product> cartProducts = ensureQuantities();

        List<Product> productsForSummary = new ArrayList<>();
        for (Product p : cartProducts) {
            final float basePrice = p.getPrice() > 0 ? p.getPrice() : FormatUtils.resolveProductPrice(p, session.getPriceList().getId(), p.getUnitChosen());
            TaxCalculator.applyTaxes(p, basePrice, session, company.getFlagIgv());
            productsForSummary.add(p);
        }

        showFilteredProducts(cartProducts);
        showProducts(productsForSummary);
        productAdapter.setCategoryPricing(false);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * The literal "VENTA" selects the sale path; any other flow type goes through the due-date
     * check.
     */
    private void proceed() {
        if (flowType.equals("VENTA")) {
            confirmSale();
        } else {
            goToCustomerFlow();
        }
    }

    /**
     * Returns false on the first product whose quantity is exactly zero; an empty list passes.
     */
    private boolean allQuantitiesPositive() {
        List<Product> list = productAdapter.getProducts();
        for (Product p : list) {
            if (p.getQuantity() == 0) return false;
        }
        return true;
    }

    /**
     * When the first company setting forbids negative stock, a product ordered beyond its stock
     * fails unless its type is 2. Quantity 5 against stock 3 fails for type 1 and passes for type
     * 2. When negative stock is allowed it passes without checking. It reads index 0, so the
     * session needs at least one company setting.
     */
    private boolean stockSufficient() {
        List<Product> productList = productAdapter.getProducts();
        CompanySetting companySettings = session.getCompanySettings().get(0);
        if (!companySettings.isStockNegative()) {
            for (Product p : productList) {
                if (p.getQuantity() > p.getStock()) {
                    if (p.getType() != 2)
                        return false;
                }
            }
        }
        return true;
    }

    public Context getContext() {
        return this;
    }

    /**
     * For the empty-cart request, it stores an empty cart for this flow, persists it, clears the
     * adapter and total, and closes the screen; other request codes do nothing here.
     */
    @Override
    public void onPositiveChoice(int idRequest) {
        if (idRequest == 10003) {
            session.getProductsArchive().put(flowType, new ArrayList<>());
            AppPreferences.saveUserSession(this, session);
            productAdapter.setProducts(new ArrayList<>());
            tviTotal.setText("0.00");
            finish();
        }
    }

    /**
     * Removes the product from the adapter, stores the adapter's product list under this flow
     * type, and persists the session. It closes the screen when that list is empty, otherwise it
     * recomputes the footer and the tax summary.
     */
    @Override
    public void showProductDetail(Product product) {
        List<Product> newCart = productAdapter.getProducts();
        productAdapter.removeProduct(product);
        session.getProductsArchive().put(flowType, newCart);
        AppPreferences.saveUserSession(this, session);

        if (newCart.isEmpty()) {
            finish();
        } else {
            showFilteredProducts(newCart);
            showProducts(newCart);
        }
    }

    /**
     * Summarizes taxes over the given products and shows the panel only when there is at least one
     * entry. The map is always kept in taxes for the navigation extras, even when empty.
     */
    @Override
    public void showProducts(List<Product> productList) {
        Map<String, SummaryTaxes> taxSummary = TaxCalculator.summarizeTaxes(productList);
        if (!taxSummary.isEmpty()) {
            mViewSummarySubtotal.setVisibility(View.VISIBLE);
            List<SummaryTaxes> taxesToShow = new ArrayList<>(taxSummary.values());
            summaryAdapter.updateTaxes(taxesToShow);
            summaryAdapter.notifyDataSetChanged();
        } else {
            mViewSummarySubtotal.setVisibility(View.GONE);
        }
        taxes = taxSummary;
    }


    /**
     * Toggles according to the adapter's current mode and tints the button for the mode just
     * applied. If grouping throws, the mode and the button color stay unchanged and a toast is
     * shown.
     */
    @OnClick(R.id.m_change_price_button)
    void changePrice() {
        if (productAdapter.getCategoryPricing()) {
            applyUnitPrices();
            mChangePricecButton.setBackgroundColor(Color.parseColor("#994444"));
        } else {
            try {
                applyGroupedPrices(ensureQuantities(), categories);
                mChangePricecButton.setBackgroundColor(Color.parseColor("#449944"));
            } catch (PriceGroupException pe) {
                pe.printStackTrace();
                Context context = getContext();
                Toast.makeText(this, "No se puede agrupar precios", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Computes the footer. Free products count toward items but add nothing to the money total. A
     * product with a positive price adds price minus sales discount, otherwise its sale price,
     * plus bag tax, times quantity: price 10, discount 1, bag tax 0.5 and quantity 2 give 19.
     * Requirement flows show the item count as a whole number when it is whole, so 3.0 shows "3"
     * and 2.5 shows "2.5".
     */
    @Override
    public void showFilteredProducts(List<Product> productList) {
        float totalItems = 0;
        float total = 0.0F;
        for (Product p : productList) {
            if (!p.isFlagFree()) {
                final float base = (p.getPrice() > 0 ? p.getPrice() - p.getAmountSalesDiscount(): p.getPriceSale());
                total += (base + p.getBagAmountTax()) * p.getQuantity();
            }
            totalItems += p.getQuantity();
        }

        String formattedTotal = FormatUtils.format2Decimals(total);

        if (flowType.equals("requirement")) {
            mSymbol.setText(" ");
            tviTotal.setText(totalItems == (int) totalItems ? String.valueOf((int) totalItems) : String.valueOf(totalItems));
        } else {
            mSymbol.setText(session.getSymbol());
            tviTotal.setText(formattedTotal);
        }
    }


    /**
     * Dismisses the dialog held in the field, which is the message dialog created most recently.
     */
    @Override
    public void onNegativeChoice(int idRequest) {
        dialog.dismiss();
    }

    /**
     * Opens the product detail screen with the product, a no-sale marker and the flow type.
     */
    @Override
    public void showProductSaved(Product product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_detail", product);
        bundle.putString("KEY_NO_SALE", "VALUE_NO_SALE");
        bundle.putString("TYPE_FLOW_3132", flowType);
        navigateTo(DetailProductActivity.class, bundle, true);
    }

    /**
     * BaseView members; no presenter drives this screen, so only the message does anything.
     */
    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissDialog() {

    }

    /**
     * Checked exception raised when a cart product has no category price, so grouped pricing
     * cannot be applied; changePrice catches it.
     */
    static class PriceGroupException extends Exception {

        PriceGroupException(String message) {
            super(message);
        }
    }

    @OnClick(R.id.imgCalendar)
    public void handleCalendar() {
        showDatePicker();
    }

    /**
     * Session and company must both be stored in preferences; otherwise a toast is shown and the
     * screen finishes without inflating the layout. The order matters: bind views, then setupViews
     * fills products, then loadCart runs only for a non-empty cart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession session = AppPreferences.getUserSession(this);
        CompanyEntity company = AppPreferences.getCompany(this);
        if (session != null && company != null) {
            this.session = session;
            this.company = company;
            setContentView(R.layout.activity_shopping_cart);
            ButterKnife.bind(this);
            setupViews();
            if (products != null && !products.isEmpty()) loadCart();
        } else {
            Toast.makeText(this, "Ha ocurrido un error inesperado, intente salir y entrar nuevamente a sus usuario", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Persists the current cart on each pause so quantity edits survive leaving the screen;
     * collectCartProducts drops quantities of zero or less.
     */
    @Override
    protected void onPause() {
        super.onPause();
        session.getProductsArchive().put(flowType, collectCartProducts());
        AppPreferences.saveUserSession(this, session);
    }

    /**
     * The choice arrives as an Integer document type; null does nothing. Otherwise the fast-sale
     * screen opens with that type, starting fragment 6 and the current tax map.
     */
    @Override
    public void onDocumentTypeSelected(Object extraData) {
        if (extraData != null) {
            int document = (int) extraData;
            Bundle bundle = new Bundle();
            bundle.putInt("type_document", document);
            bundle.putInt("init_fragment", 6);
            bundle.putSerializable("map_taxes" , (Serializable) taxes);
            navigateTo(CreateSaleFastActivity.class, bundle, true);
        }
    }
}
