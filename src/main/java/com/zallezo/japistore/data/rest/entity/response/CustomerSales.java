/*
 * Pairs a list of sales documents with a total count. The total is set separately, so it need not
 * equal results.size().
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.SalesDocumentEntity;

import java.io.Serializable;
import java.util.List;

public class CustomerSales implements Serializable {
    /**
     * Null until setResults is called; the list is stored as given.
     */
    private List<SalesDocumentEntity> results;
    private int total;

    public List<SalesDocumentEntity> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setResults(List<SalesDocumentEntity> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
