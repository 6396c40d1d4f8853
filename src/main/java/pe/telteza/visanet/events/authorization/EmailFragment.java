/*
 * Email screen in the authorization flow. It prefills the address the caller passed in, validates
 * what the user types, and binds its one button to one of three listeners. Each listener runs
 * validateEmail and stores the text on the transaction, then opens the signature screen, opens the
 * receipt, or finishes the activity with a result.
 */
package pe.telteza.visanet.events.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.R;
import app.pos.AppSession;
import app.pos.CardTransaction;
import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class EmailFragment extends BaseFragment {

    TextView submitButton;
    EditText emailField;

    /**
     * All three listeners are built up front; initViews attaches exactly one of them.
     */
    DebouncedClickListener emailSubmitListener = new EmailSubmitListener(this);
    DebouncedClickListener emailNextListener = new EmailNextListener(this);
    DebouncedClickListener emailConfirmListener = new EmailConfirmListener(this);

    public EmailFragment() {

    }

    public static EmailFragment newInstance() {
        return new EmailFragment();
    }


    /**
     * Returns null when the field is empty or passes Utils.isValidEmail, so the email is optional;
     * otherwise returns the message for the dialog.
     */
    final String validateEmail() {
        String email = emailField.getText().toString();
        String errorMessage = null;

        if (email.length() > 0 && !Utils.isValidEmail(email)) {
            errorMessage = "Debe ingresar un email v\u00E1lido";
        }

        return errorMessage;
    }

    private void initViews() {
        String email = getAuthorizationActivity().email;

        // Requires the activity's transaction to be set, because isDebit is read from it below.
        CardTransaction cardTransaction = getAuthorizationActivity().transaction;

        if (email != null && email.length() > 0) {
            emailField.setText(email);
            // Moves the cursor after the prefilled text.
            emailField.setSelection(emailField.getText().length());
        }

        DebouncedClickListener listener;

        // Non-debit goes to the signature screen; debit goes to the receipt when
        // AppSession.isReady() is true, and otherwise finishes with a result.
        if (!cardTransaction.isDebit()) {
            listener = emailConfirmListener;
        } else if (AppSession.isReady()) {
            listener = emailSubmitListener;
        } else {
            listener = emailNextListener;
        }

        submitButton.setOnClickListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email, container, false);
        submitButton = (TextView) view.findViewById(R.id.btn_action);
        emailField = (EditText) view.findViewById(R.id.et_email);
        // Must run after both views are found, since it writes to them.
        initViews();
        return view;
    }
}
