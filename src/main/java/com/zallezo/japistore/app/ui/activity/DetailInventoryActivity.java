/*
 * Shows one inventory's header (warehouse with optional zone, creation and closing dates) and the
 * list of its counted products. onCreate reads the saved user session, inflates and binds the
 * layout, and fills the header from the serialized INVENTORY extra. It then creates the presenter
 * and adapter and asks the presenter for the detail using the session token and inventory id. The
 * presenter answers through the InventoryDetailView callbacks: showInventoryDetail hands the rows
 * to the adapter, while showInventoryMessage shows a toast and leaves the screen. setUpContent
 * must run before loadInventoryDetail, because the latter uses the inventory and presenter that
 * the former sets.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.InventoryEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.presenter.InventoryPresenter2;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.InventoryDetailView;

import java.util.List;

public class DetailInventoryActivity extends AppCompatActivity implements InventoryDetailView {

    /**
     * Read from the intent in setUpContent; it stays null when the extra is absent, which makes
     * loadInventoryDetail close the screen.
     */
    private InventoryEntity inventory;
    /**
     * Loaded first in onCreate; its token goes with the detail request.
     */
    private UserSession userSession;
    @BindView(R.id.iviBack)
    View iviBack;
    @BindView(R.id.tviWareHouse)
    TextView tviWareHouse;
    @BindView(R.id.tviCreationDate)
    TextView tviCreationDate;
    @BindView(R.id.tviClosedDate)
    TextView tviClosedDate;
    @BindView(R.id.rlaProducts)
    RecyclerView rlaProducts;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.viewMessage)
    View viewMessage;
    private InventoryPresenter2 presenter;
    private DetailInventoryAdapter adapter;

    @SuppressLint("SetTextI18n")
    private void setUpContent() {
        // Without extras the header views are left untouched and inventory stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            inventory = (InventoryEntity) bundle.getSerializable("INVENTORY");

            if (inventory != null) {
                String sInventoryDate = null;
                String sClosedDate = null;

                // Present dates are reformatted by FormatUtils; missing ones show a dash.
                if (inventory.getInventoryDate() != null) {
                    sInventoryDate = FormatUtils.formatIsoToSlashDateTime(inventory.getInventoryDate(), null);
                } else {
                    sInventoryDate = "-";
                }

                if (inventory.getClosedAt() != null) {
                    sClosedDate = FormatUtils.formatIsoToSlashDateTime(inventory.getClosedAt(), null);
                } else {
                    sClosedDate = "-";
                }

                if (inventory.getWarehouse() != null) {
                    // The zone goes on a second line in parentheses only when it is non-empty,
                    // e.g. warehouse "Central" with zone "A2" gives "Central\n(A2)", while an
                    // empty zone gives just "Central".
                    if (inventory.getZone() != null && inventory.getZone().length() > 0) {
                        tviWareHouse.setText(inventory.getWarehouse().getName() + "\n(" + inventory.getZone() + ")");
                    } else {
                        tviWareHouse.setText(inventory.getWarehouse().getName());
                    }
                } else {
                    tviWareHouse.setText("-");
                }

                tviCreationDate.setText(sInventoryDate);
                tviClosedDate.setText(sClosedDate);

            } else {
                // Setup below still runs after this, so the presenter and adapter exist even on
                // this path.
                showMessage(getString(R.string.error_detail_inventory));
                onBackPressed();
            }
        }

        // The presenter is created whether or not an inventory was found, and it reports back to
        // this activity through the view interface.
        presenter = new InventoryPresenter2();
        presenter.setView(this);
        presenter.setContext(getActivityContext());

        adapter = new DetailInventoryAdapter();
        rlaProducts.setAdapter(adapter);

        iviBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadInventoryDetail() {
        // An id of -1 counts as no inventory, just like a null one; both show the error and leave
        // without sending a request.
        if (inventory != null && inventory.getId() != -1) {
            presenter.loadInventoryDetail(userSession.getToken(), inventory.getId());
        } else {
            showMessage(getString(R.string.error_detail_inventory));
            onBackPressed();
        }
    }

    @Override
    public void showInventoryDetail(InventoryDetailResponse inventoryDetail) {
        // Rows replace the adapter's list only when the response has at least one detail;
        // otherwise the empty-state view is shown and the adapter keeps whatever it already held.
        if (adapter != null && inventoryDetail.getDetails() != null && !inventoryDetail.getDetails().isEmpty()) {
            adapter.setDetails(inventoryDetail.getDetails());
            viewMessage.setVisibility(View.GONE);
        } else {
            viewMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the activity itself, which setUpContent passes to the presenter as its context.
     */
    public Context getActivityContext() {
        return DetailInventoryActivity.this;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInventoryMessage(String message) {
        // Shows the message and leaves the screen in one step.
        showMessage(message);
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is read before setUpContent and loadInventoryDetail because the request
        // needs its token.
        userSession = AppPreferences.getUserSession(this);
        setContentView(R.layout.activity_detail_inventory);
        // Binding must come before setUpContent, which writes to the bound views.
        ButterKnife.bind(this);
        setUpContent();

        loadInventoryDetail();
    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }

    public class DetailInventoryAdapter extends RecyclerView.Adapter<DetailInventoryAdapter.DetailInventoryViewHolder> {

        /**
         * Null until setDetails runs, so getItemCount returns 0 and no rows are bound before the
         * first response.
         */
        private List<InventoryDetailResponse.InventoryDetail> details;

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DetailInventoryViewHolder holder, int position) {
            InventoryDetailResponse.InventoryDetail detail = details.get(position);
            if (detail != null && detail.getProduct() != null) {
                // Code, name and barcode each fall back to an empty string, so a product with code
                // "P1", no name and barcode "7501" shows "(P1)\n\n7501".
                String sCode = "";
                String sName = "";
                String sBarCode = "";

                if (detail.getProduct().getCode() != null && !detail.getProduct().getCode().equals("")) {
                    sCode = detail.getProduct().getCode();
                }

                if (detail.getProduct().getName() != null && !detail.getProduct().getName().equals("")) {
                    sName = detail.getProduct().getName();
                }

                if (detail.getProduct().getAutoBarcode() != null && !detail.getProduct().getAutoBarcode().equals("")) {
                    sBarCode = detail.getProduct().getAutoBarcode();
                }

                holder.tviName.setText("(" + sCode + ")\n" + sName + "\n" + sBarCode);

                // Brand, stock and count are written when present and cleared otherwise, so a
                // reused row shows nothing of the item it showed before.
                if (detail.getBrand() != null && detail.getBrand().getName() != null
                        && !detail.getBrand().getName().equals("")) {
                    holder.tviBrand.setText(detail.getBrand().getName());
                } else {
                    holder.tviBrand.setText("");
                }

                if (detail.getStock() != null) {
                    holder.tviStock.setText(String.valueOf(detail.getStock()));
                } else {
                    holder.tviStock.setText("");
                }

                if (detail.getComputed() != null) {
                    holder.tviCount.setText(String.valueOf(detail.getComputed()));
                } else {
                    holder.tviCount.setText("");
                }
            }

        }

        @NonNull
        @Override
        public DetailInventoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_inventory, parent, false);
            return new DetailInventoryViewHolder(view);
        }

        /**
         * Keeps the given list itself without copying it, and redraws every row.
         */
        public void setDetails(List<InventoryDetailResponse.InventoryDetail> items) {
            this.details = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return details != null ? details.size() : 0;
        }

        class DetailInventoryViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tviName)
            TextView tviName;
            @BindView(R.id.tviBrand)
            TextView tviBrand;
            @BindView(R.id.tviStock)
            TextView tviStock;
            @BindView(R.id.tviCount)
            TextView tviCount;

            DetailInventoryViewHolder(View itemView) {
                super(itemView);
                // Fills the four text fields from the row view; onBindViewHolder relies on them
                // being set.
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
