/*
 * Shows the selected customer's name and document, with a change button that hides the whole view
 * and then runs an optional callback. The layout is inflated and bound in the constructor, which
 * takes XML attributes.
 */
package com.zallezo.japistore.app.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;

public class CustomerPaymentSelectedView extends ConstraintLayout {

    @BindView(R.id.customer_selected_name) TextView customerName;
    @BindView(R.id.customer_selected_document) TextView customerDocument;

    /**
     * Optional; when null, pressing change only hides the view.
     */
    @Nullable private Runnable changeClickListener;

    public CustomerPaymentSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    private void inflateLayout() {
        // Inflates with this view as the parent, so the children attach here before bind looks
        // them up.
        inflate(getContext(), R.layout.payment_customer_selected_view, this);

        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.change_button)
    void onChangeClick(){
        // Hidden before the callback runs, so a callback that makes the view visible again leaves
        // it shown.
        setVisibility(GONE);

        if(changeClickListener!=null){
            changeClickListener.run();
        }
    }

    @SuppressLint("SetTextI18n")
    public void setCustomerDocument(String customerDocument) {
        this.customerDocument.setText(customerDocument);
    }

    @SuppressLint("SetTextI18n")
    public void setCustomerName(String customerName) {
        this.customerName.setText(customerName);
    }

    /**
     * Passing null removes the callback.
     */
    public void setOnChangeClickListener(@Nullable Runnable changeClickListener) {
        this.changeClickListener = changeClickListener;
    }
}
