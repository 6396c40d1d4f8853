/*
 * Wraps a ClientRucResponse in a single data field, which stays null until setData is called.
 */
package com.zallezo.japistore.data.rest.entity.response;

public class CustomerRucResponse {
    private ClientRucResponse data;

    public ClientRucResponse getData() {
        return data;
    }

    public void setData(ClientRucResponse data) {
        this.data = data;
    }
}
