// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart v3.0.x): one value of a
// chart, at position x with value y.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
