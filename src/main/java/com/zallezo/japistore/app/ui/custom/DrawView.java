/*
 * Freehand drawing view: touch moves draw 6px blue line segments into an off-screen bitmap, and
 * onDraw copies that bitmap to the screen. onSizeChanged creates the bitmap and its Canvas, so
 * drawing and clearCanvas require the view to have been sized first. clearCanvas wipes the bitmap
 * to transparent.
 */
package com.zallezo.japistore.app.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class DrawView extends View implements View.OnTouchListener {
    /**
     * Holds all strokes; it is recreated, and so emptied, each time the view's size changes.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    private int drawWidth;
    private int drawHeight;

    /**
     * End of the last segment; each move draws from this point to the new one.
     */
    private PointF previousPoint;
    private PointF currentPoint;

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setOnTouchListener(this);

        // Sets the stroke style, so drawLine produces 6px blue lines.
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeWidth(6f);
    }

    public void clearCanvas() {
        Paint clearPaint = new Paint();
        // CLEAR mode sets every covered pixel to transparent rather than painting over it.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(0, 0, drawWidth, drawHeight, clearPaint);
        invalidate(); // Actualizar la vista
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawWidth = w;
        drawHeight = h;
        // A fresh bitmap drops anything drawn at the old size.
        this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a stroke; the point set here is where the first move draws from.
                previousPoint = new PointF(event.getX(), event.getY());
                currentPoint = new PointF();
                break;

            case MotionEvent.ACTION_MOVE:
                canvas.save();
                currentPoint = new PointF(event.getX(), event.getY());
                canvas.drawLine(previousPoint.x, previousPoint.y, currentPoint.x, currentPoint.y, this.paint);
                canvas.restore();
                // The new point becomes the next segment's start, so successive moves form a
                // continuous line.
                previousPoint = currentPoint;
                invalidate();
                break;
            default:
                // Otras acciones se ignoran
                break;
        }

        // Returning true on ACTION_DOWN keeps the following move events coming to this listener.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
