package app.terminal.bluetooth;

import android.os.SystemClock;

import g.b.a.n_2;
import g.b.a.o_2;

import java.io.IOException;

public class CardReader {
    public static final void reset(final n_2 reader) throws IOException {
        if (reader != null) {
            reader.B0(false);

            reader.M0(-1);
            reader.H0(0);
        }
    }

    // Shows the message and waits for status 65 (true) or 67 (false)
    public final static boolean displayAndWait(n_2 reader, String message) throws IOException {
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

    public static final void closeSession(n_2 reader) throws IOException {
        reader.I0();

        reader.J0(false);

        reader.B0(false);
    }

    public final static boolean isCardInserted(n_2 reader) throws IOException {
        try {
            reader.s0(0);

        } catch (o_2 e) {
            // Reason 8 means no card is present
            if (e.a() == 8) {
                return false;
            } else {
                throw e;
            }
        }

        return true;
    }

    // Waits for a card; the result adds 1 for a magstripe read and 2 for a smart card insertion
    public static final int readCard(n_2 reader) throws IOException, CancelledException {
        startCardWatch(reader);
        reset(reader);

        displayMessage("CardPoint", "Ingrese su tarjeta", reader);

        reader.t0(0, 5, 0);

        reader.o0();

        // Set Read Card Handlers
        final int[] counter = {0};

        reader.w0(new MagstripeListener(counter));
        reader.y0(new SmartCardListener(counter));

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
                reader.w0(null);
                reader.y0(null);

                return counter[0];
            }
        }

        throw new CancelledException("Transaccion is canceled by user");
    }

    public final static int pollStatus(n_2 reader) throws IOException {
        reader.J0(true);
        int resCode;

        try {
            resCode = reader.L0();
        } catch (o_2 e) {
            // Reason 8 is reported as status 0
            if (e.a() == 8) {
                resCode = 0;
            } else {
                throw e;
            }
        }

        return resCode;
    }

    public static final void startCardWatch(n_2 reader) throws IOException {
        if (reader != null) {
            reader.t0(0, 5, 0);

            new Thread(
                    new CardWaitTask(reader)).start();
        }
    }

    public final static void cancelTransaction(n_2 reader) throws IOException {
        // Clear and display "Transaccion abortada"
        reset(reader);
        displayMessage("CardPoint", "Transaccion \nabortada", reader);

        SystemClock.sleep(1000);

        closeSession(reader);
    }

    public final static void showPleaseWait(n_2 reader) throws IOException {
        // Clear and display "Por favor espere"
        reset(reader);
        displayMessage("CardPoint", "Por favor espere", reader);
    }

    public final static void showDoNotRemoveCard(n_2 reader) throws IOException {
        // Clear and display "No retire la tarjeta!"
        reset(reader);
        displayMessage("CardPoint", "No retire la tarjeta", reader);
    }

    public static void displayMessage(String source, String message, n_2 reader) throws IOException {
        // Shows the message on the reader's display; the source is not used
        reader.K0(0, 0, 20, 2, 0, 0);
        reader.C0("\1" + message);
    }

    public final static void showMessageAndReset(n_2 reader, String message) throws IOException {
        // Clear and display given message
        reset(reader);
        displayMessage("CardPoint", message, reader);

        SystemClock.sleep(1000);

        closeSession(reader);
    }
}
