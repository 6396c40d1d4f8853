/*
 * Sends a completed transaction's voucher to the gateway with optional voucherDni, voucherEmail
 * and signatureB64 values, and reports whether it was sent. In mock mode sendVoucher returns true
 * after one second. Otherwise it reads the transaction UUID and these values from the voucher,
 * fills blanks with empty strings, posts with the session credentials and converts the reply's
 * result field to a Boolean.
 */
package app.pos;

import android.os.AsyncTask;
import android.util.Log;

import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.Date;
import java.util.HashMap;

final class SendVoucherTask extends AsyncTask<Void, Void, Boolean> {

    final CardTransaction voucher;
    final TaskCallback callback;

    SendVoucherTask(CardTransaction voucher, TaskCallback callback) {
        this.voucher = voucher;
        this.callback = callback;
    }

    protected Boolean sendVoucher(Void... params) {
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
            request.setApp("mPOS.sendVoucher");
            request.setComment("Send Voucher");
            DeviceInfo client = AppSession.getInstance().getCredentials();
            // prepare input data
            HashMap<String, Object> input = new HashMap<>();
            // The UUID is read from getEntryMode, the field HistoryTask fills from each
            // operation's transactionUUID.
            input.put("transactionUUID", voucher.getEntryMode());
            String email = voucher.getCustomerName();
            String dni = voucher.getApprovalCode();
            String base64Sign = voucher.getReceipt();
            // Null and empty values are both sent as an empty string, so both keys are always
            // present.
            if (dni != null && dni.length() > 0) {
                input.put("voucherDni", dni);
            }
            else {
                input.put("voucherDni", "");

            }
            if (email != null && email.length() > 0) {
                input.put("voucherEmail", email);
            }
            else {
                input.put("voucherEmail", "");
            }
            // Only null is replaced here; an empty signature string is sent as is. The debug log
            // records whether a signature was attached.
            if (base64Sign != null) {
                Log.d("VisaNet", "[VOUCHER] se envía con firma en base64: "
                        + new Date());
                input.put("signatureB64", base64Sign);
            }
            else {
                Log.d("VisaNet", "[VOUCHER] no se envía la firma: "
                        + new Date());
                input.put("signatureB64", "");
            }
            // send request to gateway
            Response response = ServiceGateway.postTransaction(request, client, input);
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                // response received: sent when result is true
                String rc = (String) response.getData().get("result");
                if (rc != null) {
                    // Boolean.valueOf is true only for "true" in any case; for example "TRUE"
                    // gives true, while "1" or "yes" gives false.
                    return Boolean.valueOf(rc);
                } else {
                    // error: result is missing
                    return false;
                }
            } else {
                // error: no response data
                return false;
            }
        }
    }

    /**
     * sendVoucher never returns null, so a failure reaches the callback as onSuccess(false) rather
     * than onError.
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
        return sendVoucher(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }
}
