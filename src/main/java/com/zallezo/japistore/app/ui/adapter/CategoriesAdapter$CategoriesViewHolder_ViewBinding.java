/*
 * Fills the category row holder's name text and content view from its item view, and clears both
 * in unbind, which throws if called a second time.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CategoriesAdapter$CategoriesViewHolder_ViewBinding implements Unbinder {
    private CategoriesAdapter.CategoriesViewHolder target;

    @UiThread
    public CategoriesAdapter$CategoriesViewHolder_ViewBinding(CategoriesAdapter.CategoriesViewHolder target, View source) {
        this.target = target;

        // The name text is found under the tviNameCategory id, the same id the holder's own
        // BindView names. The lookup throws when the row lacks that id or the view there is not a
        // TextView.
        target.tviCategories = Utils.findRequiredViewAsType(source, R.id.tviNameCategory, "field 'tviCategories'", TextView.class);
        target.llaContent = Utils.findRequiredView(source, R.id.llaContent, "field 'llaContent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoriesAdapter.CategoriesViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tviCategories = null;
        target.llaContent = null;
    }
}
