/*
 * Runs the subclass's onSafeClick only when more than 600 ms of uptime have passed since the
 * previous tap on this listener.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Utility class for preventing multiple clicks (debouncing)
 */

public abstract class DebouncedClickListener implements View.OnClickListener {


    private static final long MIN_CLICK_INTERVAL = 600;

    private long lastClickTime;

    public abstract void onSafeClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // The timestamp is updated even for rejected taps, so tapping every 500 ms blocks every
        // tap after the first.
        lastClickTime = currentClickTime;

        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        onSafeClick(v);
    }
}
