/*
 * Runs a card authorization off the main thread and hands the outcome to a TaskCallback.
 * doInBackground delegates to authorize, which in mock mode waits one second and returns a fixed
 * sample CardTransaction. Otherwise authorize builds an input map from the card data and terminal
 * info, posts it through ServiceGateway with the session credentials, and fills a CardTransaction
 * from the reply. onPostExecute delegates to onResult on the main thread, where a non-null
 * transaction goes to onSuccess and null, meaning no usable reply, goes to onError.
 */
package app.pos;

import android.os.AsyncTask;

import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.HashMap;
import java.util.UUID;

final class AuthorizationTask extends AsyncTask<Void, Void, CardTransaction> {

    /**
     * Supplies the merchant id sent as currencyCode and the optional operatorId, and is passed to
     * ServiceGateway.fillForm with the reply data.
     */
    final TransactionInfo terminal;
    /**
     * Source of every other key in the input map, from track2 and capture mode to the optional and
     * chip fields.
     */
    final CardValidationResult transaction;
    /**
     * May be null, in which case the result is dropped without notifying anyone.
     */
    final TaskCallback callback;

    AuthorizationTask(TransactionInfo session, CardValidationResult transaction, TaskCallback callback) {
        this.terminal = session;
        this.transaction = transaction;
        this.callback = callback;
    }

    protected CardTransaction authorize(Void... params) {
        // In mock mode no network call is made; an interrupt during the one-second sleep only
        // prints the stack trace, and the sample is still returned.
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
            // A new random UUID on each call makes every sample response text distinct.
            t.setResponseText(UUID.randomUUID().toString());
            return t;
        } else {
            Request request = new Request();
            request.setApp("mPOS.authorization");
            request.setComment("<Autorizar>");
            // prepare input data
            HashMap<String, Object> input = new HashMap<>();
            input.put("currencyCode", terminal.getMerchantId());
            input.put("track2", transaction.getTrack2());
            input.put("modoCaptura", transaction.getCaptureMode());
            // The amount is sent as text produced by the shared AppConstants.amountFormat.
            input.put("importe", "" + AppConstants.amountFormat.format(transaction.getAmount()));

            // referenceNumber, chip.app, chip.aid and chip.ct are always sent, as an empty string
            // when the card data lacks them, while the keys marked optional below are left out
            // entirely when null.
            if(transaction.getPinBlock() != null) {
                input.put("referenceNumber", transaction.getPinBlock());
            } else {
                input.put("referenceNumber", "");
            }

            // numberOfPayments is only sent for a positive count, as text; for example a count of
            // 3 is sent as "3", while 0 omits the key.
            if(transaction.getRetryCount() > 0) {
                input.put("numberOfPayments", "" + transaction.getRetryCount());
            }
            if (transaction.getExpiry() != null) { // optional
                input.put("bloquePIN", transaction.getExpiry());
            }
            if (transaction.getServiceCode() != null) { // optional
                input.put("datosDUKPT", transaction.getServiceCode());
            }
            if (transaction.getTerminalCapabilities() != null) { // optional
                input.put("datosEMVFULL", transaction.getTerminalCapabilities());
            }

            if (transaction.getEmvData() != null) {
                input.put("chip.app", transaction.getEmvData());
            } else {
                input.put("chip.app", "");
            }

            if (transaction.getApplicationLabel() != null) {
                input.put("chip.aid", transaction.getApplicationLabel());
            } else {
                input.put("chip.aid", "");
            }

            if (transaction.getAid() != null) {
                input.put("chip.ct", transaction.getAid());
            } else {
                input.put("chip.ct", "");
            }

            // operatorId is omitted when the terminal info has no reference.
            String reference = terminal.getReference();

            if (reference != null) {
                input.put("operatorId", reference);
            }

            // send request to gateway
            Response response = ServiceGateway.postTransaction(request, AppSession.getInstance().getCredentials(), input);
            // A null response, null data or an empty data map all count as no reply and yield
            // null, which onResult reports as a connection error.
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                // success: return response
                CardTransaction t = new CardTransaction();
                ServiceGateway.fillForm(response.getData(), t, terminal);
                String rc = (String) response.getData().get("responseCode");
                // Only responseCode "00", "11" or "09" sets the flag to true; any other or missing
                // code sets it false, but the transaction is still returned, so onSuccess receives
                // it either way.
                if (rc != null && (rc.equals("00")||rc.equals("11")||rc.equals("09"))) {
                    t.setPinRequired(true);
                } else {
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
     * The message for a null result names connectivity, although authorize also returns null when
     * the gateway answers with empty data.
     */
    protected void onResult(CardTransaction result) {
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

    /**
     * Keeps the gateway call on AsyncTask's worker thread; the result is handed back to
     * onPostExecute on the main thread.
     */
    @Override
    protected CardTransaction doInBackground(Void... params) {
        return authorize(params);
    }

    @Override
    protected void onPostExecute(CardTransaction result) {
        onResult(result);
    }
}
