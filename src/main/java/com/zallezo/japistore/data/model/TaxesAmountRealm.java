/*
 * Realm-persisted set of six float totals, one per named bucket, that a sales document links to as
 * its taxesAmount; each is 0 until set.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

public class TaxesAmountRealm extends RealmObject {

    private float icbper;
    private float free;
    private float recorded;
    private float export;
    private float exonerated;
    private float inactive;

    /**
     * Realm needs a public no-argument constructor to create instances of model classes, so this
     * stays even though it has no body.
     */
    public  TaxesAmountRealm() {}
    public float getExonerated() { return exonerated; }
    public void setExonerated(float exonerated) { this.exonerated = exonerated; }

    public float getExport() { return export; }

    public void setExport(float export) { this.export = export; }

    public float getFree() { return free; }

    public void setFree(float free) { this.free = free; }

    public float getIcbper() { return icbper; }

    public void setIcbper(float icbper) { this.icbper = icbper; }

    public float getInactive() { return inactive; }

    public void setInactive(float inactive) { this.inactive = inactive; }

    public float getRecorded() { return recorded; }

    public void setRecorded(float recorded) { this.recorded = recorded; }

}
