/*
 * Shows the final outcome of the card transaction stored on the authorization activity.
 * onCreateView looks up the views, and bindResult fills them. On the success branch it shows
 * reference and authorization lines and points the button to the email form or to finishing,
 * depending on AppSession.isReady(). Otherwise it hides the authorization code, shows a denial
 * reason and always finishes. Each outcome is also logged through the pinpad manager.
 */
package pe.telteza.visanet.events.authorization;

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

/**
 * An {@link Fragment} subclass showing the result of the operation
 */
public class ResultFragment extends BaseFragment {

	TextView nextButton;
	ImageView statusIcon;
	TextView statusView;
	TextView messageView;
	TextView authCodeView;

	DebouncedClickListener openFormListener = new OpenFormListener(this);
	DebouncedClickListener finishListener = new ContinueClickListener(this);

	private void bindResult() {
		CardTransaction transaction = getAuthorizationActivity().transaction;
		PinpadManager pinpad = PinpadManager.getInstance();

		String logMessage;
		// Success is decided by transaction.isPinRequired().
		if (transaction.isPinRequired()) {

			messageView.setText("Número de referencia: " + transaction.getDate());
			authCodeView.setText("Código de autorización: " + transaction.getAuthorizationCode());

			statusIcon.setImageResource(R.drawable.ic_ok);

			if (AppSession.isReady()) {
				nextButton.setText("Siguiente");
				nextButton.setOnClickListener(openFormListener);

			} else {
				nextButton.setText("Finalizar");
				nextButton.setOnClickListener(finishListener);
			}
			logMessage = "Transaccion \nexitosa";

		} else {

			authCodeView.setVisibility(View.GONE);

			statusView.setText("Transacción Denegada");

			// The denial reason falls back from the reference to the card holder field; if both
			// are null or empty, the message shows only its heading.
			String reason = "";
			if (transaction.getReference() != null && transaction.getReference().length() > 0) {
				reason = transaction.getReference();
			} else if (transaction.getCardHolder() != null && transaction.getCardHolder().length() > 0) {
				reason = transaction.getCardHolder();
			}
			messageView.setText("Motivo de la negación:\n" + reason);
			statusIcon.setImageResource(R.drawable.ic_thumbs_down);

			nextButton.setText("Finalizar");
			nextButton.setOnClickListener(finishListener);

			logMessage = "Transaccion \ndenegada";
		}

		// Both branches assign logMessage, so it is always set before logging.
		pinpad.log(logMessage);

	}

	public static ResultFragment newInstance() {
		return new ResultFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_result, container, false);

		nextButton = v.findViewById(R.id.accept_button);
		statusView = v.findViewById(R.id.result_title_text);
		messageView = v.findViewById(R.id.result_message_text);
		statusIcon = v.findViewById(R.id.result_icon);
		nextButton = v.findViewById(R.id.accept_button);
		authCodeView = v.findViewById(R.id.authorization_code_text);

		// Needs every view above to be found first, and the activity's transaction to be set
		// before this fragment is shown.
		bindResult();

		return v;

	}
}
