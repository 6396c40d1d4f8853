package com.zallezo.japistore.data.rest.entity.response;

/**
 * The inventory as it stands after being closed.
 */
public class ClosedInventoryResponse {
    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
