/*
 * Connects a RequestsProductsActivity to the views of its inflated layout and later detaches them.
 * The constructor looks up each id under source and stores the view in the matching activity
 * field. unbind sets those fields back to null and can run only once per binding.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class RequestsProductsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs. A null value afterwards marks this binding as already cleared.
     */
    private RequestsProductsActivity target;

    @UiThread
    public RequestsProductsActivity_ViewBinding(RequestsProductsActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from source, and the message names the
        // field. The typed form also checks the view's class.
        target.spinnerWarehouse = Utils.findRequiredViewAsType(source, R.id.spinnerWarehouse, "field 'spinnerWarehouse'", Spinner.class);
        target.viewBack = Utils.findRequiredView(source, R.id.viewBack, "field 'viewBack'");
        target.rviRequestProduct = Utils.findRequiredViewAsType(source, R.id.rviRequestProduct, "field 'rviRequestProduct'", RecyclerView.class);
        target.btnRequestProd = Utils.findRequiredView(source, R.id.btnRequestProd, "field 'btnRequestProd'");
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.mViewEditProd = Utils.findRequiredView(source, R.id.mViewEditProd, "field 'mViewEditProd'");
        target.textCountProduct = Utils.findRequiredViewAsType(source, R.id.textCountProduct, "field 'textCountProduct'", TextView.class);
        target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    }

    @CallSuper
    @Override
    public void unbind() {
        RequestsProductsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the fields, so a second unbind fails at the check above instead
        // of touching the activity again.
        this.target = null;

        target.spinnerWarehouse = null;
        target.viewBack = null;
        target.rviRequestProduct = null;
        target.btnRequestProd = null;
        target.checkBox = null;
        target.mViewEditProd = null;
        target.textCountProduct = null;
        target.rlayLoading = null;
    }
}
