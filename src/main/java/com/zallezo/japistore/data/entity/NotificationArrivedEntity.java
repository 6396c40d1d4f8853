/*
 * Describes a warehouse transfer document as a serializable bean that Gson can fill. It holds two
 * warehouse ids, a nested origin warehouse, a creation time string, a document type id and a list
 * of detail lines. Each Details line names a product and a brand and carries quantity, devolution
 * and reason from JSON. Each line also has two local counters, count and rejected, which are
 * marked with @Expose to be skipped. All three nested types only store values, and no method
 * compares counts with quantities.
 */
package com.zallezo.japistore.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationArrivedEntity implements Serializable {

    private String createdAt;
    /**
     * Starts as an empty list, so getDetails is non-null on a new instance.
     */
    private List<Details> details = new ArrayList<>();
    private int id;
    private int typeDocumentId;
    /**
     * This nested object and warehouseOriginId are separate fields, and no code keeps them equal.
     */
    private WarehouseOrigin warehouseOrigin;
    private int warehouseOriginId;
    private int warehouseSourceId;

    public String getCreatedAt() {
        return createdAt;
    }

    public List<Details> getDetails() {
        return details;
    }

    public int getId() {
        return id;
    }

    public int getTypeDocumentId() {
        return typeDocumentId;
    }

    public WarehouseOrigin getWarehouseOrigin() {
        return warehouseOrigin;
    }

    public int getWarehouseOriginId() {
        return warehouseOriginId;
    }

    public int getWarehouseSourceId() {
        return warehouseSourceId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTypeDocumentId(int typeDocumentId) {
        this.typeDocumentId = typeDocumentId;
    }

    public void setWarehouseOrigin(WarehouseOrigin warehouseOrigin) {
        this.warehouseOrigin = warehouseOrigin;
    }

    public void setWarehouseOriginId(int warehouseOriginId) {
        this.warehouseOriginId = warehouseOriginId;
    }

    public void setWarehouseSourceId(int warehouseSourceId) {
        this.warehouseSourceId = warehouseSourceId;
    }

    public static class Details implements Serializable {

        private int brandId;
        @Expose(deserialize = false, serialize = false)
        private int count = -1;
        private float devolution;
        @Expose(deserialize = false, serialize = false)
        private int rejected = 0;
        private int id;
        private Product product;
        private int productId;
        /**
         * quantity and devolution come in as float, while the local counters count and rejected
         * take only int values.
         */
        private float quantity;
        private String reason;
        private int transferId;

        public int getBrandId() {
            return brandId;
        }

        public int getCount() {
            return count;
        }

        public float getDevolution() {
            return devolution;
        }

        public int getId() {
            return id;
        }

        public Product getProduct() {
            return product;
        }

        public int getProductId() {
            return productId;
        }

        public float getQuantity() {
            return quantity;
        }

        public String getReason() {
            return reason;
        }

        public int getRejected() {
            return rejected;
        }

        public int getTransferId() {
            return transferId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDevolution(float devolution) {
            this.devolution = devolution;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRejected(int rejected) {
            this.rejected = rejected;
        }

        public void setTransferId(int transferId) {
            this.transferId = transferId;
        }

        /**
         * Product summary nested inside a detail line. alternateCode is not initialised, so it
         * stays null when its key is absent; autoBarcode and code are separate strings.
         */
        public static class Product implements Serializable {

            private List<String> alternateCode;
            private String autoBarcode;
            private String code;
            private int id;
            private String name;

            public List<String> getAlternateCode() {
                return alternateCode;
            }

            public String getAutoBarcode() {
                return autoBarcode;
            }

            public String getCode() {
                return code;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setAlternateCode(List<String> alternateCode) {
                this.alternateCode = alternateCode;
            }

            public void setAutoBarcode(String autoBarcode) {
                this.autoBarcode = autoBarcode;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Origin warehouse summary holding a code, an id and a name. In this file it is held only by
     * the warehouseOrigin field.
     */
    public static class WarehouseOrigin implements Serializable {

        private String code;
        private int id;
        private String name;

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
