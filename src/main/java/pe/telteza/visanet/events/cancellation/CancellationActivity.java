/*
 * Hosts the cancellation flow, starting on TicketFragment and holding the ticketNumber and
 * transactionData that the package's fragments read and write through getCancellationActivity().
 */
package pe.telteza.visanet.events.cancellation;

import android.os.Bundle;

import app.R;
import app.pos.PinpadManager;
import app.pos.Utils;
import app.card.CardValidationFragment;
import app.pos.CardValidationResult;
import pe.telteza.visanet.view.BaseActivity;
import pe.telteza.visanet.view.BaseFragment;

public class CancellationActivity extends BaseActivity {

    String ticketNumber;
    CardValidationResult transactionData;

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_cancellation);
        super.onCreate(bundle);
        initViews();

        if (getIntent() != null) {
            // A missing extra leaves ticketNumber null, so TicketFragment shows an empty, editable
            // field instead of prefilling it and opening the card reader.
            ticketNumber = getIntent().getStringExtra("param_ticket_number");
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if ((fragment != null) && fragment.isLoading()) return;
        // From any other fragment the press is swallowed and nothing happens. From the ticket or
        // card validation screens the pinpad is disconnected before the activity is cancelled and
        // finished.
        if ((fragment != null) && ((fragment instanceof CardValidationFragment) || (fragment instanceof TicketFragment))) {
            PinpadManager.getInstance().disconnect();
            cancelAndFinish();
        }
    }

    @Override
    protected void showInitialScreen() {
        super.showInitialScreen();
        Utils.replaceFragment(this, TicketFragment.newInstance());
    }
}
