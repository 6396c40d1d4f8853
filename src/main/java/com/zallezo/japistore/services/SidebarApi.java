/*
 * Declares two Retrofit GET endpoints keyed by an app code path segment: one fetches the sidebar
 * and the other the list-of-products resource under it, and both pass the requested languages as a
 * query parameter.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.rest.entity.response.ResourceResponse;
import com.zallezo.japistore.data.rest.entity.response.SidebarResponse;

import retrofit2.Call;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.GET;

public interface SidebarApi {

    @GET("sidebar/{appCode}")
    Call<SidebarResponse> getSidebar(
            @Path("appCode") String appCode,
            @Query("languages") String languages);

    @GET("sidebar/{appCode}/resource/list-of-products")
    Call<ResourceResponse> getProductResources(
            @Path("appCode") String appCode,
            @Query("languages") String languages
    );

}
