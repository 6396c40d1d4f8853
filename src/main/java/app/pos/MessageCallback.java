/*
 * Completion-or-error callback passed to PinpadDriver.startConfirmation to report the outcome.
 */
package app.pos;

public interface MessageCallback {

    void onComplete();

    void onError(String message);
}
