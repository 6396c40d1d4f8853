/*
 * One product line of a transfer, with setters only. brandId, devolution and quantitySent are
 * boxed and may stay null. productId and status are ints that read 0 when never set.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;

public class TransferItemRaw implements Serializable {
    private Integer brandId;
    private String code;
    private Float devolution;
    private int productId;
    private Float quantitySent;
    private String reason;
    private int status;

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevolution(Float devolution) {
        this.devolution = devolution;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQuantitySent(Float quantitySent) {
        this.quantitySent = quantitySent;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
