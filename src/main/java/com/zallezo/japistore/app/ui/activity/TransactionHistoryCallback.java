/*
 * Callback that passes a caller the transaction history entity the user selected.
 */
package com.zallezo.japistore.app.ui.activity;

import com.zallezo.japistore.data.entity.TransactionHistoryEntity;

interface TransactionHistoryCallback {
    void onTransactionSelected(TransactionHistoryEntity transactionHistoryEntity);
}
