/*
 * Callback through which a caller receives the amortization entity the user selected.
 */
package com.zallezo.japistore.app.ui.activity;

import com.zallezo.japistore.data.entity.AmortizationEntity;

interface AmortizationCallback {
    void onAmortizationSelected(AmortizationEntity amortizationEntity);
}
