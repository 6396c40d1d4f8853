/*
 * Shows the list of inventory parents. It binds its views, gets an InventoryListViewModel and
 * observes that ViewModel's LiveData streams, turning them into list updates, loading indicators,
 * snackbars, dialogs and navigation to InventoryProcessActivity. A selected row is handed to
 * checkRecount. A recount choice replaces the stored product entries before the process activity
 * is launched. The create button starts InventoryFatherActivity for result with request code 856,
 * and a returned entity goes to addInventory.
 */
package com.zallezo.japistore.app.inevntories;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.summary.ProductEntry;
import com.zallezo.japistore.app.inevntories.summary.store.InventoryReplacer;
import com.zallezo.japistore.app.ui.activity.InventoryFatherActivity;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.ui.views.InventoryRecountDialog;
import com.zallezo.japistore.app.util.EventObserver;
import com.zallezo.japistore.data.entity.InventoryChildEntity;
import com.zallezo.japistore.data.entity.InventoryFatherEntity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class InventoryFatherFragment extends Fragment {
    @BindView(R.id.llaOpenDrawer)
    View llaOpenDrawer;
    @BindView(R.id.title_inventory)
    View title;
    @BindView(R.id.toolbar3)
    Toolbar toolbar;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.inventory_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.loading_group)
    View loadingView;
    @BindView(R.id.no_data_message)
    View noDataMessage;
    @BindView(R.id.create_inventory_parent)
    View createButton;

    /**
     * Assigned in observeViewModel during onCreateView; onActivityResult and the view callbacks
     * assume it is already set.
     */
    private InventoryListViewModel viewModel;
    /**
     * The host activity; set in onAttach and cleared in onDetach.
     */
    private SimpleCallback listener;
    private InventoryFatherAdapter adapter;
    private Unbinder unbinder;
    /**
     * Non-null only while a progress dialog is on screen.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result triggers a refresh, whatever its request or result code, before
        // any chosen inventory is handled.
        viewModel.refresh();
        // 856 matches the request code used in createInventoryFather; on RESULT_OK, data is
        // dereferenced, so the returned Intent must not be null.
        if (resultCode == Activity.RESULT_OK && requestCode == 856){
            if (data.getExtras() != null)
                onInventoryChosen(data.getExtras());
        }
    }

    public static InventoryFatherFragment newInstance() {
        InventoryFatherFragment fragment = new InventoryFatherFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement SimpleCallback throws at once.
        if (context instanceof SimpleCallback) {
            listener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_father, container, false);
        unbinder = ButterKnife.bind(this, view);
        // observeViewModel must run first, because setupViews passes viewModel to the adapter and
        // the search listener.
        observeViewModel();
        setupViews();
        return view;
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this)
                .get(InventoryListViewModel.class);
        // Each observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again on the next onCreateView.
        viewModel.getLoadingLive().observe(getViewLifecycleOwner(), this::showLoading);
        viewModel.getItemsLive().observe(getViewLifecycleOwner(), this::showInventories);
        viewModel.getSelectedLive().observe(getViewLifecycleOwner(), new EventObserver<>(this::onInventorySelected));
        viewModel.getErrorLive().observe(getViewLifecycleOwner(), new EventObserver<>(this::showRetrySnackbar));
        viewModel.getMessage().observe(getViewLifecycleOwner(), new EventObserver<>(this::showErrorDialog));
        viewModel.getOpenLive().observe(getViewLifecycleOwner(), new EventObserver<>(this::openInventoryProcess));
        viewModel.getRecountStateLive().observe(getViewLifecycleOwner(), new EventObserver<>(this::showProgressDialog));
        viewModel.getRecountedLive().observe(getViewLifecycleOwner(), new EventObserver<>(this::showRecountDialog));
    }

    private void showRecountDialog(List<InventoryFatherEntity> inventoryFatherEntities) {
        // The dialog lists the given parents; the one picked is passed to startInventoryProcess.
        InventoryRecountDialog.show(getContext(), inventoryFatherEntities, this::startInventoryProcess);
    }

    private void startInventoryProcess(InventoryFatherEntity inventoryFatherEntity) {
        List<ProductEntry> productEntries = new ArrayList<>();
        // Builds one ProductEntry per detail; getProduct() is dereferenced, so each detail must
        // carry its product.
        for (InventoryChildEntity child: inventoryFatherEntity.getDetails()){
            productEntries.add(new ProductEntry(
                    child.getProductId(), child.getProduct().getName(), child.getProduct().getCode(),
                    child.getProduct().getUrlImage(), child.getBrandId(),
                    child.getProduct().getAlternateCode(), child.getProduct().getUpdatedAt()));
        }

        // The entries are handed to InventoryReplacer under the same inventory and warehouse ids
        // before the process activity is launched with those ids.
        new InventoryReplacer().replaceEntries(inventoryFatherEntity.getId(),
                inventoryFatherEntity.getWarehouseId(), productEntries);

        InventoryProcessActivity.launch(this, inventoryFatherEntity.getId(),
                inventoryFatherEntity.getWarehouseId());
    }

    private void showProgressDialog(boolean loading) {
        // A dialog is created only when loading is true and none is showing. Any other call
        // dismisses and clears an existing dialog, and false with no dialog does nothing.
        if (loading && loadingDialog == null){
            loadingDialog = new ProgressDialog(getContext());
            // Not cancelable, so only a later event or onDestroyView closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setMessage("Se estas cargando la informacion");
            loadingDialog.setTitle("Cargando...");
            loadingDialog.show();
        }else{
            if (loadingDialog == null) return;
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showErrorDialog(String text) {
        new AlertDialog.Builder(getContext())
                .setTitle("Alerta")
                .setMessage(text)
                .setPositiveButton("Si", null)
                .show();
    }

    private void openInventoryProcess(InventoryFatherAdapter.InventoryFatherItem item) {
        InventoryProcessActivity.launch(this, item.getId(), item.getWarehouseId());
    }

    private void setupViews() {
        // Search stays invisible and the create button gone until the first list arrives in
        // showInventories.
        searchView.setVisibility(View.INVISIBLE);
        createButton.setVisibility(View.GONE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke is forwarded to search; returning false leaves the default
                // SearchView handling in place.
                viewModel.search(newText);
                return false;
            }
        });

        adapter = new InventoryFatherAdapter(viewModel);
        recyclerView.setAdapter(adapter);
        // Swipe-to-refresh stays off until showInventories enables it.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(this::refreshInventories);
        llaOpenDrawer.setOnClickListener(this::openDrawer);
    }

    private void showInventories(List<InventoryFatherAdapter.InventoryFatherItem> inventoryList) {
        createButton.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        searchView.setEnabled(true);
        refreshLayout.setEnabled(true);
        // A null list clears the rows but leaves the no-data message as it was.
        if (inventoryList == null) {
            adapter.submitList(new ArrayList<>());
        } else {
            adapter.submitList(inventoryList);
            // An empty list shows the no-data message, and a list with one or more rows hides it.
            noDataMessage.setVisibility(inventoryList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void showLoading(boolean active) {
        if (active){
            // The full loading view appears only when the list was showing its empty message; with
            // rows already shown, only the message is hidden.
            if (noDataMessage.getVisibility() == View.VISIBLE)
                loadingView.setVisibility(View.VISIBLE);
            noDataMessage.setVisibility(View.GONE);
        }else{
            // Stops the swipe spinner when a refresh started by swiping ends.
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void openDrawer(View view) {
        // Opening the drawer is left to the host through onComplete.
        listener.onComplete();
    }

    private void onInventorySelected(InventoryFatherAdapter.InventoryFatherItem inventoryItem) {
        // A selected row does not open the process here; it goes through checkRecount first.
        viewModel.checkRecount(inventoryItem);
    }
    private void onInventoryChosen(Bundle fatherInventoryEntity) {
        // The result must hold the entity under "INVENTORY_FATHER_CHOSEN"; a missing entity or one
        // with a null name is ignored.
        InventoryFatherEntity inventoryFatherEntity = (InventoryFatherEntity) fatherInventoryEntity
                .getSerializable("INVENTORY_FATHER_CHOSEN");
        if (inventoryFatherEntity != null && inventoryFatherEntity.getName() != null){
            viewModel.addInventory(inventoryFatherEntity);
        }
    }
    private void showRetrySnackbar(String error) {
        // getView() is null once the view is destroyed. While it exists, the snackbar stays until
        // its action is tapped.
        if (getView() != null){
            Snackbar.make(getView(), error, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Reintentar", this::onRetryClicked)
                    .show();
        }
    }
    private void refreshInventories() {
        viewModel.refresh();
    }
    private void onRetryClicked(View view) {
        viewModel.refresh();
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the fragment's context, so it is dismissed before the view goes
        // away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Clears the bound view fields and the create button's click listener.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, openDrawer would have no host to call.
        listener = null;
    }

    @OnClick(R.id.create_inventory_parent)
    void createInventoryFather() {
        // The request code must match the check in onActivityResult.
        startActivityForResult(new Intent(getContext(), InventoryFatherActivity.class),
                856);
    }
}
