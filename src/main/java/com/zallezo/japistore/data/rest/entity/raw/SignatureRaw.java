/*
 * Carries a name and a base64 string together with an optional sale-error flag, without decoding
 * or checking the data.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class SignatureRaw {
    private String base64data;
    private String name;
    /**
     * flagSaleError starts null, so a signature built by either constructor carries no flag until
     * setFlagSaleError is called.
     */
    private Boolean flagSaleError = null;

    public SignatureRaw() {
    }

    /**
     * The file name comes first and the image data second. Swapping the arguments still compiles
     * but stores the data as the name.
     */
    public SignatureRaw(String fileName, String base64Image) {
        this.name = fileName;
        this.base64data = base64Image;
    }

    public String getBase64data() {
        return base64data;
    }

    public Boolean getFlagSaleError() {
        return flagSaleError;
    }

    public String getName() {
        return name;
    }

    public void setBase64data(String base64data) {
        this.base64data = base64data;
    }

    public void setFlagSaleError(Boolean flagSaleError) {
        this.flagSaleError = flagSaleError;
    }

    public void setName(String name) {
        this.name = name;
    }
}
