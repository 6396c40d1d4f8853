// Stand-in for the card-reader SDK's magnetic-stripe listener (shrunk as g.b.a.h_2). The SDK is
// proprietary and its real names are unknown; names here are neutral, chosen from the role.
// ReaderDevice calls it when the reader reports a swipe ("EVT SWIPE").
package cardreader.sdk;

public interface MagneticCardListener {

    void onCardSwiped();
}
