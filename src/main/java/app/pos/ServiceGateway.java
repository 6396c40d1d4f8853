/*
 * Bridges the app to the remote payment API. The static apiKey and serverUrl are shared by every
 * call and must be set before postTransaction runs, since it hands them straight to ApiClient.
 * postTransaction stamps a request with generated and device-derived ids, adds device fields to
 * its data map, posts it and returns the server Response, or null on failure. fillForm copies a
 * result map and session info into a CardTransaction. Each start*Task method builds one task
 * object from its inputs and callback and calls execute on it, leaving the work and the callback
 * timing to that task.
 */
package app.pos;

import app.ecore.request.ApiClient;
import app.ecore.request.Request;
import app.ecore.request.Response;

import java.util.Date;
import java.util.HashMap;

public class ServiceGateway {
    /**
     * Sent with every post; it stays null until some caller assigns it.
     */
    public static String apiKey;
    /**
     * Read at each post, so a change takes effect on the next request; null until assigned.
     */
    public static String serverUrl;
    /**
     * Private with no setter, so every post uses this value.
     */
    private static int timeoutMillis = 60000; // default: 60s

    /**
     * Map values are cast to String, so a non-String value under any key read here throws
     * ClassCastException, while a missing key just stores null. Each setter takes the value under
     * the key on its own line as is. When tracing a value, follow the key rather than the setter's
     * name, because the two differ.
     */
    static void fillForm(HashMap map, CardTransaction cardTransaction, TransactionInfo transactionInfo) {
        cardTransaction.setDate((String) map.get("ticketNumber"));
        cardTransaction.setTransactionId((String) map.get("statusType"));
        cardTransaction.setReference((String) map.get("prizeMessage"));
        cardTransaction.setIgnoredNote((String) map.get("terminalId"));
        cardTransaction.setCardHolder((String) map.get("hostMessage"));
        cardTransaction.setMerchantId((String) map.get("batchNumber"));
        cardTransaction.setCardNumber((String) map.get("transactionAmount"));
        cardTransaction.setDescription((String) map.get("transactionLocalDate"));
        cardTransaction.setCardBin((String) map.get("transactionLocalTime"));
        cardTransaction.setMessage((String) map.get("track2"));
        cardTransaction.setMerchantId((String) map.get("batchNumber"));
        cardTransaction.setTerminalName((String) map.get("version"));
        cardTransaction.setTerminalId((String) map.get("bank"));
        cardTransaction.setAuthorizationCode((String) map.get("authorizationCode"));
        cardTransaction.setResponseText((String) map.get("transactionId"));
        cardTransaction.setAid((String) map.get("logicalTerminalId"));
        cardTransaction.setCardOwner((String) map.get("chip.app"));
        cardTransaction.setResponseCode((String) map.get("chip.aid"));
        cardTransaction.setAccountType((String) map.get("chip.ct"));
        cardTransaction.setEntryMode((String) map.get("transactionUUID"));
        // Contactless becomes true only when the value stored from "chip.app" is non-null and
        // non-empty; otherwise the flag keeps whatever value it already had.
        if (cardTransaction.getCardOwner() != null && cardTransaction.getCardOwner().length() > 0) {
            cardTransaction.setContactless(true);
        }
        cardTransaction.setCardType((String) map.get("voucherType"));
        cardTransaction.setSignature((String) map.get("voucherPaymentsNumber"));
        cardTransaction.setCardLabel((String) map.get("voucherPaymentsAmount"));
        cardTransaction.setCustomerName((String) map.get("voucherEmail"));
        cardTransaction.setApprovalCode((String) map.get("voucherDni"));
        cardTransaction.setReceipt((String) map.get("signatureB64"));
        // transactionInfo must be non-null here, unlike in postTransaction, which tolerates a
        // missing session.
        cardTransaction.setStatus(transactionInfo.getSerialNumber());
        cardTransaction.setBrand(transactionInfo.getSessionId());
        cardTransaction.setAmount(transactionInfo.getTerminalId());
        cardTransaction.setOperationType(transactionInfo.getDeviceId());
        cardTransaction.setIgnoredValue(transactionInfo.getMerchantId());
        // Chooses one of two fixed Spanish authorization texts based on isDebit. fillForm never
        // sets that flag, so it must already be set on cardTransaction before this call.
        cardTransaction.setCurrency(cardTransaction.isDebit() ? "CON EL USO DE MI CLAVE SECRETA AUTORIZO ESTA TRANSACCION" : "ACEPTO PAGAR AL EMISOR DE LA TARJETA EL IMPORTE ANOTADO EN EL TITULO");
    }

    /**
     * Mutates the caller's data map: the device keys below overwrite any entries with the same
     * names, and the map is then attached to the request. deviceInfo must be non-null.
     */
    static Response postTransaction(Request request, DeviceInfo deviceInfo, HashMap data) {
        // The transaction id is a random number from Utils.randomId, between 10,000,000 and
        // 909,999,999, so it has 8 or 9 digits and is not checked for uniqueness.
        request.setTransactionId("" + Utils.randomId());
        request.setTerminalId(deviceInfo.getSerialNumber());
        request.setMerchantDateTime(new Date());

        // The merchant id comes from the session's sessionId. With no session, or a session
        // without one, the request keeps whatever merchant id it already carried.
        TransactionInfo transactionInfo = AppSession.getInstance().getTerminalInfo();
        if (transactionInfo != null && transactionInfo.getSessionId() != null) {
            request.setMerchantId(transactionInfo.getSessionId());
        }
        // A null cpuId or smartDeviceId is stored as a null entry.
        data.put("cpuId", deviceInfo.getCpuId());
        data.put("model", "BP50");
        data.put("brand", "DATECS");
        data.put("smartDeviceId", deviceInfo.getSmartDeviceId());
        data.put("version.app", "1.0");
        // Concatenating with "" turns a null coordinate into the text "null" rather than a null
        // entry.
        data.put("gps.lat", "" + deviceInfo.getGpsLat());
        data.put("gps.lon", "" + deviceInfo.getGpsLon());
        data.put("serialNumber", deviceInfo.getSerialNumber());
        request.setData(data);

        ApiClient client = new ApiClient();
        client.setUrl(serverUrl);
        client.setTimeout(timeoutMillis);
        try {
            // Any exception thrown by the post is printed and turned into a null return, so every
            // caller must null-check the Response.
            return client.post(request, ServiceGateway.apiKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each starter below creates a fresh task per call and executes it right away; results reach
     * the caller only through taskCallback.
     */
    public static void startSessionTask(CardValidationResult cardValidationResult, TransactionInfo transactionInfo, TaskCallback taskCallback) {
        AuthorizationTask authorizationTask = new AuthorizationTask(transactionInfo, cardValidationResult, taskCallback);
        authorizationTask.execute();
    }

    public static void startConfirmTask(CardValidationResult cardValidationResult, TransactionInfo transactionInfo, String str, TaskCallback taskCallback) {
        RefundTask refundTask = new RefundTask(transactionInfo, cardValidationResult, str, taskCallback);
        refundTask.execute();
    }

    public static void startDeviceInfoTask(DeviceInfo deviceInfo, TaskCallback taskCallback) {
        LoadTerminalTask task = new LoadTerminalTask(deviceInfo, taskCallback);
        task.execute();
    }

    public static void startReceiptTask(String str, TransactionInfo transactionInfo, TaskCallback taskCallback) {
        VoucherTask voucherTask = new VoucherTask(str, transactionInfo, taskCallback);
        voucherTask.execute();
    }

    public static void startStatusTask(TransactionInfo transactionInfo, TaskCallback taskCallback) {
        HistoryTask historyTask = new HistoryTask(taskCallback);
        historyTask.execute();
    }

    public static void startPairTask(DeviceInfo deviceInfo, String dialogNumberField, String dialogPasswordField, TaskCallback taskCallback) {
        OperatorInitTask task = new OperatorInitTask(dialogNumberField, dialogPasswordField, deviceInfo, taskCallback);
        task.execute();
    }

    public static void startUnpairTask(DeviceInfo deviceInfo, String dialogNumberField, String dialogPasswordField, TaskCallback taskCallback) {
        TerminalInitTask task = new TerminalInitTask(dialogNumberField, dialogPasswordField, deviceInfo, taskCallback);
        task.execute();
    }

    public static void startSaveFormTask(CardTransaction cardTransaction, TaskCallback taskCallback) {
        SendVoucherTask sendVoucherTask = new SendVoucherTask(cardTransaction, taskCallback);
        sendVoucherTask.execute();
    }

    public static void startValidationTask(String str, String str2, TaskCallback taskCallback) {
        // The order is swapped: str2 is the task's first constructor argument and str its second.
        VoucherSendTask voucherSendTask = new VoucherSendTask(str2, str, taskCallback);
        voucherSendTask.execute();
    }

    public static void startTicketTask(CardValidationResult cardValidationResult, TaskCallback taskCallback) {
        ValidateCardTask validateCardTask = new ValidateCardTask(cardValidationResult, taskCallback);
        validateCardTask.execute();
    }
}
