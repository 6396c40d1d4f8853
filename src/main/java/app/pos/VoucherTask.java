/*
 * Retrieves the voucher of an earlier transaction by its UUID and returns it as a CardTransaction.
 * In mock mode getVoucher returns a fixed sample after one second. Otherwise it posts the UUID
 * with the session credentials, fills a CardTransaction from the reply via
 * ServiceGateway.fillForm, and sets its flag through setPinRequired from the reply's result field.
 * onResult passes any non-null transaction to onSuccess and reports a missing reply through
 * onError.
 */
package app.pos;

import android.os.AsyncTask;

import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.HashMap;
import java.util.UUID;

final class VoucherTask extends AsyncTask<Void, Void, CardTransaction> {

    final String transactionUUID;
    /**
     * Passed to fillForm together with the reply data.
     */
    final TransactionInfo terminal;
    final TaskCallback callback;

    VoucherTask(String operationUUID, TransactionInfo terminal, TaskCallback callback) {
        this.transactionUUID = operationUUID;
        this.terminal = terminal;
        this.callback = callback;
    }

    protected CardTransaction getVoucher(Void... params) {
        // Process parameters in background thread
        if (AppSession.mockMode) {
            // mock response
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            CardTransaction t = new CardTransaction();
            t.setAuthorizationCode("0444");
            t.setAmount("S/.");
            t.setPinRequired(true);
            t.setCardType("CREDITO");
            t.setBrand("01");
            t.setTerminalId("BANCO EJEMPLO");
            t.setMerchantId("02");
            t.setIgnoredValue("590");
            t.setAid("1");
            t.setCardHolder("MENSAJE DE PRUEBA");
            t.setStatus("LIMA");
            t.setDate("1313");
            t.setBrand("01");
            t.setDescription("10");
            t.setCardNumber("40");
            t.setCardBin("10:10:10");
            t.setMessage("*******4444");
            t.setEntryMode("3123213");
            t.setCardLabel("0");
            t.setSignature("0");
            t.setReference("Mensaje de prueba");
            t.setTransactionId("AUTHORIZED");
            t.setCurrency("CON EL USO DE MI CLAVE SECRETA AUTORIZO ESTA TRANSACCION");
            // A new random UUID on each call keeps the sample response texts distinct.
            t.setResponseText(UUID.randomUUID().toString());
            return t;
        } else {
            Request request = new Request();
            request.setApp("mPOS.getVoucher");
            request.setComment("<Obtener Voucher>");
            // prepare input data
            HashMap<String, Object> input = new HashMap<>();
            input.put("transactionUUID", transactionUUID);
            // send request to gateway
            Response response = ServiceGateway.postTransaction(request, AppSession.getInstance().getCredentials(), input);
            // An empty data map is still accepted and gives a transaction whose flag is false.
            if (response != null && response.getData() != null) {
                // response received
                CardTransaction t = new CardTransaction();
                ServiceGateway.fillForm(response.getData(), t, terminal);
                // Boolean.valueOf returns true only for "true" ignoring case, and false for null,
                // so a missing result counts as not found and the unboxing below cannot fail.
                Boolean isSuccess = Boolean.valueOf((String) response.getData().get("result"));
                if (isSuccess) {
                    // voucher found
                    t.setPinRequired(true);
                } else {
                    // error: no voucher data
                    t.setPinRequired(false);
                }
                return t;
            } else {
                // error: no response data
                return null;
            }
        }
    }

    /**
     * A voucher reply with a false result is still non-null and reaches onSuccess with its flag
     * false.
     */
    protected void onResult(CardTransaction result) {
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
    protected CardTransaction doInBackground(Void... params) {
        return getVoucher(params);
    }

    @Override
    protected void onPostExecute(CardTransaction result) {
        onResult(result);
    }
}
