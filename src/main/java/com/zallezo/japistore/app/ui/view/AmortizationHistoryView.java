/*
 * Screen contract that receives either the amortization history list or a signal that the list is
 * empty.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.HistoryAmortizationEntity;

import java.util.List;

public interface AmortizationHistoryView extends BaseView {
    void showAmortizations(List<HistoryAmortizationEntity> order);
    void onEmpty();
}
