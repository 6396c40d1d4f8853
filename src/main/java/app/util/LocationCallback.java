/*
 * Receives latitude and longitude as strings from LocationService.
 */
package app.util;

public interface LocationCallback {

	public void onLocation(String latitude, String longitude);
}
