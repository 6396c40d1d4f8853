/*
 * Lists transfers filtered by one of four status tabs and by the session's warehouse as origin,
 * and lets the user open a transfer or cancel it. setupViews builds the adapter and a
 * TransfersPresenter bound to this fragment. reloadTransfers then sends the filters to the
 * presenter, which answers through the TransfersListView callbacks such as showTransfers,
 * setTransfersEnabled and showTransferTotal. The status field is shared state: each tab click
 * changes it before the reload, and it also picks the empty-view text and is passed to the detail
 * screen. A RESULT_OK return from the detail screen loads the list again.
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
import com.zallezo.japistore.app.ui.activity.TransferToDeliverDetailActivity;
import com.zallezo.japistore.app.ui.adapter.TransferToDeliverAdapter;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.ui.view.TransfersListView;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.TransfersPresenter;

import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Serves both as the list view that the presenter drives and as the cancel-dialog listener, so
 * confirm and dismiss come back here.
 */
public class TransferToDeliverFragment extends BaseFragment implements
                                        TransfersListView,
                                        DialogHelper.TransferCancelListener {

    @BindView(R.id.rviTransfersToDeliver)RecyclerView rviTransfersToDeliver;
    @BindView(R.id.swipeRefresh)        SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tviPending)          TextView tviPending;
    @BindView(R.id.viewPending)         View viewPending;
    @BindView(R.id.tviInitialized)      TextView tviInitialized;
    @BindView(R.id.viewInitialized)     View viewInitialized;
    @BindView(R.id.tviReceived)         TextView tviReceived;
    @BindView(R.id.viewReceived)        View viewReceived;
    @BindView(R.id.tviCanceled)         TextView tviCanceled;
    @BindView(R.id.viewCanceled)        View viewCanceled;
    @BindView(R.id.tviEmptyView)        TextView tviEmptyView;

    private TransferToDeliverAdapter adapter;
    /**
     * Host activity, set in onAttach; handleMenu forwards menu clicks to it.
     */
    private SimpleCallback listener;
    private TransfersPresenter presenter;
    /**
     * Read in onCreateView; reloadTransfers and cancelTransfer use its token and warehouse id, so
     * it must be set before either runs.
     */
    private UserSession session;
    /**
     * Selected tab: 1 pending, 2 initialized, 3 received, 4 canceled, as set by the filter methods
     * and matched by the empty-view texts.
     */
    private int status;

    public TransferToDeliverFragment()
    {
        this.status = 1;
    }

    public static TransferToDeliverFragment newInstance() {

        Bundle args = new Bundle();
        TransferToDeliverFragment fragment = new TransferToDeliverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before inflation so the session is in place when onActivityCreated does the first
        // reload.
        session = AppPreferences.getUserSession(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_transfer_to_deliver, container, false);
        // Fills the @BindView fields and wires the menu click through the binding class; the
        // fields are null before this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupViews must run first because it creates the presenter that reloadTransfers calls.
        setupViews();
        reloadTransfers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on a successful result under 765, the request code showTransferEntity uses;
        // a cancelled or other result keeps the current items.
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == 765)
                reloadTransfers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SimpleCallback, otherwise attaching throws a RuntimeException at
        // once.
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
        // The presenter needs its view before any load, since every result comes back through
        // these callbacks.
        presenter.setView(this);

        swipeRefresh.setOnRefreshListener(() -> reloadTransfers());
        tviPending.setOnClickListener(view -> this.filterPending(view));
        tviInitialized.setOnClickListener(view -> this.filterInitialized(view));
        tviReceived.setOnClickListener(view -> this.filterReceived(view));
        tviCanceled.setOnClickListener(view -> this.filterCanceled(view));
    }

    private void filterPending(View view) {
        // status is set before reloadTransfers because that method copies it into the filter; the
        // empty view stays hidden until showTransfers decides again from the new result.
        status = 1;
        reloadTransfers();
        highlightTab(tviPending, viewPending);
        tviEmptyView.setVisibility(View.GONE);
    }

    private void filterInitialized(View view) {
        status = 2;
        reloadTransfers();
        highlightTab(tviInitialized, viewInitialized);
        tviEmptyView.setVisibility(View.GONE);
    }

    private void filterReceived(View view) {
        status = 3;
        reloadTransfers();
        highlightTab(tviReceived, viewReceived);
        tviEmptyView.setVisibility(View.GONE);
    }

    private void filterCanceled(View view) {
        status = 4;
        reloadTransfers();
        highlightTab(tviCanceled, viewCanceled);
        tviEmptyView.setVisibility(View.GONE);
    }

    /**
     * Dims all four tabs (alpha 0.35, background colour, indicator hidden) and then lifts only the
     * chosen one, so exactly one tab looks selected whichever was selected before.
     */
    private void highlightTab(TextView action, View indicator) {
        tviPending.setAlpha(0.35f);
        tviPending.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewPending.setVisibility(View.GONE);

        tviInitialized.setAlpha(0.35f);
        tviInitialized.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewInitialized.setVisibility(View.GONE);

        tviReceived.setAlpha(0.35f);
        tviReceived.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewReceived.setVisibility(View.GONE);

        tviCanceled.setAlpha(0.35f);
        tviCanceled.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewCanceled.setVisibility(View.GONE);

        action.setAlpha(1f);
        action.setBackgroundColor(getResources().getColor(R.color.colorGray26));
        indicator.setVisibility(View.VISIBLE);
    }

    private void reloadTransfers() {
        // Example: status 3 with warehouse id 12 gives {status="3", warehouseOriginId="12"}; with
        // id -1 the warehouse key is left out and only status filters.
        HashMap<String, String> filters = new HashMap<>();
        filters.put("status", Integer.toString(status));
        if(session.getWarWarehousesId() != -1){
            filters.put("warehouseOriginId", String.format("%s", session.getWarWarehousesId()));
        }
        presenter.loadTransfers(session.getToken(), filters);
    }

    @Override
    public void showTransfers(List<TransfersEntity> transfers) {
        // The empty view is set from the same list the adapter receives; an empty list shows the
        // message for the current status.
        updateEmptyView(transfers.isEmpty());
        adapter.setItems(transfers);
    }

    @Override
    public void clearTransfers() {
        showToast("No fue posible anular la transferencia");
    }

    @Override
    public void setTransfersEnabled(Boolean enabled) {
        // The presenter drives the pull-to-refresh spinner through this flag.
        swipeRefresh.setRefreshing(enabled);
    }

    @Override
    public void showEmptyTransfers() {
        // Reloads the current tab instead of clearing it, so the list follows the server after the
        // presenter reports this case.
        reloadTransfers();
    }

    @Override
    public void showTransferEntity(TransfersEntity transfer) {

        // The detail screen receives the transfer's id, number and serie, plus the tab status it
        // was opened from.
        Bundle bundle = new Bundle();
        bundle.putInt("TRANSFER_ID", transfer.getId());
        bundle.putInt("TRANSFER_NUMBER", transfer.getNumber());
        bundle.putString("TRANSFER_SERIE", transfer.getSerie());
        bundle.putInt("TRANSFER_STATUS", status);

        Intent intent = new Intent(getContext(), TransferToDeliverDetailActivity.class);
        intent.putExtras(bundle);
        // The result comes back to onActivityResult under the same 765 code.
        startActivityForResult(intent, 765);
    }

    @Override
    public void showTransferTotal(int statusCode) {
        // -1 signals that the request itself failed
        switch (statusCode) {
            // Any code other than 400 or -1 falls through the switch and shows nothing.
            case HttpsURLConnection.HTTP_BAD_REQUEST:
                showToast("Ciertas validaciones fueron rechazadas");
                break;
            case -1:
                showToast("No fue posible obtener las transferencias");
        }
    }

    @Override
    public void onTransferDeleted(TransfersEntity transfer) {
        // Example: serie "A1" and number 15 give the text "Transferencia A1-15"? in quotes; with a
        // null serie only "Transferencia "? is shown, without the number.
        String detail = "\"Transferencia ";
        if (transfer.getSerie() != null) {
            detail = "\"Transferencia " + transfer.getSerie() + "-" + transfer.getNumber();
        }
        // The dialog needs a context, so once the fragment is detached no dialog appears and
        // nothing is cancelled; passing this makes the dialog report to onConfirmTransferCancel or
        // onCancel.
        if (getContext() != null) {
            DialogHelper.showCancelTransferDialog(getContext(),
                    false,
                    false,
                    true,
                    "¿Deseas anular ",
                    detail + "\"?",
                    transfer,
                    null,
                    this
            ).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateEmptyView(Boolean isEmpty) {
        if (isEmpty) {
            tviEmptyView.setVisibility(View.VISIBLE);
            // A status outside 1 to 4 keeps the previous text while the view is still made
            // visible.
            switch (status) {
                case 1:
                    tviEmptyView.setText("No hay transferencias pendientes");
                    break;
                case 2:
                    tviEmptyView.setText("No hay transferencias iniciadas");
                    break;
                case 3:
                    tviEmptyView.setText("No hay transferencias recepcionadas");
                    break;
                case 4:
                    tviEmptyView.setText("No hay transferencias anuladas");
            }
        } else {
            tviEmptyView.setVisibility(View.GONE);
        }
    }

    private void cancelTransfer(int transferId, String observation) {
        presenter.cancelTransfer(session.getToken(), transferId, observation);
    }

    @Override
    public void onConfirmTransferCancel(String observation, TransfersEntity transfersEntity, TransfersEntity.ProductTransferEntity productTransferEntity) {
        // Only the transfer id and the typed observation reach the presenter; the product entity
        // argument is not used here.
        cancelTransfer(transfersEntity.getId(), observation);
    }

    /**
     * Dismissing the dialog needs no action; the list stays as it is.
     */
    @Override
    public void onCancel() {

    }

    /**
     * The binding class attaches this to R.id.mBtnMenu.
     */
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
