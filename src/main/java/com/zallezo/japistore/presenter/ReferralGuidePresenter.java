/*
 * Handles ResultCallback events for a referral guide screen by calling the MRC API. showMessage
 * fetches the detail lines of a guide by document number, and onResult posts a guide update built
 * from three values. Both methods first put the view into the same state: not editable, enabled,
 * and loading false. Each response then sets enabled to false, and each transport failure sets
 * loading to true. The view is set in the constructor, and every use of it is null-checked.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.data.entity.mrc.ReferralGuideDetail;
import com.zallezo.japistore.views.sales.ReferralGuideView;
import com.zallezo.japistore.views.sales.ResultCallback;
import com.zallezo.japistore.services.MrcApiFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralGuidePresenter implements ResultCallback {

    @Nullable
    private ReferralGuideView view;

    public ReferralGuidePresenter(ReferralGuideView view) {
        this.view = view;
    }

    /**
     * A non-null list goes to showGuideDetails, and an empty list first makes the view editable. A
     * null body, which Retrofit returns for non-2xx responses, only disables the view.
     */
    @Override
    public void showMessage(String documentNumber) {
        if (view != null) {
            view.setEditable(false);
            view.setEnabled(true);
            view.setLoading(false);
        }
        MrcApiFactory.createMrcApi()
                .getReferralGuide(documentNumber).enqueue(new Callback<List<ReferralGuideDetail>>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<List<ReferralGuideDetail>> call,
                            @NonNull Response<List<ReferralGuideDetail>> response
                    ) {
                        List<ReferralGuideDetail> guideDetails = response.body();
                        if (view != null) {
                            view.setEnabled(false);
                        }
                        if (guideDetails != null) {
                            // Empty and non-empty lists are both passed on; the empty case only
                            // adds setEditable(true) first.
                            if (guideDetails.isEmpty()) {
                                if (view != null) {
                                    view.setEditable(true);
                                }
                            }
                            if (view != null) {
                                view.showGuideDetails(guideDetails);
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<List<ReferralGuideDetail>> call,
                            @NonNull Throwable t) {
                        t.printStackTrace();
                        if (view != null) {
                            view.setLoading(true);
                        }
                    }
                });
    }

    @Override
    public void onResult(int branchOfficeId, String documentNumber, int guidesCount) {
        if (view != null) {
            view.setEditable(false);
            view.setEnabled(true);
            view.setLoading(false);
        }
        // Keys are sent under different names. For example, onResult(5, "G-1", 2) sends {userId=5,
        // guideId=G-1, state=2}.
        Map<String, Object> request = new HashMap<>();
        request.put("userId", branchOfficeId);
        request.put("guideId", documentNumber);
        request.put("state", guidesCount);
        MrcApiFactory.createMrcApi()
                .postReferralGuide(request).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<ResponseBody> call,
                            @NonNull Response<ResponseBody> response
                    ) {
                        if (view != null) {
                            view.setEnabled(false);
                        }
                        // On success the view shows the guidesCount that was passed in, not a
                        // value from the response. A non-2xx response shows the empty state.
                        if (response.isSuccessful()) {
                            if (view != null) {
                                view.showGuideCount(guidesCount);
                            }
                        } else {
                            if (view != null) {
                                view.showEmptyState();
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<ResponseBody> call,
                            @NonNull Throwable t) {
                        t.printStackTrace();
                        if (view != null) {
                            view.setLoading(true);
                        }
                    }
                });
    }
}
