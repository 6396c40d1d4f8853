// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart v3.0.x): a view that
// draws the slices of its PieData (optionally as a ring around a hole holding a centre text), the
// slice labels and values, the legend and description while enabled, and reports the slice a tap
// selects to its OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

/**
 * Draws a pie from its PieData on each onDraw: slices sweep clockwise from the top in proportion
 * to their absolute values, scaled by the animation phases, followed by the gap lines, the hole
 * with its ring and centre text, the slice values and labels, the legend and the description. A
 * tap ending in ACTION_UP is mapped to a slice by its distance and angle from the centre, then
 * reported to the listener. Unlike the library, this stub keeps no highlight state, so a selected
 * slice is never drawn pushed out of the pie.
 */
public class PieChart extends View {

    /** Slices start at the top and run clockwise. */
    private static final float ROTATION_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private final Legend legend = new Legend();
    private final Description description = new Description();

    private PieData data;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int holeColor = Color.WHITE;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private boolean drawEntryLabels = true;
    private boolean drawSlicesUnderHole;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean dragDecelerationEnabled = true;
    private boolean touchEnabled = true;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private OnChartValueSelectedListener selectionListener;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Hole radius in percent of the pie radius; 0 draws a full pie. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Radius in percent of the half-transparent ring drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** When false the slices are cut at the hole, when true they run under it. */
    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    /** This stand-in never rotates the pie by dragging; the flag is kept for the API. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Only matters for rotation by dragging, which this stand-in has not. */
    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Grows the slices' angles (x) and radius (y) from nothing, linearly. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, durationMillisY, null, null);
    }

    public void animateXY(int durationMillisX, int durationMillisY,
                          Easing.EasingOption easingX, Easing.EasingOption easingY) {
        animate(durationMillisX, durationMillisY,
                Easing.getEasingFunctionFromOption(easingX), Easing.getEasingFunctionFromOption(easingY));
    }

    private void animate(int durationX, int durationY, TimeInterpolator easingX, TimeInterpolator easingY) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f).setDuration(durationX);
        animatorX.setInterpolator(easingX);
        animatorX.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f).setDuration(durationY);
        animatorY.setInterpolator(easingY);
        animatorY.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        phaseX = 0f;
        phaseY = 0f;
        animatorX.start();
        animatorY.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private boolean hasData() {
        return data != null && data.getYValueSum() > 0f;
    }

    private void layoutCircle() {
        float legendHeight = legend.isEnabled() ? dp(24f) : 0f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.max(0f, Math.min(width, height) / 2f - dp(4f));
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        layoutCircle();
        List<PieEntry> entries = data.getEntries();
        float sum = data.getYValueSum();
        float radius = circle.width() / 2f * phaseY;
        float cx = circle.centerX();
        float cy = circle.centerY();
        RectF pie = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float holeRadius = radius * holeRadiusPercent / 100f;

        // Slices, then the gaps between them.
        float angle = ROTATION_ANGLE;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getY()) / sum * 360f * phaseX;
            paint.setColor(data.getColor(i));
            canvas.drawArc(pie, angle, sweep, true, paint);
            angle += sweep;
        }
        if (data.getSliceSpace() > 0f && entries.size() > 1) {
            // Here the gaps are lines painted in the hole colour, whereas the library cuts real
            // gaps into the slice shapes. Where the view's background differs from the hole
            // colour, the gaps therefore look different from the library's.
            paint.setColor(holeColor);
            paint.setStrokeWidth(dp(data.getSliceSpace()));
            angle = ROTATION_ANGLE;
            for (PieEntry entry : entries) {
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), paint);
                angle += Math.abs(entry.getY()) / sum * 360f * phaseX;
            }
        }

        // The hole (cut out unless slices run under it) with its translucent ring and centre text.
        if (holeRadius > 0f) {
            if (transparentCircleRadiusPercent > holeRadiusPercent) {
                paint.setColor(holeColor);
                paint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            }
            paint.setColor(holeColor);
            if (!drawSlicesUnderHole || Color.alpha(holeColor) > 0) {
                canvas.drawCircle(cx, cy, holeRadius, paint);
            }
            if (drawCenterText && centerText.length() > 0) {
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(dp(12f));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(centerText.toString(), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
        }

        // Labels and values at the middle of each slice's ring.
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        angle = ROTATION_ANGLE;
        float labelRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.65f;
        for (PieEntry entry : entries) {
            float sweep = Math.abs(entry.getY()) / sum * 360f * phaseX;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + labelRadius * (float) Math.cos(mid);
            float y = cy + labelRadius * (float) Math.sin(mid);
            if (data.isDrawValuesEnabled()) {
                textPaint.setTextSize(dp(data.getValueTextSize()));
                String value = usePercentValues
                        ? String.format(Locale.getDefault(), "%.1f %%", Math.abs(entry.getY()) / sum * 100f)
                        : String.format(Locale.getDefault(), "%.1f", entry.getY());
                canvas.drawText(value, x, y, textPaint);
                y += textPaint.getTextSize();
            }
            if (drawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                textPaint.setTextSize(dp(10f));
                canvas.drawText(entry.getLabel(), x, y, textPaint);
            }
            angle += sweep;
        }

        if (legend.isEnabled()) {
            float x = getPaddingLeft() + dp(4f);
            float y = getHeight() - getPaddingBottom() - dp(8f);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(10f));
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(data.getColor(i));
                canvas.drawRect(x, y - dp(8f), x + dp(8f), y, paint);
                x += dp(12f);
                String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
                canvas.drawText(label, x, y, textPaint);
                x += textPaint.measureText(label) + dp(8f);
            }
        }
        if (description.isEnabled()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(8f));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5f),
                    getHeight() - getPaddingBottom() - dp(5f), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (!highlightPerTapEnabled || !hasData()) {
            return true;
        }
        // Each tap on a slice reports that slice again. In the library, tapping the slice that is
        // already highlighted clears the highlight and calls onNothingSelected instead. This stub
        // cannot do that because it keeps no last highlight.
        int index = sliceAt(event.getX(), event.getY());
        if (selectionListener != null) {
            if (index < 0) {
                selectionListener.onNothingSelected();
            } else {
                PieEntry entry = data.getEntries().get(index);
                selectionListener.onValueSelected(entry, new Highlight(index, entry.getY(), 0));
            }
        }
        performClick();
        return true;
    }

    /** The slice under the point, or -1 when the point is off the pie or in its hole. */
    private int sliceAt(float x, float y) {
        layoutCircle();
        float radius = circle.width() / 2f;
        double distance = Math.hypot(x - circle.centerX(), y - circle.centerY());
        if (distance > radius || distance < radius * holeRadiusPercent / 100f) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX()));
        angle = ((angle - ROTATION_ANGLE) % 360 + 360) % 360;
        List<PieEntry> entries = data.getEntries();
        float sum = data.getYValueSum();
        float start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getY()) / sum * 360f;
            if (angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
