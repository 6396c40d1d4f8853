/*
 * Product screen contract for loading state, a single product or a list of products, a unit list
 * declared non-null, an empty state and an untyped error. A selection reports an array of products
 * together with the clicked view and its adapter position; a click passes one product and a view.
 */
package com.zallezo.japistore.app.ui.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.Unit;

import java.util.List;

public interface ProductView2 extends BaseView {
    void showLoading();
    void hideLoading();
    void showProduct(Product product);
    void showProducts(List<Product> products);
    void showUnits(@NonNull List<Unit> units);
    void onProductsSelected(Product[] value, View v, int adapterPosition);
    void onProductClick(Product product, View presenterName);
    void onProductsEmpty();
    void showError(Object o);

}
