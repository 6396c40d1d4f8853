package com.zallezo.japistore.app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Tells whether the soft keyboard is shown, from how much of the root view's height is left
 * visible: the keyboard covers more than 15% of it.
 */
public class KeyboardVisibilityMonitor {

    private final View rootView;
    private final MutableLiveData<Boolean> visibility = new MutableLiveData<>();
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

    public KeyboardVisibilityMonitor(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public LiveData<Boolean> getVisibility() {
        return visibility;
    }

    public void unregister() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void onLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        boolean shown = screenHeight > 0 && (screenHeight - visible.bottom) > screenHeight * 0.15;
        // Only changes are posted, so observers relayout once per show or hide.
        if (visibility.getValue() == null || visibility.getValue() != shown) {
            visibility.setValue(shown);
        }
    }
}
