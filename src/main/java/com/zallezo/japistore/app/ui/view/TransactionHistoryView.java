/*
 * Extends BaseView with callbacks to show a transaction history response body and to clear it.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.TransactionHistoryResponse;

public interface TransactionHistoryView extends BaseView{
    void showTransactionHistory(TransactionHistoryResponse body);

    void clearHistory();
}
