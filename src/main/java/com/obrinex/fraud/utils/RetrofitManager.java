/*
 * Builds Retrofit clients for the app's HTTP calls. getOrCreateRetrofit creates a Retrofit with
 * Gson conversion and RxJava2 call adaptation, on an OkHttp client with a 50 MB disk cache, fixed
 * timeouts and a logging interceptor. getDefaultRetrofit supplies the default base URL;
 * getRetrofit supplies the caller's URL. The logging interceptor times each call and prints its
 * URL, headers and full response body. rewriteCacheControl rewrites cache headers according to
 * connectivity.
 */
package com.obrinex.fraud.utils;

import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    private volatile static Retrofit defaultRetrofit;
    private volatile static Retrofit customRetrofit;

    private static final Interceptor cacheInterceptor = chain -> rewriteCacheControl(chain);

    private static Response rewriteCacheControl(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils2.isConnected(InitApp.getAppContext())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response originalResponse = chain.proceed(request);

        if (NetworkUtils2.isConnected(InitApp.getAppContext())) {
            //有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
            String cacheControl = request.cacheControl() != null ? request.cacheControl().toString() : "";
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 10000)
                    .removeHeader("Pragma")
                    .build();
        }
    }

    public static Retrofit getDefaultRetrofit() {
        return getOrCreateRetrofit(defaultRetrofit, AdSceneMapper.ShowWay.BASE_URL);
    }

    public static Retrofit getRetrofit(String url) {
        return getOrCreateRetrofit(customRetrofit, url);
    }

    //对Retrofit进行封装
    public static Retrofit getOrCreateRetrofit(Retrofit retrofit, String url) {
        if (retrofit == null) {
            synchronized (RetrofitManager.class) {
                if (retrofit == null) {
                    //设置缓存的目录与大小
                    Cache cache = new Cache(new File(InitApp.getAppContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 50);

                    //创建okhttp
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.cache(cache)
                            .addInterceptor(chain -> logInterceptor(chain))
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true);

                    //补全Retrofit对象
                    retrofit = new Retrofit.Builder()
                            .baseUrl(url)
                            .client(builder.build())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            //使用RxJava2请求
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    private static okhttp3.Response logInterceptor(Interceptor.Chain chain) throws IOException {//打印请求或返回的log
        Request request = chain.request();
        request.newBuilder().addHeader("Cookie", "aaaa");

        log("url:" + request.url());
        if (request.body() != null) {
            log("request-body:" + request.body().toString());
        }

        // nanoTime is monotonic, so t2 - t1, converted to milliseconds, gives the call's duration
        // even if the wall clock changes meanwhile.
        final long t1 = System.nanoTime();

        okhttp3.Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        final long t2 = System.nanoTime();

        log("耗时:" + TimeUnit.NANOSECONDS.toMillis(t2 - t1) + "ms");

        log("headers==========");
        Headers headers = response.headers();
        if (headers != null) {
            log(headers.toString());
        }

        BufferedSource source = response.body().source();
        // Requesting Long.MAX_VALUE buffers the whole body. Reading a clone of the buffer leaves
        // the original unread, so the caller can still consume the response body.
        source.request(Long.MAX_VALUE);

        log("response:" + source.buffer().clone().readString(StandardCharsets.UTF_8));

        return response;
    }

    private static void log(String msg) {
        LogHelper.Logger.log(msg);
    }
}
