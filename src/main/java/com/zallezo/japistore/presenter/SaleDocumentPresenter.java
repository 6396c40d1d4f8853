/*
 * Drives a screen of sale documents stored locally in Realm, through the SyncView methods. The
 * constructor opens one Realm instance that the other methods use and that showLoading closes
 * while dropping the view, so no query method may run after showLoading. start shows all documents
 * sorted by hash and registers a change listener. The listener recomputes the view flags through
 * updateViewState each time the results change. hideLoading exports documents in selected states
 * to a Base64 file, onSyncSuccess asks SyncSaleWorker to sync pending sales unless drafts exist,
 * and onSyncFailure deletes documents with stateId 1.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zallezo.japistore.app.contract.SaleDocumentView;
import com.zallezo.japistore.app.contract.SyncView;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.ProcessSaleDocument;
import com.zallezo.japistore.repository.ProcessSaleDocumentQueries;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.workers.SyncSaleWorker;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SaleDocumentPresenter implements SyncView {

    private SaleDocumentView view;
    /**
     * Opened in the constructor and closed only in showLoading. A Realm instance is confined to
     * the thread that opened it, so these methods must run on that thread.
     */
    private Realm realm;
    private LifecycleOwner lifecycleOwner;
    private Context context;

    public SaleDocumentPresenter(@NonNull SaleDocumentView view,
                                 @NonNull Context context,
                                 @NonNull LifecycleOwner lifecycleOwner) {
        this.view = view;
        this.realm = Realm.getDefaultInstance();
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
    }

    @Override
    public void showLoading() {
        // Queries on a closed Realm throw, so showLoading must be the last call on this presenter.
        view = null;
        realm.close();
    }

    // Exports documents in states -1, 0, 3 and 4 as a Base64 file in Downloads
    @Override
    public void hideLoading() {
        // The or() calls chain the conditions, so a document matches if its stateId is any one of
        // the four values; nothing is deleted here.
        RealmQuery<ProcessSaleDocument> deleteQuery = realm.where(ProcessSaleDocument.class);
        deleteQuery.equalTo("stateId", -1);
        deleteQuery.or();
        deleteQuery.equalTo("stateId", 0);
        deleteQuery.or();
        deleteQuery.equalTo("stateId", 3);
        deleteQuery.or();
        deleteQuery.equalTo("stateId", 4);
        RealmResults<ProcessSaleDocument> rejected = deleteQuery.findAll();

        UserSession userSession = AppPreferences.getUserSession(context);
        // Without a user session nothing is exported, and the view gets onSyncComplete instead of
        // a file.
        if (userSession == null) {
            if (view != null) {
                view.onSyncComplete();
            }
            return;
        }

        String saleMessage = SyncSaleWorker.buildSalesJson(rejected, true, userSession, realm);
        // Base64.DEFAULT inserts line breaks into the output, and getBytes uses the platform
        // default charset.
        String content = Base64.encodeToString(saleMessage.getBytes(), Base64.DEFAULT);
        // saveToDownloads returns null when writing fails, and that null is passed to
        // showDocumentFile as it is.
        File file = saveToDownloads(content);

        if (view != null) {
            view.showDocumentFile(file);
        }
    }

    @Override
    public void onSyncSuccess() {
        if (view != null) {
            view.setRetryVisible(false);
        }

        // Any draft document stops this method before the sync is requested, though retry has
        // already been hidden.
        if (ProcessSaleDocumentQueries.hasDraftDocuments(realm)) {
            return;
        }

        try {
            SyncSaleWorker.syncPendingSales(context);
        } catch (Exception e) {
            e.printStackTrace();
            // A null message becomes "", because a switch on a null String throws. Only two
            // messages are mapped; any other exception is just printed.
            String message = e.getMessage() == null ? "" : e.getMessage();
            switch (message) {
                case "WORK_IN_PROGRESS":
                    if (view != null) {
                        view.onSyncComplete();
                    }
                    break;
                case "NO_USER_SESSION":
                    if (view != null) {
                        view.onDocumentsSent();
                    }
                    break;
            }
        }
    }

    @Override
    public void onSyncFailure() {
        // Every document with stateId 1 is removed in a single transaction.
        realm.beginTransaction();

        RealmQuery<ProcessSaleDocument> query = realm.where(ProcessSaleDocument.class);
        query.equalTo("stateId", 1);

        RealmResults<ProcessSaleDocument> saleDocuments = query.findAll();
        saleDocuments.deleteAllFromRealm();

        realm.commitTransaction();
    }

    /**
     * Reads each document's stateId. A stateId of 1 sets exists, -1 or 4 sets sync, and any state
     * other than 1 or 2 sets retry. Example: states {1, 3} give exists=true, retry=true and
     * sync=false, so showEmptyDocuments is not called. States {1} give retry=false and sync=false,
     * so showEmptyDocuments runs even though exists is true.
     */
    private void updateViewState(RealmResults<ProcessSaleDocument> documents) {
        boolean exists = false;
        boolean retry = false;
        boolean sync = false;
        for (ProcessSaleDocument document : documents) {
            if (document.getStateId() == 1) {
                exists = true;
            }
            if (document.getStateId() == -1
                    || document.getStateId() == 4) {
                sync = true;
            }
            // With a view attached, the first stateId 2 hides retry and returns, so none of the
            // flag setters below run. Without a view the loop continues, and a stateId of 2 never
            // sets retry.
            if (document.getStateId() == 2) {
                if (view != null) {
                    view.setRetryVisible(false);
                    return;
                }
                continue;
            }
            if (document.getStateId() != 1) {
                retry = true;
            }
        }

        if (view != null) {
            view.setRetryVisible(retry);
            view.setDocumentsAvailable(exists);
            view.setSyncing(sync);
            // Send is enabled only when there are no documents at all.
            view.setSendEnabled(documents.isEmpty());

            if (!retry && !sync) {
                view.showEmptyDocuments();
            }
        }
    }

    /**
     * Writes text to a new file in the public Downloads directory. createTempFile names it from
     * the current milliseconds plus a generated part and the ".sale" suffix. Returns null on
     * IOException or when the directory neither exists nor can be created.
     */
    public static File saveToDownloads(String text) {
        long fileName = System.currentTimeMillis();
        try {
            File route = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ""
            );

            if (route.exists() || route.mkdir()) {
                File file = File.createTempFile(
                        String.valueOf(fileName), ".sale", route
                );
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.append(text);
                // Closing the writer flushes its buffered text into the file before the file is
                // returned.
                outputStreamWriter.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void start() {
        // ProcessSaleDocumentQueries decides whether rejected documents exist; if they do, the
        // view shows upload progress first.
        if (ProcessSaleDocumentQueries.hasRejectedDocuments(realm)) {
            if (view != null) {
                view.showUploadProgress();
            }
        }

        RealmQuery<ProcessSaleDocument> query = realm.where(ProcessSaleDocument.class);
        query.sort("hash", Sort.DESCENDING);

        // findAllAsync returns results that are still loading. The listener fires once the query
        // completes and again on each later change, so setDocumentsAvailable(false) below is only
        // the starting state until updateViewState runs.
        RealmResults<ProcessSaleDocument> documents = query.findAllAsync();
        if (view != null) {
            view.showPendingDocuments(documents);
            view.setDocumentsAvailable(false);
        }

        documents.addChangeListener(document -> updateViewState(document));
    }
}
