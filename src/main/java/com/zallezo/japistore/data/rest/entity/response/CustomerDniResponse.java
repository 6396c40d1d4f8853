/*
 * Wraps a ClientDniResponse in a single data field, which is null until setData is called.
 */
package com.zallezo.japistore.data.rest.entity.response;

public class CustomerDniResponse {

    private ClientDniResponse data;

    public ClientDniResponse getData() {
        return data;
    }

    public void setData(ClientDniResponse data) {
        this.data = data;
    }
}
