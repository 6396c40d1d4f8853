/*
 * Initializes the terminal with the gateway using an authentication token and a passkey, and
 * reports a Boolean through TaskCallback. In mock mode initTerminal returns true after one second;
 * otherwise it posts with the DeviceInfo supplied to the constructor.
 */
package app.pos;

import android.os.AsyncTask;

import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.HashMap;

final class TerminalInitTask extends AsyncTask<Void, Void, Boolean> {

    final String authToken;
    final String passkey;
    final DeviceInfo service;
    final TaskCallback callback;

    TerminalInitTask(String authToken,String passkey, DeviceInfo service, TaskCallback callback) {
        this.authToken = authToken;
        this.passkey = passkey;
        this.service = service;
        this.callback = callback;
    }

    protected Boolean initTerminal(Void... params) {
        // Process parameters in background thread
        if (AppSession.mockMode) {
            // mock response
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            Request request = new Request();
            request.setApp("mPOS.initTerminal");
            request.setComment("Iniciar terminal");
            // The token is set on the request and also sent in the input map.
            request.setAuthenticationToken(authToken);
            // prepare input data
            HashMap<String, Object> input = new HashMap<>();
            input.put("passkey", passkey);
            input.put("authenticationToken", authToken);
            // send request to gateway
            Response response = ServiceGateway.postTransaction(request, service, input);
            // An empty data map is accepted and yields false because p39 is then missing; only a
            // null response or null data yields null and onError.
            if (response != null && response.getData() != null) {
                // success response
                String rc = (String) response.getData().get("p39");
                // p39 is compared ignoring case; "00", "09" or "11" give true, and any other or
                // missing value gives false.
                if (rc != null && (rc.equalsIgnoreCase("00") || rc.equalsIgnoreCase("09") || rc.equalsIgnoreCase("11"))) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                // error: no response data
                return null;
            }
        }
    }

    /**
     * false is delivered through onSuccess, so callers must inspect the value.
     */
    protected void onResult(Boolean result) {
        // Set value in the main thread
        super.onPostExecute(result);
        if (callback != null) {
            if (result != null) {
                callback.onSuccess(result);
            }
            else {
                callback.onError("No hay conexi\u00f3n a internet, verifique su conexi\u00f3n");
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return initTerminal(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }
}
