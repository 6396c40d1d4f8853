/*
 * Finds the category TextView and the clickable content container in an item row and stores both
 * on the item holder. Unbind clears both fields and drops the holder, so a second unbind throws.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class FeatureSectionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private FeatureSectionAdapter.ItemViewHolder target;

    @UiThread
    public FeatureSectionAdapter$ItemViewHolder_ViewBinding(FeatureSectionAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.mCategory = Utils.findRequiredViewAsType(source, R.id.tviNameCategory, "field 'mCategory'", TextView.class);
        // The row only has to contain this id, so the container is kept as a plain View with no
        // type check.
        target.llaContent = Utils.findRequiredView(source, R.id.llaContent, "field 'llaContent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureSectionAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCategory = null;
        target.llaContent = null;
    }
}
