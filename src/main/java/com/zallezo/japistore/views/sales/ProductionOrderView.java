/*
 * Declares a production order screen that shows one order detail and toggles saving, refreshing
 * and progress.
 */
package com.zallezo.japistore.views.sales;

import com.zallezo.japistore.data.entity.mrc.ProductionOrderDetail;

public interface ProductionOrderView {
    void setSaveEnabled(boolean enabled);

    void setRefreshing(boolean refreshing);

    void showOrderDetail(ProductionOrderDetail detail);

    void showProgress();

    void hideProgress();
}
