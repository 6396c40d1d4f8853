/*
 * Declares the Retrofit calls for signing in and out: authenticate posts the login object as a
 * JSON body and returns a user response, and logout sends the given Authorization header
 * unchanged.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.rest.entity.raw.LoginRaw;
import com.zallezo.japistore.data.rest.entity.response.UserResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {
    @POST("authenticate")
    Call<UserResponse> authenticate(@Body LoginRaw loginRaw);

    @POST("logout")
    Call<ResponseBody> logout(@Header("Authorization") String authorization);
}
