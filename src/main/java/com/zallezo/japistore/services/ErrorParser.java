/*
 * Turns the error body of a failed Retrofit response into an APIError through Gson, returning an
 * empty APIError instead of null or an exception.
 */
package com.zallezo.japistore.services;

import androidx.annotation.NonNull;

import com.zallezo.japistore.data.rest.APIError;
import com.google.gson.Gson;

import retrofit2.Response;

public class ErrorParser {
    @NonNull
    public static APIError parseError(Response<?> response) {
        Gson gson = new Gson();
        try {
            APIError error = gson.fromJson(response.errorBody().string(), APIError.class);
            return error != null ? error : new APIError();
        } catch (Exception e) {
            return new APIError();
        }
    }
}
