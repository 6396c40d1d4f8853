package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A currency the company works with. id and code hold ISO codes such as "USD" or "PEN"; symbol is
 * what the screens show, such as "S/".
 */
public class Currency implements Serializable {
    private String id;
    private String code;
    private String symbol;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }
}
