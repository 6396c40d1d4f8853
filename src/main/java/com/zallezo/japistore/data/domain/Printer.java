/*
 * Holds one printer's settings as plain values: four on/off flags, a connection type, paper width
 * and font as long codes, and display name, device name and device address strings. It has no
 * logic; every field is read and written directly through its getter and setter, and Serializable
 * lets the whole object be stored or passed as one value.
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;

public class Printer implements Serializable {
    /**
     * All four flags start false until set.
     */
    private boolean mainPrinter;
    private boolean printLogo;
    private boolean printerCheck;
    private boolean autoPrinter;
    /**
     * These codes are long rather than int and start at 0; no range is checked when they are set.
     */
    private long typeConnection;
    private long widthPaper;
    private long font;
    private String name;
    private String nameDevices;
    private String addressDevices;

    public String getAddressDevices() {
        return addressDevices;
    }

    public long getFont() {
        return font;
    }

    public String getName() {
        return name;
    }

    public String getNameDevices() {
        return nameDevices;
    }

    public long getTypeConnection() {
        return typeConnection;
    }

    public long getWidthPaper() {
        return widthPaper;
    }

    public boolean isAutoPrinter() {
        return autoPrinter;
    }

    public boolean isMainPrinter() {
        return mainPrinter;
    }

    public boolean isPrintLogo() {
        return printLogo;
    }

    public boolean isPrinterCheck() {
        return printerCheck;
    }

    public void setAddressDevices(String addressDevices) {
        this.addressDevices = addressDevices;
    }

    public void setAutoPrinter(boolean autoPrinter) {
        this.autoPrinter = autoPrinter;
    }

    public void setFont(long font) {
        this.font = font;
    }

    public void setMainPrinter(boolean mainPrinter) {
        this.mainPrinter = mainPrinter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameDevices(String nameDevices) {
        this.nameDevices = nameDevices;
    }

    public void setPrintLogo(boolean printLogo) {
        this.printLogo = printLogo;
    }

    public void setPrinterCheck(boolean printerCheck) {
        this.printerCheck = printerCheck;
    }

    public void setTypeConnection(long typeConnection) {
        this.typeConnection = typeConnection;
    }

    public void setWidthPaper(long widthPaper) {
        this.widthPaper = widthPaper;
    }
}
