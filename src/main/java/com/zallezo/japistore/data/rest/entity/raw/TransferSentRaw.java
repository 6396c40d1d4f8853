/*
 * Carries per-product status entries for a transfer. details has no default and stays null until
 * setDetails runs.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;
import java.util.List;

public class TransferSentRaw implements Serializable {

    private List<TransferSentDetailRaw> details;

    public List<TransferSentDetailRaw> getDetails() {
        return details;
    }

    public void setDetails(List<TransferSentDetailRaw> details) {
        this.details = details;
    }

    /**
     * Each entry pairs a product id with an int status, both 0 until set. The status number is
     * stored without being interpreted.
     */
    public static class TransferSentDetailRaw implements Serializable {

        private int productId;
        private int status;

        public int getProductId() {
            return productId;
        }

        public int getStatus() {
            return status;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
