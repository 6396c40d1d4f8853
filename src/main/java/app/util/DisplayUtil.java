/*
 * Screen helpers that read the default display through an Activity's WindowManager. They map the
 * current rotation to an ActivityInfo orientation constant, estimate screen size in inches, read
 * the status bar height, and rotate a view while swapping its layout width and height.
 * getScreenInches also stores the physical pixel size in realWidth and realHeight.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class DisplayUtil {

    /**
     * Physical pixel size, written by getScreenInches on API 17 and above; stays -1 until then and
     * on older APIs.
     */
    static int realWidth=-1;
    static int realHeight=-1;

    /**
     * Decides whether the device is naturally portrait or landscape from the rotation and the
     * shape of the metrics, then maps the rotation. Example: a tablet at ROTATION_0 with width
     * 1280 > height 800 takes the else branch and gets LANDSCAPE; turned to ROTATION_90 it is
     * taller than wide, again takes the else branch, and gets PORTRAIT.
     */
    public static int getScreenOrientation(Activity actividad) {
        int orientacion;
        Display dis = actividad.getWindowManager().getDefaultDisplay();
        int rotacion = dis.getRotation();
        int width = 0, height = 0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        actividad.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        // A square screen (width equal to height) fails both tests and is treated as naturally
        // landscape.
        if (((rotacion == Surface.ROTATION_0 || rotacion == Surface.ROTATION_180) && height > width) ||
                ((rotacion == Surface.ROTATION_90 || rotacion == Surface.ROTATION_270) && width > height)) {
            switch (rotacion) {
                case Surface.ROTATION_0:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e("Visanet", "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotacion) {
                case Surface.ROTATION_0:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e("Visanet", "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientacion = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientacion;
    }

    /**
     * On API 17 and above this returns a diagonal in inches, but below 17 it returns the shorter
     * side in dp divided by 80, which is a different measure.
     */
    public static double getScreenInches(Activity context) {
        double dimension;

        DisplayMetrics metrics = new DisplayMetrics();

        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (Build.VERSION.SDK_INT < 17) {//API menor a 17
            // Example: 720 x 1280 px at density 2 gives min(360, 640) / 80 = 4.5.
            dimension = (Math.min(metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density) / 80);

            System.out.println("VERSION MENOR A 4.1 screenInches: " + (float) dimension);
        } else {
            //API 17 o mayor
            Point realSize = new Point();
            Display display = context.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            try {
                // getRealSize is reached by reflection and is not reduced by system decorations;
                // on any reflection failure the metrics size is used instead.
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
                realWidth = metrics.widthPixels;
                realHeight = metrics.heightPixels;
                e.printStackTrace();
            }

            // Int pixels divided by float dpi gives inches per axis. Example: 1080 x 1920 at xdpi
            // = ydpi = 441 gives sqrt(2.449² + 4.354²) ≈ 5.0.
            dimension = Math.sqrt(Math.pow((realWidth / metrics.xdpi), 2) + Math.pow((realHeight / metrics.ydpi), 2));

            System.out.println("VERESION MAYOR IGUAL A 4.1 screenInches: " + dimension);
        }
        return dimension;
    }

    public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        try {
            // If the platform has no status_bar_height dimension the id is 0 and the result stays
            // 0; a RuntimeException yields a fixed 60 px instead.
            int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = ctx.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = 60;
        }
        Log.d("VisaNet", "getStatusBarHeight:" + result + ".." + ctx.getClass().getCanonicalName());
        return result;
    }


    /**
     * Reads width and height before rotating, so the view must already be laid out, since both are
     * 0 before layout. Example: w = 200, h = 100 gives translation (50, -50) and params 100 wide
     * by 200 high. Integer division drops the half pixel when the difference is odd.
     */
    public static void rotateView(View view, float rotacion){
        int w=view.getWidth();
        int h=view.getHeight();
        view.setRotation(rotacion);
        view.setTranslationX((w-h)/2);
        view.setTranslationY((h-w)/2);
        ViewGroup.LayoutParams lp=view.getLayoutParams();
        lp.height=w;
        lp.width=h;
        view.requestLayout();
    }
}
