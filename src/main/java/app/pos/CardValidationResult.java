/*
 * Serializable holder for the data read from a card before payment, plus three decisions filled in
 * by ValidateCardTask. That task sends track2 and captureMode to the service and writes back
 * requiresChip, requiresPin and offlineAllowed; the other fields are plain stored values with
 * accessors.
 */
package app.pos;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CardValidationResult implements Serializable {

	private String applicationLabel;
	/**
	 * Stored as a float, unlike the text amount in CardTransaction.
	 */
	private float amount;
	private String emvData;
	private String captureMode;
	
	private String serviceCode;
	private String cardBin;

	/**
	 * Defaults to 0 until set.
	 */
	private int retryCount;
	private String expiry;
	private String pinBlock;


	private String aid;
	private String terminalCapabilities;
	/**
	 * Sent to the service by ValidateCardTask as "track2", with captureMode sent as "modoCaptura".
	 */
	private String track2;

	/**
	 * All three start false. The validation task sets them from the reply, to true in mock mode,
	 * and sets offlineAllowed false when the reply data is empty.
	 */
	private boolean requiresChip;
	private boolean requiresPin;
	private boolean offlineAllowed;

	public void setRequiresPin(boolean requiresPin) {
		this.requiresPin = requiresPin;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setTerminalCapabilities(String terminalCapabilities) {
		this.terminalCapabilities = terminalCapabilities;
	}
	public void setTrack2(String track2) {
		this.track2 = track2;
	}
	public String getApplicationLabel() {
		return applicationLabel;
	}
	public float getAmount() {
		return amount;
	}
	public String getEmvData() {
		return emvData;
	}
	public String getCaptureMode() {
		return captureMode;
	}
	public String getServiceCode() {
		return serviceCode;
	}
	public String getCardBin() {
		return cardBin;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public String getExpiry() {
		return expiry;
	}
	public String getPinBlock() {
		return pinBlock;
	}
	public String getAid() {
		return aid;
	}
	public String getTerminalCapabilities() {
		return terminalCapabilities;
	}
	public String getTrack2() {
		return track2;
	}
	public boolean isRequiresChip() {
		return requiresChip;
	}
	public boolean isRequiresPin() {
		return requiresPin;
	}
	public boolean isOfflineAllowed() {
		return offlineAllowed;
	}

	public void setApplicationLabel(String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public void setEmvData(String emvData) {
		this.emvData = emvData;
	}
	public void setCaptureMode(String captureMode) {
		this.captureMode = captureMode;
	}
	public void setOfflineAllowed(boolean offlineAllowed) {
		this.offlineAllowed = offlineAllowed;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}
	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}
	public void setRequiresChip(boolean requiresChip) {
		this.requiresChip = requiresChip;
	}

}
