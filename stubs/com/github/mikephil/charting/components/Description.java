// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart v3.0.x): the
// small description text drawn in the chart's lower right corner while enabled.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /** The library's default text. */
    public String getText() {
        return "Description Label";
    }
}
