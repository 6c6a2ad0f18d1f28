package com.evdelin.cbs.api.service;

import android.text.TextUtils;

import com.evdelin.cbs.api.model.Me;
import com.evdelin.cbs.config.CbsDomainManager;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.api.JsonConverters;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * Builds the two API services. Each call makes a new HTTP client and a new Retrofit instance.
 */
public class ApiClientFactory {
    public static CbsApi createBackendApi() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Adds client, auth and device headers to every request.
        okHttpBuilder.addInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("X-Client-Type", "android");
            requestBuilder.addHeader("X-Client-Version", "2.6.5");
            // The session is read on every request, not when the client is built, so sign-in and
            // sign-out take effect on clients that already exist.
            Me currentUser = GlobalStorageManager.getInstance().getCurrentUser();
            String deviceToken = GlobalStorageManager.getInstance().getDeviceToken();
            if (currentUser != null) {
                // The token is sent exactly as stored, with no scheme prefix.
                requestBuilder.addHeader("Authorization", currentUser.getUserToken());
            }
            // A null token and an empty token both leave this header out.
            if (!TextUtils.isEmpty(deviceToken)) {
                requestBuilder.addHeader("X-Device-Token", deviceToken);
            }
            return chain.proceed(requestBuilder.build());
        });

        Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
        // Three 30-second limits. They must be set before the client is taken from the builder
        // below, or they would not apply.
        okHttpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(30L, TimeUnit.SECONDS);
        retrofitBuilder.client(okHttpBuilder.build());
        return retrofitBuilder.build().create(CbsApi.class);
    }

    /**
     * Adds the same headers and limits as createBackendApi, but on a separate client.
     */
    public static MarketApi createMarketApi() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Adds client, auth and device headers to every request.
        okHttpBuilder.addInterceptor(chain -> {
            Me currentUser = GlobalStorageManager.getInstance().getCurrentUser();
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("X-Client-Type", "android");
            requestBuilder.addHeader("X-Client-Version", "2.6.5");
            if (currentUser != null) {
                requestBuilder.addHeader("Authorization", currentUser.getUserToken());
            }
            String deviceToken = GlobalStorageManager.getInstance().getDeviceToken();
            if (!TextUtils.isEmpty(deviceToken)) {
                requestBuilder.addHeader("X-Device-Token", deviceToken);
            }
            return chain.proceed(requestBuilder.build());
        });

        Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
        okHttpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(30L, TimeUnit.SECONDS);
        retrofitBuilder.client(okHttpBuilder.build());
        return retrofitBuilder.build().create(MarketApi.class);
    }

    private static Retrofit.Builder newRetrofitBuilder() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base domain is read once, when the API is created. A later domain change only
        // reaches APIs created after it.
        retrofitBuilder.baseUrl(CbsDomainManager.getApiDomain());
        retrofitBuilder.addConverterFactory(JsonConverters.create());
        // Answers on the main thread, as Retrofit does by itself only on a Dalvik VM.
        retrofitBuilder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
        return retrofitBuilder;
    }
}
