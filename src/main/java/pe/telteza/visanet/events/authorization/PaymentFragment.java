/*
 * Screen where the operation amount is shown or typed, the card is validated and the authorization
 * is sent. onCreateView either validates an amount supplied to the activity, finishing with an
 * error code when it fails, or wires the twelve keypad buttons. It then shows the card validation
 * fragment, and onCardValidated stores the result on the activity and fills in the payment
 * details. startPayment branches on that stored result: a PIN card goes through the pinpad
 * transaction. Otherwise a chip card goes through pinpad confirmation and any other card through
 * the service gateway session task. The installment dialog callbacks write the count into the
 * shared card result.
 */
package pe.telteza.visanet.events.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.card.CardValidationFragment;
import app.card.CardValidationListener;
import app.pos.AppConstants;
import app.pos.AppSession;
import app.pos.CardValidationResult;
import app.pos.PinpadManager;
import app.pos.TransactionInfo;
import app.pos.ServiceGateway;
import app.pos.Utils;
import app.util.DebouncedClickListener;

import pe.telteza.visanet.view.BaseFragment;

/**
 * An {@link Fragment} subclass for user introducing the amount of the operation
 */
public class PaymentFragment extends BaseFragment implements CardValidationListener, InstallmentListener {

	/**
	 * Digits typed on the keypad; it is created only when no amount was provided, so otherwise it
	 * stays null.
	 */
	StringBuilder inputBuffer;
	TextView amountView;
	TextView feeView;
	TextView totalView;

	TextView installmentsView;
	View detailsContainer;
	TextView cardHolderView;
	TextView cardNumberView;
	View feeRow;

	/**
	 * Shared by the amount and fee views.
	 */
	private View.OnClickListener detailClickListener = new SelectionToggleListener(this);
	DebouncedClickListener nextClickListener = new AmountSubmitListener(this);

	DebouncedClickListener installmentClickListener = new ShowDetailListener(this);
	private View.OnClickListener keypadListener = new KeypadListener(this);

	/**
	 * Uses the card result stored on the activity by onCardValidated.
	 */
	final void startPayment() {
		if (getAuthorizationActivity().cardResult.isRequiresPin()) {
			submitPayment();
		} else {
			sendAuthorization();
		}
	}

	/**
	 * Creates a new instance of PaymentFragment
	 *
	 * @return new instance of PaymentFragment
	 */
	public static PaymentFragment newInstance() {
		return new PaymentFragment();
	}

	/**
	 * RequestCallback receives the outcome of the pinpad confirmation.
	 */
	final void sendAuthorization() {
		if (getAuthorizationActivity().cardResult.isRequiresChip()) {
			showLoading(getBaseActivity().getString(R.string.processing_message));
			PinpadManager.getInstance().startConfirmation(new RequestCallback(this), getBaseActivity(), getAuthorizationActivity().cardResult);
		} else {
			submitWithoutCard();
		}
	}

	private void submitPayment() {
		showLoading(getBaseActivity().getString(R.string.pinpad_message));
		TransactionInfo transactionInfo = AppSession.getInstance().getTerminalInfo();
		// The pinpad transaction takes the terminal id from the session's terminal info;
		// AuthorizationStepCallback receives its steps.
		PinpadManager.getInstance().startTransaction(new AuthorizationStepCallback(this), getBaseActivity(), transactionInfo.getTerminalId(), getAuthorizationActivity().cardResult);
	}


	final void submitWithoutCard() {
		showLoading(getBaseActivity().getString(R.string.processing_message));
		// Sends the card result and terminal info directly to the service gateway;
		// CardResultCallback handles the reply.
		ServiceGateway.startSessionTask(getAuthorizationActivity().cardResult, AppSession.getInstance().getTerminalInfo(), new CardResultCallback(this));
	}

	@Override
	public void onInstallmentSelected(int installmentCount) {
		// E.g. choosing 6 stores 6 through setRetryCount and shows "6 Cuotas".
		getAuthorizationActivity().cardResult.setRetryCount(installmentCount);
		installmentsView.setText(installmentCount + " Cuotas");
	}

	public void showPaymentData(CardValidationResult cardValidationResult) {
		TransactionInfo transactionInfo = AppSession.getInstance().getTerminalInfo();
		// The details container is made visible only when the amount came from the caller;
		// otherwise it keeps its layout visibility.
		if (getAuthorizationActivity().amountProvided) {
			detailsContainer.setVisibility(View.VISIBLE);
		}
		// Total and amount both show the card result's amount, formatted with
		// AppConstants.amountFormat.
		totalView.setText(AppConstants.amountFormat.format(cardValidationResult.getAmount()));

		amountView.setText(AppConstants.amountFormat.format(cardValidationResult.getAmount()));
		// When the terminal info is approved, the fee row and total are shown; otherwise only the
		// amount remains, marked selected.
		if (transactionInfo.isApproved()) {
			feeRow.setVisibility(View.VISIBLE);
			totalView.setVisibility(View.VISIBLE);
		} else {
			amountView.setSelected(true);
			feeRow.setVisibility(View.GONE);
			totalView.setVisibility(View.GONE);
		}
		// PIN cards hide the installments entry.
		if (cardValidationResult.isRequiresPin()) {
			installmentsView.setVisibility(View.GONE);

		}

		// The card number and holder fields are filled from the terminal id and device id of the
		// session's terminal info.
		cardNumberView.setText(transactionInfo.getTerminalId());
		cardHolderView.setText(transactionInfo.getDeviceId());


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_payment_data, container, false);
		bindViews(v);
		installmentsView = v.findViewById(R.id.installments_text);

		installmentsView.setOnClickListener(installmentClickListener);
		detailsContainer = v.findViewById(R.id.details_container);
		cardHolderView = v.findViewById(R.id.card_holder_text);
		feeRow = v.findViewById(R.id.fee_row);
		cardNumberView = v.findViewById(R.id.card_number_text);
		amountView = v.findViewById(R.id.amount_text);
		totalView = v.findViewById(R.id.total_text);
		feeView = v.findViewById(R.id.fee_text);

		View nextButton = v.findViewById(R.id.next_button);
		nextButton.setOnClickListener(nextClickListener);
		amountView.setOnClickListener(detailClickListener);
		feeView.setOnClickListener(detailClickListener);

		// A supplied amount is validated once, here; any positive code finishes the activity with
		// that error and returns before the card validation step.
		if (getAuthorizationActivity().amountProvided) {

			int validation = validateAmount(getAuthorizationActivity().amount,getAuthorizationActivity().merchantReferenceNumber);

			// validateAmount returns -1 on success, so only its error codes 510 to 512 are
			// positive.
			if (validation > 0) {
				getAuthorizationActivity().finishWithError(validation);
				return v;
			}
		} else {

			// Manual entry: a fresh buffer, and all twelve keypad buttons share one
			// KeypadListener.
			inputBuffer = new StringBuilder();

			v.findViewById(R.id.keypad_button_1).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_2).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_3).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_4).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_5).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_6).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_7).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_8).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_9).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_10).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_11).setOnClickListener(keypadListener);
			v.findViewById(R.id.keypad_button_12).setOnClickListener(keypadListener);
		}
		// Card validation starts as soon as the view is built, whether the amount was provided or
		// typed.
		showNextStep();
		return v;

	}

	/**
	 * Returns an error code for an invalid amount or reference, or -1 when both are valid.
	 */
	public int validateAmount(float amount, String reference) {

		log("amount : " + amount);

		log("referenceNumber : " + reference);

		// Checks run in order. An amount over 99999.99 gives 510, and an amount at or below 0.01
		// gives 511, so 0.01 itself is rejected. Only after that does the reference check run.
		if (amount > 99999.99f) {
			return 510;
		} else if (amount <= 0.01f) {
			return 511;
		}
		// A null or empty reference is accepted; e.g. a 16-character reference returns 512.
		if (reference != null && reference.length() > 0 && reference.length() > 15) {
			return 512;
		}

		return -1;
	}


	@Override
	public void onCardValidated(CardValidationResult cardValidationResult) {

		// A provided amount overrides the amount in the validation result before the result is
		// stored on the activity, where startPayment and the installment callbacks read it.
		if (getAuthorizationActivity().amountProvided) {
			cardValidationResult.setAmount(getAuthorizationActivity().amount);

		}

		getAuthorizationActivity().cardResult = cardValidationResult;

		showPaymentData(cardValidationResult);
	}

	@Override
	protected void showNextStep() {
		// Passes this fragment as the CardValidationListener, together with the activity's
		// merchant reference.
		CardValidationFragment fragment = CardValidationFragment.newInstance(this,getAuthorizationActivity().merchantReferenceNumber);
		Utils.showFragment(getActivity(), fragment);
	}

	@Override
	public void onInstallmentReset(){
		// Cancel from the dialog stores 0 and restores the plain "Cuotas" label.
		getAuthorizationActivity().cardResult.setRetryCount(0);
		installmentsView.setText("Cuotas");

	}

}
