/*
 * Fills the four view fields of SearchProductAdapter.SearchProductViewHolder from a row view and
 * clears them again in unbind. Each lookup throws if its id is missing or has the wrong type. The
 * first unbind sets holder to null, so a second call throws.
 */
package com.zallezo.japistore.app.inevntories;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SearchProductAdapter$SearchProductViewHolder_ViewBinding implements Unbinder {
    private SearchProductAdapter.SearchProductViewHolder holder;

    @UiThread
    public SearchProductAdapter$SearchProductViewHolder_ViewBinding(SearchProductAdapter.SearchProductViewHolder holder,
                                                                    View source) {
        // Kept so unbind knows which holder to clear; null means the binding is already cleared.
        this.holder = holder;

        holder.productCode = Utils.findRequiredViewAsType(source, R.id.product_code, "field 'productCode'", TextView.class);
        holder.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
        holder.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
        holder.productDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'productDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchProductAdapter.SearchProductViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.productCode = null;
        holder.productName = null;
        holder.productImage = null;
        holder.productDate = null;
    }
}
