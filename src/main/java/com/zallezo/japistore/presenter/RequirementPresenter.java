/*
 * Loads requirements, optionally filtered by status, and posts an observation for one requirement,
 * both through the production API that RetrofitFactory builds from the caller's token, and passes
 * each outcome to a RequirementView. The status load calls the view without null checks, so
 * setView must come first and clearView must wait until its callback has run. The observation post
 * checks the view at each use and needs setContext for its message strings.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.rest.entity.response.RequirementResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.RequirementView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class RequirementPresenter {
    private RequirementView view;

    public void setView(RequirementView requirementView) {
        this.view = requirementView;
    }

    public void clearView() {
        this.view = null;
    }

    /**
     * A requirementStatusId of 0 sends no status filter. For example, 0 gives an empty query map,
     * while 3 gives status=3, sent as a string.
     */
    public void updateRequirementStatus(String token, int requirementStatusId) {
        Map<String,String> map = new HashMap<>();
        if (requirementStatusId != 0)
            map.put("status", String.valueOf(requirementStatusId));

        view.dismissDialog();
        RetrofitFactory.createProductionApi(token).getRequirements(map).enqueue(new Callback<RequirementResponse>() {
            @Override
            public void onResponse(@NonNull Call<RequirementResponse> call, @NonNull retrofit2.Response<RequirementResponse> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showRequirement(response.body());
                } else {
                    view.clearRequirements();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RequirementResponse> call,  @NonNull Throwable t) {
                view.showProgress();
                view.clearRequirements();
            }
        });
    }

    /**
     * Needed only by updateObservation, for getString on its result messages.
     */
    private Context context;
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sends the observation as the single map entry for requirementId, with no dismissDialog or
     * showProgress around the request. Success shows observation_updated through
     * showRequirementMessage, while an error status and a failure both show observation_no_updated
     * through showMessage.
     */
    public void updateObservation(String token, int requirementId, String observation) {
        Map<String,String> map = new HashMap<>();
        map.put("observation", observation);
        RetrofitFactory.createProductionApi(token).postObservations(requirementId, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (view != null)  view.showRequirementMessage(context.getString(R.string.observation_updated));
                } else {
                    if (view != null)  view.showMessage(context.getString(R.string.observation_no_updated));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (view != null)  view.showMessage(context.getString(R.string.observation_no_updated));
            }
        });
    }
}
