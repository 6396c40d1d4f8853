// Stand-in for Realm (io.realm): the native engine can't run on the JVM. This is the accessor
// interface that Realm's annotation processor generates for InventoryProcessDetail; the model implements it.
package io.realm;

public interface com_zallezo_japistore_data_model_InventoryProcessDetailRealmProxyInterface {
    public String realmGet$alternateCode();
    public boolean realmGet$checked();
    public float realmGet$count();
    public float realmGet$currentStock();
    public int realmGet$productBrandId();
    public String realmGet$productBrandName();
    public String realmGet$productCode();
    public int realmGet$productId();
    public String realmGet$productName();
    public String realmGet$productUpdatedAt();
    public RealmList<com.zallezo.japistore.data.model.InventorySubItems> realmGet$subItems();
    public long realmGet$timestamp();
    public void realmSet$alternateCode(String value);
    public void realmSet$checked(boolean value);
    public void realmSet$count(float value);
    public void realmSet$currentStock(float value);
    public void realmSet$productBrandId(int value);
    public void realmSet$productBrandName(String value);
    public void realmSet$productCode(String value);
    public void realmSet$productId(int value);
    public void realmSet$productName(String value);
    public void realmSet$productUpdatedAt(String value);
    public void realmSet$subItems(RealmList<com.zallezo.japistore.data.model.InventorySubItems> value);
    public void realmSet$timestamp(long value);
    public RealmResults<com.zallezo.japistore.data.model.InventoryProcess> realmGet$parent();
}
