package com.zallezo.japistore.services;

import com.zallezo.japistore.data.rest.entity.response.CustomerDniResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerRucResponse;

import q.Call;
import q.y.GET;
import q.y.Path;
import q.y.Query;

public interface CustomerApi {
    @GET("api/dni/{value}")
    Call<CustomerDniResponse> getCustomerDni(@Path("value") String value, @Query("codeCountry") String codeCountry);

    /**
     * Same shape as the DNI lookup, on the ruc path.
     */
    @GET("api/ruc/{value}")
    Call<CustomerRucResponse> getCustomerRuc(@Path("value") String value, @Query("codeCountry") String codeCountry);
}
