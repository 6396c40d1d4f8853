/*
 * Callback for print jobs started by PinpadDriver.startPrinting: progress, completion, success,
 * failure and cancel.
 */
package app.pos;

public interface PrintCallback {

    void onPrintProgress(int i);

    void onPrintDone();

    void onSuccess(CardValidationResult cardValidationResult);

    void onFailure(String str);

    void onPrintCancel();

}
