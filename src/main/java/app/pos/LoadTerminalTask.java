/*
 * Background check of the terminal tied to the given credentials. In mock mode it returns canned
 * values after a one-second pause; otherwise it posts "mPOS.checkTerminal" with empty data and
 * builds a TransactionInfo from the reply. onPostExecute then runs on the UI thread and reports
 * success for any non-null result and the no-connection message for null, whether the cause was
 * the network or an empty terminal list.
 */
package app.pos;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ecore.request.Request;
import app.ecore.request.Response;

final class LoadTerminalTask extends
		AsyncTask<Void, Void, TransactionInfo> {

	final DeviceInfo credentials;

	final TaskCallback callback;

	LoadTerminalTask(DeviceInfo credentials, TaskCallback callback) {
		this.credentials = credentials;
		this.callback = callback;
	}

	@Override
	protected TransactionInfo doInBackground(Void... params) {
		if (AppSession.mockMode) {
			TransactionInfo terminalInfo = new TransactionInfo();
			terminalInfo.setMerchantId("456");
			terminalInfo.setTerminalId("S/");
			terminalInfo.setApproved(false);
			terminalInfo.setSessionId("2");
			terminalInfo.setDeviceId("EMPRESA PRUEBA");
			terminalInfo.setReceipt("INITIALIZED");
			try {				
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return terminalInfo;
		}

		Request request = new Request();
		request.setApp("mPOS.checkTerminal");
		request.setComment("Validar terminal");
		@SuppressWarnings("unchecked")
		HashMap<String, String> data = new HashMap<String, String>();
		// postTransaction may return null, in which case result stays null.
		Response response = ServiceGateway.postTransaction(request,
				credentials, data);

		TransactionInfo result = null;
		if (response != null && response.getData() != null) {
			HashMap resData = response.getData();
			// Data values arrive as strings, so the terminal list is JSON text that is parsed
			// again below.
			String jsonTerminals = (String) resData.get("terminals");
			String appVersion = (String) resData.get("version.app");

			String status = (String) resData.get("status");
			try {
				// A "NOT FOUND" status wins over any terminal list and yields a result whose
				// receipt reads "NOT FOUND".
				if (status != null && status.equalsIgnoreCase("NOT FOUND")) {
					result = new TransactionInfo();
					result.setReceipt("NOT FOUND");
				} else if (jsonTerminals != null) {
					JSONArray terminals = new JSONArray(jsonTerminals);
					// An empty list returns null straight away, which the callback reports as an
					// error.
					if (terminals.length() == 0)
						return null;
					if (terminals.length() > 0) {
						// only the first terminal is used
						JSONObject terminal = terminals.getJSONObject(0);
						// result exists before the fields are read, so a missing key throws part
						// way and the caller still gets a partly filled result through onSuccess.
						result = new TransactionInfo();
						result.setTimestamp(response.getEcoreDateTime());
						result.setReceipt(terminal.getString("status"));
						result.setMerchantId(terminal.getString("currencyCode"));
						result.setTerminalId(terminal
								.getString("currencySymbol"));
						result.setDeviceId(terminal
								.getString("merchantName"));
						result.setSessionId(terminal
								.getString("merchantId"));
						result.setSerialNumber(terminal.getString("merchantLocation"));
						result.setApproved(terminal.getBoolean("restaurant"));
						result.setReference(terminal.getString("operatorId"));
						result.setComment(appVersion);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(TransactionInfo result) {
		super.onPostExecute(result);
		// A null callback silences both outcomes.
		if (callback != null)
			if (result != null)
				callback.onSuccess(result);
			else
				callback.onError("No hay conexión a internet, verifique su conexión");
	}

}
