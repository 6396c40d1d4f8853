/*
 * Holds the envelope fields of a service call and turns them, with the app name and data map
 * inherited from RequestBase, into indented JSON text. ApiClient.post sends the result of toJson
 * as the request body.
 */
package app.ecore.request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Request extends RequestBase {

	private String authenticationToken;

	private String comment;

	private Date merchantDateTime;

	private String merchantId;

	private String terminalId;

	private String transactionId;

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public String getComment() {
		return comment;
	}

	public Date getMerchantDateTime() {
		return merchantDateTime;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setMerchantDateTime(Date merchantDateTime) {
		this.merchantDateTime = merchantDateTime;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	@SuppressWarnings("unchecked")
	public String toJson() {
		JSONObject jRequest = new JSONObject();
		try {
			// JSONObject.put with a null value leaves the key out, so any field that was never set
			// is simply absent from the JSON.
			jRequest.put("app", getApp());
			jRequest.put("merchantId", getMerchantId());
			jRequest.put("terminalId", getTerminalId());
			jRequest.put("transactionId", getTransactionId());
			jRequest.put("comment", getComment());
			jRequest.put("authenticationToken", getAuthenticationToken());
			// merchantDateTime must be set before toJson: formatting a null Date throws, and only
			// JSONException is caught here. SSSS pads milliseconds to four digits and Z adds an
			// offset, so 45 ms past a whole second in UTC ends in ".0045+0000".
			jRequest.put("merchantDateTime", new SimpleDateFormat(
					"yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSSSZ", Locale.US)
					.format(getMerchantDateTime()));
			// The raw data map becomes a nested object under "data".
			jRequest.put("data", new JSONObject(getData()));
			// Indents each nesting level by three spaces.
			return jRequest.toString(3);
		} catch (JSONException e) {
			// On a JSON error the trace is printed and null is returned in place of the body.
			e.printStackTrace();
			return null;
		}
	}

}
