/*
 * Pairs a code with a list of email address strings, and starts that list empty.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.util.ArrayList;
import java.util.List;

public class EmailRaw {
    private String code;
    private List<String> email;

    /**
     * Starts with an empty list so addresses can be added through getEmail without a null check.
     */
    public EmailRaw() {
        email = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public List<String> getEmail() {
        return email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Replaces the whole list; passing null makes getEmail return null.
     */
    public void setEmail(List<String> email) {
        this.email = email;
    }
}
