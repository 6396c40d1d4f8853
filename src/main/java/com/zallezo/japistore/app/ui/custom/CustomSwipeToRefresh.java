/*
 * SwipeRefreshLayout that sets its pull distance once, on the first layout pass, to the smaller of
 * 20% of the parent's height and 200dp.
 */
package com.zallezo.japistore.app.ui.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    ViewTreeObserver viewTreeObserver;
    private static float TRIGGER_RATIO = 0.2f; // Trigger at 20%
    private static int DEFAULT_TRIGGER_DISTANCE = 200; // Distancia máxima por defecto en dp
    private int triggerDistance = DEFAULT_TRIGGER_DISTANCE;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registered here; onGlobalLayout removes it after its first run.
        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: a parent 1500 px tall at density 2.0 gives min(300, 400) = 300 px, truncated to
        // int; the parent must be a View.
        setDistanceToTriggerSync(Float.valueOf(Math.min(((View) getParent()).getHeight() * TRIGGER_RATIO, triggerDistance  * displayMetrics.density)).intValue()); // Maximum distance to trigger refresh
        ViewTreeObserver obs = getViewTreeObserver();
        // Uses the older method name below Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeOnGlobalLayoutListener(this);
        } else {
            obs.removeGlobalOnLayoutListener(this);
        }
    }
}
