/*
 * Reverses an earlier card transaction and reports the gateway's reply as a CardTransaction.
 * refund builds the same card fields as an authorization, adds the retrieval reference and leaves
 * out the chip fields. It then posts with the session credentials and fills the result through
 * ServiceGateway.fillForm. In mock mode it returns a fixed sample with status text REFUND after
 * one second. onResult sends a non-null transaction to onSuccess and null, from a missing response
 * or missing data, to onError.
 */
package app.pos;

import android.os.AsyncTask;

import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.HashMap;
import java.util.UUID;

final class RefundTask extends AsyncTask<Void, Void, CardTransaction> {

    final TransactionInfo terminal;
    final CardValidationResult transaction;
    /**
     * Sent unchanged as retrievalReferenceNumber; a null value is put into the map as null.
     */
    final String retrievalReference;
    final TaskCallback callback;

    RefundTask(TransactionInfo terminal, CardValidationResult transaction, String retrievalReference, TaskCallback callback) {
        this.terminal = terminal;
        this.transaction = transaction;
        this.retrievalReference = retrievalReference;
        this.callback = callback;
    }

    protected CardTransaction refund(Void... params) {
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
            t.setTransactionId("REFUND");
            t.setCurrency("CON EL USO DE MI CLAVE SECRETA AUTORIZO ESTA TRANSACCION");
            t.setResponseText(UUID.randomUUID().toString());
            return t;
        } else {
            Request request = new Request();
            request.setApp("mPOS.refund");
            request.setComment("<Revertir>");
            // prepare input data
            HashMap<String, Object> input = new HashMap<>();
            input.put("currencyCode", terminal.getMerchantId());
            input.put("track2", transaction.getTrack2());
            input.put("modoCaptura", transaction.getCaptureMode());
            input.put("retrievalReferenceNumber", retrievalReference);

            // referenceNumber is always present, empty when there is no value, whereas the keys
            // marked optional below are left out when null.
            if(transaction.getPinBlock() != null) {
                input.put("referenceNumber", transaction.getPinBlock());
            } else {
                input.put("referenceNumber", "");
            }

            // Only a positive count is sent, as text; for example 2 becomes "2".
            if (transaction.getRetryCount() > 0) {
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
            // operatorId is omitted when the terminal info has no reference.
            String reference = terminal.getReference();
            if (reference != null) {
                input.put("operatorId", reference);
            }
            // send request to gateway
            Response response = ServiceGateway.postTransaction(request, AppSession.getInstance().getCredentials(), input);
            // Unlike authorization, an empty data map is accepted here, so the caller gets a
            // transaction rather than a connection error.
            if (response != null && response.getData() != null) {
                // success: return response
                CardTransaction t = new CardTransaction();
                ServiceGateway.fillForm(response.getData(), t, terminal);

                // A missing responseCode, which includes the empty-data case, takes the
                // not-approved branch.
                String rc = (String) response.getData().get("responseCode");
                // Only "00" sets the flag true; every other code, including "11" and "09" that
                // authorization accepts, sets it false.
                if (rc != null && rc.equals("00")) {
                    // refund approved
                    t.setPinRequired(true);
                } else {
                    // refund not approved; empty data means an invalid reference
                    if (response.getData().isEmpty())
                        t.setReference("Número de referencia no válido");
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
     * A declined refund is still a non-null transaction and reaches onSuccess with its flag false.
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
        return refund(params);
    }

    @Override
    protected void onPostExecute(CardTransaction result) {
        onResult(result);
    }
}
