/*
 * Records point-of-sale documents in a local Realm database and uploads them to the sales API
 * through a WorkManager chain. enqueueSale stores a ProcessSaleDocument keyed by a millisecond
 * hash inside a Realm transaction, lowers local stock, and appends a one-time SyncSaleWorker
 * request under the unique name "SyncSaleWorker". syncPendingSales later queues unfinished
 * documents again in the same way. Each worker run finds its document by hash, resolves or creates
 * the customer, and posts the sale; if the server does not return a saved sale, it uploads a
 * base64 JSON copy instead. Progress is kept in the document's stateId: 2 while running, 1 when
 * done, 3 after a network error that will be retried, 4 after the JSON upload, and -1 after other
 * errors.
 */
package com.zallezo.japistore.workers;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.ProductEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.TypePersonEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.ProcessCustomer;
import com.zallezo.japistore.data.model.ProcessSaleDocument;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.model.SalesDocumentRealm;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.ProductResponse;
import com.zallezo.japistore.data.rest.entity.response.SalesDocumentResponse;
import com.zallezo.japistore.data.rest.entity.response.SeriesDocumentResponse;
import com.zallezo.japistore.repository.CustomerRepository;
import com.zallezo.japistore.mapper.CustomerMapper;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.mapper.SalesDocumentMapper;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.util.FormatUtils;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.Sort;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Each run handles exactly one sale, named by the HASH_SALE input, and reads the Realm database
 * selected by the USER_ID and WAREHOUSE_ID inputs.
 */
public class SyncSaleWorker extends Worker {
    public SyncSaleWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // These input keys match the ones written by enqueueSale and syncPendingSales; any missing
        // number reads as -1.
        String token = getInputData().getString("TOKEN");
        int userId = getInputData().getInt("USER_ID", -1);
        int warehouseId = getInputData().getInt("WAREHOUSE_ID", -1);
        long hashSale = getInputData().getLong("HASH_SALE", -1L);
        // The Realm file is chosen by user and warehouse, so the worker opens the same database
        // that enqueueSale wrote the sale into. The try-with-resources block closes it once
        // processSale returns.
        Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(
                userId, warehouseId
        ));
        ListenableWorker.Result result;
        try (Realm _realm = realm) {
            result = processSale(token, hashSale, _realm);
        }
        return result;
    }

    /**
     * Returns the sale's hash, which is the current time in milliseconds and is what the worker
     * uses to find the stored document. Returns -1 when there is no user session or no series
     * entry whose code equals typeDocument; in that case nothing is stored or queued.
     * callerExtras, when present, describes a new customer to be created on the server.
     */
    public static long enqueueSale(
            Context context,
            @Nullable CustomerEntity customer,
            SalesDocumentRaw saleDocumentRaw,
            String typeDocument,
            @Nullable Bundle callerExtras) {
        // The session and series list come from preferences. The series entry found here is
        // changed when the correlative advances and is then saved back with the whole list.
        UserSession session = AppPreferences.getUserSession(context);
        SeriesDocumentResponse seriesDocumentResponse = AppPreferences.getSeriesDocuments(context);
        SeriesDocument seriesDocument = findSeriesDocument(typeDocument, seriesDocumentResponse);
        if (session != null && seriesDocument != null) {
            try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(
                    session.getId(),
                    session.getWarWarehousesId()
            ))) {
                // The hash is both the document key and its order key: syncPendingSales sorts by
                // it, so sales that are queued again run oldest first.
                long hashSale = System.currentTimeMillis();
                Data inputData = new Data.Builder()
                        .putInt("USER_ID", session.getId())
                        .putInt("WAREHOUSE_ID", session.getWarWarehousesId())
                        .putLong("HASH_SALE", hashSale)
                        .putString("TOKEN", session.getToken())
                        .build();
                // The work starts only when a network connection exists. With linear backoff, each
                // Result.retry() waits 5 minutes times the attempt count, for example 5, then 10,
                // then 15 minutes.
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SyncSaleWorker.class)
                        .setInputData(inputData)
                        .setConstraints(constraints)
                        .addTag("SALES")
                        .setBackoffCriteria(
                                BackoffPolicy.LINEAR,
                                5L,
                                TimeUnit.MINUTES
                        )
                        .build();
                // The document is written inside this transaction before the request is enqueued,
                // so the record already exists when the worker can run. The work request is passed
                // in so its id can be stored on the document.
                realm.executeTransaction(new SyncSaleCallback(callerExtras, session, hashSale, customer, workRequest,
                        saleDocumentRaw, seriesDocument, realm, context, seriesDocumentResponse, typeDocument));
                // APPEND chains this request after any unfinished SyncSaleWorker work, so sales
                // upload one at a time in enqueue order. In WorkManager a failed predecessor also
                // fails the work appended after it. processSale returns failure only when the
                // document is missing, so an error on one sale does not fail the sales queued
                // behind it.
                WorkManager.getInstance(context).enqueueUniqueWork(
                        "SyncSaleWorker", ExistingWorkPolicy.APPEND, workRequest
                );
                return hashSale;
            }
        }
        return -1L;
    }

    /**
     * The body of enqueueSale's transaction: stores the sale (and a new customer's data) and lowers
     * the local stock. transactionRealm is the realm the transaction runs in.
     */
    static void syncSaleDocument(Bundle callerExtras, UserSession session, long hashSale,
                                 @Nullable CustomerEntity customer, OneTimeWorkRequest workRequest,
                                 SalesDocumentRaw saleDocumentRaw, SeriesDocument seriesDocument, Realm realm,
                                 Context context, SeriesDocumentResponse seriesDocumentResponse,
                                 String typeDocument, Realm transactionRealm) {
        // The name and document number shown for the sale come from one of three sources: a new
        // customer described in callerExtras, an existing customer entity, or neither, which gives
        // the generic customer label.
        String customerDocumentNumber = "";
        String customerName;
        if (callerExtras != null) {
            String name = callerExtras.getString("NAME");
            String lastNameValue = callerExtras.getString("LAST_NAME");
            String lastName = lastNameValue == null ? "" : lastNameValue;
            String documentNumber = callerExtras.getString("NUMBER");
            int typePersonId = callerExtras.getInt("TYPE_PERSON");
            // RAW holds the serialized CustomerRaw that resolveCustomer later deserializes through
            // parseCustomerRaw. The record is keyed by the sale hash so the worker can find it.
            byte[] customerData = callerExtras.getByteArray("RAW");
            // A missing LAST_NAME becomes empty, and trim() removes the trailing space this leaves
            // behind.
            customerName = (name + " " + lastName).trim();
            String typePersonCode = "";
            // The loop keeps the code of the last type person whose id equals TYPE_PERSON. The
            // code stays empty when none matches; note that getInt returns 0 when the key is
            // absent.
            for (TypePersonEntity typePerson : session.getTypePersons()) {
                if (typePerson.getId() == typePersonId) {
                    typePersonCode = typePerson.getCode();
                }
            }
            // Keep the new customer's data so it can be created on the server during sync
            transactionRealm.copyToRealmOrUpdate(new ProcessCustomer(hashSale, customerData, documentNumber, typePersonId, typePersonCode));
            customerDocumentNumber = documentNumber;
        } else if (customer != null) {
            String name = customer.getName() != null ? customer.getName() : "";
            String lastName = customer.getLastName() != null ? customer.getLastName() : "";
            String rzSocial = customer.getRzSocial() != null ? customer.getRzSocial() : "";
            String ruc = customer.getRuc() != null ? customer.getRuc() : "";
            if (customer.getDni() != null) {
                customerDocumentNumber = customer.getDni();
            }
            // Empty parts leave extra spaces inside the name, because trim() removes spaces only
            // at the ends. The document number is the RUC followed by the DNI; for example, an
            // empty RUC and DNI "123" give "123".
            customerName = (name + " " + lastName + " " + rzSocial).trim();
            customerDocumentNumber = ruc + customerDocumentNumber;
        } else {
            customerName = "Cliente Generico";
        }
        // The uuid is the WorkManager request id, which links the stored document to the work that
        // uploads it. syncPendingSales replaces it when it queues the sale again.
        ProcessSaleDocument saleDocument = new ProcessSaleDocument();
        saleDocument.setHash(hashSale);
        saleDocument.setCustomerName(customerName);
        saleDocument.setCustomerDocumentNumber(customerDocumentNumber);
        saleDocument.setDate(new Date());
        saleDocument.setUuid(workRequest.getId().toString());
        // The document is built with the series' current number; the next block then overwrites
        // that with the incremented correlative.
        SalesDocumentRealm salesDocumentRealm = buildSalesDocumentRealm(
                saleDocumentRaw,
                customer,
                seriesDocument,
                session.getTerminalId(),
                session.getTerminalCashId(),
                realm
        );
        // Example: a stored number "41" becomes "42" in the Realm copy, in the raw request and in
        // the series list. The list is saved back to preferences, so the next sale continues at
        // 43. If the number is not an integer, the exception is logged and the sale keeps the
        // number set by buildSalesDocumentRealm.
        String number = seriesDocument.getNumber();
        try {
            // Advance the series correlative and persist it
            int nextNumber = Integer.parseInt(number) + 1;
            salesDocumentRealm.setNumber(String.valueOf(nextNumber));
            saleDocumentRaw.setNumber(String.valueOf(nextNumber));
            seriesDocument.setNumber(String.valueOf(nextNumber));
            AppPreferences.saveSeriesDocuments(context, seriesDocumentResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saleDocument.setSaleDocument(salesDocumentRealm);
        saleDocument.setTypeDocument(typeDocument);
        transactionRealm.copyToRealmOrUpdate(saleDocument);
        // Stock is lowered locally at once by each line's quantity, matched on product code. Lines
        // whose product is missing or invalid are skipped, and nothing stops the stock from going
        // below zero.
        for (SalesDocumentRaw.ItemProductRaw item : saleDocumentRaw.getDetails()) {
            ProductRealm product = transactionRealm.where(ProductRealm.class)
                    .equalTo("code", item.getProductCode())
                    .findFirst();
            if (product != null && product.isValid()) {
                product.setStockd(product.getStockd() - item.getQuantity());
            }
        }
    }

    /**
     * Reads the Java-serialized CustomerRaw stored in a ProcessCustomer. Any failure, including a
     * failed cast, is replaced by one generic exception; processSale's catch turns that into state
     * -1 with this message.
     */
    private static CustomerRaw parseCustomerRaw(byte[] bytes) throws Exception {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try (ObjectInputStream ois = new ObjectInputStream(byteArrayInputStream)) {
            return (CustomerRaw) ois.readObject();
        } catch (Exception e) {
            throw new Exception("Customer RAW failed to parse");
        }
    }

    /**
     * Returns the first series whose code equals documentCode, or null when none does.
     */
    @Nullable
    private static SeriesDocument findSeriesDocument(String documentCode, SeriesDocumentResponse seriesDocumentResponse) {
        for (SeriesDocument seriesDocument : seriesDocumentResponse) {
            if (seriesDocument.getCode().equals(documentCode)) {
                return seriesDocument;
            }
        }
        return null;
    }

    /**
     * Queues every unfinished sale in the default Realm again. It throws WORK_IN_PROGRESS while
     * any document is in state 2, and NO_USER_SESSION when no session is stored to supply the ids
     * and token for each request.
     */
    public static void syncPendingSales(
            Context context) throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            long workInProgress = realm.where(ProcessSaleDocument.class)
                    .equalTo("stateId", 2)
                    .count();
            if (workInProgress > 0) {
                throw new Exception("WORK_IN_PROGRESS");
            }
            UserSession session = AppPreferences.getUserSession(context);
            if (session == null) {
                throw new Exception("NO_USER_SESSION");
            }
            // All queued SALES work is cancelled and finished work is pruned before queueing
            // again. Each remaining document then gets one new request, and the APPEND chain
            // starts fresh.
            WorkManager.getInstance(context).cancelAllWorkByTag("SALES");
            WorkManager.getInstance(context).pruneWork();
            // States -1, 0, 3 and 4 are picked up, while completed (1) and running (2) documents
            // are left alone. Ascending hash is creation order, so the rebuilt chain runs the
            // oldest sale first.
            List<ProcessSaleDocument> saleDocuments = realm.where(ProcessSaleDocument.class)
                    .equalTo("stateId", -1)
                    .or()
                    .equalTo("stateId", 0)
                    .or()
                    .equalTo("stateId", 3)
                    .or()
                    .equalTo("stateId", 4)
                    .sort("hash", Sort.ASCENDING)
                    .findAll();
            for (ProcessSaleDocument saleDocument : saleDocuments) {
                Data inputData = new Data.Builder()
                        .putInt("USER_ID", session.getId())
                        .putInt("WAREHOUSE_ID", session.getWarWarehousesId())
                        .putLong("HASH_SALE", saleDocument.getHash())
                        .putString("TOKEN", session.getToken())
                        .build();
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SyncSaleWorker.class)
                        .setInputData(inputData)
                        .setConstraints(constraints)
                        .addTag("SALES")
                        .setBackoffCriteria(
                                BackoffPolicy.LINEAR,
                                5L,
                                TimeUnit.MINUTES
                        )
                        .build();
                // Stored documents that lack a terminal id (0) or a cash id take the current
                // session's values. The old message is cleared, and the uuid is replaced with the
                // new request's id before the request is enqueued.
                realm.beginTransaction();
                if (saleDocument.getSaleDocument().getTerminalId() == 0) {
                    saleDocument.getSaleDocument().setTerminalId(session.getTerminalId());
                }
                if (saleDocument.getSaleDocument().getCashId() == null) {
                    saleDocument.getSaleDocument().setCashId(session.getTerminalCashId());
                }
                saleDocument.setMessage(null);
                saleDocument.setUuid(workRequest.getId().toString());
                realm.copyToRealmOrUpdate(saleDocument);
                realm.commitTransaction();
                WorkManager.getInstance(context).enqueueUniqueWork(
                        "SyncSaleWorker", ExistingWorkPolicy.APPEND, workRequest
                );
            }
        }
    }

    /**
     * Each helper from here on opens and commits its own write transaction. Realm rejects a nested
     * beginTransaction, so none of them may be called while a transaction is already open on the
     * same instance.
     */
    private static void setDocumentMessage(@NonNull ProcessSaleDocument saleDocument, String message, Realm realm) {
        realm.beginTransaction();
        saleDocument.setMessage(message);
        realm.commitTransaction();
    }

    private static void setCustomerInfo(@NonNull ProcessSaleDocument saleDocument, String customerName, String customerDNI, Realm realm) {
        realm.beginTransaction();
        saleDocument.setCustomerName(customerName);
        saleDocument.setCustomerDocumentNumber(customerDNI);
        realm.commitTransaction();
    }

    /**
     * Entering state 2 counts one more attempt. processSale and sendSaleDocument use this counter
     * to tell a first attempt (counter 1) from a repeat.
     */
    private static void setSaleState(@NonNull ProcessSaleDocument saleDocument, int stateId, Realm realm) {
        realm.beginTransaction();
        if (stateId == 2) {
            saleDocument.setCounter(saleDocument.getCounter() + 1);
        }
        saleDocument.setStateId(stateId);
        realm.commitTransaction();
    }

    /**
     * Stores the server's sale id together with the new state. A non-null saleId makes any later
     * processSale run finish at once.
     */
    private static void markSaleCompleted(@NonNull ProcessSaleDocument saleDocument, int stateId, Realm realm, int saleId) {
        realm.beginTransaction();
        saleDocument.setSaleId(saleId);
        saleDocument.setStateId(stateId);
        Log.d("TAG_1", String.valueOf(saleId));
        realm.commitTransaction();
    }

    /**
     * Points the stored sale at the customer resolved by the worker, replacing the -1 that means
     * no customer.
     */
    private static void setCustomerId2(ProcessSaleDocument saleDocument, long customerId2, Realm realm) {
        realm.beginTransaction();
        saleDocument.getSaleDocument().setCustomerId(customerId2);
        realm.commitTransaction();
    }

    /**
     * Upserts only products that have no deletion date and whose flagActive is exactly 1.
     */
    private static void saveActiveProducts(
            List<ProductEntity> productResponse,
            Realm realm
    ) {
        for (int index = 0, size = productResponse.size(); index < size; index++) {
            if (
                    productResponse.get(index).getDeletedAt() != null
                            || productResponse.get(index).getFlagActive() != 1
            ) {
                continue;
            }
            realm.copyToRealmOrUpdate(ProductMapper.toProductRealm(productResponse.get(index)));
        }
    }

    /**
     * Deletes local rows whose id matches a product the server reports as deleted.
     */
    private static void deleteRemovedProducts(List<ProductEntity> productResponse, Realm realm) {
        for (ProductEntity product : productResponse) {
            if (product.getDeletedAt() != null) {
                realm.where(ProductRealm.class)
                        .equalTo("id", product.getId())
                        .findAll()
                        .deleteAllFromRealm();
            }
        }
    }

    /**
     * Fetches the products changed since the last sync time, then applies the inserts and
     * deletions in one transaction. The sync time moves to now only after that, so a failed call
     * is fetched again next time. Errors are logged and swallowed, so they never change the sale's
     * result.
     */
    private static void syncProducts(String token, Context context, Realm realm) {
        try {
            String dateTime = AppPreferences.getSync(context);
            Response<ProductResponse> response = RetrofitFactory.createProductsApi(token)
                    .syncProductsUpdated(dateTime)
                    .execute();
            ProductResponse productResponse = response.body();
            if (response.isSuccessful() && productResponse != null) {
                realm.executeTransaction(realmN -> {
                    saveActiveProducts(productResponse, realmN);
                    deleteRemovedProducts(productResponse, realmN);
                });
                AppPreferences.saveSync(context, FormatUtils.nowDateTime());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * The new local id is one above the largest stored id, or 1 for an empty table; for example, a
     * max of 9 gives 10. The raw request is also filled in place with the series, series id,
     * terminal and cash, and a missing customer is recorded as -1.
     */
    static SalesDocumentRealm buildSalesDocumentRealm(
            SalesDocumentRaw raw,
            CustomerEntity customer,
            SeriesDocument seriesDocument,
            int terminalId,
            @Nullable Integer cashId,
            Realm realm) {
        Number id = realm.where(SalesDocumentRealm.class).max("id");
        int newId = (id == null) ? 1 : id.intValue() + 1;
        long customerId = customer != null ? customer.getId() : -1;
        raw.setSerial(seriesDocument.getSerie());
        raw.setSerialId(seriesDocument.getId());
        raw.setTerminalId(terminalId);
        raw.setCashId(cashId);
        return SalesDocumentMapper.toSalesDocumentRealm(
                seriesDocument.getNumber(),
                seriesDocument.getId(),
                seriesDocument.getSerie(),
                newId,
                raw,
                seriesDocument.getCode(),
                customerId,
                seriesDocument.getName()
        );
    }

    /**
     * Returns null when no document has this hash; processSale then returns failure.
     */
    @Nullable
    private static ProcessSaleDocument findSaleDocument(Realm realm, long hashSale) {
        return realm.where(ProcessSaleDocument.class)
                .equalTo("hash", hashSale)
                .findFirst();
    }

    /**
     * Posts the sale and returns the server's body. It returns null when the JSON upload should
     * follow instead; Retrofit's body() is null for any unsuccessful response.
     */
    @Nullable
    private static SalesDocumentResponse sendSaleDocument(
            @NonNull String token,
            @NonNull SalesDocumentRaw saleDocumentRaw,
            String documentCode,
            ProcessSaleDocument saleDocument,
            int stateId,
            Realm realm
    ) throws Exception {
        try {
            Response<SalesDocumentResponse> salesDocumentResponse = RetrofitFactory.createSalesApi(token).saveSalesDocument(saleDocumentRaw, documentCode).execute();
            SalesDocumentResponse documentResponse = salesDocumentResponse.body();
            // A 400 whose body contains CORRELATIVE_EXISTS throws to the catch below. Any other
            // code with a body stores that body as the message and returns null. A 400 without the
            // marker, or an error with no body, stores "Response Code: N" and returns the null
            // body.
            if (!salesDocumentResponse.isSuccessful()) {
                ResponseBody body = salesDocumentResponse.errorBody();
                if (body != null) {
                    if (salesDocumentResponse.code() == 400) {
                        if (body.string().contains("CORRELATIVE_EXISTS")) {
                            setDocumentMessage(saleDocument, "CORRELATIVE_EXISTS", realm);
                            throw new Exception("CORRELATIVE_EXISTS");
                        }
                    } else {
                        setDocumentMessage(saleDocument, body.string(), realm);
                        return null;
                    }
                }
                setDocumentMessage(saleDocument, "Response Code: " + salesDocumentResponse.code(), realm);
            }
            return documentResponse;
        } catch (Exception e) {
            e.printStackTrace();
            // IOException covers timeouts and other network failures, including failures while
            // reading the error body. It becomes ERROR_TIME_OUT, which processSale answers with
            // state 3 and a retry.
            if (e instanceof IOException) {
                throw new Exception("ERROR_TIME_OUT");
            }
            // If the correlative already exists on the first attempt (counter 1) or after an
            // earlier error (state -1), the document is marked as a duplicate and null sends it to
            // the JSON upload. On a repeat attempt the exception is rethrown, and processSale then
            // treats the sale as done (state 1).
            if ("CORRELATIVE_EXISTS".equals(e.getMessage())) {
                if (saleDocument.getCounter() == 1L || stateId == -1) {
                    realm.beginTransaction();
                    saleDocument.setDuplicate(true);
                    realm.commitTransaction();
                    return null;
                } else {
                    throw e;
                }
            }
            // Any other error is stored as the message, and the JSON upload follows.
            setDocumentMessage(saleDocument, e.getMessage(), realm);
            return null;
        }
    }

    /**
     * Creates the customer on the server and caches it locally. Network errors become
     * ERROR_TIME_OUT; any other failure, including a rejected request, returns null, and the sale
     * then goes out without a customer.
     */
    @Nullable
    private static CustomerEntity createCustomer(CustomerRaw customerRaw, String token, Realm realm) throws Exception {
        try {
            Response<CustomerEntity> salesDocumentResponse = RetrofitFactory.createSalesApi(token).createCustomer(customerRaw).execute();
            CustomerEntity created = salesDocumentResponse.body();
            if (!salesDocumentResponse.isSuccessful() || created == null) {
                throw new Exception("Created Failed: " + (salesDocumentResponse.errorBody() != null ? salesDocumentResponse.errorBody().string() : ""));
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(CustomerMapper.toRealm(created));
            realm.commitTransaction();
            return created;
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw new Exception("ERROR_TIME_OUT");
            }
            return null;
        }
    }

    /**
     * Searches the local Realm by document number first and asks the server only when nothing is
     * found there; a customer found on the server is cached. An unsuccessful response, a missing
     * body or any non-network exception yields null, while network errors become ERROR_TIME_OUT.
     */
    @Nullable
    private static CustomerEntity findCustomer(
            String token,
            int typeDocument,
            String docCode,
            String docNumber,
            Realm realm) throws Exception {
        try {
            CustomerRealm customerRealm = CustomerRepository.findCustomerByDniOrRuc(
                    docNumber,
                    typeDocument,
                    realm
            );
            if (customerRealm != null) {
                return CustomerMapper.toEntity(customerRealm);
            }
            Response<CustomerEntity> response = RetrofitFactory.createSalesApi(token).getCustomerDetails(docCode, docNumber).execute();
            CustomerEntity customer = response.body();
            if (response.isSuccessful() && customer != null) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(CustomerMapper.toRealm(customer));
                realm.commitTransaction();
            } else if (response.code() == 401) {
                throw new Exception("AUTHENTICATION FAILED");
            }
            return customer;
        } catch (Exception ee) {
            ee.printStackTrace();
            if (ee instanceof IOException) {
                throw new Exception("ERROR_TIME_OUT");
            }
        }
        return null;
    }

    /**
     * Returns null when the sale has no ProcessCustomer record, which is the case for sales
     * enqueued without callerExtras. Otherwise the customer is looked up, and it is created from
     * the stored data only when none is found and data exists. The record is deleted when a
     * customer was found or when no data exists.
     */
    @Nullable
    private static CustomerEntity resolveCustomer(
            long hashSale,
            String token,
            Realm realm
    ) throws Exception {
        ProcessCustomer customer = realm.where(ProcessCustomer.class)
                .equalTo("hash", hashSale)
                .findFirst();
        if (customer == null) {
            return null;
        }
        CustomerEntity customerEntity = findCustomer(
                token,
                customer.getTypeDocument(),
                customer.getTypePersonCode(),
                customer.getDocumentNumber(),
                realm
        );
        if (customerEntity == null && customer.getData() != null) {
            CustomerRaw customerRaw = parseCustomerRaw(customer.getData());
            customerEntity = createCustomer(customerRaw, token, realm);
        } else {
            realm.beginTransaction();
            customer.deleteFromRealm();
            realm.commitTransaction();
        }
        return customerEntity;
    }

    /**
     * Builds one JSON payload. The root holds the session ids, app version and OS level, plus the
     * token when validate is true; a null session leaves only data at the root. Under data there
     * is one entry per sale, holding a detached copy of the document, its request body and, when
     * the stored customer data deserializes, the CustomerRaw.
     */
    public static String buildSalesJson(
            List<ProcessSaleDocument> saleDocuments,
            boolean validate,
            UserSession session,
            Realm realm
    ) {
        Map<String, Object> rootJson = new HashMap<>();
        if (session != null) {
            rootJson.put("userId", session.getId());
            rootJson.put("terminalId", session.getTerminalId());
            rootJson.put("companyId", session.getCompanyId());
            rootJson.put("versionName", "3.2.12");
            rootJson.put("versionCode", 172);
            rootJson.put("OSVersion", Build.VERSION.SDK_INT);
            if (validate) {
                rootJson.put("token", session.getToken());
            }
        }
        List<Map<String, Object>> mapSalesDocuments = new ArrayList<>();
        for (ProcessSaleDocument saleDocument : saleDocuments) {
            Map<String, Object> jsonObject = new HashMap<>();
            // copyFromRealm detaches the document, so Gson reads plain field values.
            jsonObject.put("document", realm.copyFromRealm(saleDocument));
            jsonObject.put("json", SalesDocumentMapper.toSalesDocumentRaw(
                    saleDocument.getSaleDocument(),
                    saleDocument.getFormattedDate()
            ));
            ProcessCustomer customer = realm.where(ProcessCustomer.class)
                    .equalTo("hash", saleDocument.getHash())
                    .findFirst();
            if (customer != null && customer.getData() != null) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(customer.getData());
                try (ObjectInputStream ois = new ObjectInputStream(byteArrayInputStream)) {
                    CustomerRaw raw = (CustomerRaw) ois.readObject();
                    jsonObject.put("customer", raw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mapSalesDocuments.add(jsonObject);
        }
        Gson gson = new Gson();
        rootJson.put("data", mapSalesDocuments);
        return gson.toJson(rootJson);
    }

    /**
     * Used when the sale API did not return a saved sale. The single-sale JSON, which includes the
     * token, is base64-encoded and uploaded as a file flagged as a sale error. It throws
     * ERROR_WORKAROUND when there is no session or the upload is refused, and processSale turns
     * that into state -1.
     */
    private void uploadSignedSale(
            String token,
            ProcessSaleDocument saleDocument,
            Realm realm
    ) throws Exception {
        List<ProcessSaleDocument> list = new ArrayList<>();
        list.add(saleDocument);
        UserSession session = AppPreferences.getUserSession(getApplicationContext());
        if (session == null) {
            throw new Exception("ERROR_WORKAROUND");
        }
        String saleJson = buildSalesJson(
                list,
                true,
                session,
                realm
        );
        // Base64.DEFAULT wraps the output with line breaks, and getBytes() uses the platform's
        // default charset.
        String saleJsonBase64 = Base64.encodeToString(saleJson.getBytes(), Base64.DEFAULT);
        // Example: company 3, user 7, terminal 2, series F001 and number 42 give
        // 3_7_2_F001_42.json.
        String saleJsonTitle = session.getCompanyId() + "_" +
                session.getId() + "_" +
                session.getTerminalId() + "_" +
                saleDocument.getSaleDocument().getSeries() + "_" +
                saleDocument.getSaleDocument().getNumber() + ".json";
        SignatureRaw signatureRaw = new SignatureRaw(saleJsonTitle, saleJsonBase64);
        signatureRaw.setFlagSaleError(true);
        if (!RetrofitFactory.createProductionApi(token).uploadSignature(signatureRaw).execute().isSuccessful()) {
            throw new Exception("ERROR_WORKAROUND");
        }
        // State 4 marks the uploaded copy. When a later run comes after more than one attempt, it
        // first checks whether the server now holds the sale.
        setSaleState(saleDocument, 4, realm);
    }

    /**
     * Runs one sale through its states. The starting state is kept because setSaleState(2)
     * overwrites it, and later checks need the state the document had before this run.
     */
    private Result processSale(String token, long hashSale, Realm realm) {
        ProcessSaleDocument saleDocument = findSaleDocument(realm, hashSale);
        if (saleDocument != null) {
            int initialStateId = saleDocument.getStateId();
            setSaleState(saleDocument, 2, realm);
            // A sale that already has a server id was uploaded before, so it is completed without
            // another request.
            if (saleDocument.getSaleId() != null) {
                setSaleState(saleDocument, 1, realm);
                return Result.success();
            }
            // After a JSON upload (state 4) and more than one attempt, the server is searched by
            // subsidiary, series and number, but only for a series whose type document id is 1. A
            // non-empty body means the sale exists there, and the sale is completed. Network
            // errors here are logged and the normal upload follows.
            if (saleDocument.getCounter() > 1 && initialStateId == 4) {
                UserSession session = AppPreferences.getUserSession(getApplicationContext());
                ArrayList<SeriesDocument> seriesDocuments = AppPreferences.getSeriesDocuments(getApplicationContext());
                if (session != null) {
                    int typeDocumentId = -1;
                    for (SeriesDocument seriesDocument : seriesDocuments) {
                        if (seriesDocument.getCode().equals(saleDocument.getTypeDocument())) {
                            typeDocumentId = seriesDocument.getSalTypeDocumentsId();
                            break;
                        }
                    }
                    if (typeDocumentId == 1) {
                        Map<String, Object> jsonObject = new HashMap<>();
                        jsonObject.put("subsidiaryId", session.getComSubsidiariesId());
                        jsonObject.put("typeDocumentId", typeDocumentId);
                        jsonObject.put("serie", saleDocument.getSaleDocument().getSeries());
                        jsonObject.put("number", saleDocument.getSaleDocument().getNumber());
                        try {
                            Response<ResponseBody> response = RetrofitFactory.createSalesApi(token)
                                    .searchSales(jsonObject)
                                    .execute();
                            if (response.body() != null && response.body().contentLength() > 0) {
                                setSaleState(saleDocument, 1, realm);
                                return Result.success();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                // A customer id of -1 means no known customer. The worker resolves one now and
                // stores its id, or shows the generic customer with an empty document number when
                // none can be resolved.
                if (saleDocument.getSaleDocument().getCustomerId() == -1) {
                    CustomerEntity customer = resolveCustomer(hashSale, token, realm);
                    if (customer != null) {
                        setCustomerId2(saleDocument, customer.getId(), realm);
                    } else if (saleDocument.getSaleDocument().getCustomerId() == -1) {
                        setCustomerInfo(saleDocument, "Cliente Gen\u00e9rico", "", realm);
                    }
                }

                SalesDocumentRaw documentRaw = SalesDocumentMapper.toSalesDocumentRaw(
                        saleDocument.getSaleDocument(),
                        saleDocument.getFormattedDate()
                );
                // A customer id of -1 is sent to the server as null.
                if (documentRaw.getCustomerId() != null && documentRaw.getCustomerId() == -1) {
                    documentRaw.setCustomerId(null);
                }
                // When no creation date is stored, dateOnline is read as epoch milliseconds and
                // formatted in GMT for both the creation and emission dates; for example, 0 gives
                // 1970-01-01 00:00:00. A null or non-numeric value leaves both dates unset.
                if (documentRaw.getDateCreated() == null) {
                    try {
                        long dateOnline = Long.parseLong(documentRaw.getDateOnline());
                        Date date = new Date(dateOnline);
                        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        oldFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String dateText = oldFormat.format(date);
                        documentRaw.setDateCreated(dateText);
                        documentRaw.setDateEmission(dateText);
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
                SalesDocumentResponse response = sendSaleDocument(
                        token,
                        documentRaw,
                        saleDocument.getTypeDocument(),
                        saleDocument,
                        initialStateId,
                        realm

                );
                // A null response means the sale API did not store the sale. The JSON upload takes
                // over, and the run ends in success.
                if (response == null) {
                    uploadSignedSale(token, saleDocument, realm);
                    return Result.success();
                }
                // Product data is refreshed from the server only after the sale has been stored
                // there.
                markSaleCompleted(saleDocument, 1, realm, response.getId());
                syncProducts(token, getApplicationContext(), realm);
            } catch (Exception e) {
                e.printStackTrace();
                if ("ERROR_TIME_OUT".equals(e.getMessage())) {
                    setSaleState(saleDocument, 3, realm);
                    return Result.retry();
                } else if ("CORRELATIVE_EXISTS".equals(e.getMessage())) {
                    setSaleState(saleDocument, 1, realm);
                    return Result.success();
                } else {
                    setSaleState(saleDocument, -1, realm);
                    if (saleDocument.getMessage() == null || saleDocument.getMessage().isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder(e.getMessage() != null ? e.getMessage() : "Error");
                        for (StackTraceElement element : e.getStackTrace()) {
                            stringBuilder.append("\n");
                            stringBuilder.append(element.toString());
                        }
                        setDocumentMessage(saleDocument, stringBuilder.toString() , realm);
                    }
                    return Result.success();
                }
            }
            return Result.success();
        } else {
            // No stored document has this hash, so the run fails. With APPEND, that failure also
            // fails any work chained after this request.
            return Result.failure();
        }
    }
}
