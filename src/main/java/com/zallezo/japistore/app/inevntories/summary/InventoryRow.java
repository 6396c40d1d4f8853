/*
 * Builds a display row for one counted product from a stored inventory detail. It copies the
 * product fields, splits the comma-joined alternate code string into a list, and turns each stored
 * sub item into a SubItem. The row's count combines the stored count with its sub items.
 * DIFF_CALLBACK lets a RecyclerView list differ treat rows with the same product code as one item,
 * and rebind them whenever any field differs, including the sub item list.
 */
package com.zallezo.japistore.app.inevntories.summary;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.zallezo.japistore.data.model.InventoryProcessDetail;
import com.zallezo.japistore.data.model.InventorySubItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class InventoryRow {
    @Nullable
    private Integer productId = null;

    private final String productCode;

    @Nullable
    private Integer brandId = null;

    @Nullable
    private String brandName = null;

    @Nullable
    private String productName = null;

    /**
     * Starts as the detail's stored count and grows by each sub item quantity in the constructor.
     * For a stored count of 2 with sub items of 3 and 1.5, the row shows 6.5.
     */
    private float count = 0;

    /**
     * Has no getter here but is compared in equals, so a stock change alone makes the list differ
     * rebind the row.
     */
    private float currentStock = 0;

    private final String updatedAt;

    /**
     * Stays empty when the detail's alternate code string is null or empty. getAlternateCodes
     * hands out this same list, not a copy.
     */
    private final List<String> alternateCodes = new ArrayList<>();

    private final List<SubItem> subItems;

    public float getCount() {
        return count;
    }

    @Nullable
    public Integer getBrandId() {
        return brandId;
    }

    public List<SubItem> getSubItems() {
        return subItems;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<String> getAlternateCodes() {
        return alternateCodes;
    }

    @Nullable
    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    @Nullable
    public Integer getProductId() {
        return productId;
    }

    public InventoryRow(InventoryProcessDetail inventoryDetail) {
        this.productId = inventoryDetail.getProductId();
        this.productCode = inventoryDetail.getProductCode();
        this.brandId = inventoryDetail.getProductBrandId();
        this.brandName = inventoryDetail.getProductBrandName();
        this.productName = inventoryDetail.getProductName();
        this.count = inventoryDetail.getCount();
        this.currentStock = inventoryDetail.getCurrentStock();
        // String.split keeps inner empty entries and drops trailing ones. So "A,,B" gives three
        // codes with an empty middle one, while "A,B," gives two.
        if (inventoryDetail.getAlternateCode() != null && !inventoryDetail.getAlternateCode().isEmpty()) {
            List<String> alternateCodes = Arrays.asList(
                    inventoryDetail.getAlternateCode().split(","));
            // A string made only of commas, such as ",", splits to an empty array, so nothing is
            // added.
            if (!alternateCodes.isEmpty()) {
                this.alternateCodes.addAll(alternateCodes);
            }
        }
        this.updatedAt = inventoryDetail.getProductUpdatedAt();
        this.subItems = new ArrayList<>();
        // Every sub item's quantity is added on top of the stored count.
        for (InventorySubItems item : inventoryDetail.getSubItems()) {
            // Each SubItem carries the parent's product code, which its equals compares along with
            // id, location and quantity.
            subItems.add(new SubItem(item.getId(), inventoryDetail.getProductCode(),
                    item.getLocation(), item.getQuantity()));
            this.count += item.getQuantity();
        }
    }

    /**
     * Identity is the product code alone, compared case-sensitively, while contents compare every
     * field through equals. A row whose sub item quantity changes from 1 to 2 keeps its position
     * but is rebound.
     */
    public static final DiffUtil.ItemCallback<InventoryRow> DIFF_CALLBACK = new DiffUtil.ItemCallback<InventoryRow>() {
        @Override
        public boolean areItemsTheSame(@NonNull InventoryRow o, @NonNull InventoryRow n) {
            return n.productCode.equals(o.productCode);
        }

        @Override
        public boolean areContentsTheSame(@NonNull InventoryRow o, @NonNull InventoryRow n) {
            return n.equals(o);
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InventoryRow that = (InventoryRow) o;
        // Floats go through Float.compare, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches the boxed Float hashing used in hashCode.
        return Float.compare(that.count, count) == 0 &&
                Float.compare(that.currentStock, currentStock) == 0 &&
                Objects.equals(productId, that.productId) &&
                Objects.equals(productCode, that.productCode) &&
                Objects.equals(brandId, that.brandId) &&
                Objects.equals(brandName, that.brandName) &&
                Objects.equals(productName, that.productName) &&
                Objects.equals(updatedAt, that.updatedAt) &&
                Objects.equals(alternateCodes, that.alternateCodes) &&
                Objects.equals(subItems, that.subItems);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{productId, productCode, brandId, brandName, productName, count,
                currentStock, updatedAt, alternateCodes, subItems});
    }

    /**
     * One counted location for the row's product, keyed by the stored sub item id that
     * InventoryUpdater uses to find the record.
     */
    public static class SubItem {
        private final long id;

        private final String productCode;

        private final String location;

        private final float quantity;

        public long getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public float getQuantity() {
            return quantity;
        }

        public SubItem(long id, String productCode, String location, float quantity) {
            this.id = id;
            this.productCode = productCode;
            this.location = location;
            this.quantity = quantity;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SubItem subItem = (SubItem) o;
            // Unlike the outer row, productCode and location are compared with equals directly, so
            // both must be non-null here.
            return id == subItem.id &&
                    Float.compare(subItem.quantity, quantity) == 0 &&
                    productCode.equals(subItem.productCode) &&
                    location.equals(subItem.location);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{id, productCode, location, quantity});
        }
    }
}
