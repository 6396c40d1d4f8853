/*
 * Realm transaction that carries every argument needed to sync one sales document. When Realm runs
 * it, the transaction forwards all of them, plus the transaction's own Realm handle, to
 * SyncSaleWorker.syncSaleDocument. The fields are public and final, set once in the constructor;
 * the class holds no other logic.
 */
package com.zallezo.japistore.workers;

import android.content.Context;
import android.os.Bundle;

import androidx.work.OneTimeWorkRequest;

import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.response.SeriesDocumentResponse;

import io.realm.Realm;

public final class SyncSaleCallback implements Realm.Transaction {
    public final Bundle inputBundle;
    public final UserSession userSession;
    public final long customerId;
    public final CustomerEntity customer;
    public final OneTimeWorkRequest workRequest;
    public final SalesDocumentRaw salesDocumentRaw;
    public final SeriesDocument seriesDocument;
    /**
     * This is the handle given at construction. The handle received by execute is passed on
     * separately as the last argument.
     */
    public final Realm realm;
    public final Context context;
    public final SeriesDocumentResponse seriesDocumentResponse;
    public final String token;

    /**
     * Stores each argument reference as given, with no checks, so the Realm and Context stay
     * referenced for as long as this object lives.
     */
    public SyncSaleCallback(Bundle inputBundle,
                     UserSession userSession,
                     long customerId,
                     CustomerEntity customer,
                     OneTimeWorkRequest workRequest,
                     SalesDocumentRaw salesDocumentRaw,
                     SeriesDocument seriesDocument,
                     Realm realm,
                     Context context,
                     SeriesDocumentResponse seriesDocumentResponse,
                     String token) {
        this.inputBundle = inputBundle;
        this.userSession = userSession;
        this.customerId = customerId;
        this.customer = customer;
        this.workRequest = workRequest;
        this.salesDocumentRaw = salesDocumentRaw;
        this.seriesDocument = seriesDocument;
        this.realm = realm;
        this.context = context;
        this.seriesDocumentResponse = seriesDocumentResponse;
        this.token = token;
    }

    /**
     * Realm calls this while the write transaction is open; if syncSaleDocument throws, Realm
     * cancels the transaction and rethrows.
     */
    @Override
    public final void execute(Realm tempRealm) {
        SyncSaleWorker.syncSaleDocument(inputBundle, userSession, customerId, customer, workRequest, salesDocumentRaw, seriesDocument, realm, context,
                seriesDocumentResponse, token, tempRealm);
    }
}
