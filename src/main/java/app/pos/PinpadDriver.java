/*
 * Contract for a card-reader driver that PinpadManager forwards every call to. connect reports
 * through DeviceCallback; transaction, confirmation and printing each take their own callback plus
 * the hosting activity; disconnect ends the link.
 */
package app.pos;

import androidx.fragment.app.FragmentActivity;

public interface PinpadDriver {

    void connect(DeviceCallback deviceCallback, FragmentActivity activity);

    void startTransaction(ProgressCallback progressCallback, FragmentActivity activity, String str, CardValidationResult cardValidationResult);

    void log(String msg, String s);

    void startConfirmation(MessageCallback messageCallback, FragmentActivity activity, CardValidationResult cardValidationResult);

    void disconnect();

    void startPrinting(PrintCallback printCallback, FragmentActivity activity);
}
