package com.zallezo.japistore.data.rest.entity.response;

/**
 * The transfer that was cleared.
 */
public class TransferSentResponse {
    private int id;

    public int getId() {
        return id;
    }
}
