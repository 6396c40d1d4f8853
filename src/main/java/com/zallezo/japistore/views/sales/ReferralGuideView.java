package com.zallezo.japistore.views.sales;

import com.zallezo.japistore.data.entity.mrc.ReferralGuideDetail;

import java.util.List;

/**
 * Declares a referral guide screen that shows a guide count and a detail list, with an empty state
 * and enabled, editable and loading switches.
 */
public interface ReferralGuideView
{
	void showEmptyState();
	void setEnabled(boolean value);
	void setEditable(boolean value);
	void setLoading(boolean value);
	void showGuideCount(int guideCount);
	void showGuideDetails(List<ReferralGuideDetail> guideDetailList);
}
