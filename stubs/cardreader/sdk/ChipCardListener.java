// Stand-in for the card-reader SDK's smart-card slot listener (shrunk as g.b.a.m_2). The SDK is
// proprietary and its real names are unknown; names here are neutral, chosen from the role.
// ReaderDevice calls it when the reader reports a card put in ("EVT INSERT") or taken out
// ("EVT REMOVE").
package cardreader.sdk;

public interface ChipCardListener {

    void onCardInserted();

    void onCardRemoved();
}
