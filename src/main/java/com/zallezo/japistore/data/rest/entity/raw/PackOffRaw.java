/*
 * Serializable request body listing the product lines of a pack-off. Each Details line names a
 * product by productId, brandId and code, and carries the quantity returned and a text reason.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pack-off of a received transfer: the products returned and why.
 */
public class PackOffRaw implements Serializable {
    /**
     * Starts as an empty list, so a body built without setDetails holds no lines rather than null.
     * setDetails replaces the list reference and does not copy the list.
     */
    private List<Details> details = new ArrayList<>();

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    /**
     * One product line of the pack-off.
     */
    public static class Details implements Serializable {
        /**
         * productId and brandId are ints that read 0 when never set; code is carried alongside
         * them as text.
         */
        private int productId;
        private int brandId;
        private String code;
        /**
         * The quantity returned (rejected) of the product.
         */
        private float devolution;
        /**
         * Free text; it stays null when setReason is never called.
         */
        private String reason;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public float getDevolution() {
            return devolution;
        }

        public void setDevolution(float devolution) {
            this.devolution = devolution;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
