/*
 * Builds a credit-note payment row that shows an amount with two decimals, a detail section the
 * user can show or hide with an icon, and series and number inputs. The amount and document are
 * stored so callers can read them back. Validation reads both inputs and hands them to the
 * listener. It runs from either the validate button or the keyboard's done action on the number
 * field. The layout is inflated before ButterKnife binds, because binding looks up ids inside that
 * layout.
 */
package com.zallezo.japistore.app.ui.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;

import java.util.Locale;

public class CreditNotePaymentView extends ConstraintLayout {

    /**
     * Receives the raw text of the series and number fields; either may be empty, since no check
     * runs before the call.
     */
    public interface CreditNoteValidateListener{
        void onValidate(@NonNull String creditNoteSerie, String creditNoteNumber);
    }

    @BindView(R.id.eteAmountPayment) TextView amountPayment;
    @BindView(R.id.m_open_information_bank) ImageView openInformationButton;
    @BindView(R.id.eteNumberCreditNote) EditText numberCreditNote;
    @BindView(R.id.eteSerieCreditNote) EditText seriesCreditNote;
    @BindView(R.id.tvDateCreditNote) TextView dateCreditNote;
    @BindView(R.id.detailCreditNoteGroup) Group detailGroup;
    @BindView(R.id.creditNoteValidateButton) Button validateButton;

    /**
     * Starts false, so the first tap on the icon shows the detail group and swaps to the collapse
     * icon.
     */
    private boolean informationVisible = false;
    /**
     * Holds the exact float given to setAmount, while the label only shows it rounded to two
     * decimals.
     */
    private float amount = 0f;
    @Nullable private CreditNoteValidateListener listener;
    /**
     * Only stored and returned through the getter; nothing in this view displays it.
     */
    @Nullable private String creditNoteDocument;

    public CreditNotePaymentView(Context context) {
        super(context);

        // Attaching to this view makes the layout's children direct children here, so
        // ButterKnife.bind below can find every id.
        LayoutInflater.from(context).inflate(R.layout.row_view_credit_note_payment, this, true);

        LayoutTransition layoutTransition = new LayoutTransition();
        // CHANGING animates the other children as they move when the detail group appears or
        // disappears.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        this.setLayoutTransition(layoutTransition);

        ButterKnife.bind(this, this);

        // Returning false leaves the action unconsumed, so the default done handling still runs
        // after validation.
        numberCreditNote.setOnEditorActionListener((view, i, keyEvent) -> {
            if(i == EditorInfo.IME_ACTION_DONE){
                validateCreditNote();
            }

            return false;
        });
    }

    public float getAmount() {
        return amount;
    }

    @Nullable
    public String getCreditNoteDocument() {
        return creditNoteDocument;
    }

    @OnClick(R.id.m_open_information_bank)
    void openInformation(){
        informationVisible = !informationVisible;
        // GONE rather than INVISIBLE, so the collapsed group takes no space and the layout
        // shrinks.
        detailGroup.setVisibility(informationVisible?VISIBLE:GONE);

        openInformationButton.setImageResource(informationVisible ? R.drawable.ic_do_not_disturb_on_black_24dp : R.drawable.ic_add_circle_black_24dp);
    }

    public void setAmount(float amount) {
        // For example 12.5 shows as "12.50", or "12,50" in a default locale that uses a decimal
        // comma.
        amountPayment.setText(String.format(Locale.getDefault(), "%.2f", amount));

        this.amount = amount;
    }

    public void setCreditNoteDocument(@Nullable String creditNoteDocument) {
        this.creditNoteDocument = creditNoteDocument;
    }

    public void setDate(String date){
        dateCreditNote.setText(date);
    }

    public void setListener(CreditNoteValidateListener listener) {
        this.listener = listener;
    }

    /**
     * Reads both fields at click time; with no listener set, the values are read and dropped.
     */
    @OnClick(R.id.creditNoteValidateButton)
    void validateCreditNote(){
        String series = seriesCreditNote.getText().toString();
        String number = numberCreditNote.getText().toString();

        if(listener!=null){
            listener.onValidate(series, number);
        }
    }

}
