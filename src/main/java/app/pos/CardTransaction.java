/*
 * Serializable value object for one card transaction. Setters store values as given, with no
 * parsing or validation, so amount, date and the codes stay text. isDebit is the only derived
 * value, and toString reflectively dumps every declared field of the runtime class, so new fields
 * appear in it automatically.
 */
package app.pos;

import java.io.Serializable;
import java.lang.reflect.Field;

@SuppressWarnings("unused")
public class CardTransaction implements Serializable {

	private String authorizationCode;
	private String terminalId;
	private String merchantId;
	private String currency;
	private String amount;
	private String cardHolder;
	private String aid;
	private String brand;
	private String status;
	private String operationType;
	private String merchantName;
	private String reference;
	private String receipt;
	/**
	 * Both flags default to false until set.
	 */
	private boolean contactless;
	private boolean pinRequired;
	private String transactionId;
	private String date;
	private String message;
	private String cardNumber;
	
	private String responseText;
	private String description;
	private String cardBin;
	private String entryMode;
	private String terminalName;
	private String approvalCode;
	private String customerName;
	private String cardLabel;
	private String signature;
	
	private String cardType;
	
	/**
	 * Kept as text here, unlike the integer response code in the service Response.
	 */
	private String responseCode;
	private String cardOwner;
	
	public String getResponseCode() {
		return responseCode;
	}

	public String getCardOwner() {
		return cardOwner;
	}
	
	public String getAccountType() {
		return accountType;
	}

	/**
	 * Null-safe and case-insensitive: "debito" or "Debito" gives true, while "DEBIT" or an unset
	 * type gives false.
	 */
	public boolean isDebit() {
		return cardType != null && cardType.equalsIgnoreCase("DEBITO");
	}
	
	/**
	 * Declared after the methods that use it; it still appears in toString like any other field.
	 */
	private String accountType;

	public boolean isContactless() {
		return contactless;
	}

	public boolean isPinRequired() {
		return pinRequired;
	}

	/**
	 * Setters accept null and overwrite any previous value.
	 */
	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setIgnoredValue(String ignoredValue) {
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOperationType(String operation) {
		this.operationType = operation;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setContactless(boolean contactless) {
		this.contactless = contactless;
	}

	public void setPinRequired(boolean pinRequired) {
		this.pinRequired = pinRequired;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setIgnoredNote(String ignoredNote) {
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}

	public String getAmount() {
		return amount;
	}

	public void setEntryMode(String entryMode) {
		this.entryMode = entryMode;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public String getAid() {
		return aid;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public String getBrand() {
		return brand;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getStatus() {
		return status;
	}

	public void setCardLabel(String cardLabel) {
		this.cardLabel = cardLabel;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getReference() {
		return reference;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getResponseText() {
		return responseText;
	}

	public String getDescription() {
		return description;
	}

	public String getCardBin() {
		return cardBin;
	}

	public String getEntryMode() {
		return entryMode;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCardLabel() {
		return cardLabel;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		
		// Uses the runtime class name, so a subclass would show its own name here.
		result.append( this.getClass().getName() );
		result.append( " Object {" );
		result.append(newLine);

		// Only fields declared by the runtime class are listed, not inherited ones, and reflection
		// gives no guaranteed order. In a subclass the private fields are declared elsewhere, so
		// field.get fails and that line ends after the colon.
		Field[] fields = this.getClass().getDeclaredFields();
		for ( Field field : fields  ) {
			result.append("  ");
			try	{
				result.append( field.getName() );
				result.append(": ");
				// Primitives come back boxed, and a null field prints as "null".
				result.append( field.get(this) );
			} catch ( IllegalAccessException ex )	{
				ex.printStackTrace();
			}
			result.append(newLine);
		}
		result.append("}");

		return result.toString();
	}

}
