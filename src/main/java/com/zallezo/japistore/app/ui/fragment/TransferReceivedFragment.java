/*
 * Shows the transfers for the user's warehouse in two tabs, in process (code 2) and received (code
 * 3), and lets the user finalize a transfer from its row. onActivityCreated reads the user
 * session, builds the list adapter and the TransferSentPresenter, and starts the first load. Tab
 * clicks and swipe-to-refresh reload with the selected tab code. The presenter answers through the
 * TransferSentView callbacks, which fill the adapter or show an empty message, toggle the refresh
 * spinner and show toasts. Tapping a row's status button reaches onTransferAction, which sends a
 * pack-off request and removes the row when it succeeds.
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
import com.zallezo.japistore.data.rest.entity.raw.PackOffRaw;
import com.zallezo.japistore.data.rest.entity.response.PackOffResponse;
import com.zallezo.japistore.data.rest.entity.response.TransferSentResponse;
import com.zallezo.japistore.data.rest.entity.response.TransfersResponse;
import com.zallezo.japistore.presenter.TransferSentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter reports through TransferSentView, the swipe layout through OnRefreshListener, and
 * the adapter's rows through TransferActionListener, with this fragment passed as the item
 * listener.
 */
public class TransferReceivedFragment extends BaseFragment implements TransferSentView, SwipeRefreshLayout.OnRefreshListener, TransferActionListener {


    @BindView(R.id.tabForReceiving)
    TextView tabForReceiving;
    @BindView(R.id.tabReceived)
    TextView tabReceived;
    @BindView(R.id.viewReceived)
    View viewReceived;
    @BindView(R.id.viewForReceiving)
    View viewForReceiving;
    @BindView(R.id.refreshTransfer)
    SwipeRefreshLayout refreshTransfer;
    @BindView(R.id.rviTransfers)
    RecyclerView rviTransfers;
    @BindView(R.id.textMessageTransfer)
    TextView textMessageTransfer;
    @BindView(R.id.guideline23)
    Guideline mGuidelineLeft;
    @BindView(R.id.guideline24)
    Guideline mGuidelineRight;


    /**
     * Loaded in onActivityCreated; its token and warehouse id go into every request. If there is
     * no session, the fragment closes before any request is made.
     */
    private UserSession userSession;
    private SimpleCallback drawerListener;
    /**
     * Created in onActivityCreated only when a session exists, so the adapter and the presenter
     * both stay null otherwise.
     */
    private TransferReceivedAdapter adapter;
    private TransferSentPresenter transferService;

    // 2: transfers in process, 3: received transfers
    private int selectedTab = 2;


    /**
     * Needs userSession and transferService, both set in onActivityCreated. The tab code is passed
     * so the presenter can query the matching set; for example, tab 3 asks for received transfers
     * of the session's warehouse.
     */
    private void loadTransfers() {
        Map<String, Object> queries = new HashMap<>();
        queries.put("warehouseSourceId", userSession.getWarWarehousesId());

        transferService.loadTransfers(userSession.getToken(), queries, selectedTab);
    }

    public static TransferReceivedFragment newInstance() {
        Bundle args = new Bundle();
        TransferReceivedFragment fragment = new TransferReceivedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void highlightTab(TextView textView, View view) {

        // Both tabs are dimmed to 35% opacity and both underlines are reset first, then the chosen
        // pair is raised, so only one tab looks active. Passing nulls leaves both tabs dimmed.
        tabForReceiving.setAlpha((float) 0.35);
        tabReceived.setAlpha((float) 0.35);

        if (getActivity() != null) {
            viewForReceiving.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackground));
            viewReceived.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackground));
        }

        if (textView != null && view != null) {
            textView.setAlpha(1);
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlack1));
        }

    }

    private void showEmptyMessage() {

        // Hides the list and shows the message; showTransfersResponse reverses this when data
        // arrives.
        rviTransfers.setVisibility(View.GONE);

        String message;

        if (selectedTab == 2) {
            message = getString(R.string.text_no_data_available) + " " + getString(R.string.text_msj_in_process);
            // The guideline positions follow the tab: 55% and 80% for tab 2, 75% and 100%
            // otherwise. These are the same values the row holder's bind applies.
            mGuidelineLeft.setGuidelinePercent((float) 0.55);
            mGuidelineRight.setGuidelinePercent((float) 0.8);
        } else {
            message = getString(R.string.text_no_data_available) + " " + getString(R.string.text_receiveds);
            mGuidelineLeft.setGuidelinePercent((float) 0.75);
            mGuidelineRight.setGuidelinePercent(1);
        }

        textMessageTransfer.setText(message);
        textMessageTransfer.setVisibility(View.VISIBLE);

    }

    /**
     * Called by the presenter when a request ends; dismissDialog runs when it starts.
     */
    @Override
    public void showProgress() {
        refreshTransfer.setRefreshing(false);
    }


    @Override
    public void showMessage(String message) {
        FormatUtils.showToast(getActivity(), message);
    }

    @Override
    public void showTransfersResponse(TransfersResponse transfers) {

        // A null or empty response shows the empty message for the current tab. The adapter keeps
        // its previous data, but the list stays hidden.
        if (transfers == null || transfers.isEmpty()) {
            showEmptyMessage();
            return;
        }


        rviTransfers.setVisibility(View.VISIBLE);
        textMessageTransfer.setVisibility(View.GONE);

        // The tab state is set before the data, so rows bound after notifyDataSetChanged use the
        // new tab's guideline positions.
        adapter.setTabState(selectedTab);
        // The adapter keeps this list object itself, so a later removeById changes the response
        // object too.
        adapter.setTransfers(transfers);

    }

    @Override
    public void showTransferSent(TransferSentResponse transferSentList) {


    }


    @Override
    public void onTransferAction(TransfersEntity transfer) {

        PackOffRaw raw = new PackOffRaw();
        List<PackOffRaw.Details> details = new ArrayList<>();

        // A transfer with no details sends no request and shows no message.
        if(transfer.getDetails() == null || transfer.getDetails().isEmpty()){

            return;
        }

        // Builds one pack-off detail for each transfer detail, carrying its brand and product ids.
        // The code is copied only when the product is present; otherwise it is left unset.
        for (TransfersEntity.TransferDetailsEntity entity : transfer.getDetails()){

            PackOffRaw.Details raw1 = new PackOffRaw.Details();
            raw1.setBrandId(entity.getBrandId());

            if (entity.getProduct() != null){
                raw1.setCode(entity.getProduct().getCode());
            }

            raw1.setProductId(entity.getProductId());

            details.add(raw1);
        }

        raw.setDetails(details);

        // The transfer id goes with the request, and the presenter's reply arrives in showPackOff.
        transferService.createPackOff(userSession.getToken(), transfer.getId(), raw);

    }

    @Override
    public void clearTransfersSent() {

        showMessage(getString(R.string.error_finalize_transfer));
    }

    @Override
    public void dismissDialog() {
        refreshTransfer.setRefreshing(true);
    }

    @Override
    public void hideTransfersSent() {
        showMessage(getString(R.string.error_transfers));
    }


    @Override
    public void showPackOff(PackOffResponse packOffResponse) {

        // A null response changes nothing. Otherwise the row whose transfer id equals the response
        // id is removed, and nothing happens if no row matches.
        if (packOffResponse != null){

            showMessage(getString(R.string.transfer_finalize));
            adapter.removeById(Integer.valueOf(packOffResponse.getId()));

        }

    }

    @OnClick(R.id.tabForReceiving)
    void handleForReceiving(){

        // The tab code is set before loading so the request and the empty message both use it. The
        // list stays hidden until new data arrives.
        selectedTab = 2;
        highlightTab(tabForReceiving, viewForReceiving);
        showEmptyMessage();

        loadTransfers();
    }


    @OnClick(R.id.mBtnMenu)
    void handleMenu() {
        if (drawerListener != null) {
            drawerListener.onComplete();
        }
    }

    @OnClick(R.id.tabReceived)
    void handleReceived(){
        // Same flow as handleForReceiving, for the received tab with code 3.
        selectedTab = 3;
        showEmptyMessage();
        highlightTab(tabReceived, viewReceived);

        loadTransfers();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }


        // The session is checked before anything else because every request needs its token.
        // Without one, the fragment backs out and leaves the adapter and the presenter unset.
        userSession = AppPreferences.getUserSession(activity);
        if (userSession == null) {
            activity.onBackPressed();
            return;
        }

        // The adapter is attached before the presenter is created, so even a quick response has a
        // list to fill.
        rviTransfers.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TransferReceivedAdapter();
        adapter.setTabState(selectedTab);
        adapter.setItemListener(this);
        rviTransfers.setAdapter(adapter);

        refreshTransfer.setOnRefreshListener(this);

        // setView must come before loadTransfers so that the presenter's callbacks reach this
        // fragment.
        transferService = new TransferSentPresenter();
        transferService.setView(this);

        loadTransfers();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SimpleCallback) {
            drawerListener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transfer_received, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the presenter is not created when there is no user session
        if (transferService != null) {
            transferService.clearView();
        }
    }


    @Override
    public void onRefresh() {
        // Swipe-to-refresh reloads the selected tab; showProgress turns the spinner off when the
        // request ends.
        loadTransfers();
    }

    @Override
    public void onPackOffSaved() {



    }

    /**
     * Holds the transfers shown for one tab. tabState selects the column layout of every row, and
     * the fragment sets it before handing over new data.
     */
    public class TransferReceivedAdapter extends RecyclerView.Adapter<TransferReceivedAdapter.TransferReceivedHolder> {


        /**
         * Starts empty, so getItemCount returns 0 before the first load.
         */
        private List<TransfersEntity> transfers = new ArrayList<>();
        private TransferActionListener itemListener;
        private int tabState;

        class TransferReceivedHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.mBtnChangeStatus)
            ImageView mBtnChangeStatus;
            @BindView(R.id.mTextDate)
            TextView mTextDate;
            @BindView(R.id.mTextDoc)
            TextView mTextDoc;
            @BindView(R.id.guideline24)
            Guideline guidelineRight;
            @BindView(R.id.guideline23)
            Guideline guidelineLeft;

            TransferReceivedHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                setupListeners();
            }


            private void onStatusClick(View view) {

                // Reads the row's entity from the item view tag set in onBindViewHolder, so the
                // click acts on the transfer currently shown in that row.
                TransfersEntity entity = (TransfersEntity) itemView.getTag();
                if (entity == null || itemListener == null) {
                    return;
                }

                itemListener.onTransferAction(entity);

            }


            void bind(TransfersEntity entity) {
                // A missing name or date is shown as a dash.
                if (entity.getName() != null) {
                    mTextDoc.setText(entity.getName());
                } else {
                    mTextDoc.setText("-");
                }
                if (entity.getCreatedAt() != null) {
                    mTextDate.setText(FormatUtils.isoDateToSlash(entity.getCreatedAt()));
                } else {
                    mTextDate.setText("-");
                }

                if (tabState == 2) {
                    guidelineLeft.setGuidelinePercent(0.55f);
                    guidelineRight.setGuidelinePercent(0.8f);
                } else {
                    guidelineLeft.setGuidelinePercent(0.75f);
                    guidelineRight.setGuidelinePercent(1.0f);
                }


            }


            void setupListeners() {

                mBtnChangeStatus.setOnClickListener(this::onStatusClick);

            }
        }

        void setTransfers(List<TransfersEntity> transferList) {

            transfers = transferList;
            notifyDataSetChanged();

        }

        /**
         * Linear search by transfer id that returns -1 when the id is absent. For example, ids
         * [10, 12, 15] with id 12 give index 1.
         */
        int indexOfId(int id) {
            for (int i = 0, total = transfers.size(); i < total; i++) {
                TransfersEntity packOffRow = transfers.get(i);
                if (packOffRow.getId() == id) {
                    return i;
                }
            }
            return -1;
        }


        @Override
        public void onBindViewHolder(@NonNull TransferReceivedHolder holder, int position) {
            TransfersEntity transfer = transfers.get(position);
            if (transfer == null) {
                return;
            }
            // The tag is set before bind so the status button handler can find this transfer.
            holder.itemView.setTag(transfer);
            holder.bind(transfer);
        }

        @NonNull
        @Override
        public TransferReceivedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.row_transfer_state, parent, false);
            return new TransferReceivedHolder(view);
        }

        void removeById(int id) {
            int index = indexOfId(id);
            if (index == -1) {
                return;
            }
            transfers.remove(index);
            // Notifying with the index makes only that row animate out, and the rows below it
            // shift up.
            notifyItemRemoved(index);
        }

        @Override
        public int getItemCount() {
            return transfers.size();
        }


        public void setItemListener(TransferActionListener itemListener) {
            this.itemListener = itemListener;
        }

        void setTabState(int tabState) {
            this.tabState = tabState;
        }
    }
}
