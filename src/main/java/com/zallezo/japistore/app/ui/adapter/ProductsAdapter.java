/*
 * Shows the products of a live Realm collection as rows and keeps a separate list of selected
 * entries, each with its own key and quantity, in step with taps. A tap maps the row's Realm
 * record to a Product, checks price list, price and stock according to the mode string, and then
 * either adds a new entry or re-adds the existing one with one more unit. Every change is reported
 * to the listener and the screen callbacks. Binding reads that list back to highlight rows and
 * show counters. products, session, readOnly and listener are read without null checks, so their
 * setters are expected to run before rows are bound or tapped.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.Unit;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.TaxCalculator;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.ProductView2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adaptador de productos respaldado por una colección de Realm que se actualiza automáticamente.
 */
public class ProductsAdapter extends RealmRecyclerViewAdapter<ProductRealm, RecyclerView.ViewHolder> {

    /**
     * Receives the whole selection list after each add or removal made through this adapter.
     */
    public interface ProductListChangeListener {
        void onProductsChanged(List<Product> products);
    }

    /**
     * Adapter position of the last tapped or long-pressed row, or -1 until then; addProduct
     * refreshes that row so its highlight and counter follow the new quantity.
     */
    private int selectedPosition = -1;

    /**
     * Selected entries, not the displayed rows. One product id can appear several times under
     * different keys, for example for a unit choice or the free-item key, and lookups scan it in
     * order and take the first match.
     */
    public List<Product> products;

    private ProductsAdapter.ProductListChangeListener listener;

    /**
     * Label passed to FormatUtils.formatWithLabel when the price text is built.
     */
    private String currencySymbol;

    /**
     * Maps a unit id to a Unit and supplies the unit code and name that replace the mapped ones.
     */
    private HashMap<Integer, Unit> units = new HashMap<>();

    /**
     * Maps a product id to its chosen unit id; with no entry, getProductAt stores -1 on the
     * record.
     */
    private HashMap<Integer, Integer> unitChosen = new HashMap<>();

    /**
     * Mode code compared against "VENTA", "COT", "INV", "REQUEST" and "TRANSFER"; "INV" also
     * selects the inventory row layout.
     */
    private String mode;

    /**
     * Screen callbacks for messages, product detail, errors, clicks, multi-entry selection and the
     * updated list.
     */
    private ProductView2 actions;

    private Context context;

    /**
     * When true, taps and long presses change nothing.
     */
    private Boolean readOnly;

    /**
     * Supplies the active price list and the company's negative-stock setting.
     */
    private UserSession session;

    public ProductsAdapter(@Nullable OrderedRealmCollection<ProductRealm> data, Context context, ProductView2 actions, String mode) {
        // The second argument turns on Realm's automatic updates, so rows refresh on their own
        // when the collection changes.
        super(data, true);
        this.context = context;
        this.actions = actions;
        this.mode = mode;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Returns every selected entry for a product id, in list order; the inventory holder uses the
     * count to detect several entries for one product.
     */
    private Product[] getProductsById(int productId) {
        List<Product> matches = new ArrayList<>();
        for (int i = 0, size = products.size(); i < size; i++) {
            Product product = products.get(i);
            if (product.getId() == productId) {
                matches.add(product);
            }
        }
        return matches.toArray(new Product[matches.size()]);
    }

    /**
     * Same scan as getProductsById, but it returns positions, which InventoryViewHolder.bind uses
     * to add up quantities.
     */
    private Integer[] findPositionsById(int productId) {
        List<Integer> matches = new ArrayList<>();
        for (int i = 0, size = products.size(); i < size; i++) {
            Product product = products.get(i);
            if (product.getId() == productId) {
                matches.add(i);
            }
        }
        return matches.toArray(new Integer[matches.size()]);
    }

    private Boolean getReadOnly() {
        return readOnly;
    }

    /**
     * Holds the row behaviour both layouts share: the click target, the counter, tap routing,
     * selection checks and the options dialog. Subclasses fill the row and may redirect selection.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mViewProduct)
        View mViewProduct;

        @BindView(R.id.textQuantity)
        TextView textQuantity;

        public ViewHolder(View itemView) {
            super(itemView);
            // This must run before setClickListeners, because mViewProduct stays null until
            // ButterKnife looks it up. Since this is the runtime subclass, ButterKnife uses the
            // subclass binding, which also fills the subclass fields.
            ButterKnife.bind(this, itemView);
            setClickListeners();
        }

        /**
         * Fills the row from the record; onBindViewHolder calls it only for active records.
         */
        abstract void bind(ProductRealm product);

        /**
         * Obtiene el Product de la posición indicada.
         * Sincroniza unitChosen en el productRealm antes de la conversión y aplica la unidad elegida.
         */
        private Product getProductAt(int adapterPosition) {
            ProductRealm productRealm = getData().get(adapterPosition);
            Integer chosenUnitId = unitChosen.get(productRealm.getId());
            // The chosen unit is written onto the record first so the mapper carries it into the
            // Product, with -1 meaning none.
            productRealm.setUnitChosen(chosenUnitId != null ? chosenUnitId : -1);

            Product product = ProductMapper.realmToProduct(productRealm);

            // Code and name are overridden only when units holds an entry for that id.
            Unit unit = units.get(chosenUnitId);
            if (unit != null) {
                product.setUnitCode(unit.getCode());
                product.setUnitName(unit.getName());
            }
            return product;
        }

        private void onItemClick(View clickedView) {

            // Read-only mode and a missing collection both drop the tap without touching the
            // selection.
            if (getReadOnly()) return;
            if (getData() == null) return;

            // The position is stored before any check so that a later addProduct redraws this row.
            selectedPosition = getAdapterPosition();
            Product product = getProductAt(selectedPosition);

            // In "VENTA" a product whose sales flag is 0 is refused, and its entry is taken out of
            // the selection if present.
            if (mode.equals("VENTA") && product.getFlagSales() == 0) {
                actions.showMessage("Producto bloqueado para la venta");
                removeProduct(product);
                return;
            }

            handleProductSelection(clickedView, product);
        }

        /**
         * Returning true consumes the long press even when read-only, so no click follows it.
         */
        private boolean onItemLongClick(View clickedView) {
            if (!getReadOnly()) {
                selectedPosition = getAdapterPosition();
                if (getData() != null) {
                    Product product = getProductAt(getAdapterPosition());
                    showOptionsDialog(product, clickedView);
                }
            }
            return true;
        }

        /**
         * Maneja la interacción principal con el producto (selección/deselección).
         * Las subclases pueden extender con lógica específica de su modo.
         */
        protected void handleProductSelection(View clickedView, Product product) {
            if (product.getPriceList() == null || product.getPriceList().isEmpty()) {
                actions.showMessage(context.getString(R.string.message_no_price_list));
                return;
            }

            // Resolver precio según la unidad base del producto
            float selectedPrice = session.getPriceList() != null ? FormatUtils.resolveProductPrice(product, session.getPriceList().getId(), String.valueOf(product.getBaseUnit())) : 0;
            boolean typeProduct = product.getType() == 1;
            // Only the first company settings entry is read.
            boolean stockNegative = session.getCompanySettings().get(0).isStockNegative();
            // These three modes, like any product whose type is not 1, skip the price and stock
            // checks.
            boolean noControlStockMode = mode.equals("INV") || mode.equals("REQUEST") || mode.equals("TRANSFER");
            // A null tag means the row is not selected yet. bind and selectProduct tag rows that
            // have an entry, so a tagged row is re-added with one more unit instead.
            boolean noStockMode = clickedView.getTag() == null;
            boolean saleMode = mode.equals("VENTA");

            // INV/REQUEST/TRANSFER o productos que no son de tipo 1: selección sin validación de precio ni stock
            if (noControlStockMode || !typeProduct) {
                if (noStockMode) {
                    selectProduct(clickedView, product);
                } else {
                    // reinsertProduct copies the old quantity onto this Product and addProduct
                    // adds one, so 2 becomes 3, and the entry moves to the end of the list.
                    int index = indexOfKey(product.getKey());
                    reinsertProduct(product, index, -1);
                }
                return;
            }

            // --- Do not allow selection without price ---
            if (!(selectedPrice > 0)) {
                // Reached when the price resolved for the base unit is 0 or less, which includes a
                // session without a price list.
                actions.showMessage(context.getString(R.string.product_no_price));
                return;
            }

            // Permitir si el stock negativo está habilitado, o si no es modo venta
            if (stockNegative || !saleMode) {
                // Sin restricciones adicionales de stock
                if (noStockMode) {
                    selectProduct(clickedView, product);
                } else {
                    int index = indexOfKey(product.getKey());
                    reinsertProduct(product, index, -1);
                }
            } else {
                // Modo venta estricta, validación de stock disponible
                if (noStockMode) {
                    // With negative stock off in "VENTA", a first selection needs stock above 0.
                    if (product.getStock() > 0) {
                        selectProduct(clickedView, product);
                    } else {
                        actions.showMessage(context.getString(R.string.product_no_stock));
                    }
                } else {
                    // Validar que la cantidad actual no alcance el stock
                    int index = indexOfKey(product.getKey());
                    // Further taps are accepted only while the entry's quantity is below stock:
                    // with stock 5, quantity 4 becomes 5, and at 5 the no-stock message is shown.
                    if (products.get(index).getQuantity() < product.getStock()) {
                        reinsertProduct(product, index, -1);
                    } else {
                        actions.showMessage(context.getString(R.string.product_no_stock));
                    }
                }
            }
        }

        /**
         * Acción al agregar un producto. INV multi-unidad se desvía en subclase.
         */
        protected void onAddProduct(Product product, View clickedView) {
            // By default the product goes to the screen; InventoryViewHolder redirects when
            // several entries share the id.
            actions.onProductClick(product, clickedView);
        }

        /**
         * Undoes a selection: resets the row's look and tag, drops the first entry with the
         * product's key if one exists, then sends the updated list to both the screen and the
         * listener.
         */
        private void removeProduct(Product product) {
            mViewProduct.setBackgroundResource(R.drawable.shadow_row_product);
            mViewProduct.setTag(null);
            int index = indexOfKey(product.getKey());
            if (index != -1) {
                products.remove(index);
            }
            actions.showProducts(products);
            listener.onProductsChanged(products);

            textQuantity.setText("0");
            textQuantity.setVisibility(View.GONE);
        }

        private void onOptionSelected(Product product, View clickedView, String text, int position) {
            if (text.equals(context.getString(R.string.text_detail_product))) {
                if (actions != null) {
                    actions.showProduct(product);
                }
            } else if (text.equals(context.getString(R.string.text_quit_product))) {
                removeProduct(product);
            } else if (text.equals(context.getString(R.string.text_request_product))) {
                actions.showError(product);
            } else if (!text.equals(context.getString(R.string.text_change_unit))
                    && text.equals(context.getString(R.string.free_text))) {
                // The free copy gets its own key from id, base unit and a suffix, so it stays
                // apart from the paid entry; id 12 with base unit 3 hashes "123_FREE".
                String productIdbaseUnit = "" + product.getId() + product.getBaseUnit() + "_FREE";
                product.setKey(productIdbaseUnit.hashCode());
                product.setFlagFree(true);
                // selectProduct adds it with quantity 1, whatever the row's current tag is.
                selectProduct(clickedView, product);
            }
        }

        /**
         * Handles the options shown outside "VENTA" and "COT"; add goes through onAddProduct so
         * the inventory override can take over.
         */
        private void onQuitOrAddOption(Product product, String text, int position) {
            if (text.equals(context.getString(R.string.text_quit_product))) {
                removeProduct(product);
            } else if (text.equals(context.getString(R.string.text_add_product))) {
                onAddProduct(product, mViewProduct);
            }
        }

        @SuppressLint("UseSparseArrays")
        private void showOptionsDialog(Product product, View clickedView) {
            boolean hasFreeTax = TaxCalculator.hasFreeTax(product);
            boolean isSaleMode = mode.equals("VENTA");
            boolean isQuoteMode = mode.equals("COT");

            // "VENTA" and "COT" offer detail, remove and request, and the free option appears only
            // in "VENTA" when TaxCalculator.hasFreeTax accepts the product. Options are keyed by
            // label text, which the callbacks compare with the same string resources.
            if (isSaleMode || isQuoteMode) {
                Map<String, Integer> options = new HashMap<>();
                options.put(context.getString(R.string.text_detail_product), R.drawable.ic_detail_blue);
                options.put(context.getString(R.string.text_quit_product), R.drawable.ic_sacar_blue);
                options.put(context.getString(R.string.text_request_product), R.drawable.ic_request_blue);

                if (hasFreeTax && isSaleMode) {
                    options.put(context.getString(R.string.free_text), R.drawable.ic_gift_blue);
                }

                Dialog dialog = DialogHelper.showCustomOptionDialog(context, options, (t, position) -> onOptionSelected(product, clickedView, t, position));
                dialog.show();
            } else {
                Map<String, Integer> options = new HashMap<>();
                options.put(context.getString(R.string.text_quit_product), R.drawable.ic_sacar_blue);
                options.put(context.getString(R.string.text_add_product), R.drawable.ic_pencil_blue);
                Dialog dialog = DialogHelper.showCustomOptionDialog(context, options, (t, position) -> onQuitOrAddOption(product, t, position));
                dialog.show();
            }
        }

        void setClickListeners() {
            // Taps and long presses on the whole row container drive all selection logic.
            mViewProduct.setOnClickListener(v -> onItemClick(v));
            mViewProduct.setOnLongClickListener(v -> onItemLongClick(v));
        }

    }

    /**
     * Row used in "INV" mode: shows code, barcode, name and unit, plus the summed quantity of all
     * entries for the product.
     */
    class InventoryViewHolder extends ViewHolder {
        @BindView(R.id.tviModel)
        TextView tviModel;

        @BindView(R.id.tviAutoBarcode)
        TextView tviAutoBarcode;

        @BindView(R.id.tviCode)
        TextView tviCode;

        /**
         * This hides the base field of the same name; both are bound to the same counter view, so
         * base methods and bind update one view.
         */
        @BindView(R.id.textQuantity)
        TextView textQuantity;

        @BindView(R.id.tviUnit)
        TextView tviUnit;

        InventoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        void bind(ProductRealm trProduct) {
            tviCode.setText(trProduct.getCode());
            if (trProduct.getAutoBarcode() != null) {
                tviAutoBarcode.setText("C: " + trProduct.getAutoBarcode());
            } else {
                tviAutoBarcode.setText("");
            }

            if (trProduct.getName() != null) {
                tviModel.setText(trProduct.getName());
            } else {
                tviModel.setText("");
            }


            if (trProduct.getUnitCode() != null) {
                tviUnit.setText(trProduct.getUnitCode());
            } else {
                tviUnit.setText("");
            }

            // Suma las cantidades de todas las entradas con el mismo productId
            Integer[] indices = findPositionsById(trProduct.getId());
            if (indices.length > 0) {
                float total = 0;
                for (Integer index : indices) {
                    total += products.get(index).getQuantity();
                }
                mViewProduct.setBackgroundResource(R.drawable.shadow_row_selected);
                // Any non-null tag marks the row as selected for handleProductSelection; here it
                // is 1, not an entry key.
                mViewProduct.setTag(1);
                textQuantity.setVisibility(View.VISIBLE);
                // Whole totals print without decimals: 1.5 and 1.5 give 3.0, shown as "3", while
                // 1.5 and 2 give "3.5".
                if (FormatUtils.isWholeNumber(total)) {
                    textQuantity.setText(String.valueOf(Math.round(total)));
                } else {
                    textQuantity.setText(String.valueOf(total));
                }
            } else {
                mViewProduct.setBackgroundResource(R.drawable.shadow_row_product);
                mViewProduct.setTag(null);
                textQuantity.setText("0");
                // INVISIBLE keeps the counter's space in this layout, while the product row uses
                // GONE.
                textQuantity.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        protected void handleProductSelection(View clickedView, Product product) {
            // When more than one entry shares the product id, the choice is handed to the screen
            // with the row position; otherwise the usual checks run.
            Product[] allProducts = getProductsById(product.getId());
            if (allProducts.length > 1) {
                actions.onProductsSelected(allProducts, clickedView, getAdapterPosition());
            } else {
                super.handleProductSelection(clickedView, product);
            }
        }

        @Override
        protected void onAddProduct(Product product, View clickedView) {
            Product[] allProducts = getProductsById(product.getId());
            if (allProducts.length > 1) {
                actions.onProductsSelected(allProducts, clickedView, getAdapterPosition());
            } else {
                super.onAddProduct(product, clickedView);
            }
        }
    }

    /**
     * Row used in every mode except "INV": adds price, stock and image, and highlights itself from
     * the entry found for the product id and shown unit.
     */
    class ProductViewHolder extends ViewHolder {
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

        @BindView(R.id.textQuantity)
        TextView textQuantity;

        @BindView(R.id.tviUnit)
        TextView tviUnit;

        ProductViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        void bind(ProductRealm productRealm) {
            tviCode.setText(productRealm.getCode());
            if (productRealm.getName() != null) {
                if (productRealm.getAutoBarcode() == null) {
                    tviModel.setText(productRealm.getName());
                } else {
                    // With a barcode, the name shows as "(<barcode>) <name>".
                    tviModel.setText("(" + productRealm.getAutoBarcode() + ") " + productRealm.getName());
                }
            }
            if (productRealm.getCategoryFeatures() != null) {
                Product product = ProductMapper.realmToProduct(productRealm);
                tviAutoBarcode.setText(FormatUtils.buildFeatureSummary(product));
            }

            // Si unitChosen es null se usa la unidad persistida en Realm.
            Integer unitId;
            if (unitChosen != null) {
                unitId = unitChosen.get(productRealm.getId());
            } else {
                unitId = productRealm.getUnitChosen();
            }

            // Shows the chosen unit's code when units knows it, otherwise the record's own unit
            // code.
            if (productRealm.getUnitCode() != null) {
                if (unitId != null) {
                    Unit unit = units.get(unitId);
                    tviUnit.setText(unit != null ? unit.getCode() : productRealm.getUnitCode());
                } else {
                    tviUnit.setText(productRealm.getUnitCode());
                }
            }

            // Looks up an existing entry by the hash of the id followed by the unit id. String
            // concatenation writes a null unit id as "null", so id 7 gives "7null".
            String productIdbaseUnit = "" + productRealm.getId() + unitId;
            int index = indexOfKey(productIdbaseUnit.hashCode());

            // Calcular precio según la unidad seleccionada; se usa el producto ya agregado si existe
            if (productRealm.getPriceList() != null && session.getPriceList() != null) {
                String priceListId = session.getPriceList().getId();
                Product pricingProduct = index != -1 ? products.get(index) : ProductMapper.realmToProduct(productRealm);
                float price = FormatUtils.resolveProductPrice(pricingProduct, priceListId, String.valueOf(unitId));
                tviPrice.setText(FormatUtils.formatWithLabel(currencySymbol, price));
            }

            // Glide loads the image with a placeholder and a cross-fade. The else branch clears
            // any pending request first so a recycled row does not later receive another product's
            // image.
            if (!productRealm.getUrlImage().isEmpty()) {
                RequestBuilder request = (RequestBuilder) Glide.with(imageProduct.getContext())
                        .load(productRealm.getUrlImage())
                        .placeholder(R.drawable.ic_place_holder);
                request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
                request.into(imageProduct);
            } else {
                Glide.with(imageProduct.getContext()).clear(imageProduct);
                imageProduct.setImageResource(R.drawable.ic_place_holder);
            }

            // Stock prints as an integer when it is whole: 4.0 shows "Stock: 4" and 2.5 shows
            // "Stock: 2.5".
            if (FormatUtils.isWholeNumber(productRealm.getStockd())) {
                tviStock.setText("Stock: " + Math.round(productRealm.getStockd()));
            } else {
                tviStock.setText("Stock: " + productRealm.getStockd());
            }

            if (index != -1) {
                Product product = products.get(index);
                // An entry with quantity 0 returns before the highlight and counter are set.
                if (product.getQuantity() == 0) {
                    return;
                }
                mViewProduct.setBackgroundResource(R.drawable.shadow_row_selected);
                // The tag holds the entry key, which handleProductSelection treats as already
                // selected.
                mViewProduct.setTag(product.getKey());
                textQuantity.setVisibility(View.VISIBLE);

                if (FormatUtils.isWholeNumber(product.getQuantity())) {
                    textQuantity.setText(String.valueOf(Math.round(product.getQuantity())));
                } else {
                    textQuantity.setText(String.valueOf(product.getQuantity()));
                }
            } else {
                mViewProduct.setBackgroundResource(R.drawable.shadow_row_product);
                mViewProduct.setTag(null);
                textQuantity.setText("0");
                textQuantity.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Encuentra el índice de un producto en la lista de productos seleccionados basado en su clave.
     */
    public int indexOfKey(int key) {
        // Linear scan returning the first entry with that key, or -1; keys [5, 9, 9] looked up
        // with 9 give 1.
        for (int i = 0, size = products.size(); i < size; i++) {
            if (products.get(i).getKey() == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the map of selected units for the products.
     */
    public HashMap<Integer, Integer> getUnitChosen() {
        // Returns the adapter's own map, so changes the caller makes show up on the next bind.
        return unitChosen;
    }

    /**
     * Verifica si el producto ya existe en la lista de productos seleccionados o no.
     */
    public boolean containsProductId(int productId) {
        // Matches by id, not by key, so an entry for any unit, or a free entry, counts.
        for (int i = 0, size = products.size(); i < size; i++) {
            if (products.get(i).getId() == productId) {
                return true;
            }
        }
        return false;
    }

    /** Agrega o incrementa la cantidad de un producto y actualiza la fila en el RecyclerView. */
    public void addProduct(Product product, int index, float quantity) {
        // -1 means "one more unit": an existing entry (index not -1) goes up by one and a new one
        // starts at 1. Any other value replaces the quantity.
        if (quantity == -1) {
            quantity = 1;
            if (index != -1) {
                product.setQuantity(product.getQuantity() + 1);
            } else {
                product.setQuantity(quantity);
            }
        } else {
            product.setQuantity(quantity);
        }

        // The entry is always appended. reinsertProduct removes the old entry before calling this,
        // but selectProduct removes nothing.
        products.add(product);

        // Only the last tapped row is refreshed, through selectedPosition.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        listener.onProductsChanged(products);
    }

    /** Agrega el producto a la lista de productos seleccionados. */
    public void selectProduct(View view, Product product) {
        // Highlights the tapped view and tags it with the entry key, then adds the product with
        // quantity 1.
        view.setBackgroundResource(R.drawable.shadow_row_selected);
        view.setTag(product.getKey());
        addProduct(product, -1, -1);
    }

    /** Reemplaza la entrada del producto en la lista conservando su cantidad previa y lo vuelve a agregar. */
    public void reinsertProduct(Product product, int index, float quantity) {
        // Nothing happens when the product was not found (index -1). Otherwise the copied quantity
        // plus the -1 passed by callers gives one more unit, so 2 becomes 3.
        if (index != -1) {
            product.setQuantity(products.get(index).getQuantity());
            products.remove(index);
            addProduct(product, index, quantity);
        }
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setListener(ProductsAdapter.ProductListChangeListener listener) {
        this.listener = listener;
    }

    public void setUnits(HashMap<Integer, Unit> units) {
        this.units = units;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSession(UserSession session) {
        this.session = session;
    }

    @Override
    public int getItemViewType(int position) {
        // "INV" uses type 2 (inventory row) and every other mode uses type 1 (product row);
        // onCreateViewHolder maps these back to layouts.
        return mode.equals("INV") ? 2 : 1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            List<ProductRealm> list = getData();
            if (list == null) {
                return;
            }

            ProductRealm productRealm = list.get(position);
            // Rows whose record is missing or whose active flag is not 1 are not bound.
            if (productRealm == null || productRealm.getFlagActive() != 1) return;

            viewHolder.bind(productRealm);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 1:
                View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_main, parent, false);
                viewHolder = new ProductViewHolder(productView);
                break;
            case 2:
                View inventoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_main_inv, parent, false);
                viewHolder = new InventoryViewHolder(inventoryView);
                break;
            default:
                // getItemViewType only produces types 1 and 2.
                throw new IllegalArgumentException("View Type not implemented");
        }
        return viewHolder;
    }
}
