/*
 * Connects each field of a cart row holder to its view in the inflated row, then releases them
 * again. The constructor looks up every field by resource id and fails when a view is missing or
 * has the wrong type. unbind clears all of the fields. A second unbind throws, because the stored
 * target is already null by then.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class ProductCarAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound. It is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private ProductCarAdapter.ViewHolder target;

    @UiThread
    public ProductCarAdapter$ViewHolder_ViewBinding(ProductCarAdapter.ViewHolder view, View source) {
        this.target = view;

        view.tviName = Utils.findRequiredViewAsType(source, R.id.tviName, "field 'tviName'", TextView.class);
        view.tviPrice = Utils.findRequiredViewAsType(source, R.id.tviPrice, "field 'tviPrice'", TextView.class);
        view.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
        // viewProduct is looked up without a type check because its field is a plain View. The
        // same holds for unitTypeButton below.
        view.viewProduct = Utils.findRequiredView(source, R.id.viewProduct, "field 'viewProduct'");
        view.mTextNewDscto = Utils.findRequiredViewAsType(source, R.id.mTextNewDscto, "field 'mTextNewDscto'", TextView.class);
        view.tviTotal = Utils.findRequiredViewAsType(source, R.id.tviTotal, "field 'tviTotal'", TextView.class);
        view.eteQuantity = Utils.findRequiredViewAsType(source, R.id.eteQuantity, "field 'eteQuantity'", EditText.class);
        view.mViewRemoved = Utils.findRequiredViewAsType(source, R.id.mViewRemoved, "field 'mViewRemoved'", ImageView.class);
        // Lookups go by resource id, not by field name. The swipe layout comes from llaContent,
        // and unitTypeButton comes from m_btn_discount.
        view.swipeHorizontal = Utils.findRequiredViewAsType(source, R.id.llaContent, "field 'swipeHorizontal'", SwipeHorizontalMenuLayout.class);
        view.textDscto = Utils.findRequiredViewAsType(source, R.id.textDscto, "field 'textDscto'", TextView.class);
        view.tviUnitSummary = Utils.findRequiredViewAsType(source, R.id.tviUnitSummary, "field 'tviUnitSummary'", TextView.class);
        view.unitTypeButton = Utils.findRequiredView(source, R.id.m_btn_discount, "field 'unitTypeButton'");

        view.mTextPercentage = Utils.findRequiredViewAsType(source, R.id.m_text_percentage, "field 'mTextPercentage'", TextView.class);
        view.mTextMore = Utils.findRequiredViewAsType(source, R.id.m_text_more, "field 'mTextMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductCarAdapter.ViewHolder view = this.target;
        // A null target means unbind already ran on this binding.
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");

        } else {
            // Target is cleared before the fields, so any later call takes the throwing branch
            // above.
            this.target = null;

            view.tviName = null;
            view.tviPrice = null;
            view.tviStock = null;
            view.viewProduct = null;
            view.mTextNewDscto = null;
            view.tviTotal = null;
            view.eteQuantity = null;
            view.mViewRemoved = null;
            view.swipeHorizontal = null;
            view.textDscto = null;
            view.tviUnitSummary = null;
            view.unitTypeButton = null;
            view.mTextPercentage = null;
            view.mTextMore = null;
        }
    }
}
