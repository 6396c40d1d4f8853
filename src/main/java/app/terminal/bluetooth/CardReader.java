package app.terminal.bluetooth;

import android.os.SystemClock;

import cardreader.sdk.ReaderDevice;
import cardreader.sdk.ReaderIOException;

import java.io.IOException;

public class CardReader {
    public static final void reset(final ReaderDevice reader) throws IOException {
        if (reader != null) {
            reader.enableCursor(false);

            reader.stopAnimation(-1);
            reader.fillScreen(0);
        }
    }

    // Shows the message and waits for status 65 (true) or 67 (false)
    public final static boolean displayAndWait(ReaderDevice reader, String message) throws IOException {
        reset(reader);

        displayMessage("CardPoint", message, reader);

        do {
            int resCode = pollStatus(reader);

            if (resCode == 65) {
                return true;
            } else if (resCode == 67) {
                return false;
            }

            SystemClock.sleep(100);
        } while (true);
    }

    public static final void closeSession(ReaderDevice reader) throws IOException {
        reader.endSession();

        reader.enableKeyboard(false);

        reader.enableCursor(false);
    }

    public final static boolean isCardInserted(ReaderDevice reader) throws IOException {
        try {
            reader.checkCard(0);

        } catch (ReaderIOException e) {
            // Reason 8 means no card is present
            if (e.getReason() == 8) {
                return false;
            } else {
                throw e;
            }
        }

        return true;
    }

    // Waits for a card; the result adds 1 for a magstripe read and 2 for a smart card insertion
    public static final int readCard(ReaderDevice reader) throws IOException, CancelledException {
        startCardWatch(reader);
        reset(reader);

        displayMessage("CardPoint", "Ingrese su tarjeta", reader);

        reader.initSmartCardSlot(0, 5, 0);

        reader.enableMagstripe();

        // Set Read Card Handlers
        final int[] counter = {0};

        reader.setMagneticCardListener(new MagstripeListener(counter));
        reader.setChipCardListener(new SmartCardListener(counter));

        // Status 67 means the user cancelled
        while (pollStatus(reader) != 67) {
            // Wait for the event from SC and Magstripe event listeners.
            synchronized (counter) {
                try {
                    counter.wait(100);
                } catch (InterruptedException e) {
                    // ignored
                }
            }

            // A magstripe read gets a short extra wait
            if ((counter[0] & 0x1) != 0) {
                synchronized (counter) {
                    try {
                        counter.wait(200);
                    } catch (InterruptedException e) {
                        // ignored
                    }
                }
            }

            if (counter[0] != 0) {
                // Remove the listener!
                reader.setMagneticCardListener(null);
                reader.setChipCardListener(null);

                return counter[0];
            }
        }

        reader.setMagneticCardListener(null);
        reader.setChipCardListener(null);

        throw new CancelledException("Transaccion is canceled by user");
    }

    public final static int pollStatus(ReaderDevice reader) throws IOException {
        reader.enableKeyboard(true);
        int resCode;

        try {
            resCode = reader.readKey();
        } catch (ReaderIOException e) {
            // Reason 8 is reported as status 0
            if (e.getReason() == 8) {
                resCode = 0;
            } else {
                throw e;
            }
        }

        return resCode;
    }

    public static final void startCardWatch(ReaderDevice reader) throws IOException {
        if (reader != null) {
            reader.initSmartCardSlot(0, 5, 0);

            new Thread(
                    new CardWaitTask(reader)).start();
        }
    }

    public final static void cancelTransaction(ReaderDevice reader) throws IOException {
        // Clear and display "Transaccion abortada"
        reset(reader);
        displayMessage("CardPoint", "Transaccion \nabortada", reader);

        SystemClock.sleep(1000);

        closeSession(reader);
    }

    public final static void showPleaseWait(ReaderDevice reader) throws IOException {
        // Clear and display "Por favor espere"
        reset(reader);
        displayMessage("CardPoint", "Por favor espere", reader);
    }

    public final static void showDoNotRemoveCard(ReaderDevice reader) throws IOException {
        // Clear and display "No retire la tarjeta!"
        reset(reader);
        displayMessage("CardPoint", "No retire la tarjeta", reader);
    }

    public static void displayMessage(String source, String message, ReaderDevice reader) throws IOException {
        // Shows the message on the reader's display; the source is not used
        reader.openTextWindow(0, 0, 20, 2, 0, 0);
        reader.drawText("\1" + message);
    }

    public final static void showMessageAndReset(ReaderDevice reader, String message) throws IOException {
        // Clear and display given message
        reset(reader);
        displayMessage("CardPoint", message, reader);

        SystemClock.sleep(1000);

        closeSession(reader);
    }
}
