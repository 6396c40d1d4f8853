package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;

/**
 * The new image of a product, by its URL.
 */
public class ImageRaw implements Serializable {
    private String urlImage;

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
