// Stand-in for Realm (io.realm): the native engine can't run on the JVM. This is the accessor
// interface that Realm's annotation processor generates for ItemFeature; the model implements it.
package io.realm;

public interface com_zallezo_japistore_data_model_ItemFeatureRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$name();
    public void realmSet$id(String value);
    public void realmSet$name(String value);
}
