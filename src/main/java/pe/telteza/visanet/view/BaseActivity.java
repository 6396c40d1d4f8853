package pe.telteza.visanet.view;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.R;
import app.pos.AppConstants;
import app.pos.CardTransaction;
import app.pos.MessageHolder;

/**
 * Base of the card-payment activities. Each flow keeps its current transaction here and ends with
 * result 1 (the transaction under "param_response"), 3 (a MessageHolder under "param_error") or
 * RESULT_CANCELED.
 */
public class BaseActivity extends FragmentActivity {

    public CardTransaction transaction;

    /**
     * Called by subclasses after super.onCreate to place their first screen.
     */
    protected void initViews() {
        showInitialScreen();
    }

    /**
     * Subclasses override this to show their first fragment.
     */
    protected void showInitialScreen() {
    }

    /**
     * Shows the text of a pinpad step code (AppConstants.errorMessages) in the loading dialog of
     * the current screen; codes without a text are skipped.
     */
    public void updateProgress(int step) {
        String message = (String) AppConstants.errorMessages.get(step);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (message != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showLoading(message);
        }
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("param_response", transaction);
        setResult(1, intent);
        finish();
    }

    public void finishWithError(int error) {
        final Intent intent = new Intent();
        final MessageHolder erroMsg = new MessageHolder();
        erroMsg.loadMessage(error);
        intent.putExtra("param_error", erroMsg);
        this.setResult(3, intent);
        finish();
    }

    public void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
