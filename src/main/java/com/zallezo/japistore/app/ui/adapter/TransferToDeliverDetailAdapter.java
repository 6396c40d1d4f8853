/*
 * Shows a transfer's detail lines as swipeable rows and collects a quantity per product while
 * delivering. The caller sets the context, status and menu flag, then passes the lines to
 * setDetails, which seeds the quantities map by product id from each line's status-dependent
 * amount. Each bind fills the code, name, amount, stock figures and quantity widgets for statuses
 * 1 to 4. The row's TextWatcher writes edits back into the same map, which the caller reads
 * through getQuantities.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferToDeliverDetailAdapter extends RecyclerView.Adapter<TransferToDeliverDetailAdapter.TransferDetailViewHolder> {

    /**
     * setDetails replaces this list as a whole, and rows look up their line by adapter position,
     * so the list must not change without a notify call.
     */
    private List<TransfersEntity.TransferDetailsEntity> details = new ArrayList<>();
    private boolean menuEnabled;
    /**
     * Status code set by setStatus; every comparison unboxes it, so it has to be set before
     * setDetails or any bind.
     */
    private Integer status;
    private Context context;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer,Float> quantities = new HashMap<>();

    @Override
    public int getItemCount() {
        return this.details.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TransferDetailViewHolder holder, int position) {

        TransfersEntity.TransferDetailsEntity transferDetailsEntity = details.get(position);
        // Alternates row backgrounds: even positions (0, 2, ...) get colorWhite and odd ones get
        // colorBackground; this needs setContext to have been called.
        int color = position % 2 == 0 ? context.getResources().getColor(R.color.colorWhite) : context.getResources().getColor(R.color.colorBackground);
        holder.smContentView.setBackgroundColor(color);

        if (transferDetailsEntity != null) {
            if (transferDetailsEntity.getProduct() != null) {
                TransfersEntity.ProductTransferEntity productTransferEntity = transferDetailsEntity.getProduct();
                holder.tviProductCode.setText(productTransferEntity.getCode());
                holder.tviProductName.setText(productTransferEntity.getName());
            }

            // Concatenating with an empty string prints the float in Java's format, so an amount
            // of 5 shows as "5.0".
            holder.tviSendQuantity.setText("" + resolveAmount(transferDetailsEntity));

            bindQuantity(holder,transferDetailsEntity);

            bindStocks(holder,transferDetailsEntity);

        }
        // The right-hand swipe menu shows only after setMenuEnabled(true); it is set again on
        // every bind because holders are recycled.
        holder.smMenuViewRight.setVisibility(menuEnabled ? View.VISIBLE : View.GONE);
    }

    

    @SuppressLint("SetTextI18n")
    private void bindQuantity(TransferDetailViewHolder holder, TransfersEntity.TransferDetailsEntity transferDetailsEntity) {
        // Status 1 makes the quantity editable; statuses 2 to 4 hide the editor and show read-only
        // text instead.
        if(status ==1){
            holder.eteQuantity.setVisibility(View.VISIBLE);
            holder.tviSendQuantityAlready.setVisibility(View.GONE);
            if (transferDetailsEntity.getProduct() != null) {
                // setText fires the row's TextWatcher, which parses this text and stores it under
                // the same product id, so a seeded 5.0 stays 5.0.
                holder.eteQuantity.setText(""+quantities.get(transferDetailsEntity.getProduct().getId()));
            }
        }else if(status ==2){
            holder.eteQuantity.setVisibility(View.GONE);
            holder.tviSendQuantityAlready.setVisibility(View.VISIBLE);
            holder.tviSendQuantityAlready.setText(transferDetailsEntity.getClearanceAmountSent() +"");
        }else if(status ==3){
            holder.eteQuantity.setVisibility(View.GONE);
            holder.tviSendQuantityAlready.setVisibility(View.VISIBLE);
            // Shows the amount sent minus the amount returned; for example, 10.0 sent and 2.0
            // returned gives "8.0".
            holder.tviSendQuantityAlready.setText((transferDetailsEntity.getClearanceAmountSent() - transferDetailsEntity.getDevolution())+"");
        }else if(status ==4){
            holder.eteQuantity.setVisibility(View.GONE);
            holder.tviSendQuantityAlready.setVisibility(View.VISIBLE);
            holder.tviSendQuantityAlready.setText("-");
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindStocks(TransferDetailViewHolder holder,TransfersEntity.TransferDetailsEntity transferDetailsEntity) {

        // Defaults to the stocks recorded at creation, which statuses 1 and 4 and any unlisted
        // status keep.
        float stockOrigen     =   transferDetailsEntity.getCreatedStockOrigin();
        float stockDestiny    =   transferDetailsEntity.getCreatedStockSource();


        if(status == 1 || status == 4) {
            stockOrigen = transferDetailsEntity.getCreatedStockOrigin();
            stockDestiny = transferDetailsEntity.getCreatedStockSource();
        }else if(status == 2) {
            // Status 2 takes the clearance stocks and status 3 takes the delivery stocks.
            stockOrigen = transferDetailsEntity.getClearanceStockOrigin();
            stockDestiny = transferDetailsEntity.getClearanceStockSource();
        }else if(status == 3) {
            stockOrigen = transferDetailsEntity.getDeliveryStockOrigin();
            stockDestiny = transferDetailsEntity.getDeliveryStockSource();
        }

        // Prints both values as unrounded floats on two lines, for example "Origen: 12.0\nDestino:
        // 3.0".
        holder.tviOriginDestinyQuantity.setText("Origen: "+stockOrigen+"\nDestino: "+stockDestiny);

    }


    // The amount shown depends on the transfer status
    @SuppressLint("SetTextI18n")
    private float resolveAmount(TransfersEntity.TransferDetailsEntity transferDetailsEntity) {
        // Only status 3 switches to the amount sent at clearance; statuses 1, 2, 4 and any other
        // value keep the requested amount. For example, with 10 requested and 8 sent, 8 is used
        // only under status 3.
        float amount    =   transferDetailsEntity.getCreatedRequestedAmount();
        if(status ==1 || status==4 || status==2){
            amount = transferDetailsEntity.getCreatedRequestedAmount();
        }else if(status ==3){
            amount = transferDetailsEntity.getClearanceAmountSent();
        }

        return amount;
    }

    @NonNull
    @Override
    public TransferDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates the swipe row with attachToRoot false, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_transfer_deliver_detail_swipe, viewGroup, false);
        return new TransferDetailViewHolder(view);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public HashMap<Integer,Float> getQuantities() {
        // Returns the adapter's own map rather than a copy, so it reflects typing up to the moment
        // of the call, and the caller's changes show in later binds.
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
            // Binding has to come first, because the listener setup below uses fields that
            // ButterKnife fills here.
            ButterKnife.bind(this,itemView);

            llaObservation.setOnClickListener(v -> {

            });
            eteQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Ignores edits while the holder has no adapter position, such as during
                    // removal or before layout, because details.get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    TransfersEntity.TransferDetailsEntity transferDetailsEntity = details.get(getAdapterPosition());
                    if (transferDetailsEntity.getProduct() != null) {
                        try {
                            // Empty text stores 0, and any text that Float.parseFloat rejects,
                            // such as "." or "abc", also stores 0 through the catch; "3.5" stores
                            // 3.5.
                            if(!editable.toString().equals("")) {
                                quantities.put(transferDetailsEntity.getProduct().getId(), Float.parseFloat(editable.toString()));
                            }else{
                                quantities.put(transferDetailsEntity.getProduct().getId(),0f);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            quantities.put(transferDetailsEntity.getProduct().getId(), 0f);
                        }
                    }
                }
            });
        }
    }

    public void setDetails(List<TransfersEntity.TransferDetailsEntity> details) {
        // Keeps the caller's list itself; the loop reads every element, so the list and its
        // entries must be non-null.
        this.details = details;
        // Clears old entries so that quantities from a previous set of lines do not remain.
        quantities.clear();

        for (TransfersEntity.TransferDetailsEntity transferDetailsEntity:details) {
            if(transferDetailsEntity.getProduct()!=null){
                // Seeds each product with the status-dependent amount from resolveAmount, so
                // setStatus must run first; lines without a product get no entry.
                quantities.put(transferDetailsEntity.getProduct().getId(),resolveAmount(transferDetailsEntity));
            }
        }

        // Redraws every row so that each quantity field shows its seeded value.
        notifyDataSetChanged();
    }

    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
