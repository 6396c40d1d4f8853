/*
 * Write-only holder for a single comment string.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;

public class TransferCancelRaw implements Serializable {

    private String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }
}
