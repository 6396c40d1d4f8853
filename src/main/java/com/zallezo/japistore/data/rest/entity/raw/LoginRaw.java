/*
 * Carries login credentials together with a snapshot of the running device's build information.
 * Either constructor creates a DeviceInfo, which reads android.os.Build at that moment. The device
 * fields are therefore filled automatically, and only the credential and code strings come from
 * the caller. The getters and setters store and return values without any check.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import android.os.Build;

public class LoginRaw {
    public LoginRaw() {
    }

    /**
     * Static nested class, so it needs no outer instance. Its constructor is package-private, so
     * code outside this package gets one through getDeviceInfo or builds nothing.
     */
    public static class DeviceInfo{

        /**
         * Copies the platform's Build constants when constructed: SDK_INT (the integer API level),
         * BRAND, DEVICE and MODEL. The setters can overwrite these values afterwards.
         */
        DeviceInfo() {
            this.systemVersion = Build.VERSION.SDK_INT;
            this.brand = Build.BRAND;
            this.device = Build.DEVICE;
            this.model = Build.MODEL;
        }

        private int systemVersion;
        private String brand;
        private String device;
        private String model;

        public String getBrand() {
            return brand;
        }

        public String getDevice() {
            return device;
        }

        public String getModel() {
            return model;
        }

        public int getSystemVersion() {
            return systemVersion;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSystemVersion(int systemVersion) {
            this.systemVersion = systemVersion;
        }
    }

    public LoginRaw(String email, String password, String tokenDevice, String codeApp, String codeDevice) {
        this.email = email;
        this.password = password;
        this.tokenDevice = tokenDevice;
        this.codeApp = codeApp;
        this.codeDevice = codeDevice;
    }



    private String email;
    private String password;
    private String tokenDevice;
    private String codeApp;
    private String codeDevice;
    /**
     * Field initializers run before each constructor body, so every LoginRaw gets a fresh
     * DeviceInfo, including one made with the no-argument constructor. setDeviceInfo can still
     * replace it, even with null.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();

    public String getCodeApp() {
        return codeApp;
    }

    public String getCodeDevice() {
        return codeDevice;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getTokenDevice() {
        return tokenDevice;
    }

    public void setCodeApp(String codeApp) {
        this.codeApp = codeApp;
    }

    public void setCodeDevice(String codeDevice) {
        this.codeDevice = codeDevice;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTokenDevice(String tokenDevice) {
        this.tokenDevice = tokenDevice;
    }
}
