/*
 * Shows the products rejected in a transfer, lets the user type a reason for each one, and submits
 * every rejected product together with the non-rejected ones as one pack-off request. onCreate
 * loads the user session and binds the views before setupView reads the intent extras, sizes the
 * reasons array to match the rejected list and attaches the adapter and presenter. Each row's
 * ReasonWatcher writes edits into reasons by adapter position, and onAcceptClick reads reasons by
 * the same index. The presenter replies through onRefresh, which opens the dashboard, or
 * onLoadError, which shows a failure toast.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.NotificationArrivedEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.PackOffRaw;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.PackOffPresenter;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.NotificationView;

import java.util.ArrayList;
import java.util.List;

public class NotificationObservationsActivity extends BaseActivity implements NotificationView
{
    private UserSession     session;
    private PackOffPresenter presenter;
    @BindView(R.id.tviNameWarehouse)  TextView     tviNameWarehouse;
    @BindView(R.id.tviCancel)         TextView     tviCancel;
    @BindView(R.id.tviAccept)         TextView     tviAccept;
    @BindView(R.id.llaBack)           View        llaBack;
    @BindView(R.id.rviProductsRejected)
    RecyclerView         rviProductsRejected;
    @BindView(R.id.rlayLoading) View        rlayLoading;
    private List<PackOffRaw.Details>                   rejectedProducts = new ArrayList<>();
    private List<PackOffRaw.Details>                   noRejectedProducts = new ArrayList<>();
    private RejectedAdapter rejectedAdapter;
    /**
     * Holds one slot per rejected product, indexed like rejectedProducts; a slot stays null until
     * its row is bound or edited.
     */
    private  String[] reasons;
    /**
     * Filled on each accept click and replaced by a new list only in onRefresh and onLoadError.
     */
    private List<PackOffRaw.Details>                   transferDetails = new ArrayList<>();
    private int transferId;


    private void setupView()
    {
        // Stays -1 when the intent carries no extras.
        transferId = - 1;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            rejectedProducts =(List<PackOffRaw.Details>) bundle.getSerializable("product_rejected");
            noRejectedProducts =(List<PackOffRaw.Details>) bundle.getSerializable("no_rejected");
            // Sized from the rejected list so that every adapter position has a matching reason
            // slot.
            reasons = new String[rejectedProducts.size()];
            String nameWarehouse = bundle.getString("warehouse_name");
            tviNameWarehouse.setText(nameWarehouse);
            // Bundle.getInt yields 0 when the key is absent.
            transferId = bundle.getInt("transfer_id");
        }else {
            rejectedProducts = new ArrayList<>();
            noRejectedProducts = new ArrayList<>();
        }

        rviProductsRejected.setLayoutManager(new LinearLayoutManager(this));
        rejectedAdapter = new RejectedAdapter();
        rviProductsRejected.setAdapter(rejectedAdapter);
        // The adapter holds this same list object, so row positions line up with the indexes used
        // in onAcceptClick.
        rejectedAdapter.setItems(rejectedProducts);

        llaBack.setOnClickListener(this::onBackClick);
        tviCancel.setOnClickListener(this::onCancelClick);
        tviAccept.setOnClickListener(this::onAcceptClick);
        presenter = new PackOffPresenter();
        presenter.attachView(this);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onAcceptClick(View view) {
        // Builds a new Details for each rejected item and copies only the product id, devolution,
        // brand id and code; the reason is set only when reasons[i] is non-null, and index i pairs
        // the item with its reason.
        for(int i = 0; i<rejectedProducts.size();i++){
            PackOffRaw.Details details = new PackOffRaw.Details();
            details.setProductId(rejectedProducts.get(i).getProductId());
            details.setDevolution(rejectedProducts.get(i).getDevolution());
            details.setBrandId(rejectedProducts.get(i).getBrandId());
            details.setCode(rejectedProducts.get(i).getCode());
            if(reasons[i]!=null){
                details.setReason(reasons[i]);
            }
            transferDetails.add(details);
        }
        // Non-rejected items are added unchanged, after all the rejected ones.
        transferDetails.addAll(noRejectedProducts);
        PackOffRaw packOffRaw=new PackOffRaw();
        packOffRaw.setDetails(transferDetails);
        // The session token read in onCreate goes with the request, so session must be loaded
        // before the user can accept.
        presenter.sendPackOff(transferId,packOffRaw,session.getToken());
    }

    @Override
    public void onNotificationsEmpty() {

    }

    @Override
    public void onRefresh() {
        // Resets the details before leaving, then opens DashboardActivity as a new task with
        // num_fragment set to 15 and shows the success toast.
        transferDetails = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("num_fragment",15);
        navigateToNewTask(DashboardActivity.class,bundle,false);
        Toast.makeText(this,getString(R.string.success_transfer),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNotifications(List<NotificationArrivedEntity> notificationResponse) {

    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError() {
        // Drops the details built for the failed send, so the next accept starts from an empty
        // list.
        transferDetails = new ArrayList<>();
        Toast.makeText(this,getString(R.string.fail_transfer),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_observations);
        // The session is read before setupView runs, because onAcceptClick needs it for the token.
        session = AppPreferences.getUserSession(this);
        ButterKnife.bind(this);
        setupView();

    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    public class RejectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Replaced by the activity's rejected list through setItems, and not copied.
         */
        private List<PackOffRaw.Details> items = new ArrayList<>();
        public void setItems(List<PackOffRaw.Details> items){
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if(!items.isEmpty()){
                return items.size();
            }else{
                return 0;
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


            // The cast holds because onCreateViewHolder creates only RejectedHolder instances.
            RejectedHolder holder =(RejectedHolder) viewHolder;
            PackOffRaw.Details detail =items.get(position);

            holder.tviCode.setText(detail.getCode());
        // A whole-number devolution is shown rounded without decimals; for example, if 3.0 passes
        // isWholeNumber it shows as "3", while 2.5 shows as "2.5".
        if(FormatUtils.isWholeNumber(detail.getDevolution())){
            holder.tviTotalRejected.setText(String.valueOf(Math.round(detail.getDevolution())));
        }else{
            holder.tviTotalRejected.setText(String.valueOf(detail.getDevolution()));
        }
            // The position is updated before setText, because setText fires the watcher; in a
            // recycled holder, setting the text first would write this row's reason into the slot
            // of the row the holder showed before.
            holder.watcher.setPosition(holder.getAdapterPosition());
            // Restores the reason stored for this position, so typed text survives when the row
            // scrolls out of view and back.
            holder.eteReason.setText(reasons[holder.getAdapterPosition()]);


        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_notification_observations,viewGroup,false);

            // Each holder gets its own watcher, attached once; rebinding only moves the watcher's
            // position.
            return new RejectedHolder(view,new ReasonWatcher());
        }

        // Stores the typed reason of the row it is bound to in the activity's reasons array.
        private class ReasonWatcher implements TextWatcher{
            /**
             * This is the adapter position of the row currently bound to this watcher, set in
             * onBindViewHolder.
             */
            private int position;

            void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every change overwrites the slot with the field's full text, including the
                // change caused by setText during binding.
                reasons[position] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        }

        /**
         * Holds one row's views together with the watcher that is attached to its reason field.
         */
        class RejectedHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.tviCode)  TextView       tviCode;
            @BindView(R.id.eteReason)
            EditText    eteReason;
            @BindView(R.id.tviTotalRejected)
            TextView tviTotalRejected;
            ReasonWatcher watcher;

            RejectedHolder(View rootView,ReasonWatcher watcher){
                super(rootView);
                // Binds the annotated fields from the row view; this must happen before eteReason
                // is used on the next line.
                ButterKnife.bind(this,rootView);
                this.watcher = watcher;
                eteReason.addTextChangedListener(watcher);
            }

        }
    }
}
