// Stand-in for Realm (io.realm): the native engine can't run on the JVM. This is the accessor
// interface that Realm's annotation processor generates for InventoryProcess; the model implements it.
package io.realm;

public interface com_zallezo_japistore_data_model_InventoryProcessRealmProxyInterface {
    public RealmList<com.zallezo.japistore.data.model.InventoryProcessDetail> realmGet$details();
    public long realmGet$id();
    public int realmGet$inventoryFatherId();
    public int realmGet$mode();
    public int realmGet$stateId();
    public int realmGet$warehouseId();
    public void realmSet$details(RealmList<com.zallezo.japistore.data.model.InventoryProcessDetail> value);
    public void realmSet$id(long value);
    public void realmSet$inventoryFatherId(int value);
    public void realmSet$mode(int value);
    public void realmSet$stateId(int value);
    public void realmSet$warehouseId(int value);
}
