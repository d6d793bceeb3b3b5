/*
 * Keeps one ApiClient per backend address: getInstance builds it lazily and builds a new one
 * whenever the mudown.api.url system property points elsewhere. Every request passes an
 * interceptor that attaches CookieManager's current cookie and hands the answer's Set-Cookie
 * values back to CookieManager. Callers get services from create and can reuse the OkHttpClient
 * through getClient.
 */
package com.ixlavan.mudown.net;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavan.mudown.user.CookieManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's backend client: Retrofit with Gson and RxJava 2 over one OkHttp client that sends the
 * session cookie on every request and keeps the one the backend sets.
 */
public class ApiClient {
    /** The setting that points the app at its backend; without it the production address is used. */
    public static final String BASE_URL_PROPERTY = "mudown.api.url";
    private static final String DEFAULT_BASE_URL = "https://api.app-service.example/";

    /**
     * volatile, so the unlocked first check in getInstance sees a fully built client.
     */
    private static volatile ApiClient instance;

    private final OkHttpClient client;
    private final Retrofit retrofit;

    /** The backend's address, ending in "/". */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * getInstance passes the application context, so the interceptor holds that context rather
     * than a screen.
     */
    private ApiClient(final Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String cookie = CookieManager.getCurrentCookie();
                        if (!TextUtils.isEmpty(cookie)) {
                            // Replaces any Cookie header the call set itself. With no stored
                            // cookie, the request goes out unchanged.
                            request = request.newBuilder().header("Cookie", cookie).build();
                        }
                        Response response = chain.proceed(request);
                        // Runs for every answer, error statuses included, before the body is read.
                        saveSessionCookie(context, response.headers("Set-Cookie"));
                        return response;
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Keeps the name=value part of each cookie the backend sets. */
    private static void saveSessionCookie(Context context, List<String> setCookies) {
        // An answer without Set-Cookie leaves the stored cookie untouched rather than clearing it.
        if (setCookies.isEmpty()) {
            return;
        }
        List<String> pairs = new ArrayList<>();
        for (String setCookie : setCookies) {
            // Keeps only the text before the first ';', so "sid=abc; Path=/; HttpOnly" gives
            // "sid=abc". A value without ';' is kept whole.
            pairs.add(setCookie.split(";", 2)[0].trim());
        }
        // Two headers "a=1; Path=/" and "b=2" are saved as "a=1; b=2", the form of a Cookie
        // header.
        CookieManager.saveCookie(context, TextUtils.join("; ", pairs));
    }

    public static ApiClient getInstance(Context context) {
        // Checked outside and again inside the lock, so threads racing on first use build one
        // client. A changed property makes the next call replace the instance.
        if (instance == null || !instance.retrofit.baseUrl().toString().equals(getBaseUrl())) {
            synchronized (ApiClient.class) {
                if (instance == null || !instance.retrofit.baseUrl().toString().equals(getBaseUrl())) {
                    instance = new ApiClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public OkHttpClient getClient() {
        return client;
    }
}
