/*
 * Callback for PinpadDriver.startTransaction, reporting step numbers, text messages and
 * cancellation.
 */
package app.pos;

public interface ProgressCallback {

    void onStep(int step);

    void onMessage(String message);

    void onCancel();
}
