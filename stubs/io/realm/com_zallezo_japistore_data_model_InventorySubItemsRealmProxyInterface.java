// Stand-in for Realm (io.realm): the native engine can't run on the JVM. This is the accessor
// interface that Realm's annotation processor generates for InventorySubItems; the model implements it.
package io.realm;

public interface com_zallezo_japistore_data_model_InventorySubItemsRealmProxyInterface {
    public long realmGet$id();
    public String realmGet$location();
    public float realmGet$quantity();
    public void realmSet$id(long value);
    public void realmSet$location(String value);
    public void realmSet$quantity(float value);
    public RealmResults<com.zallezo.japistore.data.model.InventoryProcessDetail> realmGet$parent();
}
