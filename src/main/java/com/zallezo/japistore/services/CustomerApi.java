/*
 * Declares Retrofit lookups of a customer by document number, where the number fills the path
 * segment and the country code is sent in the codeCountry query parameter.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.rest.entity.response.CustomerDniResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerRucResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CustomerApi {
    @GET("api/dni/{value}")
    Call<CustomerDniResponse> getCustomerDni(@Path("value") String value, @Query("codeCountry") String codeCountry);

    @GET("api/ruc/{value}")
    Call<CustomerRucResponse> getCustomerRuc(@Path("value") String value, @Query("codeCountry") String codeCountry);
}
