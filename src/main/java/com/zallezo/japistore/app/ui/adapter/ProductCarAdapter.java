/*
 * Shows the products of a shopping cart as swipeable rows and lets the user change quantity, unit,
 * price, price list and discount for each one. The adapter keeps a product list and a
 * quantity-string list, both indexed by the same row position. Binding reads both lists to fill a
 * row, and the row holder writes user edits back into the Product and the quantity list. A price
 * comes from the manual price stored on the product when that is above zero, and otherwise from
 * computePrice, which resolves it either by category totals or by price list. After each edit, the
 * row recomputes taxes, redraws its price and total, and hands the whole product list to the
 * ProductView listener.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.domain.Conversion;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.CategoryRealm;
import com.zallezo.japistore.data.model.PriceRealm;
import com.zallezo.japistore.data.model.UnitRealm;
import com.zallezo.japistore.mapper.PriceMapper;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.TaxCalculator;
import com.zallezo.japistore.app.ui.view.ProductView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Setters are meant to be called before rows are bound. priceEditMode is read once per holder.
 * units, categories, defaultPriceListId and saleType are read while binding or while handling
 * edits.
 */
public class ProductCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<Product> products;
    /**
     * Quantity text per row, kept at the same index as products. Binding reads it, and the
     * quantity watcher rewrites it, printing whole numbers without a decimal part.
     */
    private List<String> quantities;
    private ProductView cartListener;
    private UserSession session;
    /**
     * When true, prices come from category price tiers instead of price lists, and categories must
     * then be set.
     */
    private boolean categoryPricing = false;

    /**
     * Passed unchanged to TaxCalculator.applyTaxes after every price, unit, discount or quantity
     * change.
     */
    private int priceMode;
    /**
     * Only the value 1 enables tapping the price to type a manual price.
     */
    private int priceEditMode;
    /**
     * Passed to the more-options dialog.
     */
    private boolean allowEdit = true;
    /**
     * Non-base units are shown only while this list is non-empty. With an empty list, every row
     * falls back to its base unit.
     */
    private List<UnitRealm> units = new ArrayList<>();
    private String defaultPriceListId;
    private String saleType;
    private List<CategoryRealm> categories;

    public ProductCarAdapter(Context context,
                             List<Product> products,
                             List<String> quantities,
                             ProductView cartListener,
                             UserSession session) {

        this.context = context;
        this.products = products;
        this.quantities = quantities;
        this.cartListener = cartListener;
        this.session = session;
    }

    private Product getProduct(int position) {
        return products.get(position);
    }

    /**
     * Resolves a unit price for product in unitChosen. The code passes "-1" for the base unit, and
     * onUnitClick stores that same value.
     */
    private float computePrice(Product product, String unitChosen, String priceListIdChosen) {
        if (getCategoryPricing()) {

            // Total quantity in the cart per category
            SparseArray<Float> arrayTotal = new SparseArray<>();
            // Example: two cart items of category 7 with quantities 2 and 3 give a total of 5 for
            // category 7. Tiered prices therefore see the category total, not the single item's
            // quantity.
            for (Product prod : products) {
                Float total = arrayTotal.get(prod.getCategoryId());
                if (total == null) {
                    total = 0f;
                }
                total = total + prod.getQuantity();
                arrayTotal.put(prod.getCategoryId(), total);
            }

            // Only the first price entry of the matching category is used. A product whose
            // category is not listed, or has no prices, gets 0.
            for (CategoryRealm category : categories) {
                if (product.getCategoryId() == category.getId()) {
                    List<PriceRealm> prices = category.getPriceList();
                    if (prices != null && !prices.isEmpty()) {
                        PriceRealm price = prices.get(0);

                        if (price != null) {
                            return FormatUtils.resolvePrice(PriceMapper.toPrice(price), arrayTotal.get(product.getCategoryId()), unitChosen, product.getUnitId());
                        }
                    }
                }
            }
            return 0f;
        } else {
            // A price list picked for this product wins; otherwise the adapter default is used.
            String finalPriceListId = (priceListIdChosen == null) ? defaultPriceListId : priceListIdChosen;
            return FormatUtils.resolveProductPrice(product, finalPriceListId, unitChosen);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<String> getQuantities() {
        return quantities;
    }

    public boolean getCategoryPricing() {
        return categoryPricing;
    }

    /**
     * Fills a row from its product and quantity string. Holders are reused, so the branches below
     * reset state that a previous product may have left behind.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ProductCarAdapter.ViewHolder viewHolder = (ProductCarAdapter.ViewHolder) holder;

            Product product = getProduct(position);

            if (product != null) {
                // Closes any swipe menu left open by the row this holder showed before.
                viewHolder.swipeHorizontal.smoothCloseMenu();
                viewHolder.swipeHorizontal.smoothCloseEndMenu();

                viewHolder.tviName.setText(product.getName() + "\n(" + product.getCode() + ")");

                // A whole stock prints without decimals, so 4.0 shows as 4; any other stock keeps
                // its float text.
                if (FormatUtils.isWholeNumber(product.getStock())) {
                    viewHolder.tviStock.setText(String.valueOf(Math.round(product.getStock())));
                } else {
                    viewHolder.tviStock.setText(String.valueOf(product.getStock()));
                }

                // Setting this text fires the holder's TextWatcher. The watcher skips only its
                // very first non-empty text and handles every later change as an edit.
                String qty = quantities.get(position);
                if (qty != null) {
                    float quantity = Float.valueOf(qty);
                    if (FormatUtils.isWholeNumber(quantity)) {
                        viewHolder.eteQuantity.setText(String.valueOf(Math.round(quantity)));
                    } else {
                        viewHolder.eteQuantity.setText(String.valueOf(qty));
                    }
                    // The cursor index comes from the original string's length. When the shown
                    // text is shorter (for example "2.0" shown as "2"), the index is out of range
                    // and the exception is swallowed.
                    try {
                        viewHolder.eteQuantity.setSelection(String.valueOf(qty).length());
                    } catch (Exception ignored) {
                    }
                }

                float finalSubTotal;
                String baseUnitName;

                // Positions cycle over the base unit plus each conversion. Position 0 is the base
                // unit, and position k maps to the k-th conversion value. Example: two conversions
                // give 3 slots, so a stored position of 4 shows slot 1, the first conversion.
                int unitsPlusBase = 0;
                if (product.getConversion() != null) {
                    unitsPlusBase = product.getConversion().size();
                }

                int currentPos = product.getUnitPosition();
                // Siempre contar +1 por la unidad base
                unitsPlusBase++;
                currentPos = currentPos % unitsPlusBase;

                if (currentPos != 0 && !(this.units.isEmpty())) { // UNIDAD DIFERENTE A LA UNIDAD BASE

                    // Conversion order follows the map's value iteration order, the same order
                    // onUnitClick uses when it advances the position.
                    Conversion[] array = new Conversion[product.getConversion().size()];
                    array = product.getConversion().values().toArray(array);
                    Conversion conversion = array[currentPos - 1];

                    // The label is the unit's code when present, otherwise its name cut to three
                    // upper-case letters, so "Paquete" becomes "PAQ". Names of three letters or
                    // fewer stay as they are. The label stays empty if no unit matches the
                    // conversion id.
                    baseUnitName = "";
                    for (UnitRealm unit : units) {
                        if (conversion.getId().equals(String.valueOf(unit.getId()))) {
                            if (unit.getCode() != null && !unit.getCode().isEmpty()) {
                                baseUnitName = unit.getCode();
                            } else {
                                baseUnitName = unit.getName().length() > 3 ? unit.getName().toUpperCase().substring(0, 3) : unit.getName();
                            }
                            break;
                        }
                    }

                    finalSubTotal = computePrice(product, conversion.getId(), product.getPriceListIdChosen());
                } else { // UNIDAD BASE
                    if (product.getUnitCode() != null && !product.getUnitCode().isEmpty()) {
                        baseUnitName = product.getUnitCode();
                    } else if (product.getUnitName() != null) {
                        baseUnitName = product.getUnitName().length() > 3 ? product.getUnitName().toUpperCase().substring(0, 3) : product.getUnitName();
                    } else {
                        baseUnitName = "";
                    }

                    // A manual price above zero replaces the resolved price for the base unit.
                    // Non-base units always use computePrice here.
                    if (product.getPrice() > 0) {
                        finalSubTotal = product.getPrice();
                    } else {
                        finalSubTotal = computePrice(product, "-1", product.getPriceListIdChosen());
                    }
                }

                viewHolder.textDscto.setText(baseUnitName);
                viewHolder.tviUnitSummary.setText(baseUnitName);

                if (!product.isFlagFree()) {
                    // The shown unit price includes bag tax. The total is quantity × (price + bag
                    // tax − sales discount amount); for example, price 10, bag tax 0.5, discount
                    // amount 1 and quantity 3 give 3 × 9.5 = 28.5.
                    viewHolder.tviPrice.setText(FormatUtils.format2Decimals((finalSubTotal + product.getBagAmountTax())));
                    viewHolder.mTextNewDscto.setText(product.getDiscount() + "%");
                    viewHolder.tviTotal.setText(FormatUtils.formatWithLabel(this.session.getSymbol(), product.getQuantity() * (finalSubTotal + product.getBagAmountTax() - product.getAmountSalesDiscount())));
                } else {
                    viewHolder.tviPrice.setText(FormatUtils.format2Decimals((float) 0.0));
                    viewHolder.tviTotal.setText(FormatUtils.formatWithLabel(this.session.getSymbol(), (float) 0.0));
                }

                // Free items lock the price, options and unit controls and get a highlighted
                // background. Other rows get those controls back, plus a fresh copy of the
                // layout's original background.
                if (product.isFlagFree()) {
                    viewHolder.tviPrice.setEnabled(false);
                    viewHolder.mTextMore.setEnabled(false);

                    viewHolder.unitTypeButton.setEnabled(false);
                    viewHolder.viewProduct.setBackgroundColor(ContextCompat.getColor(context, R.color.colorVerdeClaro));
                } else {
                    viewHolder.tviPrice.setEnabled(true);
                    viewHolder.mTextMore.setEnabled(true);

                    viewHolder.unitTypeButton.setEnabled(true);
                    viewHolder.viewProduct.setBackground(viewHolder.defaultBackground != null ? viewHolder.defaultBackground.newDrawable() : null);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same swipeable layout; viewType is not read.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopping_cart_swipeable, parent, false);
        return (new ProductCarAdapter.ViewHolder(root));
    }

    public void removeProduct(Product product) {
        // Finds the product by equality, then notifies only that position, so the remaining rows
        // animate instead of all rebinding.
        int removedIdx = products.indexOf(product);
        products.remove(removedIdx);
        notifyItemRemoved(removedIdx);
    }

    public void setCategoryPricing(boolean categoryPricing) {
        this.categoryPricing = categoryPricing;
    }

    public void setCategories(List<CategoryRealm> categories) {
        this.categories = categories;
    }

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    public void setPriceEditMode(int priceEditMode) {
        this.priceEditMode = priceEditMode;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    /**
     * Replaces the list and rebinds every row. quantities is not replaced, so it must match the
     * new list's length and order.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setDefaultPriceListId(String priceListId) {
        this.defaultPriceListId = priceListId;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public void setUnits(List<UnitRealm> units) {
        this.units = units;
    }

    /**
     * Inner class, so its handlers read the adapter's lists, session and settings directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tviName)
        TextView tviName;

        @BindView(R.id.tviPrice)
        TextView tviPrice;

        @BindView(R.id.tviStock)
        TextView tviStock;

        @BindView(R.id.viewProduct)
        View viewProduct;

        @BindView(R.id.mTextNewDscto)
        TextView mTextNewDscto;

        @BindView(R.id.tviTotal)
        TextView tviTotal;

        @BindView(R.id.eteQuantity)
        EditText eteQuantity;

        @BindView(R.id.mViewRemoved)
        ImageView mViewRemoved;

        @BindView(R.id.llaContent)
        SwipeHorizontalMenuLayout swipeHorizontal;

        @BindView(R.id.textDscto)
        TextView textDscto;

        @BindView(R.id.tviUnitSummary)
        TextView tviUnitSummary;

        @BindView(R.id.m_btn_discount)
        View unitTypeButton;

        @BindView(R.id.m_text_percentage)
        TextView mTextPercentage;

        @BindView(R.id.m_text_more)
        TextView mTextMore;

        /**
         * Captured once from the freshly inflated layout. A recycled row that was painted for a
         * free item can then get a new copy of the original background.
         */
        private final Drawable.ConstantState defaultBackground;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            Drawable background = viewProduct.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
            // Listeners are attached once per holder. They look up their product by adapter
            // position when they fire, so they still work after recycling.
            bindListeners();
        }

        /**
         * Drops the quantity entry at this position and passes the product to showProductDetail.
         * products itself is not changed here.
         */
        void onDeleteClick(View view) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION means the row is not currently laid out at a position, so the tap is
            // ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            Product carProduct = products.get(adapterPosition);
            quantities.remove(adapterPosition);
            cartListener.showProductDetail(carProduct);

            swipeHorizontal.smoothCloseMenu();
        }

        void onItemClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            Product addedProduct = products.get(adapterPosition);
            if (cartListener != null) {
                cartListener.showProductSaved(addedProduct);
            }
        }

        /**
         * The id chosen in the picker is applied to this product through applyPriceList.
         */
        void showPriceListDialog(Product product) {
            new DialogHelper((DialogHelper.PriceListListener) priceListId -> {
                applyPriceList(product, priceListId);
            }).showPriceListDialog(context, product, session).show();
        }

        /**
         * Advances to the next unit in the cycle and stores it on the product. Example: with two
         * conversions and position 2, the next position is 3 % 3 = 0, back to the base unit.
         */
        void onUnitClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            Product currentProduct = products.get(adapterPosition);

            Map<String, Conversion> unitsConversion = currentProduct.getConversion();
            int unitsPlusBase = 0;
            if (unitsConversion != null) {
                unitsPlusBase = unitsConversion.size();
            }

            int currentPos = currentProduct.getUnitPosition() + 1;

            // Siempre contar +1 por la unidad base
            unitsPlusBase++;
            currentPos = currentPos % unitsPlusBase;

            currentProduct.setUnitPosition(currentPos);

            String unitName = "";
            float finalSubTotal = 0.00f;
            float unitQuantity = 1.0f;

            // The unit's name, code and price are set only when a unit with the conversion's id is
            // found. Otherwise the label stays empty and the price stays 0, but the conversion id
            // and quantity are still stored.
            if (currentPos != 0 && ProductCarAdapter.this.units.size() != 0) { // UNIDAD DIFERENTE A LA UNIDAD BASE

                Conversion[] array = new Conversion[currentProduct.getConversion().size()];
                array = currentProduct.getConversion().values().toArray(array);

                Conversion unityProduct = array[currentPos - 1];

                for (UnitRealm unit : units) {
                    if (unityProduct.getId().equals(String.valueOf(unit.getId()))) {
                        unitName = unit.getCode() != null && !unit.getCode().equals("") ? unit.getCode() : (unit.getName().length() > 3 ? unit.getName().toUpperCase().substring(0, 3) : unit.getName());

                        currentProduct.setUnitChosenName(unit.getName());
                        currentProduct.setUnitChosenCode(unit.getCode());

                        float salePrice = computePrice(currentProduct, unityProduct.getId(), currentProduct.getPriceListIdChosen());

                        finalSubTotal = salePrice;
                        break;
                    }
                }
                currentProduct.setUnitChosen(unityProduct.getId());
                // Conversion ids must be numeric strings, or parseInt throws.
                currentProduct.setBaseUnit(Integer.parseInt(unityProduct.getId()));
                // The chosen unit's factor is stored as the product's unit conversion; the base
                // unit uses 1.
                unitQuantity = unityProduct.getQuantity();
            } else { // Unidad Base

                if (currentProduct.getUnitCode() != null && !currentProduct.getUnitCode().equals("")) {
                    unitName = currentProduct.getUnitCode();
                } else if (currentProduct.getUnitName() != null) {
                    unitName = currentProduct.getUnitName().length() > 3 ? currentProduct.getUnitName().toUpperCase().substring(0, 3) : currentProduct.getUnitName();
                }

                // Unlike binding, this branch always calls computePrice with "-1" and does not
                // consult the product's manual price.
                finalSubTotal = computePrice(currentProduct, "-1", currentProduct.getPriceListIdChosen());

                currentProduct.setUnitChosen("-1");
                currentProduct.setUnitChosenName(currentProduct.getUnitName());
                currentProduct.setUnitChosenCode(currentProduct.getUnitCode());
            }
            currentProduct.setUnitConversion(unitQuantity);

            textDscto.setText(unitName);
            tviUnitSummary.setText(unitName);

            tviPrice.setText(FormatUtils.format2Decimals(finalSubTotal + currentProduct.getBagAmountTax()));
            tviTotal.setText(FormatUtils.formatWithLabel(ProductCarAdapter.this.session.getSymbol(), currentProduct.getQuantity() * (finalSubTotal + currentProduct.getBagAmountTax() - currentProduct.getAmountSalesDiscount())));

            // Recomputes taxes for the new unit price. The whole list then goes to the listener so
            // that other views refresh.
            TaxCalculator.applyTaxes(currentProduct, finalSubTotal, ProductCarAdapter.this.session, ProductCarAdapter.this.priceMode);

            cartListener.showFilteredProducts(products);
            cartListener.showProducts(products);
        }

        void onPercentageClick(View view) {
            // The value typed in the dialog becomes this row's discount percentage.
            DialogHelper.ValueListener valueListener = value -> {
                applyDiscount(value);
            };

            new DialogHelper(valueListener)
                    .showEditPriceDialog(context, -1, true, true)
                    .show();
        }

        void onMoreClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            // The product is captured when the dialog opens, and the chosen option is applied to
            // it.
            Product currentProduct = products.get(adapterPosition);
            new DialogHelper((DialogHelper.OptionListener)
                    option -> onOptionSelected(currentProduct, option))
                    .showChooseMoreDialog(context, allowEdit)
                    .show();
        }

        /**
         * Attached only when priceEditMode is 1; the typed value becomes a manual price.
         */
        void onPriceClick(View view) {
            DialogHelper.ValueListener valueListener = value -> {
                applyPrice(value);
            };

            new DialogHelper(valueListener)
                    .showEditPriceDialog(context, -1, true, true)
                    .show();
        }

        /**
         * Stores the percentage, then runs TaxCalculator with the manual price if it is above
         * zero, or else with the price resolved for the chosen unit and price list.
         */
        private void applyDiscount(float value) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            swipeHorizontal.smoothCloseEndMenu();

            Product currentProduct = products.get(adapterPosition);

            mTextNewDscto.setText(value + "%");
            currentProduct.setDiscount(value);

            float calcSubTotal;
            if (currentProduct.getPrice() > 0) {
                calcSubTotal = currentProduct.getPrice();
            } else {
                calcSubTotal = computePrice(currentProduct, currentProduct.getUnitChosen(), currentProduct.getPriceListIdChosen());
            }

            TaxCalculator.applyTaxes(currentProduct, calcSubTotal, ProductCarAdapter.this.session, ProductCarAdapter.this.priceMode);
            cartListener.showFilteredProducts(products);
            cartListener.showProducts(products);

            // The total is written after applyTaxes, so it reads the discount amount and bag tax
            // as that call left them on the product.
            tviTotal.setText(FormatUtils.formatWithLabel(ProductCarAdapter.this.session.getSymbol(), currentProduct.getQuantity() * (calcSubTotal + currentProduct.getBagAmountTax() - currentProduct.getAmountSalesDiscount())));
        }

        /**
         * Option 1 opens the price list picker. Option 2 reuses the percentage field's click
         * handler to ask for a discount. Any other value does nothing.
         */
        private void onOptionSelected(Product currentProduct, int which) {
            if (which == 1) {
                showPriceListDialog(currentProduct);
            } else if (which == 2) {
                mTextPercentage.performClick();
            }
        }

        /**
         * Sets a manual price and clears the chosen price list. This price then replaces list
         * pricing until another list is picked.
         */
        private void applyPrice(float value) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            Product currentProduct = products.get(adapterPosition);
            currentProduct.setPriceListIdChosen(null);
            tviPrice.setText(String.valueOf(value));
            currentProduct.setPrice(value);

            // This total omits bag tax: value 12, discount amount 2 and quantity 3 give 3 × 10 =
            // 30.
            tviTotal.setText(FormatUtils.formatWithLabel(ProductCarAdapter.this.session.getSymbol(), currentProduct.getQuantity() * ((value) - currentProduct.getAmountSalesDiscount())));

            TaxCalculator.applyTaxes(currentProduct, value, ProductCarAdapter.this.session, ProductCarAdapter.this.priceMode);

            cartListener.showFilteredProducts(products);
            cartListener.showProducts(products);
        }

        /**
         * Resetting the price to 0 makes each later lookup, binding included, fall through to
         * computePrice with the new list.
         */
        private void applyPriceList(Product product, String priceListId) {
            product.setPriceListIdChosen(priceListId);
            product.setPrice(0.00f);

            float calcSubTotal = computePrice(product, product.getUnitChosen(), product.getPriceListIdChosen());

            TaxCalculator.applyTaxes(product, calcSubTotal, ProductCarAdapter.this.session, ProductCarAdapter.this.priceMode);

            tviPrice.setText(FormatUtils.format2Decimals((calcSubTotal + product.getBagAmountTax())));
            tviTotal.setText(FormatUtils.formatWithLabel(ProductCarAdapter.this.session.getSymbol(), product.getQuantity() * ((calcSubTotal + product.getBagAmountTax()) - product.getAmountSalesDiscount())));

            cartListener.showFilteredProducts(products);
            cartListener.showProducts(products);
        }

        void bindListeners() {
            eteQuantity.addTextChangedListener(new TextWatcher() {
                // Only emptiness is tested. The first non-empty text, normally the text set on the
                // first bind, is stored here and not handled as an edit.
                String lastChar = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void afterTextChanged(Editable s) {
                    if (lastChar.isEmpty()) {
                        lastChar = s.toString();
                        return;
                    }

                    String newQuantity = s.toString();

                    // Only the last character is checked. Text ending in ".", such as "2.", waits
                    // for more digits instead of being parsed.
                    if (newQuantity.isEmpty()) newQuantity = "0";
                    else newQuantity = String.valueOf(s.charAt(s.length() - 1));

                    if (newQuantity.equals(".")) return;

                    int adapterPosition = getAdapterPosition();
                    Product currentProduct = products.get(adapterPosition);

                    if (!s.toString().isEmpty()) {

                        float productQuantity = Float.valueOf(s.toString());

                        // For products whose type is not 2, in a "VENTA" sale, when the first
                        // company setting forbids negative stock, the quantity is capped at the
                        // stock. Typing 8 with stock 5 stores 5. saleType and the company settings
                        // must be set before any edit.
                        if (currentProduct.getType() != 2 && ProductCarAdapter.this.saleType.equals("VENTA") && !session.getCompanySettings().get(0).isStockNegative()) {
                            productQuantity = (productQuantity > currentProduct.getStock()) ? currentProduct.getStock() : productQuantity;
                        }

                        // Quantity is stored on the product and mirrored as text in quantities,
                        // with whole numbers printed without decimals, so 3.0 becomes "3".
                        currentProduct.setQuantity(productQuantity);

                        if (FormatUtils.isWholeNumber(productQuantity)) {
                            quantities.set(getAdapterPosition(), String.valueOf(Math.round(productQuantity)));
                        } else {
                            quantities.set(getAdapterPosition(), String.valueOf(productQuantity));
                        }

                        // Free items keep their new quantity, but their price and total are not
                        // redrawn.
                        if (!currentProduct.isFlagFree()) {
                            float calcSubTotal = currentProduct.getPrice();
                            if (calcSubTotal == 0) {
                                calcSubTotal = computePrice(currentProduct, currentProduct.getUnitChosen(), currentProduct.getPriceListIdChosen());
                            }

                            TaxCalculator.applyTaxes(currentProduct, calcSubTotal, ProductCarAdapter.this.session, ProductCarAdapter.this.priceMode);
                            tviPrice.setText(FormatUtils.format2Decimals((calcSubTotal + currentProduct.getBagAmountTax())));
                            tviTotal.setText(FormatUtils.formatWithLabel(ProductCarAdapter.this.session.getSymbol(), (productQuantity * (calcSubTotal + currentProduct.getBagAmountTax() - currentProduct.getAmountSalesDiscount()))));
                        }
                    } else {
                        // Emptying the field sets quantity 0 and a plain "0.00" total without the
                        // currency label.
                        quantities.set(getAdapterPosition(), String.valueOf(0));
                        currentProduct.setQuantity(0);
                        tviTotal.setText("0.00");
                    }

                    cartListener.showProducts(products);
                    cartListener.showFilteredProducts(products);
                }
            });

            mViewRemoved.setOnClickListener((View v) -> {
                onDeleteClick(v);
            });
            itemView.setOnClickListener((View v) -> {
                onItemClick(v);
            });
            unitTypeButton.setOnClickListener((View v) -> {
                onUnitClick(v);
            });
            mTextPercentage.setOnClickListener((View v) -> {
                onPercentageClick(v);
            });
            mTextMore.setOnClickListener((View v) -> {
                onMoreClick(v);
            });
            // Read once when the holder is built, so priceEditMode must be set before rows are
            // created for price editing to appear.
            if (ProductCarAdapter.this.priceEditMode == 1) {
                tviPrice.setOnClickListener((View v) -> {
                    onPriceClick(v);
                });
            }
        }
    }
}
