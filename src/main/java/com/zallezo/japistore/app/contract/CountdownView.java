/*
 * Declares a countdown display with start, cancel and reset, an integer progress and a two-part
 * status.
 */
package com.zallezo.japistore.app.contract;

public interface CountdownView {

    void start();
    void cancel();
    void setProgress(int value);
    void showStatus(String text, String details);
    void reset();
}
