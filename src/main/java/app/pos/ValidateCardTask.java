/*
 * Asks the service whether the card read in the given CardValidationResult needs chip and PIN,
 * then writes the answer into that same object and returns it. Mock mode sets all three flags true
 * after two seconds. A null response yields null, which onPostExecute reports with the
 * no-connection message.
 */
package app.pos;

import android.os.AsyncTask;

import java.util.HashMap;

import app.ecore.request.Request;
import app.ecore.request.Response;

final class ValidateCardTask extends AsyncTask<Void, Void, CardValidationResult> {

	final CardValidationResult card;
	final TaskCallback callback;

	ValidateCardTask(CardValidationResult card, TaskCallback callback) {
		this.card = card;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected CardValidationResult doInBackground(Void... params) {
		if (AppSession.mockMode) {
			card.setRequiresChip(true);
			card.setRequiresPin(true);
			card.setOfflineAllowed(true);
			try {				
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return card;	
		}

		// getInstance creates the session if needed, but credentials are null unless set
		// beforehand.
		DeviceInfo credentials = AppSession.getInstance().getCredentials();

		Request request = new Request();
		request.setApp("mPOS.validatecard");
		request.setComment("Validar Tarjeta");
		HashMap data = new HashMap();
		data.put("track2", card.getTrack2());
		data.put("modoCaptura", card.getCaptureMode());
		Response response = ServiceGateway.postTransaction(request,
				credentials, data);

		if (response != null) {
			if (response.getData() != null && !response.getData().isEmpty()) {
				// Boolean.valueOf gives true only for "true" in any case; a missing key gives null
				// and so false.
				card.setRequiresChip(Boolean.valueOf((String) response.getData().get("requiresChip")));
				card.setRequiresPin(Boolean.valueOf((String) response.getData().get("requiresPin")));
				card.setOfflineAllowed(true);
			} else if (response.getData() != null && response.getData().isEmpty()) {
				card.setOfflineAllowed(false);
			}
		} else return null;

		return card;
	}

	@Override
	protected void onPostExecute(CardValidationResult result) {
		super.onPostExecute(result);
		if (callback != null)
			if (result != null)
				callback.onSuccess(result);
			else
				callback.onError("No hay conexión a internet, verifique su conexión");
	}

}
