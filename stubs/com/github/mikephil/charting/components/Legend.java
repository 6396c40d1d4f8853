// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart v3.0.x): the chart's
// legend, a colour box and label per slice, drawn under the pie while enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
