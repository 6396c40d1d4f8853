/*
 * Declares a sync screen with loading indicators and success or failure signals.
 */
package com.zallezo.japistore.app.contract;

public interface SyncView
{
	void start();
	void showLoading();
	void hideLoading();
	void onSyncSuccess();
	void onSyncFailure();
}
