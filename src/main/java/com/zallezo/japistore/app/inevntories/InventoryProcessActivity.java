/*
 * Runs one inventory count session: it reads a warehouse id and a parent-inventory id from its
 * launch intent and builds a RecountViewModel from them and the stored user session. The user
 * finds products by typing a search query, scanning a barcode or tapping a suggestion, and each of
 * these ends in showAddProductDialog, whose confirmed quantity goes to viewModel.recordCount. One
 * RecyclerView is shared by two adapters that showProductSearch and showInventoryView swap, so
 * noDataMessage and its text depend on which adapter is attached. Submitting observes the view
 * model's save status and finishes with RESULT_OK on success, while onExport asks for storage
 * permission before shareInventoryFile sends a file.
 */
package com.zallezo.japistore.app.inevntories;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.summary.InventoryRow;
import com.zallezo.japistore.app.inevntories.summary.ProductEntry;
import com.zallezo.japistore.app.ui.custom.BaseScannerActivity;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.EventObserver;
import com.zallezo.japistore.app.util.Resource;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.InventoryProcess;
import com.zallezo.japistore.presenter.SaleDocumentPresenter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The overrides below connect this screen to BaseScannerActivity's scanner hooks: getBarcodeView,
 * startScanning and onBarcodeScanned.
 */
@SuppressLint("NonConstantResourceId")
public class InventoryProcessActivity extends BaseScannerActivity {


    /**
     * Stays null until the first LOADING submit state, when setProgressVisible creates it; the
     * same dialog is reused after that.
     */
    @Nullable
    private ProgressDialog progressDialog;
    /**
     * Both adapters receive this same instance, so taps in either list report back to one view
     * model.
     */
    private RecountViewModel viewModel;
    private InventoryAdapter inventoryAdapter;
    /**
     * Attached to recyclerView only while the search view is open; inventoryAdapter is attached
     * the rest of the time.
     */
    private SearchProductAdapter searchAdapter;

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.open_scanner_button)
    View scannerButton;

    @BindView(R.id.scanner_container)
    View scannerContainer;

    @BindView(R.id.close_scanner)
    View closeScannerButton;

    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView;

    @BindView(R.id.zxing_barcode_scanner)
    CompoundBarcodeView barcodeScannerView;

    @BindView(R.id.no_data_message)
    TextView noDataMessage;

    @BindView(R.id.send_inventory_view)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.loadingView)
    View loadingView;

    @BindView(R.id.filter_view)
    View filterView;

    @BindView(R.id.filter_input)
    EditText filterInput;

    @BindView(R.id.filter_clear)
    View filterClear;



    /**
     * Uses request code 2124, so the calling fragment receives RESULT_OK after a successful
     * submit. onCreate treats a missing id (-1) as an error and calls finish.
     */
    public static void launch(Fragment context, int inventoryFather, int warehouseId){
        Intent intent = new Intent(context.getContext(), InventoryProcessActivity.class);
        intent.putExtra("WAREHOUSE_ID", warehouseId);
        intent.putExtra("INVENTORY_FATHER_ID", inventoryFather);
        context.startActivityForResult(intent, 2124);
    }

    @OnClick(R.id.open_scanner_button)
    void openScanner(){
        // Only requests the camera permission; the scanner panel is shown later, by startScanning.
        requestCameraPermission();
    }

    @Override
    protected boolean isKeyboardInputEnabled() {
        return true;
    }

    @Override
    protected CompoundBarcodeView getBarcodeView() {
        return barcodeScannerView;
    }

    @Override
    protected void startScanning() {
        setScannerVisible(true);
    }

    @Override
    protected void onBarcodeScanned(String barcode) {
        LiveData<Resource<List<ProductEntry>>> liveData = viewModel.searchItems(barcode);
        liveData.observe(this, result -> handleLookupResult(liveData, result));
    }

    @OnClick(R.id.close_scanner)
    void closeScanner(){
        resumeScanner();
        setScannerVisible(false);
    }

    public void showPermissionRationale(PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("Se requiere permisos para poder exportar el archivo de soporte")
                .setNegativeButton("Denegar",(dialog,position)-> request.cancel())
                .setPositiveButton("Permitir",(dialog,position)-> request.proceed())
                .show();
    }


    public void shareInventoryFile() {
        // A null file means nothing could be written, and the user only gets a toast. Otherwise
        // the file is exposed through the FileProvider authority, which must match a provider
        // declared in the manifest. It is then offered to any app that handles a JSON ACTION_SEND,
        // with URI grants so the receiving app can open it.
        File file = SaleDocumentPresenter.saveToDownloads(viewModel.getCurrentCode());

        if (file == null) {

            Toast.makeText(this, "No se pudo cargar las inventario", Toast.LENGTH_SHORT).show();

            return;

        }

        Uri uri = FileProvider.getUriForFile(this, "com.zallezo.japistore.provider", file);

        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/json");

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"soporte@support.example"});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Archivo de inventario");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Debido a un problema se procede a enviar este archivo que contiene la informacion de las ventas recientes con proposito de soporte");

        startActivity(Intent.createChooser(shareIntent, "Enviar documento"));
    }

    @OnClick(R.id.back_button)
    void onBack(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // The first back press only collapses an open search and clears its query and focus; the
        // screen is left only when the search is already iconified.
        if (!searchView.isIconified()){
            // Called twice because, with text present, SearchView's first call only clears the
            // query, and the second collapses it and fires the close listener.
            searchView.setIconified(true);
            searchView.setIconified(true);
            searchView.setQuery("",false);
            searchView.clearFocus();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserSession userSession = AppPreferences.getUserSession(this);

        if (userSession == null) {
            Toast.makeText(this, "No se pudo cargar el usuario", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // A missing extra comes back as the default -1, so -1 marks a parameter that was not
        // passed.
        int warehouse = getIntent().getIntExtra("WAREHOUSE_ID", -1);

        int inventoryFather = getIntent().getIntExtra("INVENTORY_FATHER_ID", -1);

        if (warehouse == -1 || inventoryFather == -1) {
            showToast("No se pasaron los parametros");
            finish();
        }
        setContentView(R.layout.activity_inventory_process);
        ButterKnife.bind(this);

        // ViewModelProvider returns the existing view model after a configuration change, so these
        // factory arguments only take effect on the first creation.
        RecountViewModel.RecountViewModelFactory factory = new RecountViewModel.RecountViewModelFactory(inventoryFather, warehouse, userSession);
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(RecountViewModel.class);
        // Order matters: the adapters must exist before observeViewModel starts delivering items
        // to inventoryAdapter.
        setupViews();
        observeViewModel();
        showFirstTimeTutorial();
    }

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        inventoryAdapter = new InventoryAdapter(viewModel);
        searchAdapter = new SearchProductAdapter(viewModel);
        recyclerView.setAdapter(inventoryAdapter);

        // RECOUNT mode hides both the search and the scan entry points for finding products.
        if (viewModel.getInventoryMode()== InventoryProcess.InventoryMode.RECOUNT){
            searchView.setVisibility(View.GONE);
            scannerButton.setVisibility(View.GONE);
        }

        searchView.setOnSearchClickListener(this::onSearchOpened);


        // Closing the search restores the inventory list; showInventoryView returns false, so
        // SearchView also runs its default close behaviour.
        searchView.setOnCloseListener(this::showInventoryView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke is pushed into queryLive; the matching products arrive through
                // the getResults observer, not here.
                viewModel.getQueryLive().setValue(newText);
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // When exactly one result is current, submitting skips the list and opens the
                // quantity dialog for that product. Zero or several results leave the list on
                // screen.
                Resource<List<ProductEntry>> resource = viewModel.getResults().getValue();
                if (resource!=null && resource.getData()!=null && resource.getData().size()==1){
                    searchView.setQuery("",false);
                    searchView.setIconified(true);
                    showAddProductDialog(resource.getData().get(0));
                }
                return false;
            }
        });



        filterClear.setOnClickListener(this::onFilterCleared);


        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This box narrows the counted inventory list through setSearch and is separate
                // from the SearchView query used for product lookup. The clear button shows only
                // while the box has text.
                viewModel.setSearch(s.toString());
                filterClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });
    }

    private void observeViewModel() {
        viewModel.getItems().observe(this, this::showInventoryItems);

        viewModel.getResults().observe(this, this::showSearchResults);

        // Wrapped in EventObserver so each published detail opens the dialog once.
        viewModel.getDetailLive().observe(this, new EventObserver<>(this::showAddProductDialog));
    }


    private void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }


    private void onSearchOpened(View v) {
        showProductSearch();
    }

    private void onFilterCleared(View v) {
        filterInput.setText("");
    }


    // A single match opens the quantity dialog directly; the observer is detached once a final state arrives
    private void handleLookupResult(@NonNull LiveData<Resource<List<ProductEntry>>> liveData, Resource<List<ProductEntry>> result) {
        // Example: a barcode that matches two products falls into the else branch and lists both.
        // A LOADING state hits default and returns before removeObservers, so the observer stays
        // for the next state.
        switch (result.getStatus()) {
            case SUCCESS: {
                List<ProductEntry> detail = result.getData();
                if (detail != null && detail.size() == 1) {
                    ProductEntry entity = detail.get(0);
                    showAddProductDialog(entity);
                } else {
                    showSearchResults(result);
                }
                break;
            }
            case ERROR: {
                showToast("Ha ocurrido un problema, verifique que tiene conexion a internet");
                break;
            }
            default: {
                return;
            }
        }
        liveData.removeObservers(this);
    }

    @SuppressLint("SetTextI18n")
    private void showInventoryItems(List<InventoryRow> inventoryRows) {
        // Any change to the counted items, such as one made by recordCount, collapses an open
        // search so the updated list can be seen.
        if (!searchView.isIconified()){
            searchView.setQuery("",false);
            searchView.setIconified(true);
        }
        // noDataMessage is shared with the search list, so its text is set again here each time it
        // becomes visible.
        noDataMessage.setVisibility(inventoryRows.isEmpty() ? View.VISIBLE : View.GONE);

        if (noDataMessage.getVisibility()==View.VISIBLE){
            noDataMessage.setText("No hay productos inventariados, seleccione algunos productos para comenzar.");
        }

        inventoryAdapter.submitList(inventoryRows);
    }

    @SuppressLint("SetTextI18n")
    private void showSearchResults(Resource<List<ProductEntry>> resource) {

        switch (resource.getStatus()){

            case SUCCESS:{
                Log.d("TAG","Success");
                List<ProductEntry> productEntries = resource.getData();
                // A SUCCESS with null data is treated as an empty result.
                if (productEntries==null) productEntries = new ArrayList<>();

                // Results are always submitted to searchAdapter, but the empty message is only
                // changed while searchAdapter is the one on screen.
                if (recyclerView.getAdapter()==searchAdapter){
                    noDataMessage.setVisibility(productEntries.isEmpty() ? View.VISIBLE : View.GONE);
                    if (noDataMessage.getVisibility()==View.VISIBLE){
                        noDataMessage.setText("No se encontro el producto");
                    }
                }

                searchAdapter.submitList(productEntries);
                setLoadingVisible(false);
                break;
            }case LOADING:{
                Log.d("TAG","Loading");
                setLoadingVisible(true);
                break;
            }case ERROR:{
                setLoadingVisible(false);
                Log.d("TAG",resource.getError().getMessage());
                break;
            }
        }
    }

    private void setLoadingVisible(boolean visible) {

        loadingView.setVisibility(visible?View.VISIBLE:View.GONE);
        // The loader and the empty message are never shown together. Hiding the loader does not
        // bring the message back; the next SUCCESS does.
        if (visible) noDataMessage.setVisibility(View.GONE);
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void setScannerVisible(boolean visible) {
        // Scanner mode and search exclude each other: the camera panel and its close button
        // replace the open button and the search view, and the reverse.
        closeScannerButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        scannerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        scannerButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        searchView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void showFirstTimeTutorial() {
        SharedPreferences preferences = getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
        // The flag defaults to true, so the help dialog appears only on the first opening. It is
        // written before the dialog is shown.
        boolean firstTime = preferences.getBoolean("FIRST_INVENTORY", true);
        if (firstTime) {
            preferences.edit().putBoolean("FIRST_INVENTORY", false).apply();
            showHelpDialog();
        }
    }

    /**
     * Reverses showProductSearch: reattaches inventoryAdapter and restores the filter, the FAB and
     * the scanner button. The scroll to the top is posted 100 ms later instead of running now. A
     * null item list is treated like an empty one when showing the message.
     */
    private boolean showInventoryView() {

        scannerButton.setVisibility(View.VISIBLE);
        floatingActionButton.show();
        loadingView.setVisibility(View.GONE);
        recyclerView.setAdapter(inventoryAdapter);
        filterView.setVisibility(View.VISIBLE);

        new Handler().postDelayed(this::scrollToTop, 100);

        if (viewModel.getItems().getValue()!=null){
            noDataMessage.setVisibility(viewModel.getItems().getValue().size() == 0 ? View.VISIBLE : View.GONE);
        }else {
            noDataMessage.setVisibility(View.VISIBLE);
        }

        if (noDataMessage.getVisibility()==View.VISIBLE){
            noDataMessage.setText("No hay productos inventariados, seleccione algunos productos para comenzar.");
        }

        return false;
    }

    @OnClick(R.id.help_button)
    void onHelp() {
        showHelpDialog();
    }

    private void showHelpDialog(){
        Dialog dialogConfirm = new Dialog(this);
        dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.alert_help_inventory, null);

        TextView butAccept2 = view.findViewById(R.id.butAccept2);
        butAccept2.setOnClickListener(v -> dialogConfirm.dismiss());

        dialogConfirm.setContentView(view);
        // The layout params are copied from the window's current attributes, so only the width and
        // height change; the dialog stretches to full width.
        Window window = dialogConfirm.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        dialogConfirm.show();
    }

    @OnClick(R.id.send_inventory_view)
    void onSubmitInventory() {
        // Nothing is sent until the user confirms; choosing Si subscribes to the save status.
        DialogInterface.OnClickListener listener = this::onSubmitConfirmed;
        new AlertDialog.Builder(this)
                .setTitle("Advertencia")
                .setMessage("¿Desea proceder a enviar el inventario?")
                .setNegativeButton("No", null)
                .setPositiveButton("Si", listener)
                .show();
    }

    private void onSubmitConfirmed(DialogInterface dialog, int which) {
        observeSubmitState();
    }

    private void observeSubmitState() {
        // Progress and outcome of the upload arrive only through getSaveStatus; EventObserver
        // keeps each status from being handled twice.
        viewModel.getSaveStatus().observe(this, new EventObserver<>(this::handleSubmitResult));
    }

    private void handleSubmitResult(Resource<String> result) {
        // SUCCESS shows the server's message, sets RESULT_OK for the fragment that called launch,
        // and closes the screen. ERROR leaves the screen open.
        switch (result.getStatus()) {
            case SUCCESS: {
                setProgressVisible(false);
                showToast(result.getData());
                setResult(RESULT_OK);
                finish();
                break;
            }
            case LOADING: {
                setProgressVisible(true);
                break;
            }
            case ERROR: {
                setProgressVisible(false);
                showToast(result.getError().getMessage());
                break;
            }
        }
    }

    private void setProgressVisible(boolean visible) {
        // The dialog is not cancelable, so the back button cannot dismiss it while an upload is
        // loading.
        if (visible) {
            if (progressDialog == null) {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Se esta cargando la informacion al servidor");
                progressDialog.setTitle("Cargando...");

                this.progressDialog = progressDialog;
            }
            progressDialog.show();
        } else {
            if (progressDialog != null) progressDialog.dismiss();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to InventoryPermissions, where the storage request started
        // by onExport is resolved.
        InventoryPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Takes a View so it can act as a layout onClick handler. It only asks for confirmation;
     * Exportar hands off to the storage-permission request.
     */
    public void onExport(View view) {
        DialogInterface.OnClickListener listener = this::onExportConfirmed;
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Esta opcion te permite exportar tus ventas cuando se detecta una falla en el sistema,")
                .setPositiveButton("Exportar", listener)
                .setNegativeButton("Cancelar", null)
                .show();

    }

    private void onExportConfirmed(DialogInterface dialog, int which) {
        InventoryPermissions.requestStoragePermission(this);
    }

    private void showAddProductDialog(ProductEntry model) {
        // Input stays locked while the quantity dialog is open, and both onQuantityConfirmed and
        // onCancel unlock it.
        setInputLocked(true);
        DialogHelper.showScannerDialog( model.getProductName(), model.getProductCode(), this,-1,
                true, true, "INV", new DialogHelper.QuantityListener() {
                    @Override
                    public void onQuantityConfirmed(float quantity, String warehouse) {

                        // The count is recorded for the warehouse chosen in the dialog. The search
                        // is then collapsed and the filter cleared, so the refreshed inventory
                        // list shows in full.
                        viewModel.recordCount(model, warehouse, quantity);

                        searchView.setIconified(true);
                        searchView.setIconified(true);

                        searchView.setQuery("",false);
                        searchView.clearFocus();

                        setInputLocked(false);
                        filterInput.setText("");
                    }

                    @Override
                    public void onCancel() {
                        setInputLocked(false);
                    }
                },0, "").show();

    }


    private void showProductSearch() {
        // Swaps the shared list to searchAdapter and hides the filter, the FAB and the scanner
        // button while results are shown.
        scannerButton.setVisibility(View.GONE);

        floatingActionButton.hide();
        loadingView.setVisibility(View.GONE);
        recyclerView.setAdapter(searchAdapter);
        filterView.setVisibility(View.GONE);
    }

}
