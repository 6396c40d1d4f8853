/*
 * Callback that reports a history amortization entity as either paid or cancelled, through two
 * separate methods.
 */
package com.zallezo.japistore.app.ui.activity;

import com.zallezo.japistore.data.entity.HistoryAmortizationEntity;

interface HistoryAmortizationCallback {
    void onHistoryAmortizationPaid(HistoryAmortizationEntity historyAmortizationEntity);

    void onHistoryAmortizationCancelled(HistoryAmortizationEntity historyAmortizationEntity);
}
