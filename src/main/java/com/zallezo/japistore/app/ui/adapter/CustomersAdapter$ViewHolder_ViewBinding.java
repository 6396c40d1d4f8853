/*
 * Fills the customer row holder's seven view fields from its item view and clears them all in
 * unbind, which throws if the binding was already cleared.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class CustomersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CustomersAdapter.ViewHolder target;

    @UiThread
    public CustomersAdapter$ViewHolder_ViewBinding(CustomersAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tviName = Utils.findRequiredViewAsType(source, R.id.tviName, "field 'tviName'", TextView.class);
        target.tviPrice = Utils.findRequiredViewAsType(source, R.id.tviPrice, "field 'tviPrice'", TextView.class);
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_editar, "field 'btnEdit'", ImageView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        // The swipe layout is the view with id llaContent, cast to the swipe menu type. A view of
        // any other type under that id makes the lookup throw.
        target.swipeHorizontal = Utils.findRequiredViewAsType(source, R.id.llaContent, "field 'swipeHorizontal'", SwipeHorizontalMenuLayout.class);
        target.customerIcon = Utils.findRequiredViewAsType(source, R.id.m_customer_icon, "field 'customerIcon'", ImageView.class);
        // The see button is bound as a plain View, since the holder only needs it to carry a click
        // listener.
        target.seeButton = Utils.findRequiredView(source, R.id.m_see_button, "field 'seeButton'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Only the holder's fields are cleared; the listeners the holder set on these views stay
        // in place.
        CustomersAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tviName = null;
        target.tviPrice = null;
        target.btnEdit = null;
        target.btnDelete = null;
        target.swipeHorizontal = null;
        target.customerIcon = null;
        target.seeButton = null;
    }
}
