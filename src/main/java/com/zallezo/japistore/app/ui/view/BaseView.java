/*
 * Declares the message, progress and dialog-dismissal callbacks shared by extending view
 * interfaces.
 */
package com.zallezo.japistore.app.ui.view;

public interface BaseView {
	void showMessage(String message);

	void showProgress();

	void dismissDialog();
}
