/*
 * Asks the service to email the voucher of a transaction identified by UUID. The task yields true
 * or false from the reply's "result", or null when there is no response or the code is nonzero,
 * and only null is reported as an error.
 */
package app.pos;

import android.os.AsyncTask;

import java.util.HashMap;

import app.ecore.request.Request;
import app.ecore.request.Response;

final class VoucherSendTask extends AsyncTask<Void, Void, Boolean> {

	final String transactionUuid;

	final String voucherEmail;

	final TaskCallback callback;

	VoucherSendTask(String transactionUuid, String voucherEmail, TaskCallback callback) {
		this.transactionUuid = transactionUuid;
		this.voucherEmail = voucherEmail;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Boolean doInBackground(Void... params) {
		if (AppSession.mockMode) {
			try {				
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Mock mode always reports success after one second.
			return true;
		}

		Request request = new Request();
		request.setApp("mPOS.sendVoucherByUUID");
		request.setComment("Send Voucher UUID");
		DeviceInfo credentials = AppSession.getInstance().getCredentials();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("transactionUUID", transactionUuid);
		data.put("voucherEmail", voucherEmail);
		Response response = ServiceGateway.postTransaction(request,
				credentials, data);

		if (response != null && response.getData() != null
				&& response.getResponseCode() == 0) {
			String result = (String) response.getData().get("result");
			// True only for "true" in any case; a missing or other value gives false, which still
			// goes to onSuccess.
			return result != null && Boolean.valueOf(result);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (callback != null)
			if (result != null)
				callback.onSuccess(result);
			else
				callback.onError("No hay conexión a internet, verifique su conexión");
	}

}
