/*
 * Carries the pinpad's device info through the location lookup, puts the coordinates on it, and
 * then starts the link request.
 */
package pe.telteza.visanet.events.linkTerminal;

import app.util.LocationCallback;
import app.pos.DeviceInfo;

class TerminalLocationCallback implements LocationCallback {

    final LinkTerminalFragment fragment;
    final DeviceInfo terminal;

    TerminalLocationCallback(LinkTerminalFragment fragment, DeviceInfo terminal) {
        this.fragment = fragment;
        this.terminal = terminal;
    }

    @Override
    public void onLocation(final String latitude, final String longitude) {
        fragment.log("latitude: " + latitude);
        fragment.log("longitude: " + longitude);
        // The coordinates are stored as the strings received, without parsing.
        terminal.setGpsLat(latitude);
        terminal.setGpsLon(longitude);
        fragment.requestLinkData(terminal);
    }
}
