/*
 * Builds the Retrofit service interfaces for each backend host. Each create method resolves its
 * base URL through baseUrl, looks up certificate pins for that URL, picks an OkHttp client and
 * registers Gson. It then stores the built Retrofit in the static retrofit field, so that field
 * holds whichever was built last. Token clients add a bearer Authorization header and pass each
 * response code to the listener set through setResponseListener, so that listener has to be set
 * before a token client's first request.
 */
package com.zallezo.japistore.services;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.zallezo.japistore.app.util.CertificatePins;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CertificatePinner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// -Djapistore.backend=http://host:port sends every base URL to http://host:port/<its host>/<its path> (a local stand-in server).
public class RetrofitFactory {
    /**
     * Every create method overwrites this field, and nothing in this class reads it back.
     */
    private static Retrofit retrofit;
    /**
     * All token clients share this field, and their interceptors read it when a response arrives,
     * so a later setResponseListener call also redirects codes from clients already built.
     */
    private static StatusCodeListener responseListener;

    public static AuthApi createAclApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl("https://auth.backend.example/api/"));
        builder.client(createHttpClient(CertificatePins.findPins("https://auth.backend.example/api/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(AuthApi.class);
    }

    /**
     * With a null pinner, OkHttp applies only its default certificate checks. The method is
     * package-private so MrcApiFactory can reuse it.
     */
    static OkHttpClient createHttpClient(@Nullable CertificatePinner cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cache != null) {
            builder.certificatePinner(cache);
        }
        return builder.build();
    }

    public static CustomerApi createSwconsultApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl("https://lookup.backend.example/"));
        builder.client(createHttpClient(CertificatePins.findPins("https://lookup.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(CustomerApi.class);
    }

    /**
     * Only createAclApiWithToken uses this client. Besides the token, it sets a versioned Accept
     * header, and it calls the listener on the OkHttp thread that ran the request, not on the main
     * thread.
     */
    private static OkHttpClient createAuthClient(String token, @Nullable CertificatePinner cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cache != null) {
            builder.certificatePinner(cache);
        }
        builder.interceptors().add(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Authorization", "Bearer " + token);
            requestBuilder.addHeader("Accept", "application/vnd.apiacl.v2+json");
            // newBuilder already carries the original method and body, so the only change to the
            // request is the added headers.
            requestBuilder.method(request.method(), request.body());
            Response response = chain.proceed(requestBuilder.build());
            responseListener.onStatusCode(response.code());
            return response;
        });
        return builder.build();
    }

    /**
     * Adds the same token header as createAuthClient but no Accept header. The inventory, product,
     * production and sales APIs use it.
     */
    private static OkHttpClient createHandlerAuthClient(String token, @Nullable CertificatePinner cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cache != null) {
            builder.certificatePinner(cache);
        }
        builder.interceptors().add(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Authorization", "Bearer " + token);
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
        builder.baseUrl(baseUrl("https://stock.backend.example/"));
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://stock.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(WarehouseApi.class);
    }

    public static ProductApi createProductsApi(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl("https://catalog.backend.example/"));
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://catalog.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(ProductApi.class);
    }

    public static RequirementApi createProductionApi(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl("https://factory.backend.example/"));
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://factory.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(RequirementApi.class);
    }

    public static SalesApi createSalesApi(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl("https://orders.backend.example/"));
        builder.client(createHandlerAuthClient(token, CertificatePins.findPins("https://orders.backend.example/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(SalesApi.class);
    }

    /**
     * Uses the same auth base URL as createAclApi, but with the token client and the SidebarApi
     * calls instead of AuthApi.
     */
    public static SidebarApi createAclApiWithToken(String token) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl("https://auth.backend.example/api/"));
        builder.client(createAuthClient(token, CertificatePins.findPins("https://auth.backend.example/api/")));
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit.create(SidebarApi.class);
    }

    /**
     * The code's own URL, or with the japistore.backend property set, the same host and path
     * under that server.
     */
    public static String baseUrl(String url) {
        String backend = System.getProperty("japistore.backend");
        return backend == null ? url : url.replaceFirst("^https://([^/]+)/?", backend + "/$1/");
    }

    public static void setResponseListener(StatusCodeListener listener) {
        responseListener = listener;
    }

    public interface StatusCodeListener {
        void onStatusCode(int statusCode);
    }
}
