/*
 * Pairing form with serial, merchant code and document fields. Its submit button uses
 * PinpadClickListener, which calls validateForm before pairing.
 */
package pe.telteza.visanet.events.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.pos.core.R;
import app.pos.AppSession;
import app.pos.DeviceInfo;
import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class PinpadFragment extends BaseFragment {

    EditText serialField;
    EditText merchantCodeField;
    EditText documentField;

    DebouncedClickListener submitListener = new PinpadClickListener(PinpadFragment.this);

    public static PinpadFragment newInstance() {
        return new PinpadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pinpad, container, false);
        bindViews(view);
        view.findViewById(R.id.button_submit).setOnClickListener(submitListener);

        serialField = (EditText) view.findViewById(R.id.edit_number);
        merchantCodeField = (EditText) view.findViewById(R.id.edit_merchant);
        documentField = (EditText) view.findViewById(R.id.edit_document);

        return view;
    }

    /**
     * Returns the message of the first rule that fails, or null when all pass, and mock mode skips
     * every check. The order is serial length 9, serial equal to the session device serial
     * ignoring case, merchant code length 9, then the document through Utils.isValidLength. For
     * example, serial 12345678 fails the first rule and nothing else is checked.
     */
    final String validateForm() {

        if (AppSession.mockMode) {
            return null;
        }

        String message = null;

        String document = documentField.getText().toString();

        DeviceInfo deviceInfo = AppSession.getInstance().getCredentials();
        String serialNumber = deviceInfo.getSerialNumber();

        // Length checks count characters, not digits, so nine letters pass this rule.
        if (serialField.getText().length() != 9) {
            message = "Número de serie del Pinpad debe tener 9 números";
        } else if (!serialField.getText().toString().equalsIgnoreCase(serialNumber)) {
            message = "Número de serie del Pinpad debe ser igual al número del Pinpad vinculado";
        } else if (merchantCodeField.getText().length() != 9) {
            message = "Código de comercio debe tener 9 números";
        } else if (!Utils.isValidLength(document)) {
            message = "Número de documento incorrecto";
        }

        return message;
    }

}
