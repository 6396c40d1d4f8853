/*
 * Holds spreadsheet-style data: a code, a list of Column definitions and a list of rows, each row
 * a map of String keys to String values.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import com.zallezo.japistore.data.entity.Column;

import java.util.ArrayList;
import java.util.HashMap;

public class ExcelRaw {
    private String code;
    /**
     * The list is stored as given and is null until set; nothing here ties the columns to the row
     * keys.
     */
    private ArrayList<Column> columns;
    /**
     * All cell values are strings, so numeric cells must be parsed by the reader; a key missing
     * from a row makes get return null.
     */
    private ArrayList<HashMap<String, String>> rows;

    public String getCode() {
        return code;
    }

    public ArrayList<Column> getColumns() {
        return columns;
    }

    public ArrayList<HashMap<String, String>> getRows() {
        return rows;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    public void setRows(ArrayList<HashMap<String, String>> rows) {
        this.rows = rows;
    }
}
