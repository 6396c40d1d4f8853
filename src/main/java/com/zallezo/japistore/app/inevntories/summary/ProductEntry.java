/*
 * Holds one catalog product chosen for counting, with the ids, names, code, brand, alternate codes
 * and update time that InventoryRecorder copies into a new stored detail. Implementing
 * Serializable lets it travel in a Bundle or Intent. DIFF_CALLBACK lets a list differ match
 * entries by id and code.
 */
package com.zallezo.japistore.app.inevntories.summary;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ProductEntry implements Serializable {
    private final int productId;
    private final String productName;
    private final String productCode;
    private final String brandName;
    private final int brandId;
    /**
     * Never null after construction: a null argument becomes an empty ArrayList. A given list is
     * kept as passed, not copied, so later changes to it show through here and in equals.
     */
    private final List<String> alternateCodes;
    private final String updatedAt;

    public ProductEntry(int productId, String productName, String productCode,
                        String brandName, int brandId, @Nullable List<String> alternateCodes, String updatedAt) {
        this.productId = productId;
        this.productName = productName;
        this.productCode = productCode;
        this.brandName = brandName;
        this.brandId = brandId;
        this.updatedAt = updatedAt;
        this.alternateCodes = alternateCodes == null ? new ArrayList<>() : alternateCodes;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<String> getAlternateCodes() {
        return alternateCodes;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getBrandName() {
        return brandName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductEntry that = (ProductEntry) o;
        // The product code is compared case-sensitively here, unlike in areItemsTheSame.
        return productId == that.productId &&
                brandId == that.brandId &&
                Objects.equals(productName, that.productName) &&
                Objects.equals(productCode, that.productCode) &&
                Objects.equals(brandName, that.brandName) &&
                Objects.equals(alternateCodes, that.alternateCodes) &&
                Objects.equals(updatedAt, that.updatedAt);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{productId, productName, productCode, brandName, brandId, alternateCodes, updatedAt});
    }

    public static final DiffUtil.ItemCallback<ProductEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProductEntry>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProductEntry o, @NonNull ProductEntry n) {
            // Two entries are the same item when their ids match and their codes match ignoring
            // case. So "ab1" and "AB1" with id 5 are one item, but equals sees different contents
            // and the row is rebound.
            return (o.productId == n.productId && o.productCode.equalsIgnoreCase(n.productCode));
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProductEntry o, @NonNull ProductEntry n) {
            return o.equals(n);
        }
    };

}
