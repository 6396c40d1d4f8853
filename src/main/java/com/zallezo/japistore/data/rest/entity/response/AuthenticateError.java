/*
 * Describes an authentication failure as a numeric code and a message, plus nested InfoData about
 * the device tied to the failure, which in turn nests InfoDevice. All three classes implement
 * Serializable, so the whole tree can be written out as one object graph as long as each field
 * value is serializable. The classes are plain holders: nothing here checks the values or links
 * them beyond the object references.
 */
package com.zallezo.japistore.data.rest.entity.response;

import java.io.Serializable;

public class AuthenticateError implements Serializable{
    /**
     * The code is primitive, so it reads 0 when never set.
     */
    private int code;
    private InfoData infoData;
    private String message;

    public int getCode() {
        return code;
    }

    public InfoData getInfoData() {
        return infoData;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfoData(InfoData infoData) {
        this.infoData = infoData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without an AuthenticateError instance. Its String fields
     * stay null until set.
     */
    public static class InfoData implements Serializable{
        private String codeDevice;
        /**
         * The date is kept as raw text; nothing here parses it or checks its format.
         */
        private String dateLastAccess;
        private String deviceName;
        /**
         * Stored as an int rather than a boolean, so any integer given is held as is, not only 0
         * or 1.
         */
        private int flagLock;
        private InfoDevice infoDevice;

        public String getCodeDevice() {
            return codeDevice;
        }

        public String getDateLastAccess() {
            return dateLastAccess;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getFlagLock() {
            return flagLock;
        }

        public InfoDevice getInfoDevice() {
            return infoDevice;
        }

        public void setCodeDevice(String codeDevice) {
            this.codeDevice = codeDevice;
        }

        public void setDateLastAccess(String dateLastAccess) {
            this.dateLastAccess = dateLastAccess;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setFlagLock(int flagLock) {
            this.flagLock = flagLock;
        }

        public void setInfoDevice(InfoDevice infoDevice) {
            this.infoDevice = infoDevice;
        }
    }
    /**
     * Referenced from InfoData.infoDevice, which stays null unless setInfoDevice is called.
     */
    public static class InfoDevice implements Serializable{
        private String brand;
        private String clienteIp;
        private String device;
        private String model;
        private String name;
        /**
         * The version is an int, so a dotted version string cannot be held here.
         */
        private int systemVersion;

        public String getBrand() {
            return brand;
        }

        public String getClienteIp() {
            return clienteIp;
        }

        public String getDevice() {
            return device;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public int getSystemVersion() {
            return systemVersion;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setClienteIp(String clienteIp) {
            this.clienteIp = clienteIp;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSystemVersion(int systemVersion) {
            this.systemVersion = systemVersion;
        }
    }
}
