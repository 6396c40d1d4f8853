/*
 * Shows the product catalogue from a per-user Realm database as a grid, keeps the products picked
 * for each flow type in the session's product archive, and hands that selection to the activity
 * for the current flow. The flow type string picks which archived list is active, which base query
 * applies, and where the cart, scanner, filter and detail screens lead; each flow switch saves the
 * session and reloads. Realm queries built by buildBaseQuery, buildSearchQuery, queryProducts and
 * buildSearchResults feed showResults through change listeners, and every non-empty result also
 * rebuilds the printable product-list ticket. onCreateView loads the session before opening the
 * Realm, setupViews needs the bound views and runs in onActivityCreated, and onResume syncs
 * through the presenter, reloads the session and re-selects the archived list.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateInventoryActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.DetailProductActivity;
import com.zallezo.japistore.app.ui.activity.FilterProductActivity;
import com.zallezo.japistore.app.ui.activity.RequestProductActivity;
import com.zallezo.japistore.app.ui.activity.RequestsProductsActivity;
import com.zallezo.japistore.app.ui.activity.SaleManagerActivity;
import com.zallezo.japistore.app.ui.activity.ScannerActivity;
import com.zallezo.japistore.app.ui.activity.ShoppingCartActivity;
import com.zallezo.japistore.app.ui.activity.TransfersActivity;
import com.zallezo.japistore.app.ui.adapter.ProductsAdapter;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.data.domain.CategoryProduct;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.CompanySetting;
import com.zallezo.japistore.data.entity.ResourceEntity;
import com.zallezo.japistore.data.entity.Unit;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.model.UnitRealm;
import com.zallezo.japistore.data.rest.entity.response.ResourceResponse;
import com.zallezo.japistore.presenter.ProductPresenter;
import com.zallezo.japistore.repository.ProcessSaleDocumentQueries;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.app.ui.view.ProductView2;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, the dialog choice and quantity-text listener, the pull-to-refresh
 * listener, the adapter's change listener and the dashboard's search listener. The host context
 * must implement SimpleCallback, or onAttach throws.
 */
public class ProductFragment extends BaseFragment implements ProductView2,
        DialogHelper.ChoiceListener,
        SwipeRefreshLayout.OnRefreshListener,
        ProductsAdapter.ProductListChangeListener,
        DashboardActivity.SearchListener,
        DialogHelper.TextConfirmListener {

    /**
     * Created in setupViews. Several handlers check it for null because they can run before
     * setupViews has finished.
     */
    private ProductsAdapter productsAdapter;
    /**
     * Ticket settings loaded in onCreateView for the session id. When this is null or auto print
     * is off, setupViews hides the print button.
     */
    private AppPreferences.TicketConfig printerStatus;
    /**
     * Host context set in onAttach and cleared in onDetach. openDrawer relies on it being set.
     */
    private SimpleCallback navigationListener;
    private ProductPresenter productPresenter;
    private DialogHelper dialogHelper;
    /**
     * Replaced by loadSession with the stored session. Its product archive maps each flow type to
     * that flow's selected products, and most changes to it are written back with
     * AppPreferences.saveUserSession.
     */
    private UserSession session = new UserSession();
    /**
     * Last message dialog shown by this fragment. onPositiveChoice and onNegativeChoice dismiss
     * it, so they expect a dialog to have been assigned here first.
     */
    private Dialog dialog;
    /**
     * Set only by refreshSearch. handlePrinter reads it to detect an empty list, and setupViews
     * passes its value at that moment to the adapter constructor.
     */
    private RealmResults<ProductRealm> productResults;
    /**
     * First saved printer flagged as main. It stays null when no printer has that flag.
     */
    private Printer mainPrinter;
    /**
     * Opened in onCreateView with a configuration built from the session id and warehouse id, and
     * closed in onDestroyView. Query methods return null or return early once it is closed.
     */
    private Realm realm;
    /**
     * Feature codes from the session filter. queryProducts applies them only when at least one
     * category is selected.
     */
    private List<String> featureFilters = new ArrayList<>();
    private List<CategoryProduct> categories = new ArrayList<>();
    /**
     * Enabled flows read from preferences. In setupViews its first entry sets the starting flow,
     * and its size decides whether the flow selector appears.
     */
    private ResourceResponse resourceResponse;
    /**
     * Created only when a main printer exists. handlePrinter does nothing while this is null.
     */
    private BluetoothPrinter ticketPrinter = null;
    /**
     * Rebuilt by buildTicket only for a non-empty list. An empty result leaves the previous ticket
     * text in place, and printTicket sends that text.
     */
    private StringBuilder ticketBuilder = new StringBuilder();
    /**
     * Index of the stored product filter. The values 1 and 2 restrict the "type" field to that
     * value in buildBaseQuery. Any other value, such as the default 3 set in onActivityResult,
     * adds no type restriction.
     */
    private int filterMode;
    /**
     * Key into the product archive, mode passed to the adapter, and navigation selector. It
     * defaults to "VENTA", onCreate takes it from the arguments, and setupViews may override it
     * from the enabled resources.
     */
    private String flowType = "VENTA";
    /**
     * True only when more than one flow resource exists. It controls whether setupViews adds the
     * scroll listener and the flow highlight.
     */
    private boolean multipleFlows = false;
    private boolean flowOptionsVisible = false;
    /**
     * At -1, reloadProducts uses queryProducts. Any other value routes through buildSearchResults.
     * The request flow sets it from the session, and leaving the request flow sets it back to -1.
     */
    private int filterType = -1;
    /**
     * Set when a stored product filter exists or the filter screen returns OK. onResume then
     * reloads, and for some flows replays the flow switch.
     */
    private boolean reloadPending;
    private int printCount = -1;
    /**
     * Makes the input method picker appear at most once per fragment instance. The next cart press
     * then navigates.
     */
    private boolean keyboardPickerShown = false;

    /**
     * The view fields below are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.rviProducts)
    RecyclerView rviProducts;
    @BindView(R.id.iviScanner)
    View iviScanner;
    @BindView(R.id.btnPrint)
    View btnPrint;
    @BindView(R.id.llaOpenDrawer)
    View llaOpenDrawer;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.floating)
    FloatingActionButton floating;
    @BindView(R.id.rlaFloatingButton)
    View rlaFloatingButton;
    @BindView(R.id.llaFlowOptions)
    View llaFlowOptions;
    @BindView(R.id.mEteSearch)
    EditText mEteSearch;
    @BindView(R.id.mImgClear)
    ImageView mImgClear;
    @BindView(R.id.mImgSearch)
    ImageView mImgSearch;
    @BindView(R.id.mViewCarShop)
    View mViewCarShop;
    @BindView(R.id.mViewFilter)
    View mViewFilter;
    @BindView(R.id.tviCountCar)
    TextView tviCountCar;
    @BindView(R.id.tviSaleFlow)
    TextView tviSaleFlow;
    @BindView(R.id.tviRequestFlow)
    TextView tviRequestFlow;
    @BindView(R.id.tviQuotationFlow)
    TextView tviQuotationFlow;
    @BindView(R.id.tviTransferFlow)
    TextView tviTransferFlow;
    @BindView(R.id.tviInventoryFlow)
    TextView tviInventoryFlow;
    @BindView(R.id.tviTotal)
    TextView tviTotal;
    @BindView(R.id.signTotal)
    TextView signTotal;
    @BindView(R.id.viewMessage)
    View viewMessage;
    @BindView(R.id.rlaNumber)
    View rlaNumber;

    /**
     * Saves the current selection into the archive before leaving, so it survives the filter
     * screen. The "REQUEST" flow sends an extra and uses request code 2018, whose result only sets
     * filterType. Every other flow uses request code 321, whose result reloads the session and
     * filterMode.
     */
    private void openFilter(View view) {
        if (productsAdapter != null) {
            List<Product> productsFlow = productsAdapter.products;
            session.getProductsArchive().put(flowType, productsFlow);
            AppPreferences.saveUserSession(getActivity(), session);
        }
        Intent intent = new Intent(getActivity(), FilterProductActivity.class);
        if (flowType.equals("REQUEST")) {
            Bundle bundle = new Bundle();
            bundle.putInt("REQUEST", 2018);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2018);
        } else {
            startActivityForResult(intent, 321);
        }

    }


    /**
     * Button handler for the failed-sale alert built in onResume. Both arguments are ignored.
     */
    private void openSaleManager(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(getActivity(), SaleManagerActivity.class);
        startActivity(intent);
    }

    /**
     * Toggles the flow option panel. hideFlowOptions and the scroll listener also reset this same
     * flag.
     */
    @OnClick(R.id.floating)
    void floatingButtonFlow() {
        flowOptionsVisible = !flowOptionsVisible;
        llaFlowOptions.setVisibility(flowOptionsVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-highlights the current flow, so the tab and the floating icon match flowType after a
     * switch.
     */
    private void hideFlowOptions() {
        highlightFlow(flowType);
        flowOptionsVisible = false;
        llaFlowOptions.setVisibility(View.GONE);
    }

    /**
     * Listener used by refreshSearch. Empty results are skipped, so the grid and the ticket keep
     * their previous contents, whereas showResults shows the empty message instead.
     */
    private void applyResults(RealmResults<ProductRealm> products) {
        if (!products.isEmpty()) {
            productsAdapter.updateData(products);
            buildTicket(products);
        }
    }

    /**
     * Request code 231 is matched in onRequestPermissionsResult, which retries openScanner when
     * permission is granted.
     */
    private void requestCameraPermission() {
        String[] strings = new String[]{Manifest.permission.CAMERA};
        requestPermissions(strings, 231);
    }

    /**
     * Builds the unit map keyed by unit id. A repeated id keeps the last unit read.
     */
    private void updateUnits(RealmResults<UnitRealm> unitResults) {
        HashMap<Integer, Unit> unitHashMap = new HashMap<>();
        for (UnitRealm unit : unitResults) {
            unitHashMap.put(unit.getId(), UnitRealm.toUnit(unit));
        }
        productsAdapter.setUnits(unitHashMap);
    }


    /**
     * Falls back to the current date and time when no sync marker is stored. The presenter then
     * reports back through showLoading, dismissDialog, showProgress or onProductsEmpty, and
     * fetchProductUpdates starts the unit load.
     */
    private void syncProducts() {
        String todaySync = AppPreferences.getSync(getContext());
        if (todaySync == null) {
            todaySync = FormatUtils.nowDateTime();
        }
        productPresenter.loadProducts(session.getToken(), todaySync, realm, getContext());
        fetchProductUpdates();
    }


    /**
     * Hides the totals and takes filterType from the session's type filter. Any value other than
     * -1 makes reloadProducts go through buildSearchResults.
     */
    @OnClick(R.id.tviRequestFlow)
    void requestFlow() {
        flowType = "REQUEST";
        showMessage(tviRequestFlow.getText().toString());
        tviTotal.setVisibility(View.GONE);
        signTotal.setVisibility(View.GONE);
        filterType = session.getTypeFilter();
        refreshFlow();
    }


    /**
     * Leaving the request flow resets filterType to -1, so the plain category and feature query
     * applies again. The totals are shown for this flow.
     */
    @OnClick(R.id.tviSaleFlow)
    void saleFlow() {
        if (flowType.equals("REQUEST")) {
            filterType = -1;
        }
        flowType = "VENTA";
        showMessage(tviSaleFlow.getText().toString());
        tviTotal.setVisibility(View.VISIBLE);
        signTotal.setVisibility(View.VISIBLE);
        refreshFlow();
    }

    /**
     * Same reset as saleFlow, but the totals are hidden for transfers.
     */
    @OnClick(R.id.tviTransferFlow)
    void transfersFlow() {
        if (flowType.equals("REQUEST")) {
            filterType = -1;
        }
        flowType = "TRANSFER";
        showMessage(tviTransferFlow.getText().toString());
        tviTotal.setVisibility(View.GONE);
        signTotal.setVisibility(View.GONE);
        refreshFlow();
    }

    /**
     * The "COT" flow shows the totals, like the sale flow.
     */
    @OnClick(R.id.tviQuotationFlow)
    void quotationFlow() {
        if (flowType.equals("REQUEST")) {
            filterType = -1;
        }
        flowType = "COT";
        showMessage(tviQuotationFlow.getText().toString());
        tviTotal.setVisibility(View.VISIBLE);
        signTotal.setVisibility(View.VISIBLE);
        refreshFlow();
    }


    /**
     * The "INV" flow hides the totals.
     */
    @OnClick(R.id.tviInventoryFlow)
    void inventoryFlow() {
        if (flowType.equals("REQUEST")) {
            filterType = -1;
        }
        flowType = "INV";
        showMessage(tviInventoryFlow.getText().toString());
        tviTotal.setVisibility(View.GONE);
        signTotal.setVisibility(View.GONE);
        refreshFlow();
    }

    /**
     * Only requests units. The list comes back through showUnits.
     */
    private void fetchProductUpdates() {
        productPresenter.loadUnits(session.getToken());
    }


    /**
     * onCreate reads the flow argument, but setupViews replaces it whenever enabled flow resources
     * exist.
     */
    public static ProductFragment newInstance(String flow) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("flow_type", flow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callback from the multiple-quantity dialog. It saves the changed selection, then redraws
     * only the affected item.
     */
    private void refreshItem(int restoredPosition) {
        session.getProductsArchive().put(flowType, productsAdapter.products);
        AppPreferences.saveUserSession(getActivity(), session);
        productsAdapter.notifyItemChanged(restoredPosition);
    }

    /**
     * Rebuilds the grid for the current flow: chooses the query, restores that flow's archived
     * selection, recalculates the totals and shows the results. A null result means the Realm is
     * closed, and then nothing changes.
     */
    private void reloadProducts() {
        RealmResults<ProductRealm> results;
        if (filterType == -1) {
            results = queryProducts();
        } else {
            results = buildSearchResults();
        }

        if (results == null) {
            return;
        }
        productsAdapter.setMode(flowType);
        List<Product> productsFlow = session.getProductsArchive().get(flowType);
        if (productsFlow == null) {
            productsFlow = new ArrayList<>();
            session.getProductsArchive().put(flowType, productsFlow);
        }
        // openShoppingCart reverses the list in place before opening the cart and sets this flag.
        // Reversing back here restores the order: [A,B,C] goes to the cart as [C,B,A] and returns
        // here as [A,B,C].
        if (session.isProductsInverted()) {
            Collections.reverse(productsFlow);
            session.setProductsInverted(false);
        }
        productsAdapter.products = productsFlow;
        productsAdapter.notifyDataSetChanged();
        onProductsChanged(productsFlow);
        // The results are shown now; listeners are cleared first so a later write drives only one
        // showResults callback.
        showResults(results);
        results.removeAllChangeListeners();
        results.addChangeListener(products -> showResults(products));
    }


    /**
     * A product whose id is not yet selected is appended. For a product already selected, the
     * stored copy at its key's index is removed and added again at the same index only when
     * negative stock is allowed, when it is type 2, or when it is type 1 with quantity below its
     * stock truncated to int. Example: quantity 3 and stock 5.7 gives 3 < 5, so it is re-added;
     * quantity 5 is not.
     */
    private void addScannedProduct(Product product) {
        if (!productsAdapter.containsProductId(product.getId())) {
            productsAdapter.addProduct(product, -1, -1f);
        } else {
            int index = productsAdapter.indexOfKey(product.getKey());
            Product product1 = productsAdapter.products.get(index);
            CompanySetting setting = session.getCompanySettings().get(0);
            if (setting.isStockNegative() || (product1.getQuantity() < (int) product1.getStock() && product1.getType() == 1) || product1.getType() == 2) {
                productsAdapter.products.remove(index);
                productsAdapter.addProduct(product1, index, -1f);
            }
        }
        productsAdapter.notifyDataSetChanged();
    }

    private void onScannerClick(View view) {
        openScanner();
    }

    /**
     * The count is the adapter's item count at the time of the press. Dialog id 2 is what makes
     * onPositiveChoice print.
     */
    private void showPrintConfirm() {
        printCount = productsAdapter.getItemCount();
        String message = String.format("\u00bfEst\u00e1 seguro que desea imprimir %s productos?", printCount);
        dialog = dialogHelper.showMessageDialog("", message, getActivity(), 2, true, true);
        dialog.show();
    }


    /**
     * On a real device with a hardware keyboard connected, the first cart press shows the input
     * method picker instead of navigating. Once keyboardPickerShown is set, later presses go on.
     * "INV", "REQUEST" and "TRANSFER" have their own screens; every other flow, including "VENTA"
     * and "COT", opens the shopping cart.
     */
    private void openFlowActivity() {
        int keyboardType = getResources().getConfiguration().hardKeyboardHidden;
        if (!isEmulator() && keyboardType == Configuration.HARDKEYBOARDHIDDEN_NO && !keyboardPickerShown) {
            if (getActivity() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showInputMethodPicker();
                }
            }
            keyboardPickerShown = true;
        } else {
            Class<?> destination;
            Bundle bundle = new Bundle();
            // This local copy shadows the field, so the bundle and the switch both use the flow at
            // the time of the press.
            String flowType = this.flowType;
            bundle.putString("flow_type", flowType);
            switch (flowType) {
                case "INV":
                    destination = CreateInventoryActivity.class;
                    break;
                case "REQUEST":
                    destination = RequestsProductsActivity.class;
                    break;
                case "TRANSFER":
                    destination = TransfersActivity.class;
                    break;
                default:
                    destination = ShoppingCartActivity.class;
                    break;
            }
            navigateToNewTask(destination, bundle, true);
        }
    }


    /**
     * The adapter's "request product" option: opens the request screen for the product.
     */
    @Override
    public void showError(Object object) {
        // Objects that are not a Product are ignored.
        if (object instanceof Product) {
            Product product = (Product) object;
            Bundle bundle = new Bundle();
            bundle.putSerializable("product_request", product);
            navigateToNewTask(RequestProductActivity.class, bundle, true);
        }
    }


    /**
     * Builds the product-list ticket: a header with store, count and date, a column header, then
     * two lines per product (an index and name line, then a code and stock line). Column widths
     * follow ReceiptFormatter.printMode and lineWidth. A null or empty list leaves ticketBuilder
     * as it was.
     */
    private void buildTicket(List<ProductRealm> products) {
        StringBuilder linesBuilder;
        String firstLine;
        if (products != null && products.size() > 0) {
            ticketBuilder = new StringBuilder();
            ticketBuilder
                    .append(ReceiptFormatter.separatorLine())
                    .append(ReceiptFormatter.centerLine("Listado de Productos"))
                    .append("Tienda: ")
                    .append(session.getWarWarehousesName() != null ? session.getWarWarehousesName() : "")
                    .append("\n")
                    .append("Cantidad de Productos: ")
                    .append(products.size())
                    .append("\n")
                    .append("Fecha: ")
                    .append(FormatUtils.nowDateTime()).append("\n")
                    .append(ReceiptFormatter.separatorLine());
            if (ReceiptFormatter.printMode == 1) {
                if (ReceiptFormatter.lineWidth == 32) {
                    linesBuilder = new StringBuilder();
                    linesBuilder.append("");
                    firstLine = "  Cod.";
                    // Pads "  Cod." left-aligned to 7, leaves a blank 10-wide column, and
                    // right-aligns "Stock" in 12. The wider layouts below only change the two
                    // later widths.
                    linesBuilder.append(String.format("%1$-7s %2$10s %3$12s\n", firstLine, "", "Stock"));
                } else {
                    linesBuilder = new StringBuilder();
                    linesBuilder.append("");
                    linesBuilder.append(String.format("%1$-7s %2$15s %3$17s\n", "  Cod.", "", "Stock"));
                }
            } else {
                linesBuilder = new StringBuilder();
                linesBuilder.append("");
                linesBuilder.append(String.format("%1$-7s %2$19s %3$19s\n", "  Cod.", "", "Stock"));
            }
            String headerLine = linesBuilder.toString();

            StringBuilder prodBuilder = new StringBuilder();
            int index = 0;
            for (ProductRealm product : products) {
                index++;
                String indexText = "(" + index + ")";
                String stockText = "";
                // Whole stock values print without decimals: 12.0 prints "12" and 2.5 prints
                // "2.5".
                if (FormatUtils.isWholeNumber(product.getStockd())) {
                    stockText = "" + Math.round(product.getStockd());
                } else {
                    stockText = "" + product.getStockd();
                }

                if (ReceiptFormatter.printMode == 1) {
                    if (ReceiptFormatter.lineWidth == 32) {
                        // Names are cut to fit the layout: 26 characters here, 36 in the other
                        // mode-1 width, and 42 in the remaining modes. Example: a 30-character
                        // name prints its first 26 characters.
                        String name = product.getName().length() > 26 ? product.getName().substring(0, 26) : product.getName();
                        prodBuilder.append(String.format("%s %s\n", indexText, name));
                        // The format uses only arguments 1 and 3, so the empty second argument
                        // never prints. The code is left-aligned in 15 and the stock right-aligned
                        // in 13.
                        firstLine = "  %1$-15s %3$13s\n";
                        prodBuilder.append(String.format(firstLine,
                                product.getCode(),
                                "",
                                stockText));
                    } else {
                        String name = product.getName().length() > 36 ? product.getName().substring(0, 36) : product.getName();
                        prodBuilder.append(String.format("%s %s\n", indexText, name));
                        prodBuilder.append(String.format("  %1$-20s %3$18s\n",
                                product.getCode(),
                                "",
                                stockText));
                    }
                } else {
                    String name = product.getName().length() > 42 ? product.getName().substring(0, 42) : product.getName();
                    prodBuilder.append(String.format("%s %s\n", indexText, name));
                    prodBuilder.append(String.format("  %1$-24s %3$20s\n",
                            product.getCode(),
                            "",
                            stockText));
                }

            }

            ticketBuilder
                    .append(headerLine)
                    .append(prodBuilder)
                    .append("\n")
                    .append(ReceiptFormatter.separatorLine());
        }
    }

    /**
     * Setting empty text already fires the watcher's empty-text branch. The refreshSearch call
     * afterwards registers the result listener again for the cleared search.
     */
    @OnClick(R.id.mImgClear)
    void handleClear() {
        mEteSearch.setText("");
        mEteSearch.requestFocus();
        mImgClear.setVisibility(View.GONE);
        mImgSearch.setVisibility(View.VISIBLE);
        refreshSearch();
    }


    /**
     * Saves the current selection before the scanner opens, then tells the scanner the flow. "INV"
     * adds one extra, while "TRANSFER" and "REQUEST" add another. Without camera permission it
     * asks for it instead, and nothing happens when the fragment has no activity.
     */
    private void openScanner() {
        if (getActivity() != null) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            boolean isCameraPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
            if (isCameraPermission) {
                if (productsAdapter != null) {
                    session.getProductsArchive().put(flowType, productsAdapter.products);
                    AppPreferences.saveUserSession(getActivity(), session);
                }
                Bundle bundleType = new Bundle();
                bundleType.putString("mode_flow", flowType);
                if (flowType.equals("INV")) {
                    bundleType.putInt("camera_scanner", 124);
                } else if (flowType.equals("TRANSFER") || flowType.equals("REQUEST")) {
                    bundleType.putInt("camera_from_request", 125);
                }
                navigateToNewTask(ScannerActivity.class, bundleType, true);

            } else requestCameraPermission();
        }
    }


    /**
     * Saves the session, sets the adapter mode, reloads for the new flow and then updates the
     * highlight. hideFlowOptions needs flowType to be final by then.
     */
    private void refreshFlow() {
        AppPreferences.saveUserSession(getActivity(), session);
        if (productsAdapter != null) {
            productsAdapter.setMode(flowType);
        }
        reloadProducts();
        hideFlowOptions();
    }

    /**
     * When negative stock is not allowed, the "VENTA" flow shows type 1 products with stock above
     * 0 and every type 2 product; the other flows start from every product. The company settings
     * list is read only for "VENTA". filterMode 1 or 2 then narrows by type, so filterMode 1 under
     * "VENTA" leaves only type 1 items with stock above 0.
     */
    @Nullable
    private RealmResults<ProductRealm> buildBaseQuery(String type) {
        if (realm.isClosed()) {
            return null;
        }
        RealmQuery<ProductRealm> query;
        if (type.equals("VENTA") && !session.getCompanySettings().get(0).isStockNegative()) {
            query = realm.where(ProductRealm.class);
            query.beginGroup();
            query.equalTo("type", 1);
            query.greaterThan("stockd", 0f);
            query.or();
            query.equalTo("type", 2);
            query.endGroup();
        } else {
            query = realm.where(ProductRealm.class);
        }
        if (filterMode == 2 || filterMode == 1) {
            query.equalTo("type", filterMode);
        }
        return query.findAll();
    }


    /**
     * Stores the results in productResults for handlePrinter. It only registers the listener and
     * does not push these results to the adapter itself.
     */
    private void refreshSearch() {
        productResults = queryProducts();
        if (productsAdapter != null && productResults != null) {
            productResults.removeAllChangeListeners();
            productResults.addChangeListener(objects -> applyResults(objects));
        }
    }


    /**
     * An untagged view is first selected through the adapter. A non-numeric quantity throws inside
     * the try, so the selection step may have happened even though no quantity changes. Both the
     * adapter's stored copy and the passed product get the new quantity before reinsertProduct.
     */
    @Override
    public void onTextConfirmed(String text, Product product, View view) {
        try {
            Object tag = view.getTag();
            if (tag == null) {
                this.productsAdapter.selectProduct(view, product);
            }

            float quantity = Float.valueOf(text);
            int index = productsAdapter.indexOfKey(product.getKey());
            Product product1 = productsAdapter.getProducts().get(index);
            product1.setQuantity(quantity);
            product.setQuantity(quantity);
            productsAdapter.reinsertProduct(product, index, quantity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
    }


    /**
     * Search text from the dashboard. An empty query is ignored.
     */
    @Override
    public void onSearch(String query) {
        if (query.length() > 0) {
            searchByBarcode(query);
        }
    }

    /**
     * Looks for an exact match on the auto barcode, the code (case-insensitive) or an alternate
     * code, limited to positive stock when negative stock is not allowed. Only the first match is
     * used. A product with no price list, or a session with no price list, is skipped.
     */
    private void searchByBarcode(String auto) {
        if (realm.isClosed()) {
            return;
        }
        RealmQuery<ProductRealm> realmquery = realm.where(ProductRealm.class);
        realmquery.beginGroup();
        realmquery.equalTo("autoBarcode", auto);
        realmquery.or();
        realmquery.equalTo("code", auto, Case.INSENSITIVE);
        realmquery.or();
        realmquery.equalTo("alternateCode.code", auto, Case.INSENSITIVE);
        realmquery.endGroup();
        CompanySetting setting = session.getCompanySettings().get(0);
        if (!setting.isStockNegative()) {
            realmquery.greaterThan("stockd", 0f);
        }
        ProductRealm productRealm = realmquery.findFirst();
        if (productRealm != null && !productRealm.getPriceList().isEmpty()) {
            Product product = ProductMapper.realmToProduct(productRealm);
            if (product.getPriceList() != null && !product.getPriceList().isEmpty() && session.getPriceList() != null) {
                float price = FormatUtils.resolveProductPrice(product, session.getPriceList().getId(), String.valueOf(product.getBaseUnit()));
                // The && binds tighter than ||, so flows other than "COT" and "VENTA" always add
                // the product, while those two add it only when the price is above 0. Example:
                // "VENTA" with price 0 is skipped, and "INV" with price 0 is added.
                if (!flowType.equals("COT") && !flowType.equals("VENTA") || price > 0) {
                    addScannedProduct(product);
                }
            }
        }
    }

    /**
     * Called once the synced products are stored, to show them.
     */
    @Override
    public void showLoading() {
        reloadProducts();
    }

    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEteSearch.getWindowToken(), 0);
            }
        }
    }

    /**
     * Adds the request flow's stock filter on top of the text search. filterType 1 keeps items
     * with diffMinToStock above 0, 2 keeps stock at or below 0, and 3 applies the text search
     * alone. Any other value returns the base results without the search text.
     */
    @Nullable
    private RealmResults<ProductRealm> buildSearchResults() {
        RealmResults<ProductRealm> results = buildBaseQuery(flowType);

        if (results == null) {
            return null;
        }
        RealmQuery<ProductRealm> query;
        String searchTerm;
        if (mEteSearch.getText().length() > 0) {
            searchTerm = mEteSearch.getText().toString().trim();
        } else {
            searchTerm = "";
        }
        query = buildSearchQuery(results, searchTerm);
        switch (filterType) {
            case 1:
                query.greaterThan("diffMinToStock", 0f);
                break;

            case 2:
                // With "VENTA" and negative stock disallowed, the base query already demands stock
                // above 0 for type 1, so only type 2 products with stock at or below 0 could
                // remain.
                query.lessThanOrEqualTo("stockd", 0f);
                break;

            case 3:
                break;

            default:
                return results;
        }
        results = query.findAll();
        return results;
    }


    /**
     * Matches when the whole term is a substring of the auto barcode, code, alternate code or
     * name, or when the name contains each word of at least three letters. An empty term matches
     * every row.
     */
    private RealmQuery<ProductRealm> buildSearchQuery(RealmResults<ProductRealm> query, String search) {
        RealmQuery<ProductRealm> queryFind = query.where();
        queryFind.beginGroup();
        queryFind.contains("autoBarcode", search);
        queryFind.or();
        queryFind.contains("code", search, Case.INSENSITIVE);
        queryFind.or();
        queryFind.contains("alternateCode.code", search, Case.INSENSITIVE);
        queryFind.or();
        queryFind.contains("name", search, Case.INSENSITIVE);
        queryFind.endGroup();
        // Also match names containing every word of three or more letters
        String[] words = search.split(" ");
        int count = 0;
        boolean started = false;
        // Example: "arroz de casa" adds a group in which the name must contain both "arroz" and
        // "casa", while "de" is skipped. Repeated spaces produce empty words, which the length
        // check also skips.
        for (String word : words) {
            if (word.length() >= 3) {
                count++;
                if (count == 1) {
                    queryFind.or();
                    queryFind.beginGroup();
                    queryFind.contains("name", word, Case.INSENSITIVE);
                    started = true;
                } else {
                    queryFind.and();
                    queryFind.contains("name", word, Case.INSENSITIVE);
                }
            }
        }
        if (started) {
            queryFind.endGroup();
        }
        return queryFind;
    }

    /**
     * With categories selected, the query narrows the base results to those category ids, applies
     * the text search and, when feature codes exist, keeps products that have any of those codes.
     * Without categories, only the base query and text search apply, and featureFilters is
     * ignored.
     */
    @Nullable
    private RealmResults<ProductRealm> queryProducts() {
        String searchTerm;
        if (mEteSearch.getText().length() > 0) {
            searchTerm = mEteSearch.getText().toString().trim();
        } else {
            searchTerm = "";
        }
        RealmResults<ProductRealm> results;
        RealmQuery<ProductRealm> query;
        if (!categories.isEmpty()) {
            Integer[] categoryIds = new Integer[categories.size()];
            int index = 0;
            for (int i = 0; i < categories.size(); i++) {
                categoryIds[i] = categories.get(i).getId();
            }
            RealmResults<ProductRealm> baseResults = buildBaseQuery(flowType);
            if (baseResults == null) {
                return null;
            }
            results = buildSearchQuery(baseResults.where().in("categoryId", categoryIds).findAll(), searchTerm).findAll();
            if (featureFilters.isEmpty()) {
                return results;
            }
            String[] featureCodes = toArray(featureFilters);
            query = results.where();
            // Joins the feature conditions with or: codes ["A","B"] give features.code equal to
            // "A" or "B". No or follows the last condition.
            for (; index < featureFilters.size(); index++) {
                query.equalTo("features.code", featureCodes[index]);
                if (index != featureFilters.size() - 1) {
                    query.or();
                }
            }
        } else {
            RealmResults<ProductRealm> baseResults = buildBaseQuery(flowType);
            if (baseResults == null) {
                return null;
            }
            query = buildSearchQuery(baseResults, searchTerm);
        }
        results = query.findAll();
        return results;
    }

    private String[] toArray(List<String> list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Shows the empty message only for an empty result. Units for listed products come from each
     * row's unit id, and units for selected products are then overwritten with their base unit, so
     * the selection's unit wins. Stopping the spinner is posted to run after the current frame.
     */
    private void showResults(RealmResults<ProductRealm> results) {
        viewMessage.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        for (ProductRealm product : results) {
            productsAdapter.getUnitChosen().put(product.getId(), Integer.parseInt(product.getUnitId()));
        }
        for (Product product : productsAdapter.products) {
            productsAdapter.getUnitChosen().put(product.getId(), product.getBaseUnit());
        }
        productsAdapter.updateData(results);
        buildTicket(results);
        refreshLayout.post(() -> stopRefreshing());
    }


    /**
     * Re-enabled 1500 ms after openShoppingCart disables it, which blocks repeated taps.
     */
    private void enableCarButton() {
        mViewCarShop.setEnabled(true);
    }


    /**
     * total is the sum over non-free products of quantity times (resolved price minus sales
     * discount). count adds every quantity and truncates after each step: quantities 1.5 and 2.5
     * give (int)1.5 = 1, then (int)3.5 = 3. Without a session price list, both stay 0 and the
     * badge is hidden.
     */
    @Override
    public void onProductsChanged(List<Product> products) {
        float total = 0f;
        int count = 0;
        if (!products.isEmpty() && session.getPriceList() != null) {
            for (Product product : products) {
                if (!product.isFlagFree()) {
                    float price = FormatUtils.resolveProductPrice(product, session.getPriceList().getId(), String.valueOf(product.getBaseUnit()));
                    float subtotal = product.getQuantity() * (price - product.getAmountSalesDiscount());
                    total += subtotal;
                }
                count = (int) (count + product.getQuantity());
            }
        }
        tviTotal.setText(FormatUtils.format2Decimals(total));
        tviCountCar.setText(String.valueOf(count));
        if (count == 0) {
            rlaNumber.setVisibility(View.GONE);
        } else rlaNumber.setVisibility(View.VISIBLE);
    }


    @Override
    public void onProductClick(Product product, View view) {
        if (product != null) {
            DialogHelper.showProductQuantityDialog(this, getContext(), product, view).show();
        }
    }

    /**
     * Saves the selection so the detail screen and the return trip see the same list, and passes
     * the current flow along with the product.
     */
    @Override
    public void showProduct(Product product) {
        if (productsAdapter != null) {
            session.getProductsArchive().put(flowType, productsAdapter.products);
            AppPreferences.saveUserSession(getActivity(), session);
        }
        Bundle args = new Bundle();
        args.putSerializable("product_detail", product);
        args.putString("TYPE_FLOW_3132", flowType);
        navigateToNewTask(DetailProductActivity.class, args, true);
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The passed list is not used. Units are read from the Realm table, and updateUnits runs when
     * that table reports a change.
     */
    @Override
    public void showUnits(@NonNull List<Unit> units) {
        if (realm.isClosed()) {
            return;
        }
        realm.where(UnitRealm.class).findAll().addChangeListener(unitResults -> updateUnits(unitResults));
    }

    /**
     * When nothing is selected it shows a message, with wording that depends on the flow.
     * Otherwise it reverses the selection once (the inverted flag stops a second reversal), saves
     * it and navigates through openFlowActivity.
     */
    private void openShoppingCart(View view) {
        mViewCarShop.setEnabled(false);
        new Handler().postDelayed(this::enableCarButton, 1500);
        List<Product> products = new ArrayList<>();
        if (productsAdapter != null) {
            products = productsAdapter.getProducts();
        }
        if (products.isEmpty()) {

            int message = 0;
            if (flowType.equals("INV") || flowType.equals("REQUEST") || flowType.equals("TRANSFER")) {
                message = R.string.message_no_product_selected;
            } else message = R.string.message_no_product_car;

            dialog = dialogHelper.showMessageDialog("", getString(message), getActivity(), -1, true, false);
            dialog.show();
        } else {
            if (!session.isProductsInverted()) {
                Collections.reverse(products);
                session.setProductsInverted(true);
            }
            session.getProductsArchive().put(flowType, products);
            AppPreferences.saveUserSession(getActivity(), session);
            openFlowActivity();
        }
    }

    /**
     * The first product supplies the dialog title and code text. The code is shown as "A1 (X9)"
     * when an auto barcode exists and as "A1" otherwise. After the dialog, refreshItem saves and
     * redraws the restored position.
     */
    @Override
    public void onProductsSelected(Product[] products, View view, int restoredPosition) {
        if (products.length > 0) {
            Product initProduct = products[0];
            String productBarcode;
            if (initProduct.getAutoBarcode() != null) {
                productBarcode = initProduct.getCode() + " (" + initProduct.getAutoBarcode() + ")";
            } else {
                productBarcode = initProduct.getCode();
            }
            DialogHelper.showMultipleQuantityDialog(initProduct.getName()
                    , productBarcode, products, getContext(), () -> refreshItem(restoredPosition));
        }
    }

    /**
     * Dismisses the shared dialog first. Only id 2, from showPrintConfirm, prints, and the ticket
     * text is logged as well.
     */
    @Override
    public void onPositiveChoice(int id) {
        dialog.dismiss();
        if (id == 2) {
            printTicket(ticketBuilder);
            Log.i("TICKET_PRODUCTS", "\n" + ticketBuilder.toString());
        }
    }

    /**
     * Resets all five tabs, then marks the tab for the flow and sets the matching floating icon.
     * An unrecognised flow leaves no tab marked and the icon unchanged. Hiding and then showing
     * the button replays its animation.
     */
    private void highlightFlow(String typeFlow) {
        TextView[] textViews = {tviQuotationFlow, tviSaleFlow, tviRequestFlow, tviInventoryFlow, tviTransferFlow};
        for (TextView view : textViews) {
            view.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            view.setTypeface(Typeface.DEFAULT);
        }
        TextView view = null;
        switch (typeFlow) {
            case "COT":
                view = tviQuotationFlow;
                floating.setImageDrawable(getResources().getDrawable(R.drawable.ic_quotation_flow));
                break;
            case "VENTA":
                view = tviSaleFlow;
                floating.setImageDrawable(getResources().getDrawable(R.drawable.ic_sale_flow));
                break;
            case "REQUEST":
                view = tviRequestFlow;
                floating.setImageDrawable(getResources().getDrawable(R.drawable.ic_solicitar_articulos));
                break;
            case "INV":
                view = tviInventoryFlow;
                floating.setImageDrawable(getResources().getDrawable(R.drawable.ic_inventory_flow));
                break;
            case "TRANSFER":
                view = tviTransferFlow;
                floating.setImageDrawable(getResources().getDrawable(R.drawable.ic_solicitar_articulos));
                break;
        }
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.flowSelected));
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }

        floating.hide();
        floating.show();
    }

    /**
     * Presenter callback at the start of a sync: locks the adapter and shows the spinner.
     * showProgress undoes both.
     */
    @Override
    public void dismissDialog() {
        productsAdapter.setReadOnly(Boolean.TRUE);
        refreshLayout.setRefreshing(true);
    }


    /**
     * Wires the grid, printer, flow selector, adapter, presenter, search watcher, scroll listener
     * and click handlers. It needs the session loaded and the views bound, which onCreateView
     * guarantees before onActivityCreated calls this.
     */
    private void setupViews() {
        if (getResources().getBoolean(R.bool.isTablet)) { // 3 columns on tablets
            StaggeredGridLayoutManager productsLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            rviProducts.setLayoutManager(productsLayoutManager);
        } else { // 2 columns on phones
            StaggeredGridLayoutManager productsLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rviProducts.setLayoutManager(productsLayoutManager);
        }

        List<Printer> printers = AppPreferences.getPrinters(getContext());
        for (Printer printer : printers) {
            if (printer.isMainPrinter()) {
                mainPrinter = printer;
                ticketPrinter = new BluetoothPrinter(getContext());
                break;
            }
        }
        // The print button is shown only with a main printer, ticket settings that allow auto
        // print, and the printer's check flag. A paper width of 1 selects receipt layout 1, and
        // any other width selects 2.
        if (mainPrinter == null || printerStatus == null || !printerStatus.getAutoPrint()) {
            btnPrint.setVisibility(View.GONE);
        } else {
            ReceiptFormatter.currency = session.getSymbol();
            BluetoothPrinter.fontMode = (int) mainPrinter.getFont();
            if (mainPrinter.getWidthPaper() == 1L) {
                ReceiptFormatter.configure(1, BluetoothPrinter.fontMode);
            } else ReceiptFormatter.configure(2, BluetoothPrinter.fontMode);
            btnPrint.setVisibility(mainPrinter.isPrinterCheck() ? View.VISIBLE : View.GONE);
        }

        int enabledFlows = 0;
        // The first resource's code, uppercased, becomes the flow. A "VENTA" resource anywhere in
        // the list overrides it, so [INV, VENTA] starts in "VENTA" with both tabs visible. A
        // single resource hides the floating button.
        if (resourceResponse != null && resourceResponse.getData() != null && !resourceResponse.getData().isEmpty()) {
            String dashboardFlow = resourceResponse.getData().get(0).getCode().toUpperCase();
            flowType = dashboardFlow;
            if (resourceResponse.getData().size() == 1) {
                enabledFlows = 1;
                multipleFlows = false;
                floating.hide();
            } else {
                multipleFlows = true;
                floating.show();
                for (ResourceEntity res : resourceResponse.getData()) {
                    if (res.getCode() != null) {
                        String code = res.getCode().toUpperCase();
                        switch (code) {
                            case "COT":
                                tviQuotationFlow.setVisibility(View.VISIBLE);
                                tviQuotationFlow.setText(res.getLanguages());
                                break;
                            case "VENTA":
                                flowType = res.getCode().toUpperCase();
                                tviSaleFlow.setVisibility(View.VISIBLE);
                                tviSaleFlow.setText(res.getLanguages());
                                break;
                            case "REQUEST":
                                tviRequestFlow.setVisibility(View.VISIBLE);
                                tviRequestFlow.setText(res.getLanguages());
                                break;
                            case "INV":
                                tviInventoryFlow.setVisibility(View.VISIBLE);
                                tviInventoryFlow.setText(res.getLanguages());
                                break;
                            case "TRANSFER":
                                tviTransferFlow.setVisibility(View.VISIBLE);
                                tviTransferFlow.setText(res.getLanguages());
                                break;
                        }
                        // Counts every resource with a code, including unrecognised ones. When the
                        // count stays 0, the block below falls back to "VENTA" with no selector.
                        enabledFlows += 1;
                    }
                }
            }
        }
        if (enabledFlows == 0) {
            flowType = "VENTA";
            multipleFlows = false;
            llaFlowOptions.setVisibility(View.GONE);
            floating.hide();
        }

        dialogHelper = new DialogHelper(this);
        refreshLayout.setOnRefreshListener(this);

        llaOpenDrawer.setOnClickListener(view -> openDrawer(view));
        mViewFilter.setOnClickListener(view -> openFilter(view));
        productsAdapter = new ProductsAdapter(productResults, getContext(), this, flowType);
        // Starts the adapter on the archived selection for the chosen flow, and creates an empty
        // list when the flow has none, so later reads never see null.
        List<Product> productsFlow = this.session.getProductsArchive().get(flowType);
        if (productsFlow == null) {
            productsFlow = new ArrayList<>();
            session.getProductsArchive().put(flowType, productsFlow);
        }
        productsAdapter.products = productsFlow;
        productsAdapter.setSession(session);
        productsAdapter.setCurrencySymbol(session.getSymbol());
        productsAdapter.setListener(this);
        productsAdapter.setMode(flowType);
        rviProducts.setAdapter(productsAdapter);
        productsAdapter.setReadOnly(Boolean.FALSE);
        productPresenter = new ProductPresenter();
        productPresenter.attachView(this);
        featureFilters = session.getFilter().getFilters();
        categories = session.getCategories();


        iviScanner.setOnClickListener(view -> onScannerClick(view));
        mViewCarShop.setOnClickListener(view -> openShoppingCart(view));
        hideKeyboard();
        mEteSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int i1, int i2) {
                // Typing always uses queryProducts, whatever filterType is set to. Results are
                // shown at once, and a listener keeps them current.
                String search = charSequence.toString();
                if (productsAdapter != null) {
                    if (!realm.isClosed()) {
                        RealmResults<ProductRealm> results = queryProducts();
                        if (results == null) {
                            return;
                        }
                        updateResults(results);
                        results.removeAllChangeListeners();
                        results.addChangeListener(prodResults -> updateResults(prodResults));
                    }
                    mImgSearch.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);
                }
                // Clearing the text also triggers refreshSearch, which swaps the clear icon back
                // to the search icon.
                if (search.isEmpty()) {
                    refreshSearch();
                    mImgSearch.setVisibility(View.VISIBLE);
                    mImgClear.setVisibility(View.GONE);
                }
            }

            private void updateResults(RealmResults<ProductRealm> results) {
                viewMessage.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                productsAdapter.updateData(results);
                buildTicket(results);
            }

            @Override
            public void afterTextChanged(Editable search) {

            }
        });


        if (multipleFlows) {
            rviProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        floating.show();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The && binds tighter than ||, so any horizontal scroll hides the button,
                    // while vertical scroll hides it only while the floating container is shown.
                    // Open flow options are closed first.
                    if (dx != 0 || dy != 0 && rlaFloatingButton.isShown()) {
                        if (flowOptionsVisible) {
                            hideFlowOptions();
                        }
                        floating.hide();
                    }
                }
            });
            highlightFlow(flowType);
        }

        btnPrint.setOnClickListener(view -> onPrintClick(view));
    }

    /**
     * Returns true when the build fingerprint, model, manufacturer, brand with device, or product
     * matches known emulator values. openFlowActivity uses it to skip the keyboard picker.
     */
    private boolean isEmulator() {
        String buildString = Build.FINGERPRINT;
        if (buildString.startsWith("generic") || buildString.startsWith("unknown")) {
            return true;
        }
        buildString = Build.MODEL;
        if (buildString.contains("google_sdk")) {
            return true;
        }
        if (buildString.contains("Emulator")) {
            return true;
        }
        if (buildString.contains("Android SDK built for x86")) {
            return true;
        }
        buildString = Build.MANUFACTURER;
        if (buildString.contains("Genymotion")) {
            return true;
        }
        buildString = Build.BRAND;
        if (buildString.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return true;
        }
        buildString = Build.PRODUCT;
        if ("google_sdk".equals(buildString)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the static feedAfterPrint flag on BluetoothPrinter after the text is sent.
     */
    private void printTicket(StringBuilder ticketBuilder) {
        ticketPrinter.printText(ticketBuilder.toString());
        BluetoothPrinter.feedAfterPrint = true;
    }

    private void onPrintClick(View view) {
        handlePrinter();
    }

    /**
     * Does nothing without a printer, and an empty productResults only shows a message. A null
     * productResults (refreshSearch not yet run) goes on to printing. When isDiscovering returns
     * true, the print confirmation appears; otherwise a dialog offers to turn on Bluetooth.
     */
    private void handlePrinter() {
        if (ticketPrinter == null) {
            return;
        }


        if (productResults != null && productResults.size() == 0) {
            showMessage("No hay productos a imprimir");
        } else {
            if (ticketPrinter.isDiscovering()) {
                showPrintConfirm();
            } else {
                DialogHelper dialogHelper = new DialogHelper(new DialogHelper.ChoiceListener() {
                    @Override
                    public void onPositiveChoice(int id) {
                        // Turns on the default adapter if it is off, and checks again after 1000
                        // ms, showing a toast only when it is on by then.
                        BluetoothAdapter btAdapter;
                        btAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (!btAdapter.isEnabled()) {
                            btAdapter.enable();
                        }
                        final BluetoothAdapter finalBtAdapter = btAdapter;
                        new Handler().postDelayed(() -> showBluetoothActivated(finalBtAdapter), 1000);
                    }

                    private void showBluetoothActivated(BluetoothAdapter btAdapter) {
                        if (btAdapter.isEnabled()) {
                            FormatUtils.showToast(getContext(), "Bluetooth activado");
                        }
                    }

                    @Override
                    public void onNegativeChoice(int id) {

                    }
                });

                Dialog dialog = dialogHelper.showMessageDialog(
                        getString(R.string.app_name),
                        getString(R.string.active_bluetooh),
                        getContext(),
                        -1,
                        true,
                        true);
                dialog.show();
            }
        }
    }

    @Override
    public void onNegativeChoice(int id) {
        dialog.dismiss();
    }

    /**
     * Requires a stored session and throws when none exists, so every caller assumes the user is
     * logged in.
     */
    private void loadSession(Context context) {
        UserSession userSession = AppPreferences.getUserSession(context);
        if (userSession == null) {
            throw new NullPointerException("No deberia llegar aca");
        }
        this.session = userSession;
    }

    @Override
    public void onRefresh() {
        syncProducts();
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void openDrawer(View view) {
        navigationListener.onComplete();
    }

    /**
     * Presenter callback at the end of a sync, paired with dismissDialog: stops the spinner and
     * unlocks the adapter.
     */
    @Override
    public void showProgress() {
        stopRefreshing();
        productsAdapter.setReadOnly(Boolean.FALSE);
    }

    /**
     * The product sync could not be stored.
     */
    @Override
    public void onProductsEmpty() {
        showMessage(getString(R.string.error_update_products));
    }


    @Override
    public void showProducts(List<Product> products) {

    }

    /**
     * The views are bound in onCreateView, which has run by now, so setupViews can use them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // After the filter screen it reloads the session, takes filterMode from the stored
            // filter or 3 (no type restriction), re-reads categories and features, and shows the
            // archived list. reloadPending makes onResume reload with the new filters.
            if (requestCode == 321) {
                loadSession(getContext());
                AppPreferences.ProductFilter productFilter = AppPreferences.getProductFilter(getContext(), session.getId());
                if (productFilter != null) {
                    filterMode = productFilter.getIndex();
                } else {
                    filterMode = 3;
                }
                featureFilters = session.getFilter().getFilters();
                categories = session.getCategories();
                if (productsAdapter != null) {
                    List<Product> productsFlow = this.session.getProductsArchive().get(flowType);
                    if (productsFlow == null) {
                        productsFlow = new ArrayList<>();
                        session.getProductsArchive().put(flowType, productsFlow);
                    }
                    productsAdapter.setProducts(productsFlow);
                    productsAdapter.notifyDataSetChanged();
                }
                hideKeyboard();
                reloadPending = true;
            } else if (requestCode == 2018) {
                if (data != null) {
                    // The request filter screen's choice. A missing intent gives -1, which goes
                    // back to the unfiltered query.
                    filterType = data.getIntExtra("filter_product", -1);
                } else {
                    filterType = -1;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SimpleCallback) {
            navigationListener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Only a DashboardActivity host receives search callbacks, and onDetach removes this
        // fragment as its listener.
        if (context instanceof DashboardActivity) {
            dashboardActivity = (DashboardActivity) context;
            dashboardActivity.setSearchListener(this);
        }
    }

    DashboardActivity dashboardActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flowType = getArguments().getString("flow_type", "VENTA");
        }
    }

    /**
     * The session is loaded first because the ticket settings, stored filter and Realm
     * configuration are all keyed by its id. A stored filter also sets reloadPending.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        loadSession(container.getContext());
        printerStatus = AppPreferences.getTicketConfig(getContext(), session.getId());
        resourceResponse = new AppPreferences().getResource(getContext());
        AppPreferences.ProductFilter productFilter = AppPreferences.getProductFilter(getContext(), session.getId());
        if (productFilter != null) {
            filterMode = productFilter.getIndex();
            reloadPending = true;
        }
        realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()));
        View view = inflater.inflate(R.layout.fragment_product_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        productPresenter.detachView();
        // The Realm stays open while a transaction is running.
        if (realm != null && !realm.isClosed() && !realm.isInTransaction()) {
            realm.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (dashboardActivity != null) {
            dashboardActivity.setSearchListener(null);
        }
        this.navigationListener = null;
    }

    /**
     * Writes the in-memory session, including the archived selections, so that loadSession in
     * onResume reads them back.
     */
    @Override
    public void onPause() {
        super.onPause();
        UserSession userSession = this.session;
        // After a logout no session is stored, and none is written back.
        if (userSession != null && AppPreferences.getUserSession(getContext()) != null) {
            AppPreferences.saveUserSession(getContext(), userSession);
        }
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Retries the scanner once permission is granted, and shows a message otherwise.
            case 231: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openScanner();
                } else {
                    showMessage(getString(R.string.permission_denegate));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity().getApplication() != null) {
            MainApplication mainApplication = (MainApplication) getActivity().getApplication();
            // The check runs only while versionChecked is true. When rejected documents also
            // exist, debugFlag is cleared and then set again, so the alert appears on every resume
            // while both hold. When none exist, no flag changes and no alert appears.
            if (mainApplication.versionChecked) {
                try (Realm realm = Realm.getDefaultInstance()) {
                    boolean isVersionChecked = ProcessSaleDocumentQueries.hasRejectedDocuments(realm);
                    boolean isMatch = mainApplication.versionChecked == isVersionChecked;
                    if (isMatch) {
                        mainApplication.versionChecked = isVersionChecked;
                        mainApplication.debugFlag = false;
                    }
                    if (isVersionChecked && !mainApplication.debugFlag) {
                        mainApplication.debugFlag = true;
                        String message = "Un proceso de venta ha fallado, por favor revise la bandeja de salida.";
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.app_name).setMessage(message)
                                .setNegativeButton("Ok", null)
                                .setPositiveButton("Ir a bandeja de salida", (dialog, which) -> openSaleManager(dialog, which))
                                .show();
                    }
                }
            }
        }
        // The sync uses the token of the session held before loadSession replaces it. The archived
        // list is then re-read from the fresh session.
        syncProducts();
        loadSession(getContext());
        signTotal.setText(this.session.getSymbol());
        List<Product> productsFlow = this.session.getProductsArchive().get(flowType);
        if (productsFlow == null) {
            productsFlow = new ArrayList<>();
            session.getProductsArchive().put(flowType, productsFlow);
        }
        if (productsAdapter != null) {
            productsAdapter.setProducts(productsFlow);
            productsAdapter.notifyDataSetChanged();
        }
        // With reloadPending set and an empty selection, the flow's switch handler runs as well,
        // reloading again through refreshFlow. "COT" goes through the bound click, and the default
        // case clears reloadPending. With any items selected, or without reloadPending, only the
        // plain reload at the end runs.
        if (reloadPending) {
            reloadProducts();
        }
        if (productsFlow.isEmpty() && reloadPending) {
            String activeFlow = flowType;
            switch (activeFlow) {
                case "COT":
                    tviQuotationFlow.performClick();
                    break;
                case "REQUEST":
                    requestFlow();
                    break;
                case "INV":
                    inventoryFlow();
                    break;
                case "TRANSFER":
                    transfersFlow();
                    break;
                default:
                    reloadPending = false;
                    break;
            }
        } else {
            reloadProducts();
        }
    }
}
