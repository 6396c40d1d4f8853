package com.zallezo.japistore.data.rest;

/**
 * The JSON error body the backends send with a failed call.
 */
public class APIError {
    private String message;

    public String getMessage() {
        return message;
    }
}
