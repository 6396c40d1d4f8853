/*
 * Wraps a list of product stock entries that starts empty and is replaced whole by setProducts.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.util.ArrayList;
import java.util.List;

public class StockTransferRaw {
    private List<ProductStocksRaw> products = new ArrayList<>();

    public List<ProductStocksRaw> getProducts() {
        return products;
    }

    public void setProducts(List<ProductStocksRaw> products) {
        this.products = products;
    }
}
