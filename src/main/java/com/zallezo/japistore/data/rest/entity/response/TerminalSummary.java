/*
 * Describes one terminal: its id, name, session status, warehouse name and an optional Device.
 * Three getters, for code device, in date and user name, reach into the Device and return null
 * when none is attached, so callers need not check for a device first. Gson annotations bind the
 * JSON keys name and warWarehousesName to terminalName and warehouseName.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalSummary implements Serializable {
    /**
     * Static, so neither Gson nor Java serialization writes it with an instance; it belongs to the
     * class, not to each summary's data.
     */
    public static final int SESSION_STATUS_UNAVAILABLE = 2;
    private Device device = null;
    private int id;
    /**
     * The key matches the field name, so the annotation only pins the JSON key in case the field
     * is renamed.
     */
    @SerializedName("sessionStatusId")
    private int sessionStatusId;
    @SerializedName("name")
    private String terminalName;
    @SerializedName("warWarehousesName")
    private String warehouseName = null;

    /**
     * Code in this class reaches Device fields only through getDevice and the three delegating
     * getters of TerminalSummary.
     */
    public static class Device implements Serializable {
        private String codeDevice;
        private int id;
        private String inDate;
        private String licence;
        private String userName;
        private String warehouseName;

        public Device() {
        }

        public String getCodeDevice() {
            return this.codeDevice;
        }

        public int getId() {
            return this.id;
        }

        public String getInDate() {
            return this.inDate;
        }

        public String getLicence() {
            return this.licence;
        }

        public String getUserName() {
            return this.userName;
        }

        public String getWarehouseName() {
            return this.warehouseName;
        }

        public void setCodeDevice(String codeDevice) {
            this.codeDevice = codeDevice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInDate(String inDate) {
            this.inDate = inDate;
        }

        public void setLicence(String licence) {
            this.licence = licence;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }
    }

    public TerminalSummary() {
    }

    public String getCodeDevice() {
        // Reads the field once into a local, so the null check and the call use the same
        // reference. With no device the result is null, not an exception.
        Device device = this.device;
        if (device == null) {
            return null;
        }
        return device.getCodeDevice();
    }

    public Device getDevice() {
        return this.device;
    }

    public int getId() {
        return this.id;
    }

    public String getInDate() {
        Device device = this.device;
        if (device == null) {
            return null;
        }
        return device.getInDate();
    }

    public int getSessionStatusId() {
        return this.sessionStatusId;
    }

    public String getTerminalName() {
        return this.terminalName;
    }

    public String getUserName() {
        Device device = this.device;
        if (device == null) {
            return null;
        }
        return device.getUserName();
    }

    public String getWarehouseName() {
        return this.warehouseName;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSessionStatusId(int sessionStatusId) {
        this.sessionStatusId = sessionStatusId;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
