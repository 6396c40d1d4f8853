/*
 * Reply item for a product search. productId, brandId and warehouseId place the hit in a
 * warehouse, and the nested Product carries its name, code, image URL, alternate codes and
 * updatedAt. All fields have getters only, so instances are filled when the reply is deserialized.
 */
package com.zallezo.japistore.data.rest.entity.response;

import java.util.List;

/**
 * A product found in a warehouse by a product search.
 */
public class ProductSearchResponse {
    private int productId;
    private int brandId;
    private int warehouseId;
    private Product product;

    public int getProductId() {
        return productId;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public Product getProduct() {
        return product;
    }

    public static class Product {
        private String name;
        private String code;
        private String urlImage;
        /**
         * A plain List<String>, not a Realm list like the CodeRealm lists of the Realm models.
         */
        private List<String> alternateCode;
        /**
         * Kept as the raw string from the reply; nothing here parses it into a date.
         */
        private String updatedAt;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getUrlImage() {
            return urlImage;
        }

        public List<String> getAlternateCode() {
            return alternateCode;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }
    }
}
