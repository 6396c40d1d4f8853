/*
 * Shows the pinpad link screen and drives the link flow. Creating the view connects to the pinpad
 * through LinkCallback. When device info arrives, showLinkedTerminal either reuses the stored
 * session for a pinpad with the same serial number, or saves the new credentials and asks for a
 * location. TerminalLocationCallback then sends the device info to the service, and
 * ResponseCallback passes the returned status to the host activity.
 */
package pe.telteza.visanet.events.linkTerminal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import app.pos.core.R;
import app.util.LocationService;
import app.pos.AppSession;
import app.pos.DeviceInfo;
import app.pos.PinpadManager;
import app.pos.TransactionInfo;
import app.pos.ServiceGateway;

import pe.telteza.visanet.view.BaseFragment;

public class LinkTerminalFragment extends BaseFragment<LinkTerminalActivity> implements Serializable {

    private void subscribeToEvents() {
        // Called from onCreateView, so every view creation opens a new pinpad connection.
        PinpadManager.getInstance().connect(new LinkCallback(this), getBaseActivity());
    }

    final void requestLinkData(DeviceInfo info) {
        ServiceGateway.startDeviceInfoTask(info, new ResponseCallback(this));
    }

    public static LinkTerminalFragment newInstance() {
        return new LinkTerminalFragment();
    }

    TextView waitingText;
    ImageView statusIcon;
    TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_link_terminal, container, false);
        bindViews(rootView);
        waitingText = (TextView) rootView.findViewById(R.id.waitingText);
        statusIcon = (ImageView) rootView.findViewById(R.id.statusIcon);
        statusText = (TextView) rootView.findViewById(R.id.statusText);
        // Must come after the view lookups, because showLinkedTerminal uses these fields once
        // device info arrives.
        subscribeToEvents();
        return rootView;
    }

    public void showLinkedTerminal(DeviceInfo deviceInfo) {
        statusIcon.setVisibility(View.VISIBLE);
        waitingText.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("Pinpad Enlazado - " + deviceInfo.getSerialNumber());
        TransactionInfo terminalSession = AppSession.getInstance().getTerminalInfo();
        DeviceInfo cpd = AppSession.peekInstance().getCredentials();
        // Reuse the stored session when the same pinpad is already linked
        if (terminalSession != null && terminalSession.getSessionId() != null &&
                cpd != null && cpd.getSerialNumber() != null &&
                cpd.getSerialNumber().equalsIgnoreCase(deviceInfo.getSerialNumber())) {

                    // A match needs a stored session id and a stored serial number equal to the
                    // new one, ignoring case. For example, stored abc123 matches device ABC123.
                    // The stored session then goes straight to handleLinkStatus, with no loading
                    // indicator and no service call.
                    getHostActivity().handleLinkStatus(terminalSession);
        } else {
            // For a new or different pinpad, the stored credentials are replaced before the
            // location lookup.
            AppSession.getInstance().setCredentials(deviceInfo);
            showLoading(getBaseActivity().getString(R.string.ptl_vst_initialize));
            // The reference is not kept: the link request is sent only if onLocation is called.
            new LocationService(getBaseActivity(), new TerminalLocationCallback(this, deviceInfo));

        }
    }
}
