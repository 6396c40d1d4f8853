/*
 * Registers an operator for a merchant with the gateway and reports a Boolean through
 * TaskCallback. In mock mode initOperator returns true after a one-second wait. Otherwise it posts
 * the merchant and operator ids using the DeviceInfo given to the constructor, not the session
 * credentials. A status of OK gives true, any other status gives false, and no reply gives null,
 * so only that last case reaches onError.
 */
package app.pos;

import android.os.AsyncTask;

import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.HashMap;

final class OperatorInitTask extends AsyncTask<Void, Void, Boolean> {

    final String merchantId;
    final String operatorId;
    final DeviceInfo service;
    final TaskCallback callback;

    OperatorInitTask(String merchantId, String operatorId, DeviceInfo service, TaskCallback callback) {
        this.merchantId = merchantId;
        this.operatorId = operatorId;
        this.service = service;
        this.callback = callback;
    }

    protected Boolean initOperator(Void... params) {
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
            request.setApp("mPOS.initOperator");
            request.setComment("Inicializar operador");
            // The merchant id is set on the request and also sent in the input map.
            request.setMerchantId(merchantId);
            // prepare input data
            HashMap<String, Object> input = new HashMap<>();
            input.put("merchantId", merchantId);
            input.put("operatorId", operatorId);
            // send request to gateway
            Response response = ServiceGateway.postTransaction(request, service, input);
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                String status = (String) response.getData().get("status");
                // The comparison ignores case and is null-safe, so a missing status yields false
                // rather than an exception.
                if ("OK".equalsIgnoreCase(status)) {
                    // success initialized operator
                    return true;
                }
                else {
                    // error: status is not OK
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
     * A false result still arrives through onSuccess, so callers must check the Boolean value to
     * tell a rejection from success.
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
        return initOperator(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }
}
