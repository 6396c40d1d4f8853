// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart v3.0.x): which
// value of the chart is selected (for a pie: x = slice index, y = its value).
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
