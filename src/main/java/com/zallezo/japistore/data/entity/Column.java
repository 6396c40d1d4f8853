package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * One column of an Excel report request: its heading and the key of the row value it shows.
 * Written out by Gson only, so it has no accessors.
 */
public class Column implements Serializable {
    private String title;
    private String key;

    public Column(String title, String key) {
        this.title = title;
        this.key = key;
    }
}
