/*
 * Holds one product line within an inventory run: product identity and names, an alternate code,
 * the counted quantity and current stock as floats, a list of per-location sub-items, a timestamp,
 * a checked flag and a parent reference typed as query results of InventoryProcess, matching the
 * details list that InventoryProcess holds. Nothing is computed; each getter returns and each
 * setter overwrites one stored value, always through the realmGet$/realmSet$ pair that a Realm
 * proxy overrides.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.com_zallezo_japistore_data_model_InventoryProcessDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class InventoryProcessDetail extends RealmObject implements com_zallezo_japistore_data_model_InventoryProcessDetailRealmProxyInterface {

    /**
     * count and currentStock are independent floats; nothing here compares them, derives a
     * difference or checks for negative values, and both start at 0.
     */
    private float count;
    private float currentStock;
    private int productId;
    private int productBrandId;
    private String alternateCode;
    private String productCode;
    private String productBrandName;
    private String productName;
    private String productUpdatedAt;
    /**
     * The constructor does not initialise this list, so a fresh unmanaged instance returns null
     * from getSubItems until setSubItems is called, unlike InventoryProcess, which starts with an
     * empty details list.
     */
    private RealmList<InventorySubItems> subItems;
    private long timestamp;
    private boolean checked;
    /**
     * Has no public setter; the only assignment in this class is the null set by the constructor,
     * and it is read through getParent.
     */
    private RealmResults<InventoryProcess> parent;

    public InventoryProcessDetail() {
        // Context injection comes first so the default assignments below reach a prepared proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The five string fields start empty rather than null, so their getters can be used on a
        // fresh object without null checks; productId and productBrandId stay at 0.
        realmSet$productCode("");
        realmSet$productBrandName("");
        realmSet$productName("");
        realmSet$alternateCode("");
        realmSet$productUpdatedAt("");
        // Both values equal the Java defaults; a real timestamp only appears after setTimestamp is
        // called.
        realmSet$timestamp(0L);
        realmSet$checked(false);
        // Clears the parent reference, so getParent on an unmanaged instance returns null.
        this.realmSet$parent(null);
    }

    public String getAlternateCode() {
        return realmGet$alternateCode();
    }

    public float getCount() {
        return realmGet$count();
    }

    public float getCurrentStock() {
        return realmGet$currentStock();
    }

    /**
     * Returns whatever realmGet$parent holds, which is null on a fresh unmanaged instance.
     */
    public RealmResults<InventoryProcess> getParent(){
        return  realmGet$parent();
    }

    public int getProductBrandId() {
        return realmGet$productBrandId();
    }

    public String getProductBrandName() {
        return realmGet$productBrandName();
    }

    public String getProductCode() {
        return realmGet$productCode();
    }

    public int getProductId() {
        return realmGet$productId();
    }

    public String getProductName() {
        return realmGet$productName();
    }

    public String getProductUpdatedAt() {
        return realmGet$productUpdatedAt();
    }

    public RealmList<InventorySubItems> getSubItems() {
        return realmGet$subItems();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    /**
     * False unless setChecked(true) has been called; nothing else in this class changes it.
     */
    public boolean isChecked() {
        return realmGet$checked();
    }


    @Override
    public String realmGet$alternateCode() {
        return this.alternateCode;
    }

    @Override
    public boolean realmGet$checked() {
        return this.checked;
    }

    @Override
    public float realmGet$count() {
        return this.count;
    }

    @Override
    public float realmGet$currentStock() {
        return this.currentStock;
    }

    public RealmResults realmGet$parent(){
        return this.parent;
    }

    @Override
    public int realmGet$productBrandId() {
        return this.productBrandId;
    }

    @Override
    public String realmGet$productBrandName() {
        return this.productBrandName;
    }

    @Override
    public String realmGet$productCode() {
        return this.productCode;
    }

    @Override
    public int realmGet$productId() {
        return this.productId;
    }

    @Override
    public String realmGet$productName() {
        return this.productName;
    }

    @Override
    public String realmGet$productUpdatedAt() {
        return this.productUpdatedAt;
    }

    @Override
    public RealmList realmGet$subItems() {
        return this.subItems;
    }

    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public void realmSet$alternateCode(String alternateCode) {
        this.alternateCode = alternateCode;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$count(float count) {
        this.count = count;
    }

    @Override
    public void realmSet$currentStock(float currentStock) {
        this.currentStock = currentStock;
    }

    public void realmSet$parent(RealmResults parent){
        this.parent = parent;
    }

    @Override
    public void realmSet$productBrandId(int productBrandId) {
        this.productBrandId = productBrandId;
    }

    @Override
    public void realmSet$productBrandName(String productBrandName) {
        this.productBrandName = productBrandName;
    }

    @Override
    public void realmSet$productCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public void realmSet$productId(int productId) {
        this.productId = productId;
    }

    @Override
    public void realmSet$productName(String productName) {
        this.productName = productName;
    }

    @Override
    public void realmSet$productUpdatedAt(String productUpdatedAt) {
        this.productUpdatedAt = productUpdatedAt;
    }

    @Override
    public void realmSet$subItems(RealmList realmList) {
        this.subItems = realmList;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAlternateCode(String alternateCode) {
        realmSet$alternateCode(alternateCode);
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }

    /**
     * Accepts any float, including fractions such as 2.5 or negative values, without checking it
     * against currentStock.
     */
    public void setCount(float count) {
        realmSet$count(count);
    }

    public void setCurrentStock(float currentStock) {
        realmSet$currentStock(currentStock);
    }

    public void setProductBrandId(int productBrandId) {
        realmSet$productBrandId(productBrandId);
    }

    public void setProductBrandName(String productBrandName) {
        realmSet$productBrandName(productBrandName);
    }

    public void setProductCode(String productCode) {
        realmSet$productCode(productCode);
    }

    public void setProductId(int productId) {
        realmSet$productId(productId);
    }

    public void setProductName(String productName) {
        realmSet$productName(productName);
    }

    public void setProductUpdatedAt(String productUpdatedAt) {
        realmSet$productUpdatedAt(productUpdatedAt);
    }

    /**
     * On an unmanaged instance the given list reference itself is stored, so passing null makes
     * getSubItems return null again.
     */
    public void setSubItems(RealmList<InventorySubItems> subItems) {
        realmSet$subItems(subItems);
    }

    /**
     * Stores the long as given; no unit or clock source is applied here.
     */
    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }
}
