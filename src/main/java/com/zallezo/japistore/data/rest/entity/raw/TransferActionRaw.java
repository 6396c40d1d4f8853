/*
 * Write-only holder for a comment and a list of transfer items. With no getters, its fields are
 * read only reflectively, for example by serialization.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferActionRaw implements Serializable {
    private String comment;
    private List<TransferItemRaw> details = new ArrayList<>();

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDetails(List<TransferItemRaw> details) {
        this.details = details;
    }
}
