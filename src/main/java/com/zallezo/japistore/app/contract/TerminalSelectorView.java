/*
 * Declares a terminal selection screen. Terminals arrive as TerminalSelectorAdapter items,
 * authentication failures come as an AuthenticateError, and info and warnings are string resource
 * ids. Other methods select or clear a position, toggle progress and the selector, and signal that
 * login is needed.
 */
package com.zallezo.japistore.app.contract;

import androidx.annotation.StringRes;

import com.zallezo.japistore.app.ui.adapter.TerminalSelectorAdapter;
import com.zallezo.japistore.data.rest.entity.response.AuthenticateError;

import java.util.List;

public interface TerminalSelectorView
{
	void showInfo(@StringRes int info);
	void showWarning(@StringRes int warning);
	void showTerminals(List<TerminalSelectorAdapter.Item> terminals);
	void showAuthenticationError(AuthenticateError error);
	void showTerminalName(String terminalName);
	void hideLoading();
	void onLoginRequired();
	void selectTerminal(int position);
	void clearSelection();
	void setProgressVisible(boolean visible);
	void setSelectorEnabled(boolean enabled);
}
