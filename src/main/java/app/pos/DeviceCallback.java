/*
 * Callback for PinpadDriver.connect, delivering device info and numeric connection progress.
 */
package app.pos;

public interface DeviceCallback {

    void onDeviceInfo(DeviceInfo deviceInfo);

    void onProgress(int progress);
}
