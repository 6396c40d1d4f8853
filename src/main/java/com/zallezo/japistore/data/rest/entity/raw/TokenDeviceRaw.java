/*
 * Holds a single device token string, which is null until set.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class TokenDeviceRaw {
    private String tokenDevice;

    public String getTokenDevice() {
        return tokenDevice;
    }

    public void setTokenDevice(String tokenDevice) {
        this.tokenDevice = tokenDevice;
    }
}
