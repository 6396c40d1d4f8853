/*
 * Gives activities slide transitions: entering plays right-in with left-out, and going back plays
 * the reverse pair.
 */
package com.zallezo.japistore.app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zallezo.japistore.R;

public class AnimatedActivity extends AppCompatActivity {
    /**
     * Private and only read here, so both transitions always run.
     */
    private boolean transitionEnabled = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (transitionEnabled) {
            // overridePendingTransition applies to the transition just started, so it has to
            // follow the finish done by super.onBackPressed.
            overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (transitionEnabled) {
            overridePendingTransition(R.anim.animation_right_in, R.anim.animation_left_out);
        }
    }
}
