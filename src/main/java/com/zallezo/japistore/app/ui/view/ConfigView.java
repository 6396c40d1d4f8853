/*
 * Extends BaseView with callbacks that receive REST bodies for currency, payment, bank account,
 * module and signature, with clear calls for modules, currencies and bank accounts, and notices
 * for save, error, hide and empty config.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.ModuleResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;

public interface ConfigView extends BaseView{
    /**
     * Takes an untyped Object, as showConfigList does, so the implementer must cast it to the
     * expected type.
     */
    void showModuleList(Object o);

    void showCurrency(CurrencyResponse body);

    void showPaymentResponse(PaymentResponse body);

    void showBankAccount(BankAccountResponse body);

    void clearModules();

    void showModule(ModuleResponse body);

    void clearCurrencies();

    void clearBankAccounts();

    void showSignature(SignatureResponse body);

    void showConfigList(Object o);

    void onConfigSaved();

    void hideConfig();

    void onConfigError();

    void showConfigEmpty();
}
