/*
 * A plain holder of five strings: Bucket, ETag, Location, key and name. Each has a getter and a
 * setter, and none has any checks.
 */
package com.zallezo.japistore.data.rest.entity.response;

public class SignatureResponse {
    /**
     * Bucket, ETag and Location keep capitalised field names while their accessors use bean
     * casing, so field-based and accessor-based mappers see different names.
     */
    private String Bucket;
    private String ETag;
    private String Location;
    private String key;
    private String name;

    public SignatureResponse() {
    }

    public String getBucket() {
        return this.Bucket;
    }

    public String getETag() {
        return this.ETag;
    }

    public String getKey() {
        return this.key;
    }

    public String getLocation() {
        return this.Location;
    }

    public String getName() {
        return this.name;
    }

    public void setBucket(String bucket) {
        this.Bucket = bucket;
    }

    public void setETag(String eTag) {
        this.ETag = eTag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public void setName(String name) {
        this.name = name;
    }
}
