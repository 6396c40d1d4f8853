/*
 * Serializable record of terminal session data: an approval flag plus string ids, a receipt and a
 * reference. ServiceGateway gets it from AppSession and uses getSessionId as the request's
 * merchant id. fillForm copies its serial number, session, terminal, device and merchant ids into
 * a CardTransaction.
 */
package app.pos;

import java.io.Serializable;
import java.util.Date;

public class TransactionInfo implements Serializable {
    /**
     * Defaults to false until setApproved is called.
     */
    private boolean approved;
    /**
     * All start null and are returned unchanged by the getters, so readers such as postTransaction
     * and fillForm may receive null.
     */
    private String deviceId,  receipt, sessionId, merchantId, terminalId, serialNumber, reference;

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTimestamp(Date date) {

    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setComment(String comment) {

    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public boolean isApproved() {
        return this.approved;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getReference() {
        return this.reference;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

}
