/*
 * Screen contract that receives one brand response, or a signal that no brand came back.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.BrandResponse;

public interface BrandView extends BaseView {

    void showBrand(BrandResponse brandResponse);
    void onBrandEmpty();
}
