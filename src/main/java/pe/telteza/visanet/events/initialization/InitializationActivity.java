/*
 * Hosts the terminal initialization flow and reports the outcome to the caller through activity
 * results: 1 on success, 3 with an error message holder on failure, and canceled on back. The
 * first screen is the pinpad pairing form, unless the intent asks to resume at registration.
 */
package pe.telteza.visanet.events.initialization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.pos.core.R;
import app.pos.MessageHolder;
import app.pos.Utils;
import pe.telteza.visanet.view.BaseActivity;
import pe.telteza.visanet.view.BaseFragment;

public class InitializationActivity extends BaseActivity {

    public void finishWithError() {
        Intent intent = new Intent();
        MessageHolder errorMessage = new MessageHolder();
        // The holder is filled before it is attached, so the caller receives the message with
        // result code 3.
        errorMessage.loadMessage(509);
        intent.putExtra("param_error", errorMessage);
        setResult(3, intent);
        finish();
    }

    public void finishWithSuccess() {
        setResult(1);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view is set before super.onCreate, so the layout already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_initialization);
        super.onCreate(savedInstanceState);

        // A missing intent or a missing extra counts as false, so the pinpad form is shown.
        boolean awaitingRegistrationConfirmation = getIntent() != null && getIntent().getBooleanExtra(
                "param_is_awaiting_confirmation", false);

        BaseFragment baseFragment = PinpadFragment.newInstance();

        if (awaitingRegistrationConfirmation) {
            baseFragment = RegisterFragment.newInstance();
        }

        Utils.replaceFragment(InitializationActivity.this, baseFragment);
    }
}
