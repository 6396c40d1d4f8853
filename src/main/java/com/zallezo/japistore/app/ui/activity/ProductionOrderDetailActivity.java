/*
 * Shows a production order received in the intent under "PRODUCTION_ORDER". It displays the order
 * number, a list of input supplies, a list of output rows and a produced-versus-ordered count.
 * onCreate validates the order, binds the views and passes the order number to the presenter. The
 * ProductionOrderView methods, called from outside this class, then fill the two RowAdapters,
 * toggle the loading view or report results and close the screen. While the produced total is
 * below the ordered quantity, the output list gets a footer row. That row opens a quantity dialog
 * and sends a production income transaction through the presenter.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.views.sales.ProductionOrderView;
import com.zallezo.japistore.views.sales.TransactionCallback;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.mrc.ProductionOrder;
import com.zallezo.japistore.data.entity.mrc.ProductionOrderDetail;
import com.zallezo.japistore.data.entity.mrc.TransactionType;
import com.zallezo.japistore.presenter.ProductionOrderPresenter;
import com.zallezo.japistore.app.util.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductionOrderDetailActivity extends AppCompatActivity implements ProductionOrderView {
    /**
     * These fields stay null until ButterKnife.bind runs in initViews, so no view may be touched
     * before that call.
     */
    @BindView(R.id.m_view_bank) TextView orderNumber;
    @BindView(R.id.m_text_payment) TextView totalProducts;
    @BindView(R.id.m_text_toolbar) RecyclerView inputRecycler;
    @BindView(R.id.m_text_request) View loading;
    @BindView(R.id.m_view_buttons) RecyclerView outputRecycler;
    @BindView(R.id.tvAppName) TextView suppliesTitle;
    @BindView(R.id.tvAuthorizationMessage) TextView finishProductTitle;
    @BindView(R.id.m_text_summary) TextView titleOrder;

    /**
     * Read in showOrderDetail for the ordered quantity, description and reception products, so it
     * must be set before any detail arrives.
     */
    private ProductionOrder order;
    private final RowAdapter inputAdapter = new RowAdapter();
    /**
     * The input and output lists use separate adapters; only the output adapter is ever given a
     * footer, order and presenter.
     */
    private final RowAdapter outputAdapter = new RowAdapter();
    /**
     * Built with this activity as its view, so the presenter can be handed this instance for its
     * calls back to the screen.
     */
    private final TransactionCallback presenter = new ProductionOrderPresenter(this);
    /**
     * Recomputed from zero on each showOrderDetail call, so repeated details do not add up.
     */
    private float producedQuantity ;

    /**
     * Parses a timestamp whose ".000Z" suffix is quoted as literal text, so no time zone shift is
     * applied. Both formats use the default zone and the clock time stays the same. Input that
     * does not match the pattern yields an empty string rather than an exception.
     */
    private String formatDate(@NonNull String date) {
        var dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.'000Z'", Locale.getDefault());
        var out = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        try {
            return out.format(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initViews() {
        // Binding must come first, because the recycler and text fields are null until it runs.
        ButterKnife.bind(this);
        inputRecycler.setAdapter(inputAdapter);
        outputRecycler.setAdapter(outputAdapter);
        totalProducts.setText("Cargando....");
    }

    /**
     * Switches the supplies list between VISIBLE and GONE. The arrow is chosen from the state
     * before the switch: a list that was visible and is now hidden gets ic_warning, otherwise
     * ic_docs. Relative compound drawables exist only from API 17, hence the version check.
     */
    private void toggleInputList(View view) {
        var visibility = inputRecycler.getVisibility();
        inputRecycler.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            var arrow = visibility == View.VISIBLE ? R.drawable.ic_warning : R.drawable.ic_docs;
            var icon = ContextCompat.getDrawable(this, arrow);
            suppliesTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
        }
    }

    /**
     * Same toggle as for the supplies list, applied to the output list and its title arrow.
     */
    private void toggleOutputList(View view) {
        var visibility = outputRecycler.getVisibility();
        outputRecycler.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            var arrow = visibility == View.VISIBLE ? R.drawable.ic_warning : R.drawable.ic_docs;
            var icon = ContextCompat.getDrawable(this, arrow);
            finishProductTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
        }
    }


    @Override
    public void hideProgress() {
        Toast.makeText(this, "Kardex actualizado correctamente", Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showProgress() {
        Toast.makeText(this, "Kardex no pudo ser actualizado, intente de nuevo", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showOrderDetail(ProductionOrderDetail detail) {
        var inputRows = new ArrayList<OrderRow>();
        for (var input : detail.getInputs()) {
            var date = formatDate(input.getDocumentDate());
            var row = new OrderRow(date, input.getProductDescription(),
                    input.getQuantity(), input.getProductCode());
            inputRows.add(row);
        }
        inputAdapter.setItems(inputRows);
        var outputRows = new ArrayList<OrderRow>();
        producedQuantity = 0;
        if(!detail.getOutputs().isEmpty()){
            for (var output : detail.getOutputs()) {
                producedQuantity +=output.getQuantity();
                for(var doc:output.getDocuments()) {
                    var date = formatDate(doc.getDocumentDate());
                    var row = new OrderRow(date, output.getProductDescription(),
                            doc.getQuantity(), output.getProductCode());
                    outputRows.add(row);
                }
            }
        }else{
            // No outputs yet: list the products received for the order instead
            for (var output : order.getReceptionProduct()) {
                producedQuantity += output.getQuantity();
                var date = formatDate(output.getRegisterDate());
                var row = new OrderRow(date, order.getProductDescription(),
                        output.getQuantity(), output.getProductId());
                outputRows.add(row);

            }
        }
        // Example: outputs totalling 3 against an ordered quantity of 5 give 3 < 5. The footer is
        // enabled and the label reads "Cantidad de productos: 3/5". At 5 of 5 no footer is added.
        if(producedQuantity<order.getQuantity()){
            outputAdapter.setOrder(order);
            outputAdapter.setPresenter(presenter);
            outputAdapter.setFooterVisible(true);
        }
        totalProducts.setText(String.format(Locale.getDefault(),"Cantidad de productos: %.0f/%.0f",producedQuantity, order.getQuantity()));
        // Items are set after the footer flag, so the notify in setItems also redraws the footer
        // row.
        outputAdapter.setItems(outputRows);
    }

    /**
     * A true value means the order could not be obtained. The screen then shows an error, returns
     * RESULT_CANCELED and closes; false does nothing.
     */
    @Override public void setSaveEnabled(boolean enabled) {
        if (enabled) {
            Toast.makeText(this, "No se pudo obtener orden de producci\u00f3n, intente nuevamente", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @OnClick(R.id.llaChange) void onBack(){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since binding looks the views up in the content
        // view.
        setContentView(R.layout.activity_register_product_feature);
        initViews();
        order = (ProductionOrder) getIntent().getSerializableExtra("PRODUCTION_ORDER");
        // A missing order or an empty order number ends setup here. The return keeps the presenter
        // from ever being called with it.
        if (order == null || order.getNumOrder().isEmpty()){
            Toast.makeText(this, "Codigo de produccion invalido", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        var orderNum = order.getNumOrder();
        var num = "#PRODICCI\u00d3N: " +orderNum;
        orderNumber.setText(num);
        // Passes the validated order number to the presenter, once per creation of the screen.
        presenter.onTransactionFailed(orderNum);
        // The title click handlers are attached only after validation, so a rejected order leaves
        // them unset.
        suppliesTitle.setOnClickListener(this::toggleInputList);
        finishProductTitle.setOnClickListener(this::toggleOutputList);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Notifies the presenter when the screen is destroyed.
        presenter.onSubmitted();
    }

    @Override public void setRefreshing(boolean refreshing) {
        // GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        loading.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * One display row. The quantity is kept as a float and shown rounded to a whole number by
     * ViewHolder.bind.
     */
    static class OrderRow {
        private String date;
        private String productDescription;
        private float quantity;
        private String productCode;


        OrderRow(String date, String productDescription, float quantity, String productCode) {
            this.date = date;
            this.productDescription = productDescription;
            this.quantity = quantity;
            this.productCode = productCode;
        }

    }

    /**
     * Holder for ordinary rows; its fields are filled by the generated binding when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.m_text_print) TextView date;
        @BindView(R.id.m_text_state_payment) TextView productCode;
        @BindView(R.id.m_text_status) TextView quantity;
        @BindView(R.id.m_text_state_sales) TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(OrderRow row){
            date.setText(row.date);
            // "%.0f" drops the fraction, so a quantity of 4.0 shows as "4".
            quantity.setText(String.format(Locale.getDefault(), "%.0f", row.quantity));
            productCode.setText(row.productCode);
            name.setText(row.productDescription);
        }
    }



    /**
     * List adapter whose items may be followed by one optional footer row. The footer uses view
     * type 2; the presenter and order it needs are set only on the output adapter.
     */
    static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<OrderRow> items = new ArrayList<>();
        private boolean footerVisible;
        @Nullable private TransactionCallback presenter;
        @Nullable private ProductionOrder order;

        /**
         * Used as the dialog's callback. Example: text "12" sends the order number, the order's
         * product id, PRODUCTION_INCOME and 12 to the presenter.
         */
        private void registerIncome(String text, Product product, View view) {
            // Empty input or exactly "0" registers nothing.
            if (text.isEmpty() || text.equals("0")) return;
            if (presenter != null) {
                presenter.onTransactionSaved(order
                        .getNumOrder(), order
                        .getProductId(), TransactionType.PRODUCTION_INCOME, Integer.parseInt(text));}
        }

        private void showQuantityDialog(View view) {
            // Without an order, which is the case for the input adapter, no dialog is opened.
            if (order == null) return;
            DialogHelper.showProductQuantityDialog(this::registerIncome, view.getContext(),
                    null, view).show();
        }

        public void setFooterVisible(boolean visible) {
            footerVisible = visible;
        }

        public void setItems(List<OrderRow> items) {
            // The list is cleared and refilled rather than replaced, so the adapter keeps its own
            // list and never holds the caller's.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void setPresenter(@Nullable TransactionCallback presenter) {
            this.presenter = presenter;
        }

        @Override public int getItemCount() {
            // Example: 4 items with the footer visible give a count of 5; position 4 is the
            // footer.
            return items.size() + (footerVisible ? 1 : 0);
        }

        // Type 2 is the trailing footer row that opens the quantity dialog
        @Override public int getItemViewType(int position) {
            return footerVisible && position == items.size() ? 2 : 1;
        }

        public void setOrder(@Nullable ProductionOrder order) {
            this.order = order;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer holder is not a ViewHolder and is skipped, which also avoids items.get at
            // index items.size().
            if (holder instanceof ViewHolder) {
                var rowViewHolder = (ViewHolder) holder;
                rowViewHolder.bind(items.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                var view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_recycler_amortization, parent, false);
                return new ViewHolder(view);
            } else {
                var view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_recycler_close_box, parent, false);
                // The click listener is attached once when the footer view is created, not on each
                // bind.
                view.setOnClickListener(this::showQuantityDialog);
                return new RecyclerView.ViewHolder(view) { };
            }
        }
    }
}
