/*
 * Shows a list of sales documents in a RecyclerView. Each row binds one SalesDocumentEntity: a
 * type badge, amounts, customer, dates, status icons and action buttons, plus an information panel
 * that expands when the row is tapped. The adapter holds one list. An optional loading footer is a
 * blank entity appended to that list and recognised only by its position and a flag, so
 * hideLoadingFooter must run before appendSales adds the next page. Action clicks read the sale
 * from the row's tag and go either to the listener given to setListener or to activities started
 * through the constructor's Activity. mode, actionsEnabled and currencySymbol are read at bind
 * time, so a change affects only rows bound afterward.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.AmortizationDebtsActivity;
import com.zallezo.japistore.app.ui.activity.DetailSalesActivity;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.view.SalesFilter;

import java.util.ArrayList;
import java.util.List;

public class SaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * While the footer is shown, its placeholder sits inside this list, so getItemCount counts it
     * as a row.
     */
    private List<SalesDocumentEntity> sales = new ArrayList<>();
    private final Context context;
    private String currencySymbol;
    /**
     * Only mode 1 shows the quotation conversion button and can keep the delete button visible.
     */
    private final int mode;
    /**
     * Set by showLoadingFooter and cleared by hideLoadingFooter. While it is true, the last
     * position is the footer.
     */
    private boolean loadingFooterShown = false;
    private int typeOverride = 0;
    private Activity activity;
    /**
     * False until setActionsEnabled is called. bind reads it to enable the email button and to
     * show the delete button.
     */
    private boolean actionsEnabled;

    /**
     * Receives the delete, convert and email clicks. It is null until setListener is called.
     */
    private SalesDocumentFragment listener;

    private int getTypeOverride() {
        return typeOverride;
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 sales plus the footer there are 11 items, so position 10 returns 1
        // (progress row) and positions 0 to 9 return 0. When the flag is false, every position
        // returns 0.
        return (position == sales.size() - 1 && loadingFooterShown) ? 1 : 0;
    }

    public void appendSales (List<SalesDocumentEntity> documents) {
        // New documents go after the current last item, which is the footer placeholder if it is
        // still shown.
        sales.addAll(documents);
        notifyDataSetChanged();
    }
    public SaleAdapter(Context context, Activity activity, int mode) {
        this.context = context;
        this.activity = activity;
        this.mode = mode;
    }

    public void showLoadingFooter() {
        loadingFooterShown = true;
        // The placeholder is an empty entity. The footer row is chosen only by getItemViewType and
        // is never bound with its data.
        sales.add(new SalesDocumentEntity());
    }

    public void setSales(List<SalesDocumentEntity> sales) {
        // Keeps the caller's list itself, not a copy. Later appendSales, clearSales and footer
        // calls modify that same list.
        this.sales = sales;
        notifyDataSetChanged();
    }

    public void clearSales() {
        this.sales.clear();
        notifyDataSetChanged();
    }

    public List<SalesDocumentEntity> getSales() {
        // Returns the live list, including the footer placeholder while it is shown.
        return sales;
    }

    public void hideLoadingFooter() {
        loadingFooterShown = false;
        // Removes whatever entry is last. That is the placeholder only if nothing was appended
        // since showLoadingFooter.
        int idx = sales.size() - 1;
        sales.remove(idx);
        notifyItemRemoved(idx);
    }

    public void setActionsEnabled(boolean actionsEnabled){
        this.actionsEnabled = actionsEnabled;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SalesDocumentEntity sale = sales.get(i);
        // A null entry leaves the row showing whatever it last displayed.
        if (sale == null) return;

        // The footer placeholder is not null, so this type check is what keeps it from being cast
        // to ViewHolder. The progress row needs no binding.
        if (getItemViewType(i) == 0) {
            ViewHolder h = (ViewHolder) viewHolder;
            h.bind(sale);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView;
        RecyclerView.ViewHolder rowView = null;
        // The view type comes from getItemViewType: 1 inflates the progress layout, 0 inflates the
        // sale row, and any other value throws.
        switch (viewType){
            case 1:
                itemView = inflater.inflate(R.layout.item_progress, viewGroup, false);
                rowView = new ProgressViewHolder(itemView);
                break;
            case 0:
                itemView = inflater.inflate(R.layout.row_header_new_sales, viewGroup, false);
                rowView = new ViewHolder(itemView);
                break;
            default:
                throw new IllegalArgumentException("viewType does not defined");
        }
        return rowView;
    }

    public void setListener(SalesDocumentFragment listener) {
        this.listener = listener;
    }

    protected static class ProgressViewHolder extends RecyclerView.ViewHolder{
        ProgressViewHolder(View v){
            super(v);
        }
    }

    /**
     * Declared as an inner, non-static class so that bind and the click handlers can read the
     * adapter's mode, actionsEnabled, context, activity, listener and currencySymbol.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_sale_cancel)
        View viewSaleCancel;
        @BindView(R.id.constraintLayoutInformation)
        View constraintLayoutInformation;
        @BindView(R.id.tviName)
        TextView tviName;
        @BindView(R.id.tviSaleType)
        TextView tviSaleType;
        @BindView(R.id.tviQuantity)
        TextView tviQuantity;
        @BindView(R.id.tviTipoVenta)
        TextView tviTipoVenta;

        @BindView(R.id.iviDispatchState)
        ImageView iviDispatchState;
        @BindView(R.id.m_img_state_payment)
        ImageView mImgStatePayment;

        @BindView(R.id.m_text_name_customer)
        TextView tviCustomer;
        @BindView(R.id.m_btn_cancel_sales)
        TextView mBtnSendEmail;
        @BindView(R.id.m_btn_view_products)
        TextView mBtnViewProducts;
        @BindView(R.id.m_btn_delete_sale)
        TextView mBtnDeleteSale;
        @BindView(R.id.m_text_pay)
        TextView mTextPay;
        @BindView(R.id.m_text_amount)
        TextView mTextAmount;
        @BindView(R.id.m_text_comment)
        TextView mTextComment;
        @BindView(R.id.m_text_state_payment)
        TextView mTextStatePayment;
        @BindView(R.id.m_text_state_sales)
        TextView mTextStateSales;
        @BindView(R.id.m_text_payment)
        TextView mTextPayment;
        @BindView(R.id.m_text_date)
        TextView mTextDate;
        @BindView(R.id.textView87)
        TextView mTextDue;
        @BindView(R.id.m_text_documents)
        TextView mTextDocuments;
        @BindView(R.id.m_img_state_sales)
        ImageView mImgStateSales;

        @BindView(R.id.mBtnConversion)
        ImageView mBtnConversion;
        @BindView(R.id.iviPaymentState)
        ImageView iviPaymentState;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields and wires the click handlers. Buttons take their own clicks, and
            // any other tap on the row goes to toggleInformation.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this::toggleInformation);
        }

        private void toggleInformation(View view) {
            // The tag on the information panel marks it as expanded. bind clears the tag and hides
            // the panel for each sale bound to the row.
            if (constraintLayoutInformation.getTag() == null) {
                constraintLayoutInformation.setVisibility(View.VISIBLE);
                constraintLayoutInformation.setTag(1);
            } else {
                constraintLayoutInformation.setVisibility(View.GONE);
                constraintLayoutInformation.setTag(null);
            }
        }

        @SuppressLint("SetTextI18n")
        void bind(SalesDocumentEntity sale) {
            // The information panel starts collapsed for every sale bound to the row. A sale with
            // no state is bound like any other.
            constraintLayoutInformation.setVisibility(View.GONE);
            constraintLayoutInformation.setTag(null);
            // Sets a baseline for the email button and the delete button. Later steps in bind can
            // still override it for the document's type, state and mode.
            if(actionsEnabled){
                mBtnSendEmail.setEnabled(true);
                mBtnDeleteSale.setVisibility(View.VISIBLE);
            }else {
                mBtnSendEmail.setEnabled(false);
                mBtnDeleteSale.setVisibility(View.GONE);
            }

            //me provee el documento
            itemView.setTag(sale);

            // When the document type is null, this whole block is skipped. The conversion button,
            // badge colour, cancel styling and sale-type text then keep the values from the row's
            // previous binding.
            if (sale.getTypeDocument() != null) {
                // a non-zero override is used directly as the background resource
                if (getTypeOverride() != 0) {
                    tviTipoVenta.setBackgroundResource(getTypeOverride());
                } else {
                    // The convert button appears only for quotations and only in mode 1. Only
                    // mode 1 keeps the delete button below.
                    if (sale.getTypeDocument().getCode().equals("COT") && mode == 1) {
                        mBtnConversion.setVisibility(View.VISIBLE);
                    } else {
                        mBtnConversion.setVisibility(View.GONE);
                    }
                    // Badge colour by code: BOL is green, FAC is yellow, NTV uses the second blue,
                    // and any other code, COT included, gets the default blue.
                    switch (sale.getTypeDocument().getCode()) {
                        case "BOL":
                            tviTipoVenta.setBackgroundResource(R.drawable.shape_round_green);
                            break;
                        case "FAC":
                            tviTipoVenta.setBackgroundResource(R.drawable.shape_round_yellow);
                            break;
                        case "NTV":
                            tviTipoVenta.setBackgroundResource(R.drawable.shape_round_blue_2);
                            break;
                        default:
                            tviTipoVenta.setBackgroundResource(R.drawable.shape_round_blue);
                    }
                }

                // A state id of 3 gets the cancelled styling. Because this runs after the colour
                // switch, its gray badge replaces the colour chosen above. A null state takes the
                // normal branch.
                if (sale.getState() != null && sale.getState().getId() == 3) {

                    viewSaleCancel.setVisibility(View.VISIBLE);
                    mBtnDeleteSale.setVisibility(View.GONE);
                    mBtnSendEmail.setEnabled(false);
                    mBtnSendEmail.setAlpha(0.5f);

                    tviTipoVenta.setBackgroundResource(R.drawable.shape_round_gray1);
                    tviSaleType.setTextColor(ContextCompat.getColor(context, R.color.colorGray24));
                    tviName.setTextColor(ContextCompat.getColor(context, R.color.colorGray24));
                    tviQuantity.setTextColor(ContextCompat.getColor(context, R.color.colorGray24));
                }else{
                    viewSaleCancel.setVisibility(View.GONE);
                    // Delete visibility is written several times. It is shown here only while
                    // actions are enabled, and the mode check below and the NTC check after it can
                    // still hide it: visible only when mode is 1 and the code is not NTC.
                    if(actionsEnabled){
                        mBtnDeleteSale.setVisibility(View.VISIBLE);
                    }
                    mBtnSendEmail.setEnabled(true);
                    mBtnSendEmail.setEnabled(true);
                    mBtnSendEmail.setAlpha(1f);
                    this.tviSaleType.setTextColor(Color.parseColor("#4a4a4a"));
                    this.tviName.setTextColor(Color.parseColor("#4a4a4a"));
                    this.tviQuantity.setTextColor(Color.parseColor("#4a4a4a"));

                }

                // Validar modo de la vista
                if (mode != 1) mBtnDeleteSale.setVisibility(View.GONE);

                // The badge shows the raw document code, for example "FAC".
                this.tviTipoVenta.setText(sale.getTypeDocument().getCode());


                // A quotation always shows "-" as its sale type. Other documents show their
                // payment type names, or "-" when those names are empty.
                if (!sale.getTypeDocument().getCode().equals("COT")) {

                    if (sale.getTypeDocument().getCode().equals("NTC")) {
                        mBtnDeleteSale.setVisibility(View.GONE);
                    }
                    if (!sale.getTypePaymentNames().isEmpty()) {
                        this.tviSaleType.setText(sale.getTypePaymentNames());
                    } else {
                        this.tviSaleType.setText("-");
                    }
                } else {
                    this.tviSaleType.setText("-");
                }


            }

            // list of document number
            if (sale.getRelatedDocuments() == null || sale.getRelatedDocuments().isEmpty()) {
                // A null list and an empty list both hide the documents line.
                mTextDocuments.setVisibility(View.GONE);
            } else {
                mTextDocuments.setVisibility(View.VISIBLE);
                // Example: ["B001-5", "B001-6"] builds "B001-5, B001-6, ", and the substring drops
                // the final two characters to give "B001-5, B001-6". Because the list is not
                // empty, the builder is at least two characters long, so the substring is always
                // valid.
                StringBuilder documentsNumbers = new StringBuilder();
                for (String number : sale.getRelatedDocuments()) {
                    documentsNumbers.append(number)
                            .append(", ");
                }

                this.mTextDocuments.setText(
                        String.format(
                                context.getString(R.string.text_cancel_sale),
                                documentsNumbers.substring(0, documentsNumbers.length() - 2)));
            }

            // Payment states other than 1 to 3 clear the filter on both icons.
            switch (sale.getPaymentState()) {
                // Payment state 1 colours both payment icons as an error, 2 as a warning and 3 as
                // a success.
                case 1:
                    mImgStatePayment.setColorFilter(context.getResources().getColor(R.color.colorError));
                    iviPaymentState.setColorFilter(context.getResources().getColor(R.color.colorError));
                    break;

                case 2:
                    mImgStatePayment.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                    iviPaymentState.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                    break;

                case 3:
                    mImgStatePayment.setColorFilter(context.getResources().getColor(R.color.colorSuccess));
                    iviPaymentState.setColorFilter(context.getResources().getColor(R.color.colorSuccess));
                    break;
                default:
                    mImgStatePayment.clearColorFilter();
                    iviPaymentState.clearColorFilter();
            }

            // A null state maps to "", which falls through to the gray default below.
            String color = sale.getState() != null ? sale.getState().getColor() : "";
            switch (color) {
                case "success":
                    mImgStateSales.setColorFilter(context.getResources().getColor(R.color.colorSuccess));
                    iviDispatchState.setColorFilter(context.getResources().getColor(R.color.colorSuccess));
                    break;

                case "warning":
                    mImgStateSales.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                    iviDispatchState.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                    break;

                case "error":
                    mImgStateSales.setColorFilter(context.getResources().getColor(R.color.colorError));
                    iviDispatchState.setColorFilter(context.getResources().getColor(R.color.colorError));
                    break;
                default:
                    mImgStateSales.setColorFilter(context.getResources().getColor(R.color.colorGray11));
                    iviDispatchState.setColorFilter(context.getResources().getColor(R.color.colorGray11));

            }

            // Example: serie "F001" and number 23 give "F001-23".
            tviName.setText(sale.getSerie() + "-" + sale.getNumber());
            // Uses the sale's own currency symbol. The due text further down uses the adapter's
            // currencySymbol instead.
            tviQuantity.setText(FormatUtils.formatWithLabel(sale.getCurrencySymbol(), sale.getAmount()));

            if (sale.getCustomer() != null && sale.getCustomer().getTypePerson() != null) {
                tviCustomer.setText(String.format(context.getString(R.string.text_customer),
                        sale.getCustomer().getTypePerson().getFullName()));
            } else {
                tviCustomer.setText(String.format(context.getString(R.string.text_customer), "-"));
            }

            mTextDate.setText(String.format(context.getString(R.string.text_date_op),
                    FormatUtils.formatIsoToSpanishLongDate(sale.getCreatedAt(), "")));

            if (sale.getPayment() != null) {
                mTextPayment.setText(String.format(context.getString(R.string.text_mode_payment),
                        sale.getPayment().getName()));
            } else {
                mTextPayment.setText(String.format(context.getString(R.string.text_mode_payment), "-"));
            }
            if (sale.getState() != null && sale.getState().getName() != null) {
                mTextStateSales.setText(String.format(context.getString(R.string.text_state_dispatch),
                        sale.getState().getName()));
            } else {
                mTextStateSales.setText(String.format(context.getString(R.string.text_state_dispatch), "-"));
            }

            if (sale.getPaymentStateName() != null && !sale.getPaymentStateName().isEmpty()) {
                mTextStatePayment.setText(String.format(context.getString(R.string.text_state_payment),
                        sale.getPaymentStateName()));
            } else {
                mTextStatePayment.setText(String.format(context.getString(R.string.text_state_payment), "-"));
            }

            if (sale.getCommentary() != null && !sale.getCommentary().isEmpty()) {
                mTextComment.setText(String.format(context.getString(R.string.text_row_comment),
                        sale.getCommentary()));
            } else {
                mTextComment.setText(String.format(context.getString(R.string.text_row_comment), "-"));
            }

            mTextAmount.setText(String.format(context.getString(R.string.text_row_amount),
                    FormatUtils.formatWithLabel(sale.getCurrencySymbol(), sale.getAmount())));


            mBtnViewProducts.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mBtnSendEmail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mBtnDeleteSale.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            // Example: amount 150 and dueAmount 50 give a total of 100, shown in red and
            // underlined as due. When the amount equals dueAmount, the total is 0 and a zero
            // amount is shown in gray.
            float total = sale.getAmount() - sale.getDueAmount();
            if (total > 0) {
                mTextPay.setText(String.format(context.getString(R.string.text_due),
                        FormatUtils.formatWithLabel(currencySymbol, total)));
                mTextPay.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTextPay.setTextColor(ContextCompat.getColor(context, R.color.colorRed2));
            } else {
                mTextPay.setTextColor(ContextCompat.getColor(context, R.color.colorGray13));
                mTextPay.setText(FormatUtils.formatWithLabel(currencySymbol, 0F));
            }
        }

        @OnClick(R.id.m_btn_delete_sale)
        void onDeleteSale() {
            // Reads the sale that bind stored on the row. setListener must have been called before
            // this button is clicked.
            SalesDocumentEntity sale = (SalesDocumentEntity) itemView.getTag();
            if (sale != null) {
                // The delete button opens the listener's send dialog for this sale.
                listener.showSendDialog(sale);
            }
        }

        @OnClick(R.id.m_btn_view_products)
        void onOpenDetail() {
            SalesDocumentEntity sale = (SalesDocumentEntity) itemView.getTag();
            if (sale != null) {
                Intent intent = new Intent(activity, DetailSalesActivity.class);
                // The whole entity travels to the detail screen as the "items" extra.
                intent.putExtra("items", sale);
                activity.startActivity(intent);
            }
        }

        @OnClick(R.id.m_text_pay)
        void onOpenAmortization() {
            SalesDocumentEntity sale = (SalesDocumentEntity) itemView.getTag();
            // A sale without a customer ignores the click.
            if (sale != null && sale.getCustomer() != null) {

                // Changes the customer object held by the sale, setting its debt to the amount
                // minus dueAmount, the same value bind shows as due. The object is then serialised
                // under "client_amortization".
                sale.getCustomer().setDebtAmount(sale.getAmount() - sale.getDueAmount());

                Bundle data = new Bundle();
                data.putSerializable("client_amortization", sale.getCustomer());
                Intent intent = new Intent(activity, AmortizationDebtsActivity.class);
                intent.putExtras(data);
                activity.startActivity(intent);
            }
        }

        @OnClick(R.id.mBtnConversion)
        void onConversionQuotation() {
            // Reads the sale from the row tag. setListener must have been called before this
            // button is clicked.
            SalesDocumentEntity sale = (SalesDocumentEntity) itemView.getTag();
            if (sale != null) {
                // Only quotations in mode 1 show this button, so the listener receives only those
                // sales.
                listener.convertToSale(sale);
            }
        }

        @OnClick(R.id.m_btn_cancel_sales)
        void onSendEmail() {
            SalesDocumentEntity sale = (SalesDocumentEntity) itemView.getTag();
            if (sale != null) {
                // The listener shows the email dialog for the sale. The button is disabled when
                // actions are off or the sale is cancelled.
                listener.showEmailDialog(sale);
            }
        }
    }

    public void setCurrencySymbol(String currencySymbol) {
        // Read by bind for the due text. Rows already on screen keep the old symbol until they are
        // bound again.
        this.currencySymbol = currencySymbol;
    }

    public interface SaleActionListener {
        void deleteSale(SalesDocumentEntity sale);
        void convertQuotation(SalesDocumentEntity sale);
        void sendEmail(SalesDocumentEntity sale);
    }

    /**
     * The screen that lists the documents: it converts a quotation, cancels a document and emails
     * it.
     */
    public interface SalesDocumentFragment extends SalesFilter {
        void convertToSale(SalesDocumentEntity sale);
        void showSendDialog(SalesDocumentEntity sale);
        void showEmailDialog(SalesDocumentEntity sale);
    }

    public void setDocumentFilter(SalesFilter salesFilter) {
        // No-op: the filter does not change how rows are shown.
    }
}
