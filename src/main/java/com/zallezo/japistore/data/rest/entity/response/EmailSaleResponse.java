/*
 * Carries a single sent value, held as a string rather than a boolean.
 */
package com.zallezo.japistore.data.rest.entity.response;

public class EmailSaleResponse {

    private String sent;

    public String getSent() {
        return sent;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }
}
