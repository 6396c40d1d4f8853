/*
 * Gathers the ticket number and card data needed for a cancellation. The submit button and a
 * ticket prefilled from the intent both open CardValidationFragment. When it reports back,
 * onCardValidated stores the result on the activity and sends the request only if the field is
 * non-empty, and CancellationCallback then receives the outcome.
 */
package pe.telteza.visanet.events.cancellation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.R;
import app.pos.AppSession;
import app.pos.CardValidationResult;
import app.pos.ServiceGateway;
import app.pos.Utils;
import app.card.CardValidationFragment;
import app.card.CardValidationListener;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

/**
 * Ticket entry screen. It passes itself to the card reader dialog, and the cancellation request
 * starts from onCardValidated, not from the submit button.
 */
public class TicketFragment extends BaseFragment implements CardValidationListener {

    EditText ticketField;

    DebouncedClickListener submitListener = new TicketSubmitListener(this);

    private void submitTicket() {
        // The loader is shown first. CancellationCallback hides it on both success and error, and
        // the activity ignores back presses while it is loading.
        showLoading(getBaseActivity().getString(R.string.loading_message));
        // The ticket field is read at send time. transactionData must already be stored by
        // onCardValidated.
        ServiceGateway.startConfirmTask(getCancellationActivity().transactionData, AppSession.getInstance().getTerminalInfo(), ticketField.getText().toString(), new CancellationCallback(this));
    }

    @Override
    public void onCardValidated(final CardValidationResult response) {
        getCancellationActivity().transactionData = response;
        // With an empty field the card result is kept but nothing is sent. A later submit then
        // reopens the card reader instead of reusing the stored result.
        if (ticketField.getText().length() > 0) submitTicket();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket, container, false);
        bindViews(view);
        view.findViewById(R.id.btn_action).setOnClickListener(submitListener);
        ticketField = view.findViewById(R.id.et_ticket);

        String ticket = getCancellationActivity().ticketNumber;
        if ((ticket != null) && (ticket.length() > 0)) {
            ticketField.setText(ticket);
            // A ticket passed in the intent is locked, and the card reader opens at once without
            // waiting for the submit button.
            ticketField.setEnabled(false);
            showConfirmation();
            Utils.hideKeyboard(ticketField, getBaseActivity());
        }
        return view;
    }

    public static TicketFragment newInstance() {
        return new TicketFragment();
    }

    final String validateTicket() {
        String ticket = ticketField.getText().toString();
        // Only an empty field fails, so text made only of spaces is accepted as a ticket.
        if ((ticket == null) || (ticket.length() == 0)) return "Debe ingresar un número de Ticket";
        return null;
    }

    @Override
    protected void showConfirmation() {
        CardValidationFragment dialog = CardValidationFragment.newInstance(this, null);
        Utils.showFragment(getActivity(), dialog);
    }
}
