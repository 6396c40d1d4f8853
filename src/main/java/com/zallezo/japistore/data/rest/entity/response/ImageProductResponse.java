package com.zallezo.japistore.data.rest.entity.response;

/**
 * The reply to a product image update; nothing of it is read.
 */
public class ImageProductResponse {
}
