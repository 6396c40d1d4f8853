/*
 * Looks up the header's title TextView in an inflated row and stores it on the header holder, then
 * clears that reference on unbind. The binding drops its holder on the first unbind, so a second
 * call throws.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class FeatureSectionAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private FeatureSectionAdapter.HeaderViewHolder target;

    @UiThread
    public FeatureSectionAdapter$HeaderViewHolder_ViewBinding(FeatureSectionAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // Throws if the row has no view with this id or it is not a TextView, and names the field
        // in the message.
        target.mFeature = Utils.findRequiredViewAsType(source, R.id.tviNameFeature, "field 'mFeature'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureSectionAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFeature = null;
    }
}
