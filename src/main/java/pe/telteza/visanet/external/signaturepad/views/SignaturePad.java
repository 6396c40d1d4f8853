/*
 * Touch events feed addPoint, which keeps a sliding window of points. Once four are present, it
 * builds one cubic curve between the middle two, using control points from controlPoints and a
 * width taken from the smoothed speed. addBezier then stamps that curve into an off-screen bitmap,
 * and the oldest point is dropped. onDraw only copies the bitmap, clear resets the points, speed,
 * width and bitmap, and getSignatureBitmap composites the strokes over white.
 */
package pe.telteza.visanet.external.signaturepad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.geometry.curve.BezierCurve;
import app.geometry.curve.Segment;
import app.geometry.curve.TimedPoint;

/**
 * View that records a finger signature: each run of four touch points becomes a cubic Bezier whose
 * stroke gets thinner the faster it is drawn. The strokes are kept in a bitmap.
 */
public class SignaturePad extends View {

    /**
     * Holds at most three points between calls, because addPoint draws and drops the oldest point
     * as soon as a fourth one arrives.
     */
    private final List<TimedPoint> points = new ArrayList<>();
    private final Paint paint = new Paint();
    private final float minWidth;
    private final float maxWidth;
    /**
     * Weight of the new speed against the previous one, which smooths the width changes.
     */
    private final float velocityFilterWeight = 0.9f;
    /**
     * Smoothed speed of the previous curve, fed back into the filter in addPoint; clear resets it
     * to 0.
     */
    private float lastVelocity;
    /**
     * Width at which the last curve ended, used as the start width of the next curve so that
     * consecutive curves join without a jump.
     */
    private float lastWidth;
    private boolean isEmpty;
    /**
     * Null until the first curve is drawn or getSignatureBitmap is called; ensureSignatureBitmap
     * creates it, together with signatureCanvas, at the view's current size.
     */
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Bounds are in pixels: 3 and 7 density-independent units, so at a density of 2.0 they are
        // 6 and 14 pixels.
        minWidth = 3 * density;
        maxWidth = 7 * density;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        // clear sets lastWidth from minWidth and maxWidth, so it has to run after both are
        // assigned.
        clear();
    }

    public void clear() {
        points.clear();
        lastVelocity = 0;
        // Middle width: at density 2 this is (6 + 14) / 2 = 10 pixels, so the first curve starts
        // neither thin nor thick.
        lastWidth = (minWidth + maxWidth) / 2;
        // Dropping the bitmap also drops the strokes; signatureCanvas still points at the old
        // bitmap until ensureSignatureBitmap replaces both.
        signatureBitmap = null;
        isEmpty = true;
        invalidate();
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * The signature on a white background, the size of the view.
     */
    public Bitmap getSignatureBitmap() {
        // Creates the bitmap if nothing has been drawn yet, so an empty pad yields a plain white
        // image of at least 1 by 1 pixel.
        ensureSignatureBitmap();
        // A separate copy: the white fill covers the transparent background, and strokes drawn
        // later do not change the returned bitmap.
        Bitmap result = Bitmap.createBitmap(signatureBitmap.getWidth(), signatureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(signatureBitmap, 0, 0, null);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad reports the event as unhandled, so other views can take it.
        if (!isEnabled()) {
            return false;
        }
        TimedPoint point = new TimedPoint(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture in the middle of a stroke;
                // the request is released again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Each stroke starts a fresh window, so its curves never join the last points of
                // the previous stroke, while lastVelocity and lastWidth still carry over.
                points.clear();
                addPoint(point);
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(point);
                isEmpty = false;
                break;
            case MotionEvent.ACTION_UP:
                addPoint(point);
                getParent().requestDisallowInterceptTouchEvent(false);
                isEmpty = false;
                break;
            // Any other action, such as a cancel, is not consumed and adds no point.
            default:
                return false;
        }
        // Redraws so that the curve just stamped into the bitmap becomes visible.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, paint);
        }
    }

    private void addPoint(TimedPoint point) {
        points.add(point);
        // Needs four points: the curve runs from point 1 to point 2, and points 0 and 3 only shape
        // its control points. A quick down and up adds just two points, so it draws nothing.
        if (points.size() > 3) {
            Segment first = controlPoints(points.get(0), points.get(1), points.get(2));
            Segment second = controlPoints(points.get(1), points.get(2), points.get(3));
            // first.end is the control point after point 1 and second.start the one before point
            // 2, so the curve leaves and enters each point in line with its neighbours.
            BezierCurve curve = new BezierCurve(points.get(1), first.end, second.start, points.get(2));
            float velocity = curve.end.speedTo(curve.start);
            // Weighted average with weight 0.9: a new speed of 2 after a previous 1 gives 0.9 * 2
            // + 0.1 * 1 = 1.9.
            velocity = velocityFilterWeight * velocity + (1 - velocityFilterWeight) * lastVelocity;
            // At density 2, with maxWidth 14: speed 0 gives 14, speed 1 gives 7, and speed 3 gives
            // 3.5, which is raised to minWidth 6.
            float newWidth = Math.max(maxWidth / (velocity + 1), minWidth);
            // The curve goes from the previous end width to the new one, so the width stays
            // continuous from one curve to the next.
            addBezier(curve, lastWidth, newWidth);
            lastVelocity = velocity;
            lastWidth = newWidth;
            // Slides the window: the next point reuses the last three, so every point after the
            // third adds one curve.
            points.remove(0);
        }
    }

    /**
     * Draws the curve as dots, one per unit of its length, widening from startWidth to endWidth.
     */
    private void addBezier(BezierCurve curve, float startWidth, float endWidth) {
        ensureSignatureBitmap();
        // Saved and restored so that the shared paint returns to its earlier width after the dots
        // are drawn.
        float originalWidth = paint.getStrokeWidth();
        float widthDelta = endWidth - startWidth;
        // One dot per whole unit of length: a curve 12.7 long gets 12 dots, at t = 0, 1/12 up to
        // 11/12. A curve shorter than 1 draws none, and t never reaches 1, so the end point is
        // drawn by the next curve.
        float drawSteps = (float) Math.floor(curve.length());
        for (int i = 0; i < drawSteps; i++) {
            float t = i / drawSteps;
            float x = (float) curve.bezierCoordinate(t, curve.start.x, curve.c1.x, curve.c2.x, curve.end.x);
            float y = (float) curve.bezierCoordinate(t, curve.start.y, curve.c1.y, curve.c2.y, curve.end.y);
            // Cubic easing keeps the width near startWidth for most of the curve; at t = 0.5 only
            // 1/8 of the change is applied.
            paint.setStrokeWidth(startWidth + t * t * t * widthDelta);
            // With the round cap, each point is drawn as a filled disc whose diameter is the
            // current stroke width.
            signatureCanvas.drawPoint(x, y, paint);
        }
        paint.setStrokeWidth(originalWidth);
    }

    /**
     * The two control points around s2 (start and end of the returned segment) that make the
     * curves through s1, s2 and s3 join smoothly.
     */
    private Segment controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        // The midpoints of the two segments around s2 are joined, the line between them is split
        // in the ratio of the segment lengths, and both midpoints are shifted so that this split
        // point lands on s2.
        float dx1 = s1.x - s2.x;
        float dy1 = s1.y - s2.y;
        float dx2 = s2.x - s3.x;
        float dy2 = s2.y - s3.y;
        float m1X = (s1.x + s2.x) / 2.0f;
        float m1Y = (s1.y + s2.y) / 2.0f;
        float m2X = (s2.x + s3.x) / 2.0f;
        float m2Y = (s2.y + s3.y) / 2.0f;
        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
        // When the points coincide, both lengths are 0 and 0 / 0 is NaN, so k falls back to 0.
        float k = l2 / (l1 + l2);
        if (Float.isNaN(k)) {
            k = 0.0f;
        }
        // For s1 = (0,0), s2 = (4,0) and s3 = (6,0): m1 = (2,0), m2 = (5,0), l1 = 4, l2 = 2 and k
        // = 1/3, so cm = (4,0). The shift is (0,0), giving control points (2,0) and (5,0).
        float cmX = m2X + (m1X - m2X) * k;
        float cmY = m2Y + (m1Y - m2Y) * k;
        float tx = s2.x - cmX;
        float ty = s2.y - cmY;
        return new Segment(new TimedPoint(m1X + tx, m1Y + ty), new TimedPoint(m2X + tx, m2Y + ty));
    }

    private void ensureSignatureBitmap() {
        if (signatureBitmap == null) {
            // At least 1 by 1, because createBitmap rejects a size of zero, as happens before the
            // first layout. The size is fixed at creation, so after a resize the old bitmap stays
            // until clear.
            signatureBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
    }
}
