/*
 * Watches a local Realm record for a background sale process and forwards its sale id to an
 * EmployeeView, and also issues cancel and email requests for a sale. The constructor opens a
 * Realm instance and builds a live query that observeProcessSaleDocuments subscribes to;
 * detachView releases both, after which loadEmployee returns without querying. The network methods
 * call dismissDialog before enqueueing and showProgress when the call ends, then report success or
 * failure through separate view methods. setView must run before cancelSale, sendSaleEmail or
 * loadEmployee, which use the view without a null check.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;

import com.zallezo.japistore.app.ui.view.EmployeeView;
import com.zallezo.japistore.data.model.EmployeeRealm;
import com.zallezo.japistore.data.model.ProcessSaleDocument;
import com.zallezo.japistore.data.rest.entity.raw.CancelSaleRaw;
import com.zallezo.japistore.data.rest.entity.raw.EmailRaw;
import com.zallezo.japistore.data.rest.entity.response.EmailSaleResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaleActionsPresenter {
    private EmployeeView view;
    private Realm realm;
    /**
     * Live results: Realm refreshes them and fires the registered listener whenever matching rows
     * change, until detachView removes it.
     */
    private RealmResults<ProcessSaleDocument> processSaleDocuments;


    public SaleActionsPresenter(long taskId) {
        this.realm = Realm.getDefaultInstance();
        RealmQuery<ProcessSaleDocument> saleRealmQuery = realm.where(ProcessSaleDocument.class);
        // Only documents whose hash equals the task id and whose stateId is 1 match; rows in any
        // other state never reach the listener.
        saleRealmQuery.equalTo("hash", taskId);
        saleRealmQuery.equalTo("stateId", 1);
        processSaleDocuments = saleRealmQuery.findAll();
    }


    public void observeProcessSaleDocuments() {
        // Each call registers one more listener, and every registered listener runs on each
        // change, so a repeated call makes the view updates run more than once.
        processSaleDocuments.addChangeListener(documents -> handleProcessSaleDocuments(documents));
    }

    private void handleProcessSaleDocuments(RealmResults<ProcessSaleDocument> documents) {
        if (documents.isEmpty())
        {
            return;
        }
        // Only the first match is used; if several rows match, the rest are ignored.
        ProcessSaleDocument documentSales = documents.get(0);


        if (documentSales == null)
            return;
        // A document whose sale id is still null is skipped, so the view is updated only once the
        // process has filled it in.
        if (documentSales.getSaleId() != null)
            if (view != null) {
                view.showEmployeeCount(documentSales.getSaleId());
                view.setEmployeeEnabled(true);
                view.setLoadingState(true);
            }
    }

    public void setView(EmployeeView view) {
        this.view = view;
    }

    /** Stops watching the process record and closes the Realm opened in the constructor. */
    public void detachView() {
        processSaleDocuments.removeAllChangeListeners();
        realm.close();
    }


    public void cancelSale(String codAuth, int saleId, String userName) {
        CancelSaleRaw cancelSaleRaw = new CancelSaleRaw();
        // The cancellation commentary is a fixed prefix followed by the user name, e.g. a userName
        // of "ana" yields "Venta anulada por ana".
        cancelSaleRaw.setCommentary("Venta anulada por " + userName);
        this.view.dismissDialog();
        RetrofitFactory.createSalesApi(codAuth).cancelSale(saleId, cancelSaleRaw).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                SaleActionsPresenter.this.view.showProgress();
                // A 2xx response calls onEmployeeSaved; a non-2xx status and a transport failure
                // both end in clearEmployees, after showProgress.
                if (response.isSuccessful()) {
                    SaleActionsPresenter.this.view.onEmployeeSaved();
                } else {
                    SaleActionsPresenter.this.view.clearEmployees();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                SaleActionsPresenter.this.view.showProgress();
                SaleActionsPresenter.this.view.clearEmployees();
            }
        });
    }

    public void loadEmployee(int employeeId) {
        // Querying a closed Realm throws IllegalStateException, so after detachView this returns
        // without touching the view.
        if (realm.isClosed())
            return;
        RealmQuery<EmployeeRealm> productQuery = realm.where(EmployeeRealm.class);
        productQuery.equalTo("id", employeeId);
        EmployeeRealm employeeRealm = productQuery.findFirst();
        // When no employee has that id, the view is not called at all.
        if (employeeRealm != null) {
            this.view.showEmployee(employeeRealm);
        }

    }

    public void sendSaleEmail(String codAuth, String saleEmail, String saleId) {
        EmailRaw emailRaw = new EmailRaw();
        // The payload asks for the "PDF" code and wraps the single address in a list, since the
        // email field takes a list of recipients.
        emailRaw.setCode("PDF");
        List<String> emails = new ArrayList<>();
        emails.add(saleEmail);
        emailRaw.setEmail(emails);
        this.view.dismissDialog();
        RetrofitFactory.createSalesApi(codAuth).sendSaleEmail(emailRaw, saleId).enqueue(new Callback<EmailSaleResponse>() {
            @Override
            public void onResponse(@NonNull Call<EmailSaleResponse> call, @NonNull Response<EmailSaleResponse> response) {
                SaleActionsPresenter.this.view.showProgress();
                // A 2xx response calls hideEmployees; an error status or transport failure calls
                // showEmptyEmployees instead.
                if (response.isSuccessful()) {
                    SaleActionsPresenter.this.view.hideEmployees();
                } else {
                    SaleActionsPresenter.this.view.showEmptyEmployees();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EmailSaleResponse> call, @NonNull Throwable t) {
                SaleActionsPresenter.this.view.showProgress();
                SaleActionsPresenter.this.view.showEmptyEmployees();
            }
        });
    }

}
