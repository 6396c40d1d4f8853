/*
 * Shows the lines of a sales document in a RecyclerView, one row per detail, with name, quantity,
 * unit, unit price and line total. Each holder binds its text views when it is created.
 * onBindViewHolder then fills them from the detail at that position, adding the amount of the
 * matching tax code to the price and to the total. The currency code for the amounts is set
 * separately through setCurrencyCode and read at each bind.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;

import java.util.List;

public class SalesDetailAdapter extends RecyclerView.Adapter<SalesDetailAdapter.SalesHolder> {

    private List<SalesDocumentEntity.DetailResponse> details;
    private String currencyCode;

    public SalesDetailAdapter(List<SalesDocumentEntity.DetailResponse> details) {
        this.details = details;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SalesHolder holder, int position) {
        SalesDocumentEntity.DetailResponse item = details.get(position);
        // Only items with a product are bound. Other items get their views cleared.
        if (item.getProduct() != null) {
            // Both stay zero when the line has no taxes or none with the code below, so price and
            // total then show the bare price. If several taxes share the code, the last one wins.
            // Example: a tax amount of 6 and a unit quantity of 3 give a total of 6 and 2 per
            // unit.
            float ivaPerUnit = 0.0f, totalIva = 0.0f;
            if (item.getTaxes() != null) {
                for (SalesDocumentRaw.TaxesRaw taxes : item.getTaxes()) {
                    if (taxes.getCode().equals("07")) {
                        totalIva = taxes.getAmount();
                        ivaPerUnit = totalIva / item.getUnitQuantity();
                    }
                }
            }

            if (item.getProduct().getInlineFeatures() != null && item.getProduct().getInlineFeatures().length() > 0) {
                holder.tviName.setText(item.getProduct().getName() + "\n" + item.getProduct().getCode() +
                        "\n" + item.getProduct().getInlineFeatures());
            } else if (item.getProduct().getAutoBarcode() != null) {
                holder.tviName.setText(item.getProduct().getName() + "\n" + item.getProduct().getCode() +
                        " (" + item.getProduct().getAutoBarcode() + ")");
            } else {
                holder.tviName.setText(item.getProduct().getName() + "\n" + item.getProduct().getCode());
            }

            // A whole quantity such as 3.0 shows as 3; any other, such as 2.5, shows as it is.
            if (FormatUtils.isWholeNumber(item.getQuantity()))
                holder.tviQuantity.setText(String.valueOf(Math.round(item.getQuantity())));
            else
                holder.tviQuantity.setText(String.valueOf(item.getQuantity()));

            holder.tviPrice.setText(FormatUtils.formatWithLabel(currencyCode, (item.getPrice() + ivaPerUnit)));

            // Example: price 10, quantity 3 and tax total 6 show 36 here, while the price cell
            // above shows 10 + 2 = 12.
            holder.tviTotalRow.setText(FormatUtils.formatWithLabel(currencyCode, ((item.getPrice() *
                    item.getQuantity()) + totalIva)));

            String unit = item.getUnitCode();
            holder.tviUnitName.setText(unit != null ? item.getUnitCode() : "");
        } else {
            holder.tviName.setText("");
            holder.tviQuantity.setText("");
            holder.tviPrice.setText("");
            holder.tviTotalRow.setText("");
            holder.tviUnitName.setText("");
        }
    }

    @NonNull
    @Override
    public SalesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowProduct = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recycler_detail_sale, parent, false);
        return new SalesHolder(rowProduct);
    }

    /**
     * Only rows bound after this call use the new code; rows already on screen keep their text
     * until they are bound again.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list instead of an exception.
        return details != null ? details.size() : 0;
    }

    static class SalesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tviProductRow)
        TextView tviName;
        @BindView(R.id.tviQuantityRow)
        TextView tviQuantity;
        @BindView(R.id.tviPriceRow)
        TextView tviPrice;
        @BindView(R.id.tviTotalRow)
        TextView tviTotalRow;
        @BindView(R.id.tviUnitName)
        TextView tviUnitName;

        SalesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
