package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.SummaryReport;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.ResumeResponse;
import com.zallezo.japistore.data.rest.entity.response.TransactionSaleResponse;

/**
 * Extends BaseView with resume-screen callbacks that receive REST bodies for resume, bank account,
 * currency and sale, plus a SummaryReport, and signal clear, hide, loading, error, refresh and
 * empty states.
 */
public interface ResumeView extends BaseView {

	void showResume(ResumeResponse body);

	void showResumeSummary(SummaryReport s);

	void clearResume();

	void showResumeBank(BankAccountResponse body);

	void hideResume();

	/**
	 * Stands apart from the inherited showProgress, so an implementer handles each loading
	 * callback separately.
	 */
	void showResumeLoading();

	void showResumeError();

	void onResumeRefresh();

	void showResumeCurrency(CurrencyResponse body);

	void showResumeSale(TransactionSaleResponse body);

	void showResumeEmpty();
}
