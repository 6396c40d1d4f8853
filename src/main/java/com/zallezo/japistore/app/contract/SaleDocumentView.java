/*
 * Declares a pending sale documents screen. The documents arrive as RealmResults, a live Realm
 * collection, and the other methods cover an empty state, retry, send and sync switches, sharing a
 * document file and sent or synced signals.
 */
package com.zallezo.japistore.app.contract;

import com.zallezo.japistore.data.model.ProcessSaleDocument;

import io.realm.RealmResults;

import java.io.File;

public interface SaleDocumentView
{
	void showPendingDocuments(RealmResults<ProcessSaleDocument> processSaleDocumentList);
	void showEmptyDocuments();
	void setDocumentsAvailable(boolean state);
	void setRetryVisible(boolean state);
	void setSendEnabled(boolean state);
	void showDocumentFile(File documentFileToShare);
	void onDocumentsSent();
	void showUploadProgress();
	void setSyncing(boolean state);
	void onSyncComplete();
}
