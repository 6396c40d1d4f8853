/*
 * Holds one stock transfer between warehouses as a plain serializable bean: header fields, the
 * users tied to each stage, and a list of line items, each with a nested product summary. Every
 * method is a getter or setter that reads or writes one field directly, with no checks, conversion
 * or copying. The header ties warehouses two ways, as flat id, code and name fields and as
 * WarehouseEntity objects, and no code here keeps the two in step. Dates travel as strings. The
 * two inner classes are non-static, so each instance is bound to an enclosing TransfersEntity.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and adding or
 * removing a field changes it. Serializing succeeds only if every non-null object reachable from
 * here is itself Serializable, including the CreatedUserInfoEntity and WarehouseEntity references
 * and the list's elements.
 */
public class TransfersEntity implements Serializable {

    /**
     * Unset int fields such as this one default to 0, so a 0 can't be told apart from a value that
     * was never assigned.
     */
    private int id;
    private int flagActive;
    /**
     * Every date on the transfer is kept as a raw string. No parsing or format check happens here,
     * and an unset date stays null.
     */
    private String createdAt;
    private String statusName;
    private String cancelDate;
    private String clearanceDate;
    private String deliveryDate;
    private String code;
    private String description;
    private String name;
    private String serie;
    /**
     * The source and origin warehouse id, code and name fields are set one at a time, so a caller
     * that changes one should update the matching pair.
     */
    private String warehouseSourceName;
    private String warehouseSourceCode;
    private int warehouseSourceId;
    private String warehouseOriginName;
    private String warehouseOriginCode;
    private int warehouseOriginId;
    private int companyId;
    private int subsidiaryId;
    private int number;
    private int status;
    private int typeDocumentId;
    /**
     * Creation, clearance and delivery each keep their own user reference. A stage that was never
     * filled in returns null.
     */
    private CreatedUserInfoEntity createdUserInfo;
    private CreatedUserInfoEntity clearanceUserInfo;
    private CreatedUserInfoEntity deliveryUserInfo;
    /**
     * Stays null until setDetails is called, so callers must check before iterating.
     */
    private List<TransferDetailsEntity> details;
    /**
     * Maps a string key to a Float total. It stays null until set, and get on a missing key
     * returns null, which throws a NullPointerException if unboxed to a primitive float.
     */
    private HashMap<String,Float> quantityByUnit;
    /**
     * This is the only field with an initializer, so a new object reports false rather than null.
     * setShown(null) can still store null, and unboxing that result then throws.
     */
    private Boolean isShown = false;
    /**
     * These nested warehouse objects are separate from the flat warehouseOrigin and
     * warehouseSource fields above. Setting one does not change the other.
     */
    private WarehouseEntity warehouseOrigin;
    private WarehouseEntity warehouseDestination;


    public String getCancelDate() {
        return cancelDate;
    }

    public String getClearanceDate() {
        return clearanceDate;
    }

    public CreatedUserInfoEntity getClearanceUserInfo() {
        return clearanceUserInfo;
    }

    public String getCode() {
        return code;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public CreatedUserInfoEntity getCreatedUserInfo() {
        return createdUserInfo;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public CreatedUserInfoEntity getDeliveryUserInfo() {
        return deliveryUserInfo;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
     * this transfer.
     */
    public List<TransferDetailsEntity> getDetails() {
        return details;
    }

    public int getFlagActive() {
        return flagActive;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Returns the live map, not a copy, so puts by the caller change this object's state.
     */
    public HashMap<String, Float> getQuantityByUnit() {
        return quantityByUnit;
    }

    public String getSerie() {
        return serie;
    }

    /**
     * The bean property is named "shown" because of the getShown and setShown names, not
     * "isShown", which matters to any mapper that binds by accessor name.
     */
    public Boolean getShown() {
        return isShown;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getSubsidiaryId() {
        return subsidiaryId;
    }

    public int getTypeDocumentId() {
        return typeDocumentId;
    }

    public WarehouseEntity getWarehouseDestination() {
        return warehouseDestination;
    }

    public WarehouseEntity getWarehouseOrigin() {
        return warehouseOrigin;
    }

    public String getWarehouseOriginCode() {
        return warehouseOriginCode;
    }

    public int getWarehouseOriginId() {
        return warehouseOriginId;
    }

    public String getWarehouseOriginName() {
        return warehouseOriginName;
    }

    public String getWarehouseSourceCode() {
        return warehouseSourceCode;
    }

    public int getWarehouseSourceId() {
        return warehouseSourceId;
    }

    public String getWarehouseSourceName() {
        return warehouseSourceName;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setClearanceDate(String clearanceDate) {
        this.clearanceDate = clearanceDate;
    }

    public void setClearanceUserInfo(CreatedUserInfoEntity clearanceUserInfo) {
        this.clearanceUserInfo = clearanceUserInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedUserInfo(CreatedUserInfoEntity createdUserInfo) {
        this.createdUserInfo = createdUserInfo;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryUserInfo(CreatedUserInfoEntity deliveryUserInfo) {
        this.deliveryUserInfo = deliveryUserInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here.
     */
    public void setDetails(List<TransferDetailsEntity> details) {
        this.details = details;
    }

    public void setFlagActive(int flagActive) {
        this.flagActive = flagActive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Takes the map reference without copying and accepts null.
     */
    public void setQuantityByUnit(HashMap<String, Float> quantityByUnit) {
        this.quantityByUnit = quantityByUnit;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * Unlike the other setters, this one assigns without this., which works because the parameter
     * name differs from the field name.
     */
    public void setShown(Boolean shown) {
        isShown = shown;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setSubsidiaryId(int subsidiaryId) {
        this.subsidiaryId = subsidiaryId;
    }

    public void setTypeDocumentId(int typeDocumentId) {
        this.typeDocumentId = typeDocumentId;
    }

    public void setWarehouseDestination(WarehouseEntity warehouseDestination) {
        this.warehouseDestination = warehouseDestination;
    }

    public void setWarehouseOrigin(WarehouseEntity warehouseOrigin) {
        this.warehouseOrigin = warehouseOrigin;
    }

    public void setWarehouseOriginCode(String warehouseOriginCode) {
        this.warehouseOriginCode = warehouseOriginCode;
    }

    public void setWarehouseOriginId(int warehouseOriginId) {
        this.warehouseOriginId = warehouseOriginId;
    }

    public void setWarehouseOriginName(String warehouseOriginName) {
        this.warehouseOriginName = warehouseOriginName;
    }

    public void setWarehouseSourceCode(String warehouseSourceCode) {
        this.warehouseSourceCode = warehouseSourceCode;
    }

    public void setWarehouseSourceId(int warehouseSourceId) {
        this.warehouseSourceId = warehouseSourceId;
    }

    public void setWarehouseSourceName(String warehouseSourceName) {
        this.warehouseSourceName = warehouseSourceName;
    }

    /**
     * Creating one needs an enclosing transfer, as in transfer.new TransferDetailsEntity().
     * Because it implicitly holds a reference to that transfer, serializing a detail also writes
     * out the whole enclosing TransfersEntity.
     */
    public class TransferDetailsEntity implements Serializable {

        private int id;
        /**
         * This is a plain int with no link to the enclosing object's id, so the two can disagree.
         */
        private int transferId;
        private int productId;
        private String updatedAt;
        private String createdAt;
        private String commentary;
        private int flagActive;
        /**
         * Amounts are float, which holds about seven significant digits. For example, 16777217f is
         * stored as 16777216, so very large or finely fractional quantities lose precision.
         */
        private float quantity;
        private int status;
        private int brandId;
        /**
         * The created, clearance and delivery fields record stock and amounts at each stage of the
         * transfer. Each is an independent float that defaults to 0 until its setter is called.
         */
        private float createdRequestedAmount;
        private float createdStockSource;
        private float createdStockOrigin;
        private float clearanceAmountSent;
        private float clearanceStockSource;
        private float clearanceStockOrigin;
        private float deliveryStockSource;
        private float deliveryStockOrigin;
        /**
         * Like the stage amounts, this field is not checked or derived here and can be set to any
         * float, including a negative one.
         */
        private float devolution;
        /**
         * This summary object is separate from productId, and nothing checks that product.getId()
         * equals productId.
         */
        private ProductTransferEntity product;
        /**
         * This field is separate from commentary, and both are free strings that stay null unless
         * set.
         */
        private String reason;

        public int getBrandId() {
            return brandId;
        }

        public float getClearanceAmountSent() {
            return clearanceAmountSent;
        }

        public float getClearanceStockOrigin() {
            return clearanceStockOrigin;
        }

        public float getClearanceStockSource() {
            return clearanceStockSource;
        }

        public String getCommentary() {
            return commentary;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public float getCreatedRequestedAmount() {
            return createdRequestedAmount;
        }

        public float getCreatedStockOrigin() {
            return createdStockOrigin;
        }

        public float getCreatedStockSource() {
            return createdStockSource;
        }

        public float getDeliveryStockOrigin() {
            return deliveryStockOrigin;
        }

        public float getDeliveryStockSource() {
            return deliveryStockSource;
        }

        public float getDevolution() {
            return devolution;
        }

        public int getFlagActive() {
            return flagActive;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns null when no product summary has been attached.
         */
        public ProductTransferEntity getProduct() {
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

        public int getStatus() {
            return status;
        }

        public int getTransferId() {
            return transferId;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setClearanceAmountSent(float clearanceAmountSent) {
            this.clearanceAmountSent = clearanceAmountSent;
        }

        public void setClearanceStockOrigin(float clearanceStockOrigin) {
            this.clearanceStockOrigin = clearanceStockOrigin;
        }

        public void setClearanceStockSource(float clearanceStockSource) {
            this.clearanceStockSource = clearanceStockSource;
        }

        public void setCommentary(String commentary) {
            this.commentary = commentary;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setCreatedRequestedAmount(float createdRequestedAmount) {
            this.createdRequestedAmount = createdRequestedAmount;
        }

        public void setCreatedStockOrigin(float createdStockOrigin) {
            this.createdStockOrigin = createdStockOrigin;
        }

        public void setCreatedStockSource(float createdStockSource) {
            this.createdStockSource = createdStockSource;
        }

        public void setDeliveryStockOrigin(float deliveryStockOrigin) {
            this.deliveryStockOrigin = deliveryStockOrigin;
        }

        public void setDeliveryStockSource(float deliveryStockSource) {
            this.deliveryStockSource = deliveryStockSource;
        }

        public void setDevolution(float devolution) {
            this.devolution = devolution;
        }

        public void setFlagActive(int flagActive) {
            this.flagActive = flagActive;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Attaching a ProductTransferEntity also ties this detail, through that product's own
         * enclosing-instance link, to whichever transfer created the product.
         */
        public void setProduct(ProductTransferEntity product) {
            this.product = product;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        /**
         * Accepts any float value, including negative numbers, NaN and infinities, without checks.
         */
        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTransferId(int transferId) {
            this.transferId = transferId;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }


    }

    /**
     * This is also a non-static inner class, so it must be created through a TransfersEntity
     * instance. It carries an implicit reference to that transfer, which is serialized along with
     * it.
     */
    public class ProductTransferEntity implements Serializable {

        private String description;
        private String autoBarcode;
        /**
         * Stock is a float snapshot set by whoever fills the object, and nothing here updates it
         * when transfer quantities change.
         */
        private float stock;
        private String code;
        private String name;
        private String brandName;
        /**
         * Unit name and code are kept as two independent strings, with no lookup tying one to the
         * other.
         */
        private String unitName;
        private String unitCode;
        private int id;

        public String getAutoBarcode() {
            return autoBarcode;
        }

        public String getBrandName() {
            return brandName;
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

        public String getName() {
            return name;
        }

        public float getStock() {
            return stock;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setAutoBarcode(String autoBarcode) {
            this.autoBarcode = autoBarcode;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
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

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Stores the value exactly as given, with no rounding beyond float's own precision.
         */
        public void setStock(float stock) {
            this.stock = stock;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        /**
         * This is the last setter, and like the others it assigns directly and accepts null.
         */
        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
