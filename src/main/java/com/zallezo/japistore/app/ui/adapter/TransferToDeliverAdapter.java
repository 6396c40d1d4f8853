/*
 * Lists transfers in a RecyclerView, one row per TransfersEntity, showing a title, the source
 * warehouse, a user and date chosen by status, and a collapsible block of quantities per unit.
 * setItems replaces the list and redraws every row. setContext must be called before rows bind,
 * because the quantity rows are inflated from that context. Tapping a row toggles the entity's
 * shown flag, which survives rebinding; the detail and cancel links pass the entity to the
 * TransfersListView listener if one is set.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.CreatedUserInfoEntity;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.TransfersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransferToDeliverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts as an empty list so getItemCount works before setItems. setItems keeps the caller's
     * list itself, so toggleDetail writes shown into the caller's entities.
     */
    private List<TransfersEntity> items;
    private Context context;
    private TransfersListView listener;

    public TransferToDeliverAdapter(){
        items = new ArrayList<>();
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setItems(List<TransfersEntity> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(TransfersListView listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TransfersEntity transfersEntity = items.get(i);
        if(transfersEntity != null){
            TransferToDeliverViewHolder viewHolder2 = (TransferToDeliverViewHolder )viewHolder;
            // Without a serie the title stays the bare prefix; serie F001 with number 25 gives
            // Transferencia F001-25.
            String transferName = "Transferencia ";
            String dateHour = "-";
            String userName = "-";

            if(transfersEntity.getSerie() != null){
                transferName = "Transferencia " + transfersEntity.getSerie()+"-"+transfersEntity.getNumber();
            }
            // Uses the source warehouse: the code on the first line and the name on the second.
            String warehouseDestiny = "Código: "+transfersEntity.getWarehouseSourceCode()+"\n"+transfersEntity.getWarehouseSourceName();

            // Status chooses the date and user. Status 1 uses the creation date and status 4 the
            // cancel date, both with the creator; status 2 uses the clearance date and user, and
            // status 3 the delivery date and user. Any other status leaves both as -.
            switch (transfersEntity.getStatus()){
                case 1:
                case 4:
                    CreatedUserInfoEntity createdUserInfoEntity;
                    if(transfersEntity.getStatus() == 1){
                        if(transfersEntity.getCreatedAt()!=null && !transfersEntity.getCreatedAt().isEmpty())
                            dateHour = FormatUtils.formatIsoToSlashDateTime(transfersEntity.getCreatedAt(), "");
                    }else{
                        if(transfersEntity.getCancelDate()!=null && !transfersEntity.getCancelDate().isEmpty())
                            dateHour = FormatUtils.formatIsoToSlashDateTime(transfersEntity.getCancelDate(), "");
                    }
                    createdUserInfoEntity = transfersEntity.getCreatedUserInfo();
                    userName = formatUserName(createdUserInfoEntity);
                    break;
                case 2:
                    CreatedUserInfoEntity deliverUserInfoEntity;
                    if(transfersEntity.getClearanceDate()!=null && !transfersEntity.getClearanceDate().isEmpty())
                        dateHour = FormatUtils.formatIsoToSlashDateTime(transfersEntity.getClearanceDate(), "");
                    deliverUserInfoEntity = transfersEntity.getClearanceUserInfo();
                    userName = formatUserName(deliverUserInfoEntity);
                    break;
                case 3:
                    CreatedUserInfoEntity receiveUserInfoEntity;
                    if(transfersEntity.getDeliveryDate()!=null && !transfersEntity.getDeliveryDate().isEmpty())
                        dateHour = FormatUtils.formatIsoToSlashDateTime(transfersEntity.getDeliveryDate(), "");
                    receiveUserInfoEntity = transfersEntity.getDeliveryUserInfo();
                    userName = formatUserName(receiveUserInfoEntity);
                    break;
            }
            int showDetail = transfersEntity.getShown() ? View.VISIBLE : View.GONE;
            // Only status 1 rows offer the cancel link, and a GONE link cannot be clicked.
            if (transfersEntity.getStatus() == 1) viewHolder2.tviCancel.setVisibility(View.VISIBLE);
            else viewHolder2.tviCancel.setVisibility(View.GONE);
            // OR-ing in the underline flag keeps the other paint flags, and repeating it when the
            // row rebinds changes nothing.
            viewHolder2.tviSeeDetail.setPaintFlags(viewHolder2.tviSeeDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder2.tviCancel.setPaintFlags(viewHolder2.tviCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // A recycled holder still holds the previous row's unit views, so they are removed
            // before this entity's are added.
            viewHolder2.llaQuantityByUnit.removeAllViews();
            for(Map.Entry<String, Float> map : transfersEntity.getQuantityByUnit().entrySet()){
                String unit = map.getKey();
                Float quantity = map.getValue();

                // Inflated without a parent, so the root layout params in the row XML are dropped
                // and addView applies LinearLayout defaults.
                View viewza = LayoutInflater.from(this.context).inflate(R.layout.row_transfer_detail_unit, null, false);
                TextView tviQuantity = viewza.findViewById(R.id.tviQuantity);
                TextView tviUnit = viewza.findViewById(R.id.tviUnit);

                // A null quantity shows as 0.0; a value of 2 shows as 2.0 because it is formatted
                // as a float.
                tviQuantity.setText(String.valueOf(quantity!=null?quantity.floatValue():0.0F));
                tviUnit.setText(unit);

                viewHolder2.llaQuantityByUnit.addView(viewza);
            }
            viewHolder2.tviTransferName.setText(transferName);
            viewHolder2.tviWarehouseDestiny.setText(warehouseDestiny);
            viewHolder2.tviApplicantName.setText(userName);
            viewHolder2.tviDateHour.setText(dateHour);
            // Visibility comes from the entity's shown flag, so an expanded row stays expanded
            // after its holder is recycled and rebound.
            viewHolder2.constrainlayout.setVisibility(showDetail);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transfer_to_deliver, parent, false);
        return new TransferToDeliverViewHolder(view);
    }

    class TransferToDeliverViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tviTransferName)
        TextView tviTransferName;
        @BindView(R.id.tviWarehouseDestiny)
        TextView tviWarehouseDestiny;
        @BindView(R.id.tviApplicantName)
        TextView tviApplicantName;
        @BindView(R.id.tviDateHour)
        TextView tviDateHour;
        @BindView(R.id.constrainlayout)
        View constrainlayout;
        @BindView(R.id.linearLayout)
        View linearLayout;
        @BindView(R.id.tviSeeDetail)
        TextView tviSeeDetail;
        @BindView(R.id.tviCancel)
        TextView tviCancel;
        @BindView(R.id.llaQuantityByUnit)
        LinearLayout llaQuantityByUnit;

        /**
         * The listeners are set once per holder and read the adapter position when clicked, so
         * they act on whatever item the holder shows at that moment.
         */
        TransferToDeliverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            linearLayout.setOnClickListener(this::toggleDetail);
            tviSeeDetail.setOnClickListener(this::onSeeDetailClicked);
            tviCancel.setOnClickListener(this::onCancelClicked);
        }

        private void toggleDetail(View view){
            int position = getAdapterPosition();
            // The click is ignored while the holder has no current adapter position.
            if(position == RecyclerView.NO_POSITION) return;
            TransfersEntity transfersEntity = items.get(position);
            // Flips the flag in the entity and sets visibility directly instead of rebinding;
            // onBindViewHolder reads the same flag later.
            transfersEntity.setShown(!transfersEntity.getShown());
            if(transfersEntity.getShown()) this.constrainlayout.setVisibility(View.VISIBLE);
            else this.constrainlayout.setVisibility(View.GONE);
        }

        private void onSeeDetailClicked(View view){
            if(listener != null){
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION) return;
                TransfersEntity transfersEntity = items.get(position);
                // Passes the entity of the clicked row; what happens next is up to the listener.
                listener.showTransferEntity(transfersEntity);
            }
        }

        private void onCancelClicked(View view){
            if(listener != null){
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION) return;
                TransfersEntity transfersEntity = items.get(position);
                listener.onTransferDeleted(transfersEntity);
            }
        }
    }
    /**
     * Builds the name from whichever parts are set: name N with lastname L gives "N L", name alone
     * gives "N " with a trailing space, lastname alone gives "L", and a null entity or two null
     * parts give -.
     */
    private String formatUserName(CreatedUserInfoEntity userInfoEntity){
        String userName = "-";
        if(userInfoEntity!=null){
            if(userInfoEntity.getName() !=null) userName = userInfoEntity.getName()+" ";
            if(userInfoEntity.getLastname() !=null) userName = (userInfoEntity.getName() !=null ? userName : "") + userInfoEntity.getLastname();
        }
        return userName;
    }
}
