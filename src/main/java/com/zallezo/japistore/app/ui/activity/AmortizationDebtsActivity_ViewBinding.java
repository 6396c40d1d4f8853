/*
 * Wires the views of the amortization-debts screen into fields of an AmortizationDebtsActivity and
 * later releases them. The constructor finds each layout id inside the given root view and stores
 * the result on the activity; unbind clears the same fields. The activity reference is the
 * binding's only state, so unbind can run once and a second call throws.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

/**
 * Every field assigned in the constructor is nulled again in unbind, so adding a bound view means
 * changing both methods.
 */
public class AmortizationDebtsActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; set by the constructor and cleared by unbind, which treats null here as a
     * sign that it already ran.
     */
    private AmortizationDebtsActivity target;

    /**
     * Runs on the UI thread once the layout is in place; a required lookup that finds no view
     * stops binding with an exception that names the field.
     */
    @UiThread
    public AmortizationDebtsActivity_ViewBinding(AmortizationDebtsActivity target, View source) {
        this.target = target;

        // Typed lookups cast the found view to the given class, so a layout element of another
        // type fails here rather than later when used.
        target.rviDebts = Utils.findRequiredViewAsType(source, R.id.rviDebts, "field 'rviDebts'", RecyclerView.class);
        target.tviTotalDebt = Utils.findRequiredViewAsType(source, R.id.tviTotalDebt, "field 'tviTotalDebt'", TextView.class);
        target.tviClient = Utils.findRequiredViewAsType(source, R.id.tviClient, "field 'tviClient'", TextView.class);
        target.eteAmountToPay = Utils.findRequiredViewAsType(source, R.id.eteAmountToPay, "field 'eteAmountToPay'", EditText.class);
        // Plain View lookups leave these fields untyped, so the activity can use only View methods
        // on them, such as visibility or click listeners.
        target.imgFilter = Utils.findRequiredView(source, R.id.imgFilter, "field 'imgFilter'");
        target.spinnerTypePayment = Utils.findRequiredViewAsType(source, R.id.spinnerTypePayment, "field 'spinnerTypePayment'", Spinner.class);
        // Field names need not match ids: the loading view comes from rlayLoading, and below the
        // payment guideline comes from guideline49.
        target.viewLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'viewLoading'");
        target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.rlaAmortize = Utils.findRequiredView(source, R.id.rlaAmortize, "field 'rlaAmortize'");
        target.mSymbol = Utils.findRequiredViewAsType(source, R.id.m_symbol, "field 'mSymbol'", TextView.class);
        target.mLabelAmount = Utils.findRequiredViewAsType(source, R.id.m_label_amount, "field 'mLabelAmount'", TextView.class);
        target.mViewBank = Utils.findRequiredView(source, R.id.m_view_bank, "field 'mViewBank'");
        target.mSpnAccountBank = Utils.findRequiredViewAsType(source, R.id.mSpnAccountBank, "field 'mSpnAccountBank'", Spinner.class);
        target.mEteNumberOperation = Utils.findRequiredViewAsType(source, R.id.m_ete_number_operation, "field 'mEteNumberOperation'", EditText.class);
        target.mGuideLinePayment = Utils.findRequiredViewAsType(source, R.id.guideline49, "field 'mGuideLinePayment'", Guideline.class);
        target.mBtnDateBank = Utils.findRequiredViewAsType(source, R.id.m_btn_date_bank, "field 'mBtnDateBank'", ImageView.class);
        target.mBtnUpVoucher = Utils.findRequiredViewAsType(source, R.id.m_btn_up_voucher, "field 'mBtnUpVoucher'", ImageView.class);
        target.mEteBeneficiary = Utils.findRequiredViewAsType(source, R.id.m_ete_beneficiary, "field 'mEteBeneficiary'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AmortizationDebtsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rviDebts = null;
        target.tviTotalDebt = null;
        target.tviClient = null;
        target.eteAmountToPay = null;
        target.imgFilter = null;
        target.spinnerTypePayment = null;
        target.viewLoading = null;
        target.imgBack = null;
        target.rlaAmortize = null;
        target.mSymbol = null;
        target.mLabelAmount = null;
        target.mViewBank = null;
        target.mSpnAccountBank = null;
        target.mEteNumberOperation = null;
        target.mGuideLinePayment = null;
        target.mBtnDateBank = null;
        target.mBtnUpVoucher = null;
        target.mEteBeneficiary = null;
    }
}
