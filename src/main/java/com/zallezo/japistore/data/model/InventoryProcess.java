/*
 * Persists one inventory run: a warehouse id, a parent inventory id, a state code, a mode code and
 * the list of counted detail rows. Mode and state are stored as plain ints, and the enum-based
 * getters and setters translate between those ints and the nested InventoryMode and InventoryState
 * types. Every public accessor goes through a realmGet$ or realmSet$ method, so on a managed Realm
 * proxy the proxy's overrides handle the value, while an unmanaged instance just reads and writes
 * the fields below.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zallezo_japistore_data_model_InventoryProcessRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class InventoryProcess extends RealmObject implements com_zallezo_japistore_data_model_InventoryProcessRealmProxyInterface {

    private long id;
    private int warehouseId;
    /**
     * Stored state code: 1 is PROGRESS, 2 SEND, 3 FAILED and 4 PENDING, as mapped by getState and
     * setState.
     */
    private int stateId;
    private int inventoryFatherId;
    /**
     * Stored mode code: 0 is REGISTER, 1 INTENSIVE and 2 RECOUNT; any other value makes getMode
     * throw.
     */
    private int mode;
    private RealmList<InventoryProcessDetail> details;

    public InventoryProcess() {
        // Runs before the default assignments below, so that on a proxy instance the setters they
        // call already have their Realm context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A new run starts in PROGRESS and REGISTER mode, with an empty detail list, so getDetails
        // returns a list rather than null on a freshly built object.
        realmSet$stateId(1);
        realmSet$mode(0);
        realmSet$details(new RealmList<>());
    }

    public RealmList<InventoryProcessDetail> getDetails() {
        return realmGet$details();
    }

    public long getId() {
        return realmGet$id();
    }

    public int getInventoryFatherId() { return realmGet$inventoryFatherId(); }

    public InventoryMode getMode() {
        InventoryMode type;

        // Translates the stored code, for example a stored 2 returns RECOUNT.
        switch(realmGet$mode())
        {
            case 0:
                type = InventoryMode.REGISTER;
                break;
            case 1:
                type = InventoryMode.INTENSIVE;
                break;
            case 2:
                type = InventoryMode.RECOUNT;
                break;
            default:
                // Any other stored code, such as 3 or -1, throws here instead of falling back,
                // unlike getState.
                throw new IllegalArgumentException("Not implemented");
        }
        return type;
    }

    public InventoryState getState() {
        InventoryState state;

        switch (realmGet$stateId())
        {
            case 1:
                state = InventoryState.PROGRESS;
                break;
            case 2:
                state = InventoryState.SEND;
                break;
            case 3:
                state = InventoryState.FAILED;
                break;
            // The default label shares the PENDING branch, so an unknown code such as 0 or 9 reads
            // as PENDING instead of throwing.
            default:
            case 4:
                state = InventoryState.PENDING;
                break;
        }

        return state;
    }

    /**
     * Returns the raw code, which can differ from the enum view: after setStateId(7), getStateId
     * returns 7 while getState returns PENDING.
     */
    public int getStateId() { return realmGet$stateId(); }

    public int getWarehouseId() {
        return realmGet$warehouseId();
    }


    @Override
    public RealmList realmGet$details() {
        return this.details;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$inventoryFatherId() { return this.inventoryFatherId; }

    @Override
    public int realmGet$mode() {
        return this.mode;
    }

    @Override
    public int realmGet$stateId() {
        return this.stateId;
    }

    @Override
    public int realmGet$warehouseId() {
        return this.warehouseId;
    }


    @Override
    public void realmSet$details(RealmList realmList) {
        this.details = realmList;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$inventoryFatherId(int inventoryFatherId) {
        this.inventoryFatherId = inventoryFatherId;
    }

    @Override
    public void realmSet$mode(int mode) {
        this.mode = mode;
    }

    @Override
    public void realmSet$stateId(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public void realmSet$warehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setDetails(RealmList<InventoryProcessDetail> details) {
        realmSet$details(details);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setInventoryFatherId(int inventoryFatherId) { realmSet$inventoryFatherId(inventoryFatherId); }

    public void setMode(InventoryProcess.InventoryMode mode) {
        // Inverse of getMode, for example setMode(INTENSIVE) stores 1. A null argument throws
        // NullPointerException at the switch.
        switch (mode)
        {
            case REGISTER:
                realmSet$mode(0);
            break;
            case INTENSIVE:
                realmSet$mode(1);
                break;
            case RECOUNT:
                realmSet$mode(2);
                break;
        }
    }

    public void setState(InventoryProcess.InventoryState state) {
        // Inverse of getState, for example setState(SEND) stores 2 and getState then returns SEND.
        // A null argument throws NullPointerException at the switch.
        switch (state)
        {
            case PROGRESS:
                realmSet$stateId(1);
                break;
            case SEND:
                realmSet$stateId(2);
                break;
            case FAILED:
                realmSet$stateId(3);
                break;
            case PENDING:
                realmSet$stateId(4);
                break;
        }
    }

    /**
     * Stores the int unchecked, bypassing the enum mapping; values outside 1 to 4 read back
     * through getState as PENDING.
     */
    public void setStateId(int stateId) { realmSet$stateId(stateId); }

    public void setWarehouseId(int warehouseId) {
        realmSet$warehouseId(warehouseId);
    }



    /**
     * The stored codes are spelled out in getMode and setMode rather than taken from ordinals, so
     * reordering these constants does not change persisted values.
     */
    public enum InventoryMode {
        REGISTER,
        INTENSIVE,
        RECOUNT;
    }

    /**
     * State codes are also explicit, running from 1 rather than 0, so constant order here does not
     * affect what is stored.
     */
    public enum  InventoryState {
        PROGRESS,
        SEND,
        FAILED,
        PENDING;
    }
}
