/*
 * Extends BaseView with product request callbacks: a response body, a single entity with its
 * position, an untyped list, a clear call and a save notice.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.ProductRequestEntity;
import com.zallezo.japistore.data.rest.entity.response.ProductRequestResponse;

public interface ProductRequestView extends BaseView{
    void clearRequests();

    void showProductRequest(ProductRequestResponse body);

    void showRequestItem(ProductRequestEntity item, int pos);

    void showRequestList(Object productRequests);

    void onRequestSaved();
}
