/*
 * Serializable holder of five device strings: CPU id, serial number, GPS latitude and longitude,
 * and a smart-device id. They are filled through setters and read by
 * ServiceGateway.postTransaction, which copies them into each request's data map and uses the
 * serial number as the terminal id.
 */
package app.pos;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private String cpuId, serialNumber, gpsLat, gpsLon, smartDeviceId;

    public String getCpuId() {
        return cpuId;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public String getGpsLon() {
        return gpsLon;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSmartDeviceId() {
        return smartDeviceId;
    }


    public void setCpuId(String value) {
        cpuId = value;
    }

    public void setGpsLat(String str) {
        this.gpsLat = str;
    }

    public void setGpsLon(String str) {
        this.gpsLon = str;
    }

    public void setSerialNumber(String str) {
        this.serialNumber = str;
    }

    public void setSmartDeviceId(String value) {
        this.smartDeviceId = value;
    }

}
