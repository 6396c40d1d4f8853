package com.zallezo.japistore.data.rest.entity.response;

/**
 * The transfer a pack-off was recorded on.
 */
public class PackOffResponse {
    private int id;

    public int getId() {
        return id;
    }
}
