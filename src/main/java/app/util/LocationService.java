/*
 * Fetches one position when constructed and hands it to a LocationCallback as latitude and
 * longitude strings, sending "1", "1" when no position is available. getLocation checks which
 * providers are on. It consults the network provider first, and GPS only if network is off or gave
 * no fix, reading each provider's last-known location after registering this object for updates.
 * Every path then unregisters the listener and returns lastLocation, which may be null.
 * onLocationChanged shares lastLocation with getLocation but only stores into it.
 */
package app.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

public class LocationService extends Service implements LocationListener {

    /**
     * Source of the LocationManager; it is assigned in the constructor before getLocation runs.
     */
    private final Context context;

    // flag for GPS status
    boolean gpsEnabled = false;

    // flag for network status
    boolean networkEnabled = false;


    // location
    Location lastLocation;

    // Declaring a Location Manager
    protected LocationManager locationManager;

    LocationCallback callback;

    /**
     * getLocation runs inside the constructor, so the callback can be invoked before construction
     * finishes.
     */
    public LocationService(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        getLocation();
    }


    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider on, nothing is registered and "1", "1" is reported.
            if (!gpsEnabled && !networkEnabled) {//Si en el dispositivo no encuentra provider
                Log.d("Network", "no network provider is enabled");
                this.callback.onLocation("1", "1");
            } else {
                Log.d("Network", "canGetLocation");

                if(this.networkEnabled) {//si el provider activo es network
                    Log.d("Network", "isNetworkEnabled");
                    // requestLocationUpdates with a listener needs a Looper on the calling thread,
                    // so one is prepared for threads that have none.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // Minimum interval 1000 * 60 * 1 = 60000 ms and minimum distance 10 metres
                    // between updates.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1000 * 60 * 1,
                            10,
                            this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        // The last-known location may be null; GPS is then tried, or "1", "1"
                        // is reported when GPS is off.
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        logCoordinates();
                        if (this.lastLocation != null) {
                            this.callback.onLocation("" + this.lastLocation.getLatitude(), "" + this.lastLocation.getLongitude());
                        } else if (!gpsEnabled) {
                            this.callback.onLocation("1", "1");
                        }
                    }
                }

                if (gpsEnabled) {//Si el dispositivo tiene prendido el gps
                    Log.d("Network", "isGPSEnabled");
                    // GPS is asked only when the network step left no fix; otherwise that network
                    // fix is passed to the callback.
                    if (this.lastLocation == null) {//si aun no se tiene una ubicacion
                        //Iniciamos el servicio con la coneccion al gps
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000 * 60 * 1,
                                10,
                                this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            logCoordinates();
                            this.callback.onLocation("" + this.lastLocation.getLatitude(), "" + this.lastLocation.getLongitude());
                        } else {
                            this.callback.onLocation("1", "1");
                        }
                    } else {
                        this.callback.onLocation("" + this.lastLocation.getLatitude(), "" + this.lastLocation.getLongitude());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including the SecurityException thrown when location permission is
            // missing, reports "1", "1".
            Log.e("Error : Location", "Impossible to connect to LocationManager", e);
            this.callback.onLocation("1", "1");
        }
        // Runs on every path, so the listener stays registered only for the length of this call.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        return lastLocation;
    }

    /**
     * Reads the coordinates of lastLocation without using them
     */
    public void logCoordinates() {
        if (lastLocation != null) {
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();
        }
    }

    @Override
    public void onLocationChanged(Location locationLocal) {
        // Only stores the fix; the callback is not invoked from here.
        lastLocation = locationLocal;
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported.
        return null;
    }

}
