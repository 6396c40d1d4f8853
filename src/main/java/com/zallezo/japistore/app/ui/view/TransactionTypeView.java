/*
 * Extends BaseView with callbacks that show transaction type and module response bodies and clear
 * or hide the transaction types.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.ModuleResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeTransactionResponse;

public interface TransactionTypeView extends BaseView{
    void showTransactionType(TypeTransactionResponse body);

    void clearTransactionTypes();

    void showTransactionModule(ModuleResponse body);

    void hideTransactionTypes();
}
