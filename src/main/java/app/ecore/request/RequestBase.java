/*
 * Package-private base holding the app name and a raw data map shared by Request and Response;
 * data starts as an empty map, not null.
 */
package app.ecore.request;

import java.util.HashMap;

@SuppressWarnings({ "rawtypes", "unchecked" })
abstract class RequestBase {

	private String app;

	private HashMap data = new HashMap();

	public String getApp() {
		return app;
	}

	public HashMap getData() {
		return data;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setData(HashMap data) {
		this.data = data;
	}

}
