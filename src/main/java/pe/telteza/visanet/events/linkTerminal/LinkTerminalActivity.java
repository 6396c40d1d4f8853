/*
 * Hosts the terminal link fragment and turns the link status in a terminal session into this
 * activity's result. INITIALIZED stores the session and returns 1. NOT FOUND returns 3 with a
 * message holder in the param_error extra. NOT INITIALIZED and AWAITING_CONFIRMATION open the
 * initialization screen with request code 1, and onActivityResult later copies its result out. Any
 * other status leaves the screen open with no result.
 */
package pe.telteza.visanet.events.linkTerminal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.pos.core.R;
import app.pos.AppSession;
import app.pos.MessageHolder;
import app.pos.TransactionInfo;
import app.pos.Utils;

import pe.telteza.visanet.events.initialization.InitializationActivity;
import pe.telteza.visanet.view.BaseActivity;

public class LinkTerminalActivity extends BaseActivity {

    public void handleLinkStatus(TransactionInfo terminalSession) {
        // The status travels in the receipt field, and each comparison ignores case, so "not
        // found" and "NOT FOUND" take the same branch.
        final String cStatus = terminalSession.getReceipt();
        if (cStatus.equalsIgnoreCase("INITIALIZED")) {
            final AppSession appSession = AppSession.getInstance();
            // Stored here so that showLinkedTerminal can skip the service call when the same
            // pinpad links again.
            appSession.setTerminalInfo(terminalSession);
            setResult(1, new Intent());
        } else if (cStatus.equalsIgnoreCase("NOT INITIALIZED")) {
            Intent startInitIntent = new Intent(this, InitializationActivity.class);
            startActivityForResult(startInitIntent, 1);
            // Returns without finishing, because the outcome arrives later through
            // onActivityResult.
            return;
        } else if (cStatus.equalsIgnoreCase("NOT FOUND")) {
            final Intent intent = new Intent();
            final MessageHolder erroMsg = new MessageHolder();
            erroMsg.loadMessage(504);
            intent.putExtra("param_error", erroMsg);
            this.setResult(3, intent);
        } else if(cStatus.equalsIgnoreCase("AWAITING_CONFIRMATION")){
            Intent startInitIntent = new Intent(this, InitializationActivity.class);
            // This branch differs from the NOT INITIALIZED branch only by this boolean extra.
            startInitIntent.putExtra("param_is_awaiting_confirmation", true);
            startActivityForResult(startInitIntent, 1);
            return;
        } else {
            // Unknown status: stay on this screen
            return;
        }
        // Only the INITIALIZED and NOT FOUND branches reach this line, and both have already set a
        // result.
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                // Result codes 1, RESULT_CANCELED and 3 are passed on unchanged, together with
                // their data, to whoever started this activity.
                setResult(1, data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED, data);
            } else if (resultCode == 3) {
                setResult(3, data);
            } else {
                // Any other result code, or any other request code, leaves this activity open with
                // no result set.
                return;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the terminal is being linked
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_empty);
        super.onCreate(savedInstanceState);
        Utils.replaceFragment(this, LinkTerminalFragment.newInstance());
    }
}
