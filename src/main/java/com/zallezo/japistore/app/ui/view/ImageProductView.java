/*
 * Extends BaseView with callbacks to clear, list, hide and show product images, with the list
 * passed as an untyped Object.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.ImageProductResponse;

public interface ImageProductView extends BaseView{
    void clearImage();

    void showImageList(Object o);

    void hideImages();

    void showProductImage(ImageProductResponse body);
}
