/*
 * Wraps a single boolean setting, mpos, that starts false.
 */
package com.zallezo.japistore.data.domain;

public class Setting {
    private boolean mpos;

    public boolean isMpos() {
        return mpos;
    }

    public void setMpos(boolean mpos) {
        this.mpos = mpos;
    }
}
