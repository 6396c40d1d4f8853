/*
 * Hosts the transaction history, opening HistoryFragment first and launching CancellationActivity
 * for a chosen transaction. A successful cancellation either reloads the list or, when the
 * activity was opened with param_is_from_library, copies the returned transaction and finishes
 * with it. An error result shows its message in a dialog.
 */
package pe.telteza.visanet.events.history;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.R;
import app.pos.CardTransaction;
import app.pos.MessageHolder;
import app.pos.PinpadManager;
import app.pos.Utils;

import pe.telteza.visanet.events.cancellation.CancellationActivity;
import pe.telteza.visanet.view.BaseActivity;
import pe.telteza.visanet.view.BaseFragment;

public class HistoryActivity extends BaseActivity {

    /**
     * Read once in onCreate. It decides whether a successful cancellation is returned to the
     * caller or only refreshes the list.
     */
    boolean isFromLibrary;

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_history);
        super.onCreate(bundle);
        if (getIntent() != null) isFromLibrary = getIntent().getBooleanExtra("param_is_from_library", false);
        initViews();
    }

    @Override
    protected void showInitialScreen() {
        super.showInitialScreen();
        Utils.replaceFragment(this, HistoryFragment.newInstance());
    }

    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        // With one entry or none, nothing is popped. Otherwise popping the first entry inclusively
        // removes every entry, so three entries leave zero.
        if (manager.getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void openCancellation(String number) {
        Intent targetIntent = new Intent(this, CancellationActivity.class);
        targetIntent.putExtra("param_ticket_number", number);
        // Request code 3 is the only one onActivityResult handles; results for any other code are
        // ignored there.
        startActivityForResult(targetIntent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 3) return;
        // Result 1 carries the cancellation response, result 3 carries an error
        if (resultCode == 1) {
            if (isFromLibrary) {
                // data is read without a null check, so result 1 must arrive with an intent
                // holding param_response. Likewise result 3 must carry param_error.
                transaction = (CardTransaction) data.getSerializableExtra("param_response");
                finishWithResult();
            } else {
                reloadFragment();
            }
        } else if (resultCode == 3) {
            MessageHolder error = (MessageHolder) data.getSerializableExtra("param_error");
            showError(error);
        }
    }

    private void showError(MessageHolder message) {
        Utils.showMessageDialog(this, message.getMessage());
    }

    private void reloadFragment() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Reloads only when HistoryFragment is on screen; with another fragment shown, the list is
        // not refreshed.
        if (fragment instanceof HistoryFragment) ((HistoryFragment) fragment).loadHistory();
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if ((fragment != null) && fragment.isLoading()) return;
        // From HistoryFragment, back disconnects the pinpad and cancels the activity. From deeper
        // screens it pops normally.
        if ((fragment != null) && (fragment instanceof HistoryFragment)) {
            PinpadManager.getInstance().disconnect();
            cancelAndFinish();
        } else {
            super.onBackPressed();
        }
    }
}
