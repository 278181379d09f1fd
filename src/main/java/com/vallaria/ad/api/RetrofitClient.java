/*
 * Keeps one process-wide factory for Retrofit services. getInstance lazily creates the singleton,
 * and createService builds a Retrofit for a base URL, converter and timeout on top of one shared
 * OkHttp builder. That builder comes from init or is made on first use. Timeouts are written into
 * it just before each client is built, so each service keeps the timeouts of its own call.
 */
package com.vallaria.ad.api;

import android.content.Context;

import com.vallaria.ad.utils.converter.StringConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public Context context;

    /**
     * Stores the context and replaces the shared OkHttp builder with a fresh one, dropping
     * timeouts set by earlier calls.
     */
    public  void init(Context context) {
        this.context = context;
        createClient();
    }

    public  void createClient(){
        okHttpBuilder = new OkHttpClient.Builder();
    }

    private static RetrofitClient instance;
    /**
     * The ad config server: the setting "ad.base.url" (a system property), by default this machine,
     * where nothing answers, so the layer takes its offline path.
     */
    public static String defaultBaseUrl = System.getProperty("ad.base.url", "http://127.0.0.1:18080/");

    public OkHttpClient.Builder okHttpBuilder;
    /**
     * Fallback timeout in seconds, used when createService gets a timeout of zero or less.
     */
    private final int timeoutSeconds = 2000;

    public RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Shortcut for the default base URL, 5-second timeouts and Gson conversion.
     */
    public <T> T create(Class<T> service) {
        return createService(null, 5, service, true);
    }

    /**
     * Synchronized because each call reconfigures the one shared okHttpBuilder; without it two
     * threads could build clients with each other's timeouts.
     */
    public synchronized <T> T createService(String baseUrl, int timeoutSecond, Class<T> service, boolean gsonFactory) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl == null ? defaultBaseUrl : baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (gsonFactory) {
            builder.addConverterFactory(GsonConverterFactory.create());
        } else {
            builder.addConverterFactory(StringConverterFactory.create());
        }

        if (okHttpBuilder == null) {
            createClient();
        }

        // For example, 5 sets the connect, write and read timeouts to 5 s each, while 0 or -1
        // takes timeoutSeconds.
        if (timeoutSecond > 0) {
            okHttpBuilder.connectTimeout(timeoutSecond, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSecond, TimeUnit.SECONDS)
                    .readTimeout(timeoutSecond, TimeUnit.SECONDS);
        } else {
            okHttpBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        }

        builder.client(okHttpBuilder.build());
        return builder.build().create(service);
    }
}
