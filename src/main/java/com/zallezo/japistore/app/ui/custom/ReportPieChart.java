/*
 * Builds an MPAndroidChart pie chart inside a given FrameLayout and fills it with report data. The
 * constructor creates the chart, adds it to the frame and applies fixed styling with all touch
 * disabled. showData then sets the center text and the slices, and clears the chart when the list
 * is empty so the no-data message appears instead.
 */
package com.zallezo.japistore.app.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.fragment.ReportZFragment;
import com.zallezo.japistore.data.entity.ReportEntity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportPieChart {

    private PieChart chart;

    public ReportPieChart(Context context, FrameLayout frameLayout) {
        chart = new PieChart(context);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.report_z_pie_margin);
        // -1 is MATCH_PARENT for both width and height, so the chart fills the frame minus the
        // same dimension-resource margin on every side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.setMargins(margin, margin, margin, margin);
        chart.setLayoutParams(params);
        frameLayout.addView(chart);
        configureChart();
    }

    private void configureChart() {
        // Hole and transparent-circle radii are percentages of the chart radius, so the ring keeps
        // its proportions at any view size.
        chart.setHoleRadius(52f);
        chart.setHoleColor(Color.parseColor("#f1f3f7"));
        chart.setTransparentCircleRadius(62f);
        chart.setRotationEnabled(false);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setDragDecelerationEnabled(false);
        chart.setRotationEnabled(false);
        chart.setNoDataText("No hay información disponible");
        chart.setNoDataTextColor(Color.parseColor("#ababab"));
        //desactiva toda interacción
        chart.setClickable(false);
        chart.setFocusable(false);
        chart.setTouchEnabled(false);
    }

    private void setCenterText(boolean isCenter) {
        chart.setCenterText(isCenter ? "Ver Información" : "");
    }

    private void setChartData(List<ReportEntity.Data> data) {
        //Data
        ArrayList<PieEntry> vals = new ArrayList<>();
        for (ReportEntity.Data datum : data) {
            // Each slice is sized by the total amount and labelled with the percentage to one
            // decimal in the device locale, e.g. 12.345 becomes 12.3% (or 12,3% where a comma is
            // the decimal mark); a percentage of zero or below leaves the label empty.
            String percentage = String.format(Locale.getDefault(), "%.1f%%", datum.getPercentage());
            vals.add(new PieEntry(datum.getTotalAmount(), datum.getPercentage() > 0 ? percentage : ""));
        }
        //Data set
        PieDataSet set = new PieDataSet(vals, "");
        set.setSliceSpace(3f);
        //colores
        set.setColors(ReportZFragment.chartColors);
        set.setDrawValues(false);

        //set data
        PieData pieData = new PieData(set);
        pieData.setValueTextSize(10f);
        chart.setData(pieData);
        //leyenda
        chart.getLegend().setEnabled(false);
        chart.animateXY(500, 500, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);
        chart.invalidate();
    }

    /**
     * data must not be null. It is still passed to setChartData when empty, and clear() then drops
     * it so the chart shows its no-data text.
     */
    public void showData(List<ReportEntity.Data> data, boolean centerText) {
        setCenterText(centerText);
        setChartData(data);
        if (data.isEmpty()) {
            chart.clear();
        }
    }
}
