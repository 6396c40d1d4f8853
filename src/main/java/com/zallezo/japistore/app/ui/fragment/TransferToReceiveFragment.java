/*
 * Lists transfers filtered by the session's warehouse as source, switching between two status
 * tabs, 2 and 3, and opens a detail screen for the chosen transfer. The session is read in
 * onActivityCreated, and setup stops early when there is no activity or no session. setupViews
 * creates the adapter and presenter and tells the presenter the selected status through
 * onItemSelected; reloadTransfers then sends the filters, and results arrive through the
 * TransfersListView callbacks. Each tab click updates status, informs the presenter and reloads,
 * and a RESULT_OK return from the detail screen reloads as well.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.TransferToReceiveDetailActivity;
import com.zallezo.japistore.app.ui.adapter.TransferToDeliverAdapter;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.ui.view.TransfersListView;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.TransfersPresenter;

import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Implements only TransfersListView, so there is no cancel dialog here, and several callbacks do
 * nothing.
 */
public class TransferToReceiveFragment extends BaseFragment implements TransfersListView {

    @BindView(R.id.rviTransfersToDeliver)RecyclerView rviTransfersToDeliver;
    @BindView(R.id.swipeRefresh)        SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tviPending)          TextView tviPending;
    @BindView(R.id.viewPending)         View viewPending;
    @BindView(R.id.tviInitialized)      TextView tviInitialized;
    @BindView(R.id.viewInitialized)     View viewInitialized;
    @BindView(R.id.tviEmptyView)        TextView tviEmptyView;

    private TransferToDeliverAdapter adapter;
    private SimpleCallback listener;
    private TransfersPresenter presenter;
    /**
     * Null until onActivityCreated succeeds; reloadTransfers depends on it.
     */
    private UserSession session;
    /**
     * Selected tab, 2 or 3 here; it starts at 2 and also picks the empty-view text and the status
     * passed to the detail screen.
     */
    private int status;

    public TransferToReceiveFragment() {
        this.status = 2;
    }

    public static TransferToReceiveFragment newInstance() {

        Bundle args = new Bundle();
        TransferToReceiveFragment fragment = new TransferToReceiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_transfer_to_receive, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Without an activity nothing is set up, so no tab or swipe listeners are wired and no
        // load happens.
        if (activity == null) {
            return;
        }
        session = AppPreferences.getUserSession(activity);
        // Without a stored session the screen is left through a back press before any presenter or
        // load exists.
        if (session == null) {
            activity.onBackPressed();
            return;
        }
        // setupViews creates the presenter that reloadTransfers needs, so the order is fixed.
        setupViews();
        reloadTransfers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on RESULT_OK under 765, the request code showTransferEntity uses.
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == 765)
                reloadTransfers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SimpleCallback, otherwise attaching throws a RuntimeException.
        if (context instanceof SimpleCallback) {
            listener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private void setupViews() {

        adapter = new TransferToDeliverAdapter();
        adapter.setContext(getContext());
        adapter.setListener(this);

        rviTransfersToDeliver.setAdapter(adapter);

        presenter = new TransfersPresenter();
        presenter.setView(this);
        // The presenter learns the starting status before the first load, so it matches the status
        // field.
        presenter.onItemSelected(status);

        swipeRefresh.setOnRefreshListener(() -> reloadTransfers());
        tviPending.setOnClickListener(view -> this.filterPending(view));
        tviInitialized.setOnClickListener(view -> this.filterInitialized(view));
    }

    private void filterPending(View view) {
        // status is set, the presenter is told and only then does reloadTransfers read it, so all
        // three agree; the empty view stays hidden until showTransfers runs.
        status = 2;
        presenter.onItemSelected(status);
        reloadTransfers();
        highlightTab(tviPending, viewPending);
        tviEmptyView.setVisibility(View.GONE);
    }

    private void filterInitialized(View view) {
        status = 3;
        presenter.onItemSelected(status);
        reloadTransfers();
        highlightTab(tviInitialized, viewInitialized);
        tviEmptyView.setVisibility(View.GONE);
    }

    /**
     * Dims both tabs and hides both indicators, then restores only the chosen one.
     */
    private void highlightTab(TextView action, View indicator) {
        tviPending.setAlpha(0.35f);
        tviPending.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewPending.setVisibility(View.GONE);

        tviInitialized.setAlpha(0.35f);
        tviInitialized.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewInitialized.setVisibility(View.GONE);

        action.setAlpha(1f);
        action.setBackgroundColor(getResources().getColor(R.color.colorGray26));
        indicator.setVisibility(View.VISIBLE);
    }

    private void reloadTransfers() {
        // Example: status 2 with warehouse id 5 gives {status="2", warehouseSourceId="5"}; with id
        // -1 the warehouse key is left out.
        HashMap<String, String> filters = new HashMap<>();
        filters.put("status", Integer.toString(status));
        if(session.getWarWarehousesId() != -1){
            filters.put("warehouseSourceId", String.format("%s", session.getWarWarehousesId()));
        }
        presenter.loadTransfers(session.getToken(), filters);
    }

    @Override
    public void showTransfers(List<TransfersEntity> transfers) {
        updateEmptyView(transfers.isEmpty());
        adapter.setItems(transfers);
    }

    /**
     * This callback, showEmptyTransfers and onTransferDeleted take no action here; the list
     * changes only through showTransfers.
     */
    @Override
    public void clearTransfers() {
    }

    @Override
    public void setTransfersEnabled(Boolean enabled) {
        // The presenter drives the pull-to-refresh spinner through this flag.
        swipeRefresh.setRefreshing(enabled);
    }

    @Override
    public void showEmptyTransfers() {
    }

    @Override
    public void showTransferEntity(TransfersEntity transfer) {

        // The detail screen receives the transfer's id, number and serie, plus the current tab
        // status.
        Bundle bundle = new Bundle();
        bundle.putInt("TRANSFER_ID", transfer.getId());
        bundle.putInt("TRANSFER_NUMBER", transfer.getNumber());
        bundle.putString("TRANSFER_SERIE", transfer.getSerie());
        bundle.putInt("TRANSFER_STATUS", status);

        Intent intent = new Intent(getContext(), TransferToReceiveDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 765);
    }

    @Override
    public void showTransferTotal(int statusCode) {
        // -1 signals that the request itself failed
        switch (statusCode) {
            // Codes other than 400 or -1 show no message.
            case HttpsURLConnection.HTTP_BAD_REQUEST:
                showToast("Ciertas validaciones fueron rechazadas");
                break;
            case -1:
                showToast("No fue posible obtener las transferencias");
        }
    }

    @Override
    public void onTransferDeleted(TransfersEntity transfer) {
    }

    @SuppressLint("SetTextI18n")
    private void updateEmptyView(Boolean isEmpty) {
        if (isEmpty) {
            tviEmptyView.setVisibility(View.VISIBLE);
            // A status other than 2 or 3 keeps the previous text while the view is made visible.
            switch (status) {
                case 2:
                    tviEmptyView.setText("No hay transferencias por recepcionar");
                    break;
                case 3:
                    tviEmptyView.setText("No hay transferencias recepcionadas");
                    break;
            }
        } else {
            tviEmptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.mBtnMenu)
    void handleMenu() {
        // listener is null only before onAttach has run.
        if (listener != null) {
            listener.onComplete();
        }
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
