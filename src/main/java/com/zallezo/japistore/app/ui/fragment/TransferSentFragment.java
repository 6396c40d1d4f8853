/*
 * Shows the transfers from the session's warehouse in three tabs (pending, process and end states)
 * and lets the user act on each row. After onActivityCreated loads the session and creates the
 * adapter and presenter, each tab click sets transferState, hides the list behind a per-state
 * message and asks the presenter for that state's transfers; showTransfersResponse then fills the
 * adapter. Tapping a row's status button calls back into onTransferResult, which sends the row's
 * details to the presenter, and showTransferSent removes the confirmed row by id. A swipe refresh
 * only repeats the load for the current state.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.ui.view.TransferSentView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.TransferSentRaw;
import com.zallezo.japistore.data.rest.entity.response.PackOffResponse;
import com.zallezo.japistore.data.rest.entity.response.TransferSentResponse;
import com.zallezo.japistore.data.rest.entity.response.TransfersResponse;
import com.zallezo.japistore.presenter.TransferSentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferSentFragment extends BaseFragment implements TransferSentView, SwipeRefreshLayout.OnRefreshListener,
        TransferResultListener {

    /**
     * Adapter for one list of transfers; viewMode must match the fragment's current state before
     * items are bound, because it picks each row's column split.
     */
    public class TransferSentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private TransferResultListener listener;
        private List<TransfersEntity> entities;
        private int viewMode;


        /**
         * Starts with an empty list so getItemCount and indexOfId work before any response
         * arrives.
         */
        TransferSentAdapter() {
            this.entities = new ArrayList<>();
        }

        /**
         * The list is kept, not copied, so later removeById calls remove entries from the caller's
         * list (here the response object itself); notifyDataSetChanged redraws every row because
         * old and new lists are not compared.
         */
        private void setItems(final List<TransfersEntity> items) {
            this.entities = items;
            notifyDataSetChanged();
        }

        /**
         * Linear scan by id that returns the first matching position or -1. For ids [7, 9, 12],
         * indexOfId(9) is 1 and indexOfId(5) is -1.
         */
        int indexOfId(int id) {
            final int size = entities.size();

            for (int ix = 0; ix < size; ix++) {
                if (entities.get(ix).getId() == id) {
                    return ix;
                }
            }

            return -1;
        }

        /**
         * An id not in the current list, for example after the user switched tabs while a send was
         * in flight, is ignored; otherwise only that one row is animated out.
         */
        void removeById(final int id) {
            int idx = indexOfId(id);
            if (idx != -1) {
                entities.remove(idx);
                notifyItemRemoved(idx);
            }
        }

        public void setListener(final TransferResultListener listener) {
            this.listener = listener;
        }

        void setViewMode(final int viewMode) {
            this.viewMode = viewMode;
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TransferSentViewHolder) {
                TransfersEntity item = entities.get(position);
                if (item != null) {

                    // The tag carries the bound entity to onStatusClicked, so the click handler
                    // acts on the item this view currently shows even after it is recycled for
                    // another position.
                    holder.itemView.setTag(item);

                    // A missing name or creation date is shown as a dash; a present date passes
                    // through FormatUtils.isoDateToSlash before display.
                    if (item.getName() != null) {
                        ((TransferSentViewHolder) holder).mTextDoc.setText(item.getName());
                    } else {
                        ((TransferSentViewHolder) holder).mTextDoc.setText("-");
                    }

                    if (item.getCreatedAt() != null) {
                        ((TransferSentViewHolder) holder).mTextDate.setText(FormatUtils.isoDateToSlash(item.getCreatedAt
                                ()));
                    } else {
                        ((TransferSentViewHolder) holder).mTextDate.setText("-");
                    }

                    // Pending rows place the two guidelines at 55% and 80% of the width; the other
                    // states use 75% and 100%. showEmptyMessage applies the same split to the
                    // fragment's own guidelines, so both places must change together.
                    if (viewMode == TRANSFER_PENDING) {
                        ((TransferSentViewHolder) holder).guidelineLeft.setGuidelinePercent(0.55f);
                        ((TransferSentViewHolder) holder).guidelineRight.setGuidelinePercent(0.80f);
                    } else {
                        ((TransferSentViewHolder) holder).guidelineLeft.setGuidelinePercent(0.75f);
                        ((TransferSentViewHolder) holder).guidelineRight.setGuidelinePercent(1.00f);
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false because RecyclerView attaches it itself;
            // viewType is not consulted, so every row uses the same layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transfer_state,
                    parent, false);
            return new TransferSentViewHolder(view);
        }

        /**
         * Inner rather than static so the click handler can read the adapter's listener field;
         * binding runs in the constructor, so the fields are set before bindClicks attaches the
         * listener.
         */
        class TransferSentViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.guideline23)
            Guideline guidelineLeft;
            @BindView(R.id.guideline24)
            Guideline guidelineRight;
            @BindView(R.id.mBtnChangeStatus)
            ImageView mBtnChangeStatus;
            @BindView(R.id.mTextDate)
            TextView mTextDate;
            @BindView(R.id.mTextDoc)
            TextView mTextDoc;

            TransferSentViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                bindClicks();
            }

            /**
             * Reads the entity from the tag set in onBindViewHolder; nothing happens if the row
             * was never bound or no listener was set.
             */
            private void onStatusClicked(View view) {
                TransfersEntity item = (TransfersEntity) itemView.getTag();
                if (item != null && listener != null) {
                    listener.onTransferResult(item);
                }
            }

            void bindClicks() {
                mBtnChangeStatus.setOnClickListener(view -> onStatusClicked(view));
            }

        }

    }

    /**
     * State codes shared by transferState, the adapter's viewMode and presenter.loadTransfers;
     * showEmptyMessage and onBindViewHolder branch on them.
     */
    private static final int TRANSFER_PENDING = 1;
    private static final int TRANSFER_PROCESS = 2;
    @BindView(R.id.guideline23)
    Guideline mGuidelineLeft;
    @BindView(R.id.guideline24)
    Guideline mGuidelineRight;
    @BindView(R.id.tabTransferPending)
    TextView tabTransferPending;
    @BindView(R.id.tabTransferInProcess)
    TextView tabTransferInProcess;
    @BindView(R.id.tabTransferEnd)
    TextView tabTransferEnd;
    @BindView(R.id.viewEnd)
    View viewEnd;
    @BindView(R.id.viewPending)
    View viewPending;
    @BindView(R.id.viewProcess)
    View viewProcess;
    @BindView(R.id.swpRefresh)
    SwipeRefreshLayout swpRefresh;
    @BindView(R.id.rviTransfer)
    RecyclerView rviTransfer;
    @BindView(R.id.textMessageTransfer)
    TextView textMessageTransfer;
    private static final int TRANSFER_END = 3;
    /**
     * Current tab; it starts at pending, so the first load in onActivityCreated fetches pending
     * transfers.
     */
    private int transferState = TRANSFER_PENDING;
    private SimpleCallback menuListener;
    private TransferSentAdapter adapter;
    private TransferSentPresenter presenter;
    private UserSession session;

    /**
     * Sends the session token, the origin warehouse id under the key "warehouseOriginId", and the
     * current state; session must already be loaded, which onActivityCreated ensures before its
     * first call.
     */
    private void loadTransfers() {
        Map<String, Object> params = new HashMap<>();
        params.put("warehouseOriginId", session.getWarWarehousesId());
        presenter.loadTransfers(session.getToken(), params, transferState);
    }

    public static TransferSentFragment newInstance() {
        Bundle args = new Bundle();

        TransferSentFragment fragment = new TransferSentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards to the host activity's callback captured in onAttach.
     */
    @OnClick(R.id.mBtnMenu)
    void handleMenu() {
        if (menuListener != null) {
            menuListener.onComplete();
        }
    }

    /**
     * Resets all three tabs to 35% opacity and their indicators to the background color, then
     * highlights only the chosen pair with full opacity and the black indicator; passing null for
     * either argument leaves every tab dimmed.
     */
    private void updateTabStyle(TextView selected, View indicator) {
        tabTransferEnd.setAlpha(0.35f);
        tabTransferPending.setAlpha(0.35f);
        tabTransferInProcess.setAlpha(0.35f);

        if (getActivity() != null) {
            viewEnd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackground));
            viewPending.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackground));
            viewProcess.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackground));
        }

        if (selected != null && indicator != null) {
            selected.setAlpha(1f);
            indicator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlack1));
        }

    }

    /**
     * Each tab handler sets transferState first because showEmptyMessage and loadTransfers both
     * read it; the list stays hidden behind the message until showTransfersResponse receives data.
     */
    @OnClick(R.id.tabTransferEnd)
    void handleTransferEnd() {
        transferState = TRANSFER_END;
        updateTabStyle(tabTransferEnd, viewEnd);
        showEmptyMessage();
        loadTransfers();
    }

    @OnClick(R.id.tabTransferInProcess)
    void handleTransferInProcess() {
        transferState = TRANSFER_PROCESS;
        updateTabStyle(tabTransferInProcess, viewProcess);
        showEmptyMessage();
        loadTransfers();
    }

    @OnClick(R.id.tabTransferPending)
    void handleTransferPending() {
        transferState = TRANSFER_PENDING;
        updateTabStyle(tabTransferPending, viewPending);
        showEmptyMessage();
        loadTransfers();
    }

    /**
     * Hides the list and shows a message built from the shared no-data text plus a state-specific
     * suffix; a state outside the three codes leaves the message empty. It also sets the header
     * guidelines to the split that onBindViewHolder uses for rows.
     */
    private void showEmptyMessage() {
        rviTransfer.setVisibility(View.GONE);
        String message = "";

        switch (transferState) {
            case TRANSFER_PENDING:
                message = getString(R.string.text_no_data_available) + " " + getString(R.string.text_msj_pending);
                break;
            case TRANSFER_PROCESS:
                message = getString(R.string.text_no_data_available) + " " + getString(R.string.text_msj_process);
                break;
            case TRANSFER_END:
                message = getString(R.string.text_no_data_available) + " " + getString(R.string.text_msj_end);
                break;
        }


        if (transferState == TRANSFER_PENDING) {
            mGuidelineLeft.setGuidelinePercent(0.55f);
            mGuidelineRight.setGuidelinePercent(0.80f);
        } else {
            mGuidelineLeft.setGuidelinePercent(0.75f);
            mGuidelineRight.setGuidelinePercent(1.00f);
        }


        textMessageTransfer.setText(message);
        textMessageTransfer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransfersResponse(TransfersResponse response) {
        // A null or empty response shows the same message as a fresh tab switch. Otherwise
        // viewMode is updated before setItems so the rebinding uses the current tab's column
        // split.
        if (response == null || response.isEmpty()) {
            showEmptyMessage();
        } else {
            textMessageTransfer.setVisibility(View.GONE);
            rviTransfer.setVisibility(View.VISIBLE);
            adapter.setViewMode(transferState);
            adapter.setItems(response);

        }
    }

    /**
     * Setup order matters: the session is read first, and without one the activity backs out
     * before the adapter, presenter or refresh listener exist. The presenter gets its view before
     * loadTransfers so the response can reach this fragment.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        session = AppPreferences.getUserSession(activity);
        if (session == null) {
            activity.onBackPressed();
            return;
        }
        adapter = new TransferSentAdapter();
        adapter.setViewMode(transferState);
        adapter.setListener(this);

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        rviTransfer.setLayoutManager(lm);
        adapter.setViewMode(transferState);

        rviTransfer.setAdapter(adapter);
        swpRefresh.setOnRefreshListener(this);

        presenter = new TransferSentPresenter();
        presenter.setView(this);
        loadTransfers();

    }

    /**
     * The host must implement SimpleCallback, which handleMenu uses; any other host fails at
     * attach time with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SimpleCallback) {
            menuListener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Binding here fills every @BindView field and the @OnClick handlers before
        // onActivityCreated uses them.
        View view = inflater.inflate(R.layout.fragment_transfer_sent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is not created when no user session was found
        if (presenter != null) {
            presenter.clearView();
        }
    }

    @Override
    public void showMessage(String message) {
        FormatUtils.showToast(getActivity(), message);
    }

    /**
     * A pull to refresh reloads the current state without hiding the list first.
     */
    @Override
    public void onRefresh() {
        loadTransfers();
    }

    @Override
    public void clearTransfersSent() {

    }

    /**
     * The presenter calls dismissDialog when a request starts and showProgress when it ends.
     */
    @Override
    public void dismissDialog() {
        swpRefresh.setRefreshing(true);
    }

    @Override
    public void showProgress() {
        swpRefresh.setRefreshing(false);
    }

    @Override
    public void hideTransfersSent() {
        showMessage(getString(R.string.error_transfers));
    }

    /**
     * Builds the request body from the tapped transfer, taking only the product id and status from
     * each detail. If getDetails() is null no detail list is set at all, while an empty list sends
     * an empty detail list. The result arrives in showTransferSent.
     */
    @Override
    public void onTransferResult(TransfersEntity item) {
        TransferSentRaw raw = new TransferSentRaw();
        if (item.getDetails() != null) {
            List<TransferSentRaw.TransferSentDetailRaw> details = new ArrayList<>();
            if (!item.getDetails().isEmpty()) {
                for (TransfersEntity.TransferDetailsEntity tr : item.getDetails()) {
                    TransferSentRaw.TransferSentDetailRaw r = new TransferSentRaw.TransferSentDetailRaw();
                    r.setProductId(tr.getProductId());
                    r.setStatus(tr.getStatus());
                    details.add(r);
                }
            }
            raw.setDetails(details);
        }
        presenter.sendTransfer(session.getToken(), item.getId(), raw);
    }

    @Override
    public void showPackOff(PackOffResponse items) {
    }

    @Override
    public void onPackOffSaved() {
        showMessage(getString(R.string.error_change_status));
    }

    /**
     * On a response the transfer is dropped from the visible list by its id; a null response
     * leaves the list unchanged.
     */
    @Override
    public void showTransferSent(TransferSentResponse response) {
        if (response != null) {
            adapter.removeById(response.getId());
        }
    }
}
