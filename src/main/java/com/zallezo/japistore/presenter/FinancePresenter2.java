/*
 * Drives a cash-desk summary screen, where each public load method issues one sales-API request
 * and maps its result onto a ResumeView. Each follows one pattern: dismissDialog before enqueuing,
 * showProgress when the callback arrives, then either a success method with the raw body or a
 * fallback method. The view field is the only shared state. setView attaches it, clearView
 * detaches it, and every access is null-checked, so replies after clearView are dropped. Nothing
 * orders the requests, so several may be pending and their callbacks can reach the view in any
 * order.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.rest.entity.raw.TransactionSaleRaw;
import com.zallezo.japistore.data.rest.entity.raw.TreasuryRaw;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.ResumeResponse;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.ResumeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinancePresenter2 {


    /**
     * Null until setView and again after clearView. It is read when each callback runs, not
     * captured at enqueue time, so detaching before a reply suppresses that reply.
     */
    private ResumeView view;

    public void setView(ResumeView view) {
        this.view = view;
    }


    /**
     * Posts a cash-desk closing for owner. The view can tell a transport failure (hideResume) from
     * a non-2xx reply (showResumeEmpty), since the two take different methods.
     */
    public void loadResume(String token, String owner) {
        if (view != null) {
            view.dismissDialog();
        }

        // A new empty map is sent every time, so the only caller data in this request are owner
        // and the token.
        RetrofitFactory.createSalesApi(token).postCashDeskClosing(owner, new HashMap<>()).enqueue(new Callback<ResumeResponse>() {
            @Override
            public void onFailure(@NonNull Call<ResumeResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.hideResume();
                }
            }

            @Override
            public void onResponse(@NonNull Call<ResumeResponse> call, @NonNull Response<ResumeResponse> response) {
                if (view != null) {
                    view.showProgress();
                }

                // isSuccessful is true only for HTTP 2xx codes. The body may still be null and is
                // passed on unchecked.
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showResume(response.body());
                    }
                } else {
                    if (view != null) {
                        view.showResumeEmpty();
                    }
                }
            }
        });
    }

    public void clearView() {
        view = null;
    }

    /**
     * Fetches bank accounts. Transport failure and non-2xx both call showResumeError, and a 2xx
     * body, possibly null, goes to showResumeBank.
     */
    public void loadBankAccounts(String token){
        if(view != null){
            view.dismissDialog();
        }

        RetrofitFactory.createSalesApi(token).getBankAccounts().enqueue(new Callback<BankAccountResponse>() {
            @Override
            public void onFailure(@NonNull Call<BankAccountResponse> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.showResumeError();
                }
            }

            @Override
            public void onResponse(@NonNull Call<BankAccountResponse> call, @NonNull Response<BankAccountResponse> response) {
                if(view != null){
                    view.showProgress();
                }

                if(response.isSuccessful()){
                    if(view != null){
                        view.showResumeBank(response.body());
                    }
                }else{
                    if(view != null){
                        view.showResumeError();
                    }
                }
            }
        });
    }

    /**
     * Fetches currencies. Both failure paths end in showResumeLoading, and only a 2xx reply
     * reaches showResumeCurrency.
     */
    public void loadCurrencies(String token){
        if(view != null){
            view.dismissDialog();
        }

        RetrofitFactory.createSalesApi(token).getCurrencies().enqueue(new Callback<CurrencyResponse>() {
            @Override
            public void onFailure(@NonNull Call<CurrencyResponse> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.showResumeLoading();

                }

            }

            @Override
            public void onResponse(@NonNull Call<CurrencyResponse> call, @NonNull Response<CurrencyResponse> response) {
                if(view != null){
                    view.showProgress();;
                }

                if(response.isSuccessful()){
                    if(view != null){
                        view.showResumeCurrency(response.body());
                    }
                }else{
                    if(view != null){
                        view.showResumeLoading();
                    }
                }
            }
        });
    }

    /**
     * Builds a TreasuryRaw for one warehouse and one cash account, then posts it with filters to
     * the report endpoint named by path. For example, warehouse 3 and cashAccount 12 give
     * warehouseId 3 and cashIds [12].
     */
    public void loadSummary(String token, String path, int warehouse, int cashAccount, Map<String, Object> filters){
        TreasuryRaw treasuryRaw = new TreasuryRaw();
        treasuryRaw.setWarehouseId(warehouse);
        // The request carries a list of cash ids, but this method always sends exactly one
        // element.
        List<Integer> cashAccounts = new ArrayList<>();
        cashAccounts.add(cashAccount);
        treasuryRaw.setCashIds(cashAccounts);

        // The body is built before dismissDialog, so all request data is fixed before any view
        // call.
        if(view != null){
            view.dismissDialog();
        }

        RetrofitFactory.createSalesApi(token).postCashReport(path, treasuryRaw, filters).enqueue(new Callback<SummaryReport>() {
            @Override
            public void onFailure(@NonNull Call<SummaryReport> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.clearResume();
                }
            }

            @Override
            public void onResponse(@NonNull Call<SummaryReport> call, @NonNull Response<SummaryReport> response) {
                if(view != null){
                    view.showProgress();
                }
                // A 2xx reply shows the SummaryReport via showResumeSummary. Failure and non-2xx
                // both call clearResume, so a previous summary is not left on screen after an
                // error.
                if(response.isSuccessful()){
                    if(view != null){
                        view.showResumeSummary(response.body());
                    }
                }else{
                    if(view != null){
                        view.clearResume();
                    }
                }
            }
        });
    }
    /**
     * Uses the same outcome mapping as loadSummary, but requests the report for one cash account
     * by id alone, with no warehouse, path or filters. Replies from this method and from
     * loadSummary arrive through the same showResumeSummary, so the view cannot tell them apart.
     */
    public void loadSummaryByIndex(String token, int cashAccountId){
        if(view != null){
            view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(token).getBankAccountReport(cashAccountId).enqueue(new Callback<SummaryReport>() {
            @Override
            public void onFailure(@NonNull Call<SummaryReport> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.clearResume();
                }
            }

            @Override
            public void onResponse(@NonNull Call<SummaryReport> call, @NonNull Response<SummaryReport> response) {
                if(view != null){
                    view.showProgress();
                }
                if(response.isSuccessful()){
                    if(view != null){
                        view.showResumeSummary(response.body());
                    }
                }else{
                    if(view != null){
                        view.clearResume();
                    }
                }
            }
        });
    }

    /**
     * Sends transactionSaleRaw and the string queries to searchBankTransactions. A 2xx body goes
     * to showResumeSale, and both failure paths call onResumeRefresh.
     */
    public void createTransactionSale(String token,TransactionSaleRaw transactionSaleRaw, Map<String, String> queries){

        if(view != null){
            view.dismissDialog();
        }

        // Query values here are strings, while createTransactionSaleWithDetails takes an
        // Object-valued map.
        RetrofitFactory.createSalesApi(token).searchBankTransactions(transactionSaleRaw, queries).enqueue(new Callback<TransactionSaleResponse>() {
            @Override
            public void onFailure(@NonNull Call<TransactionSaleResponse> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.onResumeRefresh();
                }
            }

            @Override
            public void onResponse(@NonNull Call<TransactionSaleResponse> call, @NonNull Response<TransactionSaleResponse> response) {
                if(view != null){
                    view.showProgress();
                }

                if(response.isSuccessful()){
                    if(view != null){
                        view.showResumeSale(response.body());
                    }
                }else{
                    if(view != null){
                        view.onResumeRefresh();
                    }
                }
            }
        });


    }
    /**
     * Sends raw with filters to createSaleTransaction under id. Outcome handling matches the
     * method above, so a showResumeSale call does not reveal which of the two requests produced
     * it.
     */
    public void createTransactionSaleWithDetails(String token, String id, Map<String, Object> filters, TransactionSaleRaw raw){

        if(view != null){
            view.dismissDialog();
        }

        RetrofitFactory.createSalesApi(token).createSaleTransaction(id, filters, raw).enqueue(new Callback<TransactionSaleResponse>() {
            @Override
            public void onFailure(@NonNull Call<TransactionSaleResponse> call, @NonNull Throwable t) {
                if(view != null){
                    view.showProgress();
                    view.onResumeRefresh();
                }
            }

            @Override
            public void onResponse(@NonNull Call<TransactionSaleResponse> call, @NonNull Response<TransactionSaleResponse> response) {
                if(view != null){
                    view.showProgress();
                }

                if(response.isSuccessful()){
                    if(view != null){
                        view.showResumeSale(response.body());
                    }
                }else{
                    if(view != null){
                        view.onResumeRefresh();
                    }
                }
            }
        });
    }
}
