/*
 * Sends a Request to a configured URL as a UTF-8 JSON POST and wraps the reply text in a Response.
 * Each post call builds its own AndroidHttpClient, applies one timeout to both connecting and
 * socket reads, and closes the client in finally. setUrl must be called before post, or the target
 * becomes "null?apikey=...". setTimeout affects only later calls.
 */
package app.ecore.request;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import app.pos.AppSession;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ApiClient {

	private static final String TAG = "ExamplePay";

	/**
	 * In milliseconds, so 25 seconds, used for both the connect and the read timeout.
	 */
	private static int defaultTimeout = 25000;

	private String url;
	private int timeout = defaultTimeout;

	public Response post(Request data, String apiKey) {
		AndroidHttpClient client = AndroidHttpClient
				.newInstance("ExamplePay Android ECore Library");
		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
		try {
			// The key is appended as a query parameter without URL encoding. The debug log below
			// prints only the base url, so the key stays out of the log.
			String finalUrl = String.format("%s?apikey=%s", url, apiKey);
			if (AppSession.debugLogging)
				Log.d(TAG, url);
			HttpPost post = new HttpPost(finalUrl);
			post.setHeader("Content-Type", "application/json");
			String dataJson = data.toJson();
			if (AppSession.debugLogging)
				Log.d(TAG, "REQUEST\n" + dataJson);
			post.setEntity(new StringEntity(dataJson, "UTF-8"));
			HttpResponse response = client.execute(post);
			String respText = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			if (AppSession.debugLogging)
				Log.d(TAG, "RESPONSE\n" + respText);
			return new Response(respText);
		} catch (Exception e) {
			// A network or read failure lands here after logging, and post then returns null,
			// which each caller has to check.
			Log.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (client != null)
				client.close();
		}

		return null;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

}
