package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * The type of a sale document, named by its code.
 */
public class TypeDocument implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
