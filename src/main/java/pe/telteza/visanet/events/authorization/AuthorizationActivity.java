/*
 * Hosts the card authorization flow. It reads caller parameters from the launching Intent, shows
 * PaymentFragment first, and keeps the state that the flow's fragments and listeners read through
 * getAuthorizationActivity(). Back acts only on the card validation and payment screens.
 */
package pe.telteza.visanet.events.authorization;

import android.os.Bundle;

import app.R;
import app.card.CardValidationFragment;
import app.pos.CardValidationResult;
import app.pos.PinpadManager;
import app.pos.Utils;
import pe.telteza.visanet.view.BaseActivity;
import pe.telteza.visanet.view.BaseFragment;

public class AuthorizationActivity extends BaseActivity {

    String email;
    /**
     * -1 when the caller passed no amount; amountProvided tells that apart from a passed value.
     */
    float amount;
    boolean fromLibrary;
    String merchantReferenceNumber;
    boolean amountProvided;
    CardValidationResult cardResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authorization);
        super.onCreate(savedInstanceState);
        // initViews runs before the Intent is read, so these fields are still unset when it runs.
        initViews();

        if (getIntent() != null) {
            email = getIntent().getStringExtra("param_email");

            amount = getIntent().getFloatExtra("param_amount", -1F);
            amountProvided = getIntent().hasExtra("param_amount");

            // Only positive amounts are rounded; 0 and the -1 default pass through unchanged.
            if (amount > 0) {
                amount = Utils.roundTwoDecimals(amount);
            }

            fromLibrary = getIntent().getBooleanExtra("param_is_from_library", false);
            merchantReferenceNumber = getIntent().getStringExtra("param_merchant_reference_number");
        }

    }

    @Override
    protected void showInitialScreen() {
        super.showInitialScreen();
        Utils.replaceFragment(this, PaymentFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            return;
        }

        if (fragment.isLoading()) {
            return;
        }

        // On any other screen back does nothing, since super.onBackPressed is never called; here
        // the pinpad is disconnected before the activity cancels.
        if (fragment instanceof CardValidationFragment || fragment instanceof PaymentFragment) {
            PinpadManager.getInstance().disconnect();
            cancelAndFinish();
        }
    }
}
