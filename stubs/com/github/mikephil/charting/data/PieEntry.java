// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart v3.0.x): one slice of a
// pie, its size and the label drawn on it.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
