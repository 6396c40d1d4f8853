package com.zallezo.japistore.data.rest.entity.response;

/**
 * The reply to a login: the session token.
 */
public class UserResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
