/*
 * Builds a Retrofit client for the plant service and declares its four calls. The base URL goes
 * through RetrofitFactory.baseUrl, so the backend system property can redirect it. The HTTP client
 * has no certificate pins and no Authorization header, unlike the token clients in
 * RetrofitFactory. Gson converts request and response bodies, and a ResponseBody result is left
 * unparsed for the caller.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.entity.mrc.ProductionOrderDetail;
import com.zallezo.japistore.data.entity.mrc.ProductionReceptionRaw;
import com.zallezo.japistore.data.entity.mrc.ReferralGuideDetail;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class MrcApiFactory {
    /**
     * Each call builds a new Retrofit and OkHttp client and caches nothing, and it leaves
     * RetrofitFactory's static retrofit field untouched.
     */
    public static MrcApi createMrcApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(RetrofitFactory.baseUrl("https://plant.partner.example"));
        builder.client(RetrofitFactory.createHttpClient(null));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(MrcApi.class);
    }

    public interface MrcApi {
        @POST("production-reception")
        Call<ResponseBody> postProductionReception(@Body ProductionReceptionRaw production);

        @POST("referral-guide")
        Call<ResponseBody> postReferralGuide(@Body Map<String, Object> params);

        @GET("referral-guide/{guide_number}")
        Call<List<ReferralGuideDetail>> getReferralGuide(@Path("guide_number") String guideNumber);

        @GET("production-order/{production_order_id}")
        Call<ProductionOrderDetail> getProductionOrder(@Path("production_order_id") String productionId);
    }
}
