/*
 * Sends the current transaction's voucher to an email address, reusing the fragment_email layout
 * with its own title. The field is prefilled from the customer name on the activity's transaction,
 * and VoucherEmailListener validates it. sendVoucher then posts the text and the transaction's
 * entry mode through ServiceGateway, and VoucherCallback reports back.
 */
package pe.telteza.visanet.events.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.R;
import app.pos.ServiceGateway;
import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class VoucherEmailFragment extends BaseFragment {

    EditText emailField;
    TextView titleText;

    DebouncedClickListener sendListener = new VoucherEmailListener(this);

    final void sendVoucher() {
        showLoading(getBaseActivity().getString(R.string.loading_message));
        // The transaction is read at send time, so it must still be set on the activity. An empty
        // address passes validation and is sent as is.
        ServiceGateway.startValidationTask(emailField.getText().toString(), getHistoryActivity().transaction.getEntryMode(), new VoucherCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email, container, false);
        bindViews(view);
        titleText = view.findViewById(R.id.tv_title);
        emailField = view.findViewById(R.id.et_email);
        view.findViewById(R.id.btn_action).setOnClickListener(sendListener);
        titleText.setText("Correo electrónico");
        String name = getHistoryActivity().transaction.getCustomerName();
        if ((name != null) && (name.length() > 0)) {
            emailField.setText(name);
            emailField.setSelection(emailField.getText().length());
        }
        return view;
    }

    final String validateEmail() {
        String email = emailField.getText().toString();
        // Same rule as the cancellation email screen: empty input passes, and only a non-empty
        // invalid address fails.
        if ((email.length() > 0) && !Utils.isValidEmail(email)) return "Debe ingresar un email válido";
        return null;
    }

    public static VoucherEmailFragment newInstance() {
        return new VoucherEmailFragment();
    }
}
