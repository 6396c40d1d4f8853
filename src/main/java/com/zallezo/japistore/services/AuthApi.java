package com.zallezo.japistore.services;

import com.zallezo.japistore.data.rest.entity.raw.LoginRaw;
import com.zallezo.japistore.data.rest.entity.response.UserResponse;

import m.ResponseBody;

import q.Call;
import q.y.Body;
import q.y.Header;
import q.y.POST;

public interface AuthApi {
    /**
     * The client from createAclApi adds no Authorization header, so this call goes out without a
     * token.
     */
    @POST("authenticate")
    Call<UserResponse> authenticate(@Body LoginRaw loginRaw);

    /**
     * Callers pass the complete header value; no prefix is added here.
     */
    @POST("logout")
    Call<ResponseBody> logout(@Header("Authorization") String authorization);
}
