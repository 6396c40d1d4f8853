/*
 * Fetches the operation history for the current session and delivers it as a HistoryResponse
 * through a TaskCallback. In mock mode loadHistory waits one second and returns five fixed sample
 * transactions. Otherwise it posts with the session credentials, uses the batch number as the
 * response message and parses the operations JSON array into Transaction objects, keeping only
 * entries whose status is AUTHORIZED, DENIED or REFUNDED. A missing reply, a missing batch number
 * or a JSON error each end in null, which onResult turns into onError.
 */
package app.pos;

import android.os.AsyncTask;

import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.telteza.visanet.events.history.HistoryResponse;
import pe.telteza.visanet.events.history.Transaction;

final class HistoryTask extends AsyncTask<Void, Void, HistoryResponse> {

    final TaskCallback callback;
    HistoryTask(TaskCallback callback) {
        this.callback = callback;
    }

    protected HistoryResponse loadHistory(Void... params) {
        if (AppSession.mockMode) {
            // mock response
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            HistoryResponse response = new HistoryResponse();
            response.setMessage("01");
            // set history result
            List<CardTransaction> tmp = new ArrayList<>();

            CardTransaction t = new Transaction();
            t.setDate("233");
            t.setDescription("13/20/30");
            t.setCardBin("03:40:00");
            t.setCardNumber("30.00");
            t.setAmount("S/.");
            t.setTerminalId("BCP");
            t.setMerchantName("123213213");
            t.setTransactionId("AUTHORIZED");
            tmp.add(t);

            CardTransaction t2 = new Transaction();
            t2.setDate("234");
            t2.setDescription("13/20/30");
            t2.setCardBin("03:40:00");
            t2.setCardNumber("10.00");
            t2.setAmount("S/.");
            t2.setTerminalId("BCP");
            t2.setMerchantName("123213213");
            t2.setTransactionId("AUTHORIZED");
            tmp.add(t2);

            CardTransaction t3 = new Transaction();
            t3.setDate("235");
            t3.setDescription("13/20/30");
            t3.setCardBin("03:40:00");
            t3.setCardNumber("20.00");
            t3.setAmount("S/.");
            t3.setTerminalId("BCP");
            t3.setMerchantName("123213213");
            t3.setTransactionId("REFUNDED");
            tmp.add(t3);

            CardTransaction t4 = new Transaction();
            t4.setDate("235");
            t4.setDescription("13/20/30");
            t4.setCardBin("03:40:00");
            t4.setCardNumber("20.00");
            t4.setAmount("S/.");
            t4.setTerminalId("BCP");
            t4.setMerchantName("123213213");
            t4.setTransactionId("REFUNDED");
            tmp.add(t4);

            CardTransaction t5 = new Transaction();
            t5.setDate("235");
            t5.setDescription("13/20/30");
            t5.setCardBin("03:40:00");
            t5.setCardNumber("20.00");
            t5.setAmount("S/.");
            t5.setTerminalId("BCP");
            t5.setMerchantName("123213213");
            t5.setTransactionId("DENIED");
            tmp.add(t5);

            response.setItems(tmp);
            return response;
        } else {
            // The input map stays empty, so only the request and the session credentials are
            // posted.
            Request request = new Request();
            request.setApp("mPOS.history");
            request.setComment("Consultar Operaciones");
            // prepare input data
            HashMap<String, Object> input = new HashMap<>();

            // send request to gateway
            Response response = ServiceGateway.postTransaction(request, AppSession.getInstance().getCredentials(), input);
            if (response != null && response.getData() != null) {
                // Both values are cast to String; a reply holding another type under these keys
                // would throw ClassCastException.
                String batchNumber = (String) response.getData().get("batchNumber");
                String jsonOperations = (String) response.getData().get("operations");
                // A null, empty or literal "null" (in any case) batch number is treated as a
                // malformed reply and yields null without parsing the operations.
                if (batchNumber != null && batchNumber.length() > 0 && !batchNumber.equalsIgnoreCase("null")) {

                    // prepare response for application
                    HistoryResponse historyResponse = new HistoryResponse();
                    List<CardTransaction> tmp = new ArrayList<>();

                    // set history result
                    historyResponse.setMessage(batchNumber);


                    try {
                        // If the operations text is not a valid JSON array, the JSONException is
                        // caught below and the method falls through to the final return null.
                        JSONArray operations = new JSONArray(jsonOperations);

                        for (int index = 0 ; index < operations.length(); index++) {
                            final JSONObject item = operations.getJSONObject(index);
                            CardTransaction t = new Transaction();
                            // getString throws JSONException when a key is absent, so one
                            // incomplete item discards the whole history rather than just that
                            // item.
                            t.setTerminalId(item.getString("bank"));
                            t.setCardNumber(item.getString("amount"));
                            t.setMerchantId(item.getString("batch"));
                            t.setAmount(item.getString("currencyLabel"));
                            t.setMessage(item.getString("track2"));
                            t.setMerchantName(item.getString("referenceNumber"));
                            // A reference that is null or the text "null" is shown as "-".
                            if (t.getMerchantName() == null || t.getMerchantName().equals("null"))
                                t.setMerchantName("-");
                            t.setTransactionId(item.getString("status"));
                            t.setDate(item.getString("ticket"));
                            t.setDescription(item.getString("transactionDate"));
                            t.setCardBin(item.getString("transactionTime"));
                            // Keys map to setters exactly as written here, for example amount
                            // through setCardNumber and transactionUUID through setEntryMode;
                            // SendVoucherTask reads the UUID back with getEntryMode.
                            t.setEntryMode(item.getString("transactionUUID"));

                            // Status matching ignores case; for example items with statuses
                            // AUTHORIZED, PENDING and refunded keep two entries and drop PENDING.
                            if (t.getTransactionId().equalsIgnoreCase("AUTHORIZED") ||
                                    t.getTransactionId().equalsIgnoreCase("DENIED") ||
                                    t.getTransactionId().equalsIgnoreCase("REFUNDED")) {
                                tmp.add(t);
                            }


                        }

                        // An empty list, when no item passes the filter, still counts as success.
                        historyResponse.setItems(tmp);
                        return historyResponse;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // error: bad response format
                    // batch number is not received
                    return null;
                }
            } else {
                // error: no response data
                return null;
            }
        }
        // Reached only after a JSONException, so a parse failure is reported the same way as a
        // lost connection.
        return null;
    }

    /**
     * Every failure path in loadHistory returns null, so onError receives the same connectivity
     * message whatever the cause.
     */
    protected void onResult(HistoryResponse result) {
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
    protected HistoryResponse doInBackground(Void... params) {
        return loadHistory(params);
    }

    @Override
    protected void onPostExecute(HistoryResponse result) {
        onResult(result);
    }
}
