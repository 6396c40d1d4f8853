/*
 * Wraps a LiveData so that observers of the result see only the last value of each burst,
 * delivered on the main thread once the source has been quiet for delayMillis.
 */
package com.zallezo.japistore.app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class LiveDataDebouncer {

    private LiveDataDebouncer() {
    }

    /** Passes a value on only after the source has stayed unchanged for delayMillis. */
    public static <T> LiveData<T> debounce(LiveData<T> source, long delayMillis) {
        MediatorLiveData<T> result = new MediatorLiveData<>();
        Handler handler = new Handler(Looper.getMainLooper());
        result.addSource(source, value -> {
            // Dropping the pending post restarts the wait, so values arriving within delayMillis
            // of each other replace one another and only the newest is set.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> result.setValue(value), delayMillis);
        });
        return result;
    }
}
