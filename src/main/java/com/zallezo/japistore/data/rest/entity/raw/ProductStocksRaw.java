/*
 * Serializable request item naming one product by productId and brandId; both ints can only be
 * written here and read 0 if never set.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;

/**
 * A product whose stock is asked for.
 */
public class ProductStocksRaw implements Serializable {
    private int productId;
    private int brandId;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
