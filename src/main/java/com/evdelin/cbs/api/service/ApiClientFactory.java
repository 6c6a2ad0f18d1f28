package com.evdelin.cbs.api.service;

import android.text.TextUtils;

import com.evdelin.cbs.api.model.Me;
import com.evdelin.cbs.config.DomainConfig;
import com.evdelin.cbs.manager.UserSession;
import com.evdelin.cbs.api.JsonConverters;

import d.a0;
import d.x;

import java.util.concurrent.TimeUnit;

import retrofit2.m;

/**
 * Builds the two API services. Each call makes a new HTTP client and a new Retrofit instance.
 */
public class ApiClientFactory {
    public static CbsApi createBackendApi() {
        x.b_2 okHttpBuilder = new x.b_2();
        // Adds client, auth and device headers to every request.
        okHttpBuilder.a(chain -> {
            a0.a_2 requestBuilder = chain.d().f();
            requestBuilder.a("Accept", "application/json");
            requestBuilder.a("X-Client-Type", "android");
            requestBuilder.a("X-Client-Version", "2.6.5");
            // The session is read on every request, not when the client is built, so sign-in and
            // sign-out take effect on clients that already exist.
            Me currentUser = UserSession.getInstance().getCurrentUser();
            String deviceToken = UserSession.getInstance().getDeviceToken();
            if (currentUser != null) {
                // The token is sent exactly as stored, with no scheme prefix.
                requestBuilder.a("Authorization", currentUser.getUserToken());
            }
            // A null token and an empty token both leave this header out.
            if (!TextUtils.isEmpty(deviceToken)) {
                requestBuilder.a("X-Device-Token", deviceToken);
            }
            return chain.a(requestBuilder.a());
        });

        m.b_2 retrofitBuilder = newRetrofitBuilder();
        // Three 30-second limits. They must be set before the client is taken from the builder
        // below, or they would not apply.
        okHttpBuilder.a(30L, TimeUnit.SECONDS);
        okHttpBuilder.c(30L, TimeUnit.SECONDS);
        okHttpBuilder.b(30L, TimeUnit.SECONDS);
        retrofitBuilder.a(okHttpBuilder.a());
        return retrofitBuilder.a().a(CbsApi.class);
    }

    /**
     * Adds the same headers and limits as createBackendApi, but on a separate client.
     */
    public static MarketApi createMarketApi() {
        x.b_2 okHttpBuilder = new x.b_2();
        // Adds client, auth and device headers to every request.
        okHttpBuilder.a(chain -> {
            Me currentUser = UserSession.getInstance().getCurrentUser();
            a0.a_2 requestBuilder = chain.d().f();
            requestBuilder.a("Accept", "application/json");
            requestBuilder.a("X-Client-Type", "android");
            requestBuilder.a("X-Client-Version", "2.6.5");
            if (currentUser != null) {
                requestBuilder.a("Authorization", currentUser.getUserToken());
            }
            String deviceToken = UserSession.getInstance().getDeviceToken();
            if (!TextUtils.isEmpty(deviceToken)) {
                requestBuilder.a("X-Device-Token", deviceToken);
            }
            return chain.a(requestBuilder.a());
        });

        m.b_2 retrofitBuilder = newRetrofitBuilder();
        okHttpBuilder.a(30L, TimeUnit.SECONDS);
        okHttpBuilder.c(30L, TimeUnit.SECONDS);
        okHttpBuilder.b(30L, TimeUnit.SECONDS);
        retrofitBuilder.a(okHttpBuilder.a());
        return retrofitBuilder.a().a(MarketApi.class);
    }

    private static m.b_2 newRetrofitBuilder() {
        m.b_2 retrofitBuilder = new m.b_2();
        // The base domain is read once, when the API is created. A later domain change only
        // reaches APIs created after it.
        retrofitBuilder.a(DomainConfig.getApiDomain());
        retrofitBuilder.a(JsonConverters.create());
        return retrofitBuilder;
    }
}
