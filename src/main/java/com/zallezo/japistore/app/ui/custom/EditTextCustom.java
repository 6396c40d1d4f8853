/*
 * EditText that can empty itself on focus when its text is a zero value. This behavior is
 * controlled by the first entry of AttributeIds.attributeIds read from XML and is off by default.
 */
package com.zallezo.japistore.app.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.zallezo.japistore.AttributeIds;

public class EditTextCustom extends AppCompatEditText {

    private boolean zeroClears = false;

    public EditTextCustom(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        this.readAttributes(context, attributeSet);
        this.setupFocusListener();
    }

    private void readAttributes(final Context context, final AttributeSet attributeSet) {
        final TypedArray attributeArray = context.obtainStyledAttributes(attributeSet, AttributeIds.attributeIds);
        // Index 0 refers to the first attribute in AttributeIds.attributeIds.
        this.zeroClears = attributeArray.getBoolean(0, false);
        // The TypedArray must be recycled after reading.
        attributeArray.recycle();
    }

    private void setupFocusListener() {
        final OnFocusChangeListener onFocusChangeListener = (view, hasFocus) -> this.clearIfZero(view, hasFocus);
        this.setOnFocusChangeListener(onFocusChangeListener);
    }

    private void clearIfZero(final View view, final boolean hasFocus) {

        // Only gaining focus clears the field; losing focus does nothing.
        if (!hasFocus) {
            return;
        }

        if (this.getText() == null) {
            return;
        }

        // Non-numeric text such as "" or "abc" throws NumberFormatException, which is swallowed,
        // leaving the text as it is.
        try {

            // Any text that parses to zero is cleared: "0", "0.00" and "-0" empty the field, while
            // "0.5" stays.
            if (this.zeroClears && Float.parseFloat(this.getText().toString()) == 0f) {
                this.setText("");
            }

        } catch (NumberFormatException exception) {}
    }
}
