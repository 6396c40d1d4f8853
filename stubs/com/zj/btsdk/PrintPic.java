// Stand-in for com.zj.btsdk.PrintPic (the "btsdk" Bluetooth printer SDK jar): a white canvas of
// the paper's width in dots that images are drawn on, turned into an ESC/POS raster image command
// (GS v 0) of the drawn height, one bit per dot, dark dots printed.
package com.zj.btsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PrintPic {

    private Canvas canvas;
    private Paint paint;
    private Bitmap bitmap;
    private int width;
    private int length;

    /** Starts a blank canvas of the given width in dots (384 for 58 mm paper, 576 for 80 mm). */
    public void initCanvas(int w) {
        width = w;
        length = 0;
        bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Draws the image file with its top left corner at (x, y); the canvas grows to hold it. */
    public void drawImage(float x, float y, String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) {
            return;
        }
        int bottom = (int) Math.ceil(y + image.getHeight());
        if (bottom > bitmap.getHeight()) {
            Bitmap taller = Bitmap.createBitmap(width, bottom, Bitmap.Config.ARGB_8888);
            Canvas tallerCanvas = new Canvas(taller);
            tallerCanvas.drawColor(Color.WHITE);
            tallerCanvas.drawBitmap(bitmap, 0, 0, null);
            bitmap = taller;
            canvas = tallerCanvas;
        }
        canvas.drawBitmap(image, x, y, paint);
        length = Math.max(length, bottom);
    }

    /** The drawn part of the canvas as a GS v 0 raster command. */
    public byte[] printDraw() {
        int bytesPerLine = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerLine * length];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerLine % 256);
        data[5] = (byte) (bytesPerLine / 256);
        data[6] = (byte) (length % 256);
        data[7] = (byte) (length / 256);
        int index = 8;
        for (int row = 0; row < length; row++) {
            for (int column = 0; column < bytesPerLine; column++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = column * 8 + bit;
                    if (x < width && isDark(bitmap.getPixel(x, row))) {
                        value |= 0x80 >> bit;
                    }
                }
                data[index++] = (byte) value;
            }
        }
        return data;
    }

    private static boolean isDark(int color) {
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return Color.alpha(color) > 127 && luminance < 128;
    }
}
