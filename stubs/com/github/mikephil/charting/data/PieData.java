// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart v3.0.x): the data a
// PieChart draws, one data set of slices.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private final PieDataSet dataSet;
    private float valueTextSize = 17f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** Size in dp of the values drawn on the slices. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /* What the PieChart stand-in reads to draw (the real chart reads the same through its own
       interfaces). */

    public List<PieEntry> getEntries() {
        return dataSet.getEntries();
    }

    public int getColor(int index) {
        return dataSet.getColor(index);
    }

    public boolean isDrawValuesEnabled() {
        return dataSet.isDrawValuesEnabled();
    }

    public float getSliceSpace() {
        return dataSet.getSliceSpace();
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** Sum of the slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : dataSet.getEntries()) {
            sum += Math.abs(entry.getY());
        }
        return sum;
    }
}
