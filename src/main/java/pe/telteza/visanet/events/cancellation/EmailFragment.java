/*
 * Collects an optional email for the cancelled transaction, prefilled from its customer name. The
 * button goes to one of two listeners chosen by AppSession.isReady(): EmailConfirmListener
 * continues to the receipt, and EmailNextListener finishes the activity. Both call validateEmail
 * first and then save the field text as the customer name.
 */
package pe.telteza.visanet.events.cancellation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.R;
import app.pos.AppSession;
import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class EmailFragment extends BaseFragment {

    TextView actionButton;
    EditText emailField;

    DebouncedClickListener confirmListener = new EmailConfirmListener(this);
    DebouncedClickListener nextListener = new EmailNextListener(this);

    private void setupViews() {
        String name = getCancellationActivity().transaction.getCustomerName();
        if ((name != null) && (name.length() > 0)) {
            emailField.setText(name);
            // Moves the cursor to the end of the prefilled text, so typing appends instead of
            // inserting at the start.
            emailField.setSelection(emailField.getText().length());
        }

        actionButton.setOnClickListener(AppSession.isReady() ? confirmListener : nextListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email, container, false);
        actionButton = view.findViewById(R.id.btn_action);
        emailField = view.findViewById(R.id.et_email);
        setupViews();
        return view;
    }

    final String validateEmail() {
        String email = emailField.getText().toString();
        // Empty input is accepted and returns null. Only a non-empty string that
        // Utils.isValidEmail rejects yields the error message.
        if ((email.length() > 0) && !Utils.isValidEmail(email)) return "Debe ingresar un email válido";
        return null;
    }

    public static EmailFragment newInstance() {
        return new EmailFragment();
    }
}
