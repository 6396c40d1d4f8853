/*
 * Hosts a RegisterProductFragment, built with the argument 12, in the contentFragment container of
 * its layout, tagged with the fragment's class name.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.fragment.RegisterProductFragment;

public class CreateProductActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_product);

        RegisterProductFragment fragment = RegisterProductFragment.newInstance(12);

        String tag = RegisterProductFragment.class.getName();

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment; replacing it would discard that state, and the instance built above
        // then goes unused.
        if (savedInstanceState == null)
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, 0)
                .replace(R.id.contentFragment, fragment, tag)
                .commit();
    }
}
