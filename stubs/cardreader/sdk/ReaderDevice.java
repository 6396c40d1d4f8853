// Stand-in for the card-reader SDK's reader object (shrunk as g.b.a.n_2 in the first commit): a
// Bluetooth card reader with a text display, a keypad, a magnetic-stripe head and a smart-card
// slot, driven over the two streams of a serial (SPP) socket. The SDK is proprietary and its real
// names and wire protocol are unknown, so the package, the names and the protocol here are
// neutral, chosen from the roles the calling code gives them.
//
// Protocol of this stand-in: every call sends one UTF-8 text line to the reader ("TEXT \1Hola",
// "KEY?", "CARD? 0" ...). Only the two queries wait for the reader's answer line: a value, "OK",
// or "ERR <reason>" (thrown as ReaderIOException). Lines "EVT SWIPE", "EVT INSERT" and
// "EVT REMOVE" that arrive while waiting go to the card listeners. The end of the input stream
// or a failed write reports a disconnection.
package cardreader.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ReaderDevice {

    private static boolean debug;

    private final InputStream in;
    private final OutputStream out;
    private int replyLimit = 4096;
    private int packetSize = 256;
    private boolean released;

    private MagneticCardListener magneticCardListener;
    private ChipCardListener chipCardListener;
    private DisconnectListener disconnectListener;

    public ReaderDevice(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    /** Prints every line sent and received. */
    public static void setDebug(boolean on) {
        debug = on;
    }

    /**
     * replyLimit is the longest answer line accepted, packetSize the largest piece written at
     * once. The third value times the real radio link and has nothing to time here.
     */
    public void setBuffers(int replyLimit, int packetSize, int linkDelay) {
        this.replyLimit = replyLimit;
        this.packetSize = packetSize;
    }

    public synchronized void setMagneticCardListener(MagneticCardListener listener) {
        magneticCardListener = listener;
    }

    public synchronized void setChipCardListener(ChipCardListener listener) {
        chipCardListener = listener;
    }

    public synchronized void setDisconnectListener(DisconnectListener listener) {
        disconnectListener = listener;
    }

    /** Stops using the streams; later calls fail. The socket stays open for its owner to close. */
    public synchronized void release() {
        released = true;
        magneticCardListener = null;
        chipCardListener = null;
    }

    // --- display ---

    public void enableCursor(boolean on) throws IOException {
        send("CURSOR " + (on ? 1 : 0));
    }

    /** Stops the display animation with this id; -1 stops all of them. */
    public void stopAnimation(int id) throws IOException {
        send("ANIM STOP " + id);
    }

    public void fillScreen(int color) throws IOException {
        send("FILL " + color);
    }

    /** Opens a text window at x,y of columns x rows characters, in the given font and code page. */
    public void openTextWindow(int x, int y, int columns, int rows, int font, int codePage) throws IOException {
        send("WINDOW " + x + " " + y + " " + columns + " " + rows + " " + font + " " + codePage);
    }

    /** Draws text in the open window; a leading \1 centres it, \n starts a new row. */
    public void drawText(String text) throws IOException {
        send("TEXT " + text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r"));
    }

    // --- keypad ---

    public void enableKeyboard(boolean on) throws IOException {
        send("KEYBOARD " + (on ? 1 : 0));
    }

    /** Code of the last key pressed (65 OK, 67 cancel); reason 8 when none was pressed. */
    public int readKey() throws IOException {
        String reply = query("KEY?");
        try {
            return Integer.parseInt(reply.trim());
        } catch (NumberFormatException e) {
            throw new IOException("Bad key reply: " + reply);
        }
    }

    // --- cards ---

    /** Succeeds when a card sits in the slot; reason 8 when it is empty. */
    public void checkCard(int slot) throws IOException {
        query("CARD? " + slot);
    }

    public void initSmartCardSlot(int slot, int voltage, int mode) throws IOException {
        send("SC INIT " + slot + " " + voltage + " " + mode);
    }

    public void enableMagstripe() throws IOException {
        send("MS ON");
    }

    public void endSession() throws IOException {
        send("END");
    }

    // --- link ---

    private synchronized void send(String line) throws IOException {
        if (released) {
            throw new IOException("Reader released");
        }
        if (debug) {
            System.out.println("reader << " + line);
        }
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        try {
            for (int offset = 0; offset < bytes.length; offset += packetSize) {
                out.write(bytes, offset, Math.min(packetSize, bytes.length - offset));
            }
            out.flush();
        } catch (IOException e) {
            linkLost();
            throw e;
        }
    }

    private synchronized String query(String line) throws IOException {
        send(line);
        while (true) {
            String reply = readLine();
            if (debug) {
                System.out.println("reader >> " + reply);
            }
            if (reply.startsWith("EVT ")) {
                dispatch(reply.substring(4).trim());
            } else if (reply.startsWith("ERR")) {
                throw new ReaderIOException(Integer.parseInt(reply.substring(3).trim()));
            } else {
                return reply;
            }
        }
    }

    private void dispatch(String event) {
        if (event.equals("SWIPE") && magneticCardListener != null) {
            magneticCardListener.onCardSwiped();
        } else if (event.equals("INSERT") && chipCardListener != null) {
            chipCardListener.onCardInserted();
        } else if (event.equals("REMOVE") && chipCardListener != null) {
            chipCardListener.onCardRemoved();
        }
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // One byte at a time, so nothing after the line is taken from the stream.
        while ((b = readByte()) != '\n') {
            if (b != '\r') {
                line.write(b);
            }
            if (line.size() > replyLimit) {
                throw new IOException("Reply longer than " + replyLimit + " bytes");
            }
        }
        return line.toString("UTF-8");
    }

    private int readByte() throws IOException {
        int b;
        try {
            b = in.read();
        } catch (IOException e) {
            linkLost();
            throw e;
        }
        if (b < 0) {
            linkLost();
            throw new IOException("Reader disconnected");
        }
        return b;
    }

    private void linkLost() {
        DisconnectListener listener = disconnectListener;
        disconnectListener = null;
        if (listener != null) {
            listener.onDisconnected();
        }
    }
}
