/*
 * Extends BaseView with callbacks that show lists of domain Product objects, full or filtered, and
 * one product's detail or saved state.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.domain.Product;

import java.util.List;

public interface ProductView extends BaseView{
	void showProducts(List<Product> products);

	void showProductDetail(Product product);

	void showFilteredProducts(List<Product> products);

	void showProductSaved(Product product);
}
