/*
 * Registration form with a security id, a password, its confirmation and terms acceptance. The
 * submit button goes through RegisterClickListener, which checks validateForm. The underlined
 * terms link opens the terms text in a message dialog through TermsClickListener.
 */
package pe.telteza.visanet.events.initialization;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.pos.core.R;
import app.pos.AppSession;
import app.pos.Utils;
import app.pos.core.dialog.MessageDialog;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class RegisterFragment extends BaseFragment {

    CheckBox termsCheckBox;
    TextView termsLink;
    EditText securityIdField;
    EditText passwordField;
    EditText confirmPasswordField;

    /**
     * Both listeners are created with the fragment and keep it as owner, so they can read its
     * fields and call its methods.
     */
    DebouncedClickListener termsListener = new TermsClickListener(RegisterFragment.this);
    DebouncedClickListener submitListener = new RegisterClickListener(RegisterFragment.this);

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        bindViews(view);
        view.findViewById(R.id.button_submit).setOnClickListener(submitListener);

        termsCheckBox = (CheckBox) view.findViewById(R.id.checkbox_terms);
        termsLink = (TextView) view.findViewById(R.id.text_terms_link);
        securityIdField = (EditText) view.findViewById(R.id.edit_security_id);
        passwordField = (EditText) view.findViewById(R.id.edit_password);
        confirmPasswordField = (EditText) view.findViewById(R.id.edit_confirm_password);

        // ORing in the underline flag keeps the view's existing paint flags.
        termsLink.setPaintFlags(termsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsLink.setText(termsLink.getText().toString());
        termsLink.setOnClickListener(termsListener);

        return view;
    }

    public void showTerms() {

        MessageDialog dialogFragment = MessageDialog.newInstance("Términos y Condiciones de Uso del Sistema (*)", getBaseActivity().getString(R.string.message_terms));
        Utils.showFragment(getBaseActivity(), dialogFragment);
    }

    /**
     * Returns the message of the first rule that fails, or null, and mock mode skips every check.
     * The order is security id of exactly 4 characters, password length 6 to 8, letters and digits
     * per Utils.hasLetterAndDigit, matching confirmation, then terms checked. For example, abc12
     * fails on length at 5 before the letter and digit rule runs.
     */
    final String validateForm() {

        if (AppSession.mockMode) {
            return null;
        }

        String message = null;
        if (securityIdField.getText().length() != 4) {
            message = "ID de seguridad debe tener 4 números";
        } else if (passwordField.getText().toString().length() < 6 || passwordField.getText().toString().length() > 8) {
            message = "La contraseña debe contener mínimo 6 y máximo 8 caracteres";
        } else if (!Utils.hasLetterAndDigit(passwordField.getText().toString())) {
            message = "La contraseña debe contener letras y números";
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            message = "Las contraseñas no coinciden";
        } else if (!termsCheckBox.isChecked()) {
            message = "Debe aceptar los términos y condiciones";
        }

        return message;
    }
}
