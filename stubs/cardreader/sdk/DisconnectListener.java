// Stand-in for the card-reader SDK's link listener (shrunk as g.b.a.j_2). The SDK is proprietary
// and its real names are unknown; names here are neutral, chosen from the role. ReaderDevice calls
// it once when the link to the reader ends (end of stream or a read/write failure).
package cardreader.sdk;

public interface DisconnectListener {

    void onDisconnected();
}
