package com.zallezo.japistore.app.inevntories;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c;

import com.zallezo.japistore.R;

public class InventoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InventoryAdapter.ViewHolder target;

  private View deleteView;

  @UiThread
  public InventoryAdapter$ViewHolder_ViewBinding(final InventoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.productName = c.d(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productCode = c.d(source, R.id.product_code, "field 'productCode'", TextView.class);
    target.productCount = c.d(source, R.id.product_count, "field 'productCount'", TextView.class);
    target.productLastUpdate = c.d(source, R.id.product_stock, "field 'productLastUpdate'", TextView.class);
    target.productLoading = c.c(source, R.id.loading_product, "field 'productLoading'");
    target.recyclerView = c.d(source, R.id.sub_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // delete_product both fills deleteButton and routes clicks to deleteProduct. The quoted labels
    // must match the field and method names.
    View view = c.c(source, R.id.delete_product, "field 'deleteButton' and method 'deleteProduct'");
    target.deleteButton = view;
    // Kept separately so its click listener can be detached after target is cleared.
    deleteView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.deleteProduct();
      }
    });
  }

  @Override
  @CallSuper
  public void a() {
    InventoryAdapter.ViewHolder target = this.target;
    // Clearing target first makes any second call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.productCode = null;
    target.productCount = null;
    target.productLastUpdate = null;
    target.productLoading = null;
    target.recyclerView = null;
    target.deleteButton = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
