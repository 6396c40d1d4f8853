// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart v3.0.x): the easing
// curves a chart animation can follow.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }

    /** The curve of the option as an animator interpolator. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInOutQuad:
            default:
                return t -> t < 0.5f ? 2f * t * t : -1f + (4f - 2f * t) * t;
        }
    }
}
