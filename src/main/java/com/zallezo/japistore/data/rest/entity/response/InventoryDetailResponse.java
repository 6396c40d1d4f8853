/*
 * Models one inventory and its per-product lines. The top level carries an id, a date and a
 * closing time, and each InventoryDetail ties together a product, its brand, a source document and
 * three Float figures. InventoryDocument nests InventorySerie, which holds an
 * InventoryTypeDocument, giving the path document, then serie, then typeDocument, then name. Every
 * nested class is static, so each can be built on its own. Nothing here computes or validates
 * values; diff is stored rather than derived from stock and computed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.BrandEntity;

import java.util.ArrayList;

public class InventoryDetailResponse {
    /**
     * Starts as an empty string rather than null, so reading it before any set gives "".
     * setClosedAt can still store null.
     */
    private String closedAt = "";
    /**
     * Has no initial value, so getDetails returns null until setDetails is called. The list is
     * stored as given.
     */
    private ArrayList<InventoryDetail> details;
    private int id;
    private String inventoryDate = "";

    public static class InventoryDetail {
        private BrandEntity brand;
        /**
         * These are boxed Floats, so each may be null, and unboxing a null one, as in float x =
         * getDiff(), throws NullPointerException.
         */
        private Float computed;
        /**
         * Held as set. If stock is 10 and computed is 8, diff is still whatever was stored; it is
         * not recomputed as 2.
         */
        private Float diff;
        private InventoryDocument document;
        private InventoryProduct product;
        private Float stock;

        public BrandEntity getBrand() {
            return brand;
        }

        public Float getComputed() {
            return computed;
        }

        public Float getDiff() {
            return diff;
        }

        public InventoryDocument getDocument() {
            return document;
        }

        public InventoryProduct getProduct() {
            return product;
        }

        public Float getStock() {
            return stock;
        }

        public void setBrand(BrandEntity brand) {
            this.brand = brand;
        }

        public void setComputed(Float computed) {
            this.computed = computed;
        }

        public void setDiff(Float diff) {
            this.diff = diff;
        }

        public void setDocument(InventoryDocument document) {
            this.document = document;
        }

        public void setProduct(InventoryProduct product) {
            this.product = product;
        }

        public void setStock(Float stock) {
            this.stock = stock;
        }
    }

    public static class InventoryProduct {
        /**
         * Separate from code; both are plain strings, and no link is kept between them.
         */
        private String autoBarcode;
        private String code;
        private String description;
        /**
         * A primitive id, so an unset product reports 0.
         */
        private int id;
        private String model;
        private String name;

        public String getAutoBarcode() {
            return autoBarcode;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public void setAutoBarcode(String autoBarcode) {
            this.autoBarcode = autoBarcode;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class InventoryDocument {
        private int id;
        /**
         * The document number is kept as text, so it is stored exactly as given.
         */
        private String number;
        private InventorySerie serie;

        public int getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public InventorySerie getSerie() {
            return serie;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSerie(InventorySerie serie) {
            this.serie = serie;
        }

        /**
         * Nested inside InventoryDocument, so from outside it is named
         * InventoryDetailResponse.InventoryDocument.InventorySerie.
         */
        public static class InventorySerie {
            /**
             * Shares its name with InventoryDocument.serie, but here it holds the series text
             * itself rather than an object.
             */
            private String serie;
            private InventoryTypeDocument typeDocument;

            public String getSerie() {
                return serie;
            }

            public InventoryTypeDocument getTypeDocument() {
                return typeDocument;
            }

            public void setSerie(String serie) {
                this.serie = serie;
            }

            public void setTypeDocument(InventoryTypeDocument typeDocument) {
                this.typeDocument = typeDocument;
            }
        }
        
        /**
         * Nested in InventoryDocument, but reached through InventorySerie.typeDocument;
         * InventoryDocument has no field of this type.
         */
        public static class InventoryTypeDocument {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    public String getClosedAt() {
        return closedAt;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<InventoryDetail> getDetails() {
        return details;
    }

    public int getId() {
        return id;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public void setDetails(ArrayList<InventoryDetail> details) {
        this.details = details;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }
}
