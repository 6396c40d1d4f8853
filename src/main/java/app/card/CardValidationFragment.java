package app.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.pos.AppSession;
import app.pos.CardValidationResult;
import app.pos.PinpadManager;
import app.pos.ProgressCallback;
import app.pos.ServiceGateway;
import app.pos.TaskCallback;
import app.pos.Utils;
import pe.telteza.visanet.view.BaseFragment;

/**
 * Card step shown over the screen that opened it: the pinpad reads the card into a new
 * CardValidationResult, the gateway says whether it needs chip and PIN ("mPOS.validatecard"), then
 * this screen closes and hands the card to the listener.
 */
public class CardValidationFragment extends BaseFragment implements ProgressCallback, TaskCallback {

    CardValidationListener listener;
    String referenceNumber;
    final CardValidationResult card = new CardValidationResult();

    public static CardValidationFragment newInstance(CardValidationListener listener, String referenceNumber) {
        CardValidationFragment fragment = new CardValidationFragment();
        fragment.listener = listener;
        fragment.referenceNumber = referenceNumber;
        fragment.card.setPinBlock(referenceNumber);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_validation, container, false);
        bindViews(view);
        showLoading(getString(R.string.pinpad_message));
        PinpadManager.getInstance().startTransaction(this, getBaseActivity(), referenceNumber, card);
        return view;
    }

    @Override
    public void onStep(int step) {
        getHostActivity().updateProgress(step);
    }

    /**
     * The pinpad could not read the card: the message is shown and this step closes.
     */
    @Override
    public void onMessage(String message) {
        hideLoading();
        Utils.showMessageDialog(getBaseActivity(), message);
        Utils.popFragment(getBaseActivity());
    }

    /**
     * The pinpad is done with the card, which now goes to validation.
     */
    @Override
    public void onCancel() {
        showLoading(getString(R.string.processing_message));
        ServiceGateway.startTicketTask(card, this);
    }

    @Override
    public void onSuccess(Object result) {
        hideLoading();
        Utils.popFragment(getBaseActivity());
        listener.onCardValidated((CardValidationResult) result);
    }

    @Override
    public void onError(String message) {
        onMessage(message);
    }
}
