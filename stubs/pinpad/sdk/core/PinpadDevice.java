// Stand-in for pinpad.sdk.core.PinpadDevice, the proprietary pinpad SDK's device object (no jar is
// available). It sends raw commands to the pinpad over the streams of its serial (SPP) socket and
// returns the pinpad's answer. Protocol of this stand-in: one UTF-8 line "TX <group> <command>
// <data as hex>" out; one line back holding the answer as hex, or "ERR <code>" (thrown as an
// IOException). Lines starting "EVT " are card-reader events meant for another listener and are
// skipped.
package pinpad.sdk.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PinpadDevice {

    private final InputStream in;
    private final OutputStream out;

    public PinpadDevice(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public synchronized byte[] transmit(int group, int command, byte[] data) throws IOException {
        StringBuilder line = new StringBuilder("TX ").append(group).append(' ').append(command).append(' ');
        for (byte b : data) {
            line.append(String.format("%02X", b & 0xFF));
        }
        out.write(line.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
        String reply;
        do {
            reply = readLine();
        } while (reply.startsWith("EVT "));
        if (reply.startsWith("ERR")) {
            throw new IOException("Pinpad error " + reply.substring(3).trim());
        }
        String hex = reply.trim();
        if (hex.length() % 2 != 0) {
            throw new IOException("Bad pinpad reply: " + reply);
        }
        byte[] answer = new byte[hex.length() / 2];
        for (int i = 0; i < answer.length; i++) {
            answer[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return answer;
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // One byte at a time, so nothing after the line is taken from the stream.
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                throw new IOException("Pinpad disconnected");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }
}
