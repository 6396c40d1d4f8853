/*
 * Lets a listener hear when a signature pad starts and clears.
 */
package pe.telteza.visanet.external.signaturepad.views;

public interface SignatureViewListener {

    void onPadStarted();

    void onPadCleared();
}
