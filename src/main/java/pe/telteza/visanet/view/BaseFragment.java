package pe.telteza.visanet.view;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pe.telteza.visanet.events.authorization.AuthorizationActivity;
import pe.telteza.visanet.events.cancellation.CancellationActivity;
import pe.telteza.visanet.events.history.HistoryActivity;

/**
 * Base of the card-payment screens: a blocking loading dialog, a log helper and typed access to
 * the host activity. A = the host activity type, for fragments that call its own methods.
 */
public class BaseFragment<A extends BaseActivity> extends Fragment {

    private ProgressDialog loadingDialog;

    /**
     * The screens are added over each other in one container (Utils.showFragment), so the root
     * takes the touches that would otherwise reach the screen below.
     */
    protected void bindViews(View root) {
        root.setClickable(true);
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Shows a non-cancelable dialog with message, or changes the message of the one shown.
     */
    public void showLoading(String message) {
        if (isLoading()) {
            loadingDialog.setMessage(message);
            return;
        }
        loadingDialog = ProgressDialog.show(getActivity(), null, message, true, false);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void log(String message) {
        Log.d("VisaNet", message);
    }

    /**
     * Overridden by screens that open a following step.
     */
    protected void showNextStep() {
    }

    /**
     * Overridden by screens that ask for a confirmation step.
     */
    protected void showConfirmation() {
    }

    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    public AuthorizationActivity getAuthorizationActivity() {
        return (AuthorizationActivity) getActivity();
    }

    public CancellationActivity getCancellationActivity() {
        return (CancellationActivity) getActivity();
    }

    public HistoryActivity getHistoryActivity() {
        return (HistoryActivity) getActivity();
    }
}
