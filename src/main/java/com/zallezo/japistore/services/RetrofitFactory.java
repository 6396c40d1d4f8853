package com.zallezo.japistore.services;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.zallezo.japistore.app.util.CertificatePins;

import m.OkHttpClient;
import m.Request;
import m.Response;
import m.h_2;

import q.Retrofit;
import q.x.a.GsonConverterFactory;

/**
 * Each create method builds a new Retrofit instance; the static field keeps only the most recently
 * built one.
 */
public class RetrofitFactory {
    private static Retrofit retrofit;
    private static StatusCodeListener responseListener;

    public static AuthApi createAclApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://auth.backend.example/api/");
        builder.client(createHttpClient(CertificatePins.findPins("https://auth.backend.example/api/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(AuthApi.class);
    }

    /**
     * Package-private so MrcApiFactory can reuse it; a null argument leaves that builder setting
     * at its default.
     */
    static OkHttpClient createHttpClient(@Nullable h_2 cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cache != null) {
            builder.c(cache);
        }
        return builder.build();
    }

    public static CustomerApi createSwconsultApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://lookup.backend.example/");
        builder.client(createHttpClient(CertificatePins.findPins("https://lookup.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(CustomerApi.class);
    }

    private static OkHttpClient createAuthClient(String token, @Nullable h_2 cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cache != null) {
            builder.c(cache);
        }
        // The token is captured once at creation, so a new token needs a new client from this
        // factory.
        builder.E().add(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.c("Authorization", "Bearer " + token);
            // Only the SidebarApi client sends this Accept header.
            requestBuilder.c("Accept", "application/vnd.apiacl.v2+json");
            requestBuilder.method(request.method(), request.body());
            Response response = chain.proceed(requestBuilder.build());
            // Called on the OkHttp calling thread with responseListener read at request time, so
            // setResponseListener must run before the first request.
            responseListener.onStatusCode(response.code());
            return response;
        });
        return builder.build();
    }

    /**
     * Same as createAuthClient without the Accept header, and the status code is reported on the
     * main thread instead of the calling thread.
     */
    private static OkHttpClient createHandlerAuthClient(String token, @Nullable h_2 cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cache != null) {
            builder.c(cache);
        }
        builder.E().add(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.c("Authorization", "Bearer " + token);
            requestBuilder.method(request.method(), request.body());
            final Response response = chain.proceed(requestBuilder.build());
            // Report the status code on the main thread
            new Handler(Looper.getMainLooper()).post(() -> responseListener.onStatusCode(response.code()));
            return response;
        });
        return builder.build();
    }


    public static WarehouseApi createInventoriesApi(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://stock.backend.example/");
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://stock.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(WarehouseApi.class);
    }

    public static ProductApi createProductsApi(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://catalog.backend.example/");
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://catalog.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(ProductApi.class);
    }

    public static RequirementApi createProductionApi(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://factory.backend.example/");
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://factory.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(RequirementApi.class);
    }

    public static SalesApi createSalesApi(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://orders.backend.example/");
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://orders.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(SalesApi.class);
    }

    /**
     * Same host as createAclApi, but this client adds the bearer token and reports status codes.
     */
    public static SidebarApi createAclApiWithToken(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://auth.backend.example/api/");
        builder.client(createAuthClient(token, CertificatePins.findPins("https://auth.backend.example/api/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(SidebarApi.class);
    }

    /**
     * The listener is shared by every client built here, including ones created earlier.
     */
    public static void setResponseListener(StatusCodeListener listener) {
        responseListener = listener;
    }

    public interface StatusCodeListener {
        void onStatusCode(int statusCode);
    }
}
