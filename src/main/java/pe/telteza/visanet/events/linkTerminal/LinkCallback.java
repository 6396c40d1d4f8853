/*
 * Passes pinpad connection events from PinpadManager back to the fragment that opened the
 * connection.
 */
package pe.telteza.visanet.events.linkTerminal;

import app.pos.DeviceCallback;
import app.pos.DeviceInfo;

class LinkCallback implements DeviceCallback {

    final LinkTerminalFragment fragment;

    LinkCallback(LinkTerminalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        fragment.showLinkedTerminal(deviceInfo);
    }

    @Override
    public void onProgress(int msgCode) {
        // Every progress code is handled as an error, including codes that do not report a
        // failure, and is passed on to end the host activity.
        fragment.getHostActivity().finishWithError(msgCode);
    }
}
