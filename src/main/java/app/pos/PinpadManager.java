/*
 * Process-wide entry point to the card reader, wrapping a single PinpadDriver chosen by model.
 * getInstance lazily builds the one instance, and it always uses the first PinpadModel constant,
 * so the driver is the one created for that model. Every public method reads the driver field once
 * and forwards its arguments unchanged, doing nothing when no driver was built.
 */
package app.pos;

import androidx.fragment.app.FragmentActivity;

import app.pos.pinpad.DatecsDriver;

public class PinpadManager {
    /**
     * Created on the first getInstance call and kept for the life of the process; the null check
     * and the assignment are not synchronized.
     */
    private static PinpadManager instance;
    /**
     * Stays null for any model other than PINPAD_DATECS, which turns every forwarding method into
     * a no-op.
     */
    PinpadDriver driver;

    private PinpadManager(PinpadModel pinpadModel) {
        if (pinpadModel == PinpadModel.PINPAD_DATECS) {
            driver = new DatecsDriver();
        }
    }

    public static PinpadManager getInstance() {
        if (instance == null) {
            instance = new PinpadManager((PinpadModel) PinpadModel.PINPAD_DATECS);
        }
        return instance;
    }

    public void connect(DeviceCallback deviceCallback, FragmentActivity activity) {
        // Copying the field to a local means the null check and the call use the same reference.
        PinpadDriver pinpadDriver = driver;
        if (pinpadDriver != null) {
            pinpadDriver.connect(deviceCallback, activity);
        }
    }

    public void startTransaction(ProgressCallback progressCallback, FragmentActivity activity, String str, CardValidationResult cardValidationResult) {
        PinpadDriver pinpadDriver = driver;
        if (pinpadDriver != null) {
            pinpadDriver.startTransaction(progressCallback, activity, str, cardValidationResult);
        }
    }

    public void startConfirmation(MessageCallback messageCallback, FragmentActivity activity, CardValidationResult cardValidationResult) {
        PinpadDriver pinpadDriver = driver;
        if (pinpadDriver != null) {
            pinpadDriver.startConfirmation(messageCallback, activity, cardValidationResult);
        }
    }

    public void log(String str) {
        PinpadDriver pinpadDriver = driver;
        if (pinpadDriver != null) {
            // A fixed tag is passed as the driver's first log argument, so callers supply only the
            // message text.
            pinpadDriver.log("VisaNet", str);
        }
    }

    public void startPrinting(PrintCallback printCallback, FragmentActivity activity) {
        PinpadDriver pinpadDriver = driver;
        if (pinpadDriver != null) {
            pinpadDriver.startPrinting(printCallback, activity);
        }
    }

    public void disconnect() {
        PinpadDriver pinpadDriver = driver;
        if (pinpadDriver != null) {
            pinpadDriver.disconnect();
        }
    }
}
