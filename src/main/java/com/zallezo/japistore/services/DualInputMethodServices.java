/*
 * An input method service that logs when it is created and forces its input view to be shown.
 */
package com.zallezo.japistore.services;

import android.inputmethodservice.InputMethodService;
import android.util.Log;

public class DualInputMethodServices extends InputMethodService {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TAG_1", "oncreate");
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        super.onEvaluateInputViewShown();
        Log.d("TAG_1", "onEvaluateInputViewShown");
        // The superclass result is discarded, and true makes the framework show the input view
        // whatever that result was.
        return true;
    }
}
