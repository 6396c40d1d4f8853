/*
 * Shows the outcome of a cancellation stored in the activity's transaction field, choosing success
 * or denial by data.isPinRequired(). On success the single action button opens EmailFragment when
 * AppSession.isReady(), and otherwise finishes the activity. On denial it always finishes. Views
 * are bound in onCreateView and filled at once, so transaction must be set before this fragment is
 * created.
 */
package pe.telteza.visanet.events.cancellation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.pos.AppSession;
import app.pos.CardTransaction;
import app.pos.PinpadManager;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class CancellationResultFragment extends BaseFragment {

    TextView buttonView;
    TextView referenceView;
    ImageView iconView;
    TextView messageView;
    TextView titleView;

    /**
     * Both listeners are built when the fragment is constructed, and exactly one is attached per
     * result. nextListener opens EmailFragment; finishListener calls finishWithResult.
     */
    DebouncedClickListener nextListener = new EmailFragmentListener(this);
    DebouncedClickListener finishListener = new HomeListener(this);

    private void showResult() {

        PinpadManager pinpad = PinpadManager.getInstance();
        // CancellationCallback.onCancelResponse sets this just before the fragment replaces
        // TicketFragment. A null value here would throw on the next line.
        final CardTransaction data = getCancellationActivity().transaction;
        if (data.isPinRequired()) {
            titleView.setText("Anulación Exitosa");
            messageView.setText("Número de referencia: " + data.getDate());
            referenceView.setText("Código de autorización: " + data.getAuthorizationCode());
            iconView.setImageResource(R.drawable.ic_success);
            // The listener and the label use the same AppSession.isReady() check, so the text
            // matches the action: 'Siguiente' opens the email step and 'Finalizar' ends the flow.
            buttonView.setOnClickListener(AppSession.isReady() ? nextListener : finishListener);
            buttonView.setText(AppSession.isReady() ? "Siguiente" : "Finalizar");
            pinpad.log("Transaccion \nexitosa");
        } else {
            // On denial only the title, reason, icon and a finish button are shown; the detail
            // line is hidden.
            referenceView.setVisibility(View.GONE);
            titleView.setText("Anulación Denegada");
            // Reason order is getReference() when non-empty, else getCardHolder() when non-empty,
            // else empty.
            final String reason = ((data.getReference() != null) && (data.getReference().length() > 0)) ? data.getReference() : ((data.getCardHolder() != null) && (data.getCardHolder().length() > 0)) ? data.getCardHolder() : "";
            messageView.setText("Motivo de la negación:\n" + reason);
            iconView.setImageResource(R.drawable.ic_denied);
            buttonView.setText("Finalizar");
            buttonView.setOnClickListener(finishListener);
            pinpad.log("Transaccion \ndenegada");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancellation_result, container, false);
        buttonView = view.findViewById(R.id.btn_action);
        titleView = view.findViewById(R.id.tv_result_title);
        messageView = view.findViewById(R.id.tv_result_message);
        iconView = view.findViewById(R.id.iv_result);
        buttonView = view.findViewById(R.id.btn_action);
        referenceView = view.findViewById(R.id.tv_result_detail);
        showResult();
        return view;
    }

    public static CancellationResultFragment newInstance() {
        return new CancellationResultFragment();
    }

}
