package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;

/**
 * A file to attach to a requirement. Setters only: it is built to be sent.
 */
public class AssignmentFileRaw implements Serializable {
    private String name;
    private String url;
    private String extension;
    private String description;
    private int typeFileId;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTypeFileId(int typeFileId) {
        this.typeFileId = typeFileId;
    }
}
