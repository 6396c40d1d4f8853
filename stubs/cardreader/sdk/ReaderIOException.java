// Stand-in for the card-reader SDK's I/O exception (shrunk as g.b.a.o_2 in the first commit). The
// SDK is proprietary and its real names are unknown, so the package and names here are neutral,
// chosen from the roles. It carries the reason code the reader answered with ("ERR <reason>");
// reason 8 means "nothing there" (no card inserted, no key pressed).
package cardreader.sdk;

import java.io.IOException;

public class ReaderIOException extends IOException {

    private final int reason;

    public ReaderIOException(int reason) {
        super("Card reader error " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
