/*
 * Issues seven separate requests for a ConfigView: two transaction requests and the bank-account,
 * currency, module and payment-type lookups go through the sales API, and a signature upload goes
 * through the production API, each built by RetrofitFactory from the caller's token. Every method
 * follows one pattern. It calls dismissDialog before enqueueing and showProgress when the callback
 * arrives, then calls one view method for a successful body and a second one that serves both an
 * HTTP error and a transport failure. The view field is the only state and is checked at each use,
 * so a null view simply drops the result. No method looks past isSuccessful or parses an error
 * body.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.rest.entity.raw.IncomeRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.ModuleResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.ConfigView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class FinancePresenter {
    /**
     * Treated as optional even without a nullable annotation; with no clearView in this class, it
     * becomes null only through setView(null).
     */
    private ConfigView view;

    public void setView(ConfigView configView) {
        this.view = configView;
    }

    /**
     * Sends incomeRaw to createBankTransaction. The untyped Object body of a success is forwarded
     * to showConfigList as it is, and both an error status and a failure end in showConfigEmpty.
     */
    public void postIncome(String token, IncomeRaw incomeRaw) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).createBankTransaction(incomeRaw).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull retrofit2.Response<Object> response) {
                // showProgress runs before isSuccessful is checked, so it fires on every response,
                // whatever its status code.
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showConfigList(response.body());
                } else {
                    if (view != null) view.showConfigEmpty();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                // Transport failures such as no network or a timeout arrive in onFailure instead
                // of onResponse and get the same view call as an HTTP error status.
                if (view != null) view.showProgress();
                if (view != null) view.showConfigEmpty();
            }
        });
    }

    /**
     * Sends incomeRaw to createTransaction rather than createBankTransaction. Success forwards the
     * Object body to showModuleList, and an error status or a failure calls clearBankAccounts.
     */
    public void putIncome(String token, IncomeRaw incomeRaw) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).createTransaction( incomeRaw).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull retrofit2.Response<Object> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showModuleList(response.body());
                } else {
                    if (view != null) view.clearBankAccounts();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                if (view != null) view.showProgress();
                if (view != null) view.clearBankAccounts();
            }
        });
    }

    /**
     * Fetches the bank accounts. Any unsuccessful status and any transport failure are both
     * reported through onConfigError, so the view cannot tell them apart.
     */
    public void loadBankAccount(String token) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).getBankAccounts().enqueue(new Callback<BankAccountResponse>() {
            @Override
            public void onResponse(@NonNull Call<BankAccountResponse> call, @NonNull retrofit2.Response<BankAccountResponse> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showBankAccount(response.body());
                } else {
                    if (view != null) view.onConfigError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BankAccountResponse> call, @NonNull Throwable t) {
                if (view != null) view.showProgress();
                if (view != null) view.onConfigError();
            }
        });
    }

    /**
     * Fetches currencies. An error status and a failure both lead to onConfigSaved, the same view
     * call for either case.
     */
    public void loadCurrency(String token) {
        if (view != null) view.dismissDialog();

        RetrofitFactory.createSalesApi(token).getCurrencies().enqueue(new Callback<CurrencyResponse>() {
            @Override
            public void onResponse(@NonNull Call<CurrencyResponse> call, @NonNull retrofit2.Response<CurrencyResponse> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showCurrency(response.body());
                } else {
                    if (view != null) view.onConfigSaved();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CurrencyResponse> call, @NonNull Throwable t) {
                if (view != null) view.showProgress();
                if (view != null) view.onConfigSaved();
            }
        });
    }

    /**
     * Fetches modules; the module list on the view is cleared whenever the request does not return
     * a successful body.
     */
    public void loadModule(String token) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).getModules().enqueue(new Callback<ModuleResponse>() {
            @Override
            public void onResponse(@NonNull Call<ModuleResponse> call, @NonNull retrofit2.Response<ModuleResponse> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showModule(response.body());
                } else {
                    if (view != null) view.clearModules();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ModuleResponse> call, @NonNull Throwable t) {
                if (view != null) view.showProgress();
                if (view != null) view.clearModules();
            }
        });
    }

    /**
     * Queries payment types with the caller's filter map. The map must be non-null and modifiable,
     * because flagType is written into that same map as 1 before the request, replacing any
     * flagType it held. The caller's map still contains it after the call returns; for example, a
     * map holding only page=1 also holds flagType=1 afterwards.
     */
    public void submitPayment(String token , Map<String, Object> map) {
        map.put("flagType", 1);
        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).getAllPaymentTypes(map).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull retrofit2.Response<PaymentResponse> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showPaymentResponse(response.body());
                } else {
                    // Both this branch and onFailure call clearCurrencies, so any request that
                    // gives no successful body clears the currency list.
                    if (view != null) view.clearCurrencies();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                if (view != null) view.showProgress();
                if (view != null) view.clearCurrencies();
            }
        });
    }

    /**
     * Uploads through the production API rather than the sales API. It takes signatureRaw first
     * and token second, the reverse of the parameter order in the other methods. An error status
     * and a failure both end in hideConfig.
     */
    public void submitSignature(SignatureRaw signatureRaw, String token) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createProductionApi(token).uploadSignature(signatureRaw).enqueue(new Callback<SignatureResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignatureResponse> call, @NonNull retrofit2.Response<SignatureResponse> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showSignature(response.body());
                } else {
                    if (view != null) view.hideConfig();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignatureResponse> call, @NonNull Throwable t) {
                if (view != null) view.showProgress();
                if (view != null) view.hideConfig();
            }
        });
    }
}
