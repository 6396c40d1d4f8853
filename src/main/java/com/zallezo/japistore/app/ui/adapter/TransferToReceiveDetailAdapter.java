/*
 * Lists a transfer's detail lines for the receiving side and records the quantity received for
 * each product id. The caller first runs setContext, setStatus, setListener and setMenuEnabled,
 * then setDetails, which resets every product's quantity to 0 and refreshes the list. Binding
 * shows amounts and stocks rounded to whole numbers and picks the figures by status. Under status
 * 2 the quantity field is editable, and its watcher keeps each entry at or below the amount sent.
 * Tapping a row's observation area passes the line to the TransferView listener, and callers read
 * the collected map through getQuantities.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.app.ui.view.TransferView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferToReceiveDetailAdapter extends RecyclerView.Adapter<TransferToReceiveDetailAdapter.TransferDetailViewHolder> {

    private List<TransfersEntity.TransferDetailsEntity> details = new ArrayList<>();
    private boolean menuEnabled;
    /**
     * The binding helpers and the watcher all compare this code by unboxing it, so setStatus must
     * run before setDetails.
     */
    private Integer status;
    private Context context;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer,Float> quantities = new HashMap<>();
    /**
     * Receives observation taps; it must be set before any row is tapped.
     */
    private TransferView listener;


    @Override
    public int getItemCount() {
        return this.details.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TransferDetailViewHolder holder, int position) {

        TransfersEntity.TransferDetailsEntity transferDetailsEntity = details.get(position);
        // Even positions get colorWhite and odd positions get colorBackground, using the context
        // from setContext.
        int color = position % 2 == 0 ? context.getResources().getColor(R.color.colorWhite) : context.getResources().getColor(R.color.colorBackground);
        holder.smContentView.setBackgroundColor(color);

        if (transferDetailsEntity != null) {
            if (transferDetailsEntity.getProduct() != null) {

                TransfersEntity.ProductTransferEntity productTransferEntity = transferDetailsEntity.getProduct();
                holder.tviProductCode.setText(productTransferEntity.getCode());
                holder.tviProductName.setText(productTransferEntity.getName());

            }

            // Math.round on a float returns an int, so 7.6 shows as "8" with no decimal part.
            holder.tviSendQuantity.setText(Math.round(resolveAmount(transferDetailsEntity))+"");

            bindQuantity(holder,transferDetailsEntity);

            bindStocks(holder,transferDetailsEntity);

        }
        holder.smMenuViewRight.setVisibility(menuEnabled ? View.VISIBLE : View.GONE);
    }

    // The amount shown depends on the transfer status
    @SuppressLint("SetTextI18n")
    private float resolveAmount(TransfersEntity.TransferDetailsEntity transferDetailsEntity) {
        // Statuses 2 and 3 switch to the amount sent at clearance, while 1, 4 and any other value
        // keep the requested amount. For example, with 10 requested and 7 sent, 7 shows under
        // status 2.
        float amount    =   transferDetailsEntity.getCreatedRequestedAmount();
        if(status ==1 || status==4){
            amount = transferDetailsEntity.getCreatedRequestedAmount();
        }else if(status ==3  || status ==2){
            amount = transferDetailsEntity.getClearanceAmountSent();
        }
        return amount;
    }

    @SuppressLint("SetTextI18n")
    private void bindQuantity(TransferDetailViewHolder holder,TransfersEntity.TransferDetailsEntity transferDetailsEntity) {
        // Status 2 shows the editable received quantity next to the amount sent; status 3 hides
        // the editor and shows the amount returned; other statuses change neither view.
        if(status ==2){
            holder.eteQuantity.setVisibility(View.VISIBLE);
            // setText fires onTextChanged, which parses this text and stores it again under the
            // product id, so a reset value of "0.0" keeps 0.
            holder.eteQuantity.setText(quantities.get(transferDetailsEntity.getProductId())+"");
            holder.tviSendQuantityAlready.setText(Math.round(transferDetailsEntity.getClearanceAmountSent())+"");
        }else if(status ==3){
            holder.eteQuantity.setVisibility(View.GONE);
            holder.tviSendQuantityAlready.setVisibility(View.VISIBLE);
            // Rounded like the other figures, so a returned amount of 2.4 shows as "2".
            holder.tviSendQuantityAlready.setText(Math.round(transferDetailsEntity.getDevolution())+"");
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindStocks(TransferDetailViewHolder holder,TransfersEntity.TransferDetailsEntity transferDetailsEntity) {

        // The creation-time stocks stay for every status except 2, which uses clearance stocks,
        // and 3, which uses delivery stocks.
        float stockOrigen     =   transferDetailsEntity.getCreatedStockOrigin();
        float stockDestiny    =   transferDetailsEntity.getCreatedStockSource();

        if(status == 2) {
            stockOrigen = transferDetailsEntity.getClearanceStockOrigin();
            stockDestiny = transferDetailsEntity.getClearanceStockSource();
        }else if(status == 3) {
            stockOrigen = transferDetailsEntity.getDeliveryStockOrigin();
            stockDestiny = transferDetailsEntity.getDeliveryStockSource();
        }

        // For example, an origin of 12.6 and a destination of 3.2 print as "Origen: 13\nDestino:
        // 3".
        holder.tviOriginDestinyQuantity.setText("Origen: "+Math.round(stockOrigen)+"\nDestino: "+Math.round(stockDestiny));
    }


    @NonNull
    @Override
    public TransferDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Uses the same row layout as the delivery adapter; it is not attached to the parent
        // because RecyclerView adds it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_transfer_deliver_detail_swipe, viewGroup, false);
        return new TransferDetailViewHolder(view);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public HashMap<Integer,Float> getQuantities() {
        // Hands out the live map rather than a copy, so it reflects edits made up to the call.
        return quantities;
    }

    class TransferDetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tviProductCode)              TextView tviProductCode;
        @BindView(R.id.tviProductName)              TextView tviProductName;
        @BindView(R.id.tviSendQuantity)             TextView tviSendQuantity;
        @BindView(R.id.eteQuantity)                 EditText eteQuantity;
        @BindView(R.id.tviSendQuantityAlready)      TextView tviSendQuantityAlready;
        @BindView(R.id.tviOriginDestinyQuantity)    TextView tviOriginDestinyQuantity;
        @BindView(R.id.llaObservation)              View llaObservation;
        @BindView(R.id.smContentView)               View smContentView;
        @BindView(R.id.smMenuViewRight)             View smMenuViewRight;

        TransferDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            // Has to run before the listeners below, because it fills the fields they use.
            ButterKnife.bind(this,itemView);

            // Delegates to onObservationClick, which looks up the row's current line at the moment
            // of the tap.
            llaObservation.setOnClickListener(this::onObservationClick);

            eteQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // The work happens in onTextChanged; rows without an adapter position are
                    // ignored, because details.get would receive -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    TransfersEntity.TransferDetailsEntity transferDetailsEntity = details.get(getAdapterPosition());
                    if (transferDetailsEntity.getProduct() != null) {
                        try {
                            if(!charSequence.toString().equals("")) {
                                // Non-empty text is stored only under status 2; under any other
                                // status the map stays as it was.
                                float quantity = Float.parseFloat(charSequence.toString());

                                // The received quantity is capped at the amount sent
                                if( status == 2){
                                    // With 10 sent, typing 8 stores 8, while typing 12 stores 10
                                    // and rebinds the row so the field shows "10.0".
                                    if(quantity<=transferDetailsEntity.getClearanceAmountSent()) {
                                        quantities.put(transferDetailsEntity.getProduct().getId(), quantity);
                                    }else{
                                        quantities.put(transferDetailsEntity.getProduct().getId(), transferDetailsEntity.getClearanceAmountSent());
                                        // Rebinding sets the text to the capped value, which fires
                                        // this watcher again; that value is not above the cap, so
                                        // it is stored and the cycle ends.
                                        notifyItemChanged(getAdapterPosition());

                                    }
                                }
                            }else{
                                // Cleared text stores 0, and text that Float.parseFloat rejects,
                                // such as "-" or ".", also stores 0 through the catch.
                                quantities.put(transferDetailsEntity.getProduct().getId(),0f);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            quantities.put(transferDetailsEntity.getProduct().getId(), 0f);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        private void onObservationClick(View view){
            // Ignores taps while the holder has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            TransfersEntity.TransferDetailsEntity transferDetailsEntity = details.get(getAdapterPosition());
            if(transferDetailsEntity !=null){
                // Passes the tapped line to the view, which requires setListener to have been
                // called.
                listener.showTransferDetail(transferDetailsEntity);
            }

        }
    }

    public void setDetails(List<TransfersEntity.TransferDetailsEntity> details) {
        // Keeps the caller's list itself; every element must be non-null because the loop reads
        // each one.
        this.details = details;
        quantities.clear();

        for (TransfersEntity.TransferDetailsEntity transferDetailsEntity:details) {
            if(transferDetailsEntity.getProduct()!=null){
                // Received quantities always start at 0, not at a status-dependent amount; lines
                // without a product get no entry.
                quantities.put(transferDetailsEntity.getProduct().getId(),0f);
            }
        }

        // Redraws all rows so the editors show the reset values.
        notifyDataSetChanged();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    public void setListener(TransferView listener) {
        this.listener = listener;
    }
}
