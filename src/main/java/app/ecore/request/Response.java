/*
 * Parses a JSON reply into the Request fields plus the service timestamp and response code.
 * Parsing runs top to bottom and stops at the first failure, leaving every later field at its
 * default. Whatever data entries were read before that point are still installed, so getData is
 * never null after construction.
 */
package app.ecore.request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class Response extends Request {

	private Date ecoreDateTime;

	private int responseCode;

	@SuppressWarnings("unchecked")
	public Response(String jsonResponse) {
		HashMap data = new HashMap();
		try {
			JSONObject jResponse = new JSONObject(jsonResponse);

			// uuid and ecoreDateTime are read with getString, so a reply lacking either throws
			// before any other field is set.
			setUuid(jResponse.getString("uuid"));
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSSSZ", Locale.US);
			setEcoreDateTime(format.parse(jResponse
					.getString("ecoreDateTime")));
			// optInt yields 0 when the key is absent, so a missing code reads the same as code 0.
			setResponseCode(jResponse.optInt("responseCode"));
			setMerchantId(jResponse.optString("merchantId"));
			setTransactionId(jResponse.optString("transactionId"));
			String signDate = jResponse.optString("merchantDateTime");
			// optString returns "" for an absent key, which is why the empty check guards the
			// parse.
			if (!signDate.equals(""))
				setMerchantDateTime(format.parse(signDate));
			setApp(jResponse.optString("app"));

			// When "data" is absent optJSONObject returns null, keys() then throws, and the
			// generic catch below absorbs it with an empty map.
			JSONObject jdata = jResponse.optJSONObject("data");
			Iterator<?> keys = jdata.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Every entry is read with getString, which is why callers cast data values to
				// String.
				data.put(key, jdata.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on every caught failure, so the map is always set.
			setData(data);
		}
	}

	public Date getEcoreDateTime() {
		return ecoreDateTime;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setEcoreDateTime(Date ecoreDateTime) {
		this.ecoreDateTime = ecoreDateTime;
	}

	public void setUuid(String uuid) {
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

}
