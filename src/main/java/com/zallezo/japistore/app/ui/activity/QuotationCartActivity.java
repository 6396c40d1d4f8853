/*
 * Shows the session's cart products grouped into collapsible category sections, lets the user edit
 * each product's quantity, and turns the cart into a quotation through SalesPresenter3. initData
 * loads the session, company and products, picks the quotation series, builds one section per
 * category with a matching string array of quantities, and asks the presenter for the
 * requirement's customer. Typed quantities reach quantitiesByCategory through a per-row
 * TextWatcher and are parsed into the Product objects only by the shopping button or a back press.
 * The SalesView2 callbacks then chain the steps: a sales document leads to createRequirement, and
 * saveHours either creates the quotation or empties the cart and opens the dashboard.
 */
package com.zallezo.japistore.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.SalesView2;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.RequirementEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.response.SalesDocumentResponse;
import com.zallezo.japistore.presenter.SalesPresenter3;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationCartActivity extends BaseActivity implements SalesView2 {

    private UserSession userSession;
    private SalesPresenter3 presenter;
    private RequirementEntity requirement;
    private CustomerEntity customer;
    private CompanyEntity company;
    private SeriesDocument quotationSeries;
    private SectionedRecyclerViewAdapter adapter;

    @BindView(R.id.llaBack)
    View llaBack;
    @BindView(R.id.rviCategories)
    RecyclerView rviCategories;
    @BindView(R.id.eteHourMan)
    EditText eteHourMan;
    @BindView(R.id.eteHourTotal)
    EditText eteHourTotal;
    @BindView(R.id.eteObservation)
    EditText eteObservation;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.viewShopping)
    View viewShopping;

    /**
     * Replaced in initData by the session's product list; the same Product objects end up in
     * productsByCategory and get their quantities overwritten there.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Category name to its products in session order. Each list has an array of the same length in
     * quantitiesByCategory, matched by index.
     */
    private Map<String, List<Product>> productsByCategory = new HashMap<>();
    // quantities as typed by the user, per category and item position
    private Map<String, String[]> quantitiesByCategory = new HashMap<>();

    /**
     * Appends to whatever lists the map already holds, so it must run only once per activity;
     * initData calls it a single time, before the sections are built.
     */
    private void groupProductsByCategory(){

        if(products !=null && !products.isEmpty()){

            for(Product p : products){
                List<Product> categoryProduct = productsByCategory.get(p.getCategoryName());
                if(categoryProduct==null)
                    categoryProduct = new ArrayList<>();

                categoryProduct.add(p);

                productsByCategory.put(p.getCategoryName(), categoryProduct);
            }

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_quotation);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {

        // The cart shown is whatever product list an earlier screen stored in the saved session.
        userSession = AppPreferences.getUserSession(this);
        company = AppPreferences.getCompany(this);
        products = userSession.getProducts();

        Bundle bundle = getIntent().getExtras();

        // Without extras nothing below runs: no sections, no presenter and no customer lookup, so
        // the list stays empty and only the click listeners are set.
        if(bundle!=null){
            requirement = (RequirementEntity) bundle.getSerializable("requirement");
            List<SeriesDocument> listSeries = AppPreferences.getSeriesDocuments(this);
            if(listSeries!=null && !listSeries.isEmpty()){
                // There is no break, so with several series coded COT the last one in the list
                // wins; with none, quotationSeries stays null and checkout shows the no_series
                // message.
                for(SeriesDocument s : listSeries){
                    if(s.getCode()!=null && s.getCode().equals("COT"))
                        quotationSeries = s;
                }
            }

            adapter = new SectionedRecyclerViewAdapter();
            rviCategories.setLayoutManager(new LinearLayoutManager(getActivityContext()));
            rviCategories.setAdapter(adapter);
            groupProductsByCategory();
            if(!productsByCategory.isEmpty()){

                // HashMap iteration order decides the section order, which follows neither
                // category names nor insertion order.
                for(Map.Entry<String, List<Product>> entry : productsByCategory.entrySet()){
                    int count = 0;
                    String[] quantity = new String[entry.getValue().size()];
                    for(Product p : entry.getValue()){
                        // Quantities are rounded to whole numbers for display, e.g. 2.6 becomes
                        // "3" and 0.4 becomes "0"; count keeps the array index in step with the
                        // list.
                        quantity[count] = String.valueOf(Math.round(p.getQuantity()));
                        count++;
                    }
                    quantitiesByCategory.put(entry.getKey(), quantity);
                    adapter.addSection(new CategorySection(entry.getKey(), entry.getValue()));
                }
                adapter.notifyDataSetChanged();
            }

            presenter = new SalesPresenter3();
            presenter.setView(this);

            // requirement comes from the extras and must be non-null here. Flag 1 looks the
            // customer up by DNI, any other value by RUC, passing the lower-cased string resource
            // as the document type along with the session token.
            if(requirement.getCustomer()!=null){

                if(requirement.getCustomer().getFlagTypePerson()==1){
                    presenter.fetchCustomer(getString(R.string.dni).toLowerCase(), requirement.getCustomer().getDni(), userSession.getToken());
                }else{
                    presenter.fetchCustomer(getString(R.string.ruc).toLowerCase(), requirement.getCustomer().getRuc(), userSession.getToken());
                }

            }

        }

        // Set outside the bundle check, so both buttons respond even when no extras arrived.
        llaBack.setOnClickListener(v->onBackClicked(v));
        viewShopping.setOnClickListener(v->onViewShoppingClicked(v));

    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    /**
     * Copies each typed quantity into the Product at the same index of its category list, then
     * replaces the session's product list with them without persisting it. With no categories
     * nothing happens at all.
     */
    private void onViewShoppingClicked(View view){

        List<Product> listProductsToQuotation = new ArrayList<>();

        if(!productsByCategory.isEmpty()){
            for(Map.Entry<String, List<Product>> entry : productsByCategory.entrySet()){
                String[] quantity = quantitiesByCategory.get(entry.getKey());
                int count = 0;
                for(Product p : entry.getValue()){
                    // The text goes through Float.valueOf, so whatever the user typed is parsed
                    // here; a cleared field counts as 0.
                    p.setQuantity(quantity[count].isEmpty() ? 0 : Float.valueOf(quantity[count]));
                    count++;
                    listProductsToQuotation.add(p);
                }
            }

            userSession.setProducts(listProductsToQuotation);

            // Needs the COT series found in initData; customer is whatever showCustomer last
            // stored, still null if the lookup has not answered or found nobody.
            if(quotationSeries!=null){
                presenter.createSalesDocument(userSession, customer, company, quotationSeries, FormatUtils.today());
            }else{
                showMessage(getString(R.string.no_series));
            }

        }

    }

    @Override
    public void showCustomer(CustomerEntity customer) {
        // A null result keeps any customer stored earlier.
        if (customer!=null){
            this.customer = customer;
        }
    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }

    @Override
    public void showQuotationError() {
        showMessage(getString(R.string.error_quotation));
    }

    @Override
    public void onCustomerNotFound(String message) {
        // A null message shows nothing at all.
        if(message!=null)
            showMessage(getString(R.string.customer_no_found) + " " + message );
    }

    @Override
    public void saveHours() {
        // An empty man-hours field counts as 0 hours.
        float hours = 0f;
        if(!eteHourMan.getText().toString().isEmpty())
            hours = Float.valueOf(eteHourMan.getText().toString());
        // A positive value creates the quotation for the requirement; zero or less skips it,
        // empties the cart, persists the session and opens DashboardActivity as a new task with
        // num_fragment 14, the same exit as onEmptyCartExit.
        if(hours>0)
            presenter.createQuotation(userSession.getToken(), requirement.getId(), hours, requirement);
        else{
            Bundle bundle = new Bundle();
            bundle.putInt("num_fragment", 14);
            userSession.setProducts(new ArrayList<>());
            AppPreferences.saveUserSession(getActivityContext(), userSession);
            navigateToNewTask(DashboardActivity.class, bundle, false);
        }

    }

    @Override
    public void onRequirementUpdateFailed() {
        showMessage(getString(R.string.error_update_requirement));
    }

    @Override
    public void onRequirementSaveFailed() {
        showMessage(getString(R.string.error_update_requirement));
    }

    @Override
    public void onEmptyCartExit() {
        Bundle bundle = new Bundle();
        bundle.putInt("num_fragment", 14);
        userSession.setProducts(new ArrayList<>());
        AppPreferences.saveUserSession(getActivityContext(), userSession);
        navigateToNewTask(DashboardActivity.class, bundle, false);
    }

    @Override
    public void onCustomerError() {
        showMessage(getString(R.string.error_get_customer));
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSalesDocument(SalesDocumentResponse salesDocumentResponse) {
        // The second argument joins series and number with a hyphen, e.g. series "F001" and number
        // 25 give "F001-25"; a null response does nothing.
        if(salesDocumentResponse!=null)
            presenter.createRequirement(userSession.getToken(), salesDocumentResponse.getId(), salesDocumentResponse.getSerie() + "-" + salesDocumentResponse.getNumber(), requirement.getId() );
    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the quantities are then written into the products
        // and the session is saved, so initData later shows the same cart. With no categories an
        // empty product list is saved.
        super.onBackPressed();

        List<Product> listProductsToQuotation = new ArrayList<>();

        if(!productsByCategory.isEmpty()) {
            for (Map.Entry<String, List<Product>> entry : productsByCategory.entrySet()) {
                String[] quantity = quantitiesByCategory.get(entry.getKey());
                int count = 0;
                for (Product p : entry.getValue()) {
                    p.setQuantity(quantity[count].isEmpty() ? 0 : Float.valueOf(quantity[count]));
                    count++;
                    listProductsToQuotation.add(p);
                }
            }
        }

        userSession.setProducts(listProductsToQuotation);
        AppPreferences.saveUserSession(getActivityContext(), userSession);

    }


    /**
     * One instance per item holder; bind retargets it whenever RecyclerView reuses the holder for
     * another row, so edits land in the slot of the row now shown.
     */
    private class QuantityTextWatcher implements TextWatcher{

        private int position;
        private String category;

        void bind(int position, String category){
            this.position = position;
            this.category = category;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int count, int after) {


            // The array is changed in place, so the put stores the same reference again; position
            // must lie within this category's array.
            String[] quantity = quantitiesByCategory.get(category);
            quantity[position] = sequence.toString();
            quantitiesByCategory.put(category, quantity);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * One section per category: a header row from row_quotation_product and, only while expanded,
     * one row_quotation_item per product. expanded starts false, so every category opens collapsed
     * with no item rows.
     */
    public class CategorySection extends StatelessSection {

        private String category;
        private List<Product> products;
        private boolean expanded = false;

        CategorySection(String category, List<Product> products) {
            super(SectionParameters.builder().itemResourceId(R.layout.row_quotation_item).headerResourceId(R.layout.row_quotation_product).build());
            this.category = category;
            this.products = products;
        }

        @Override
        public int getContentItemsTotal() {
            return expanded ? products.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view, new QuantityTextWatcher());
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder viewHolder) {
            final QuotationCartActivity.HeaderViewHolder vh = (QuotationCartActivity.HeaderViewHolder) viewHolder;
            vh.textCategory.setText(category);
            // Only the collapsed icon is set here; the expanded icon is set by onHeaderClick when
            // the state flips.
            if (!expanded)
                vh.mIconExpand.setBackgroundResource(R.drawable.ic_arrow_drop_down);
            vh.itemView.setOnClickListener(v -> onHeaderClick(vh, v));
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if(holder!=null){
                    ItemViewHolder ihv = (ItemViewHolder) holder;
                    Product p = products.get(position);
                    if(p.getName()!=null)
                        ihv.textNameProduct.setText(p.getName());

                        // The section-relative index, derived from the holder's adapter position,
                        // picks the quantity slot. The watcher is rebound before setText because
                        // setText fires onTextChanged, and with the old binding the new text would
                        // overwrite the previous row's quantity.
                        int adapterPosition = adapter.getPositionInSection(ihv.getAdapterPosition());
                        ihv.textWatcher.bind(adapterPosition, category);
                        ihv.eteQuantity.setText(quantitiesByCategory.get(category)[adapterPosition]);
                        // Puts the cursor after the text, e.g. after the "3" of a quantity of 3.
                        ihv.eteQuantity.setSelection(quantitiesByCategory.get(category)[adapterPosition].length());

            }
        }

        /**
         * Flips the section state and its arrow, then refreshes the whole adapter so
         * getContentItemsTotal makes the rows appear or disappear.
         */
        private void onHeaderClick(HeaderViewHolder ihv, View v) {
            expanded = !expanded;
            ihv.mIconExpand.setBackgroundResource( expanded ?
                    R.drawable.ic_arrow_drop_up :
                    R.drawable.ic_arrow_drop_down
            );
            adapter.notifyDataSetChanged();
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textCategory)
        TextView textCategory;
        @BindView(R.id.mIconExpand)
        ImageView mIconExpand;

        /**
         * Same view passed to super, kept in a private field that onBindHeaderViewHolder uses for
         * the click listener.
         */
        private final View itemView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;

        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textNameProduct)
        TextView textNameProduct;
        @BindView(R.id.eteQuantity)
        EditText eteQuantity;
        public QuantityTextWatcher textWatcher;

        /**
         * The watcher is attached once here and stays with the holder for its whole life; only its
         * position and category change through bind.
         */
        ItemViewHolder(View itemView, QuantityTextWatcher textWatcher) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.textWatcher = textWatcher;
            eteQuantity.addTextChangedListener(textWatcher);
        }
    }

}
