/*
 * Builds a Retrofit client on an OkHttp client that has a 50 MB disk cache, a logging interceptor,
 * fixed timeouts and retry on connection failure, with Gson conversion and RxJava2 call
 * adaptation. getRetrofit creates one instance lazily under the class lock and keeps it in a
 * volatile static. getOrCreateRetrofit does the building and takes any base URL. A separate
 * cache-policy interceptor rewrites Cache-Control according to network connectivity.
 */
package dramerix.smantifraud;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.utils.NetworkUtils2;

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
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpClientHelper {

    /**
     * 缓存策略拦截器
     */
    private static final Interceptor cacheInterceptor = (chain) -> applyCachePolicy(chain);

    /**
     * 应用缓存策略
     * @param chain 拦截器
     * @return 设置了Cache-Control的响应
     * @throws IOException
     */
    private static Response applyCachePolicy(Interceptor.Chain chain) throws IOException {
        // When offline, the request is forced to the cache, so OkHttp answers from a stored
        // response or returns 504 instead of going to the network.
        Request request = chain.request();
        if (!NetworkUtils2.isNetworkConnected(InitApp.getAppContext())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        if (NetworkUtils2.isNetworkConnected(InitApp.getAppContext())) {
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

    private static volatile Retrofit retrofit;

    /**
     * 获取Retrofit的Api
     */
    public static Retrofit getRetrofit() {
       // This unsynchronized fast path relies on the volatile field to make an instance published
       // by another thread visible here.
       if (retrofit == null) {
           synchronized (HttpClientHelper.class) {
               // Passing the current field lets getOrCreateRetrofit skip the build when another
               // thread set it while this one waited. The class lock is reentrant, so taking it
               // again inside does not block.
               retrofit = getOrCreateRetrofit(retrofit, "https://api.service.example/");
           }
       }
       return retrofit;
    }

    /**
     * Returns the given instance when it is non-null and otherwise builds a new one for baseUrl.
     * The result is only returned, so the caller must store it.
     */
    public static Retrofit getOrCreateRetrofit(Retrofit retrofit, String baseUrl){
        if (retrofit == null) {
            synchronized (HttpClientHelper.class) {
                if (retrofit == null) {
                    //设置缓存目录与缓存大小
                    Cache cache = new Cache(new File(InitApp.getAppContext().getCacheDir(), "HttpCache"), 1024 * 1024 * 50);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Connect waits up to 30 seconds, and read and write up to 15 seconds each.
                    builder.cache(cache).addInterceptor(chain -> loggingIntercept(chain))
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS);
                    //设置失败重新连接
                    builder.retryOnConnectionFailure(true);
                    retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                            .client(builder.build())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }



    /**
     * Logs the URL, the request body, the elapsed milliseconds, the headers and the response body,
     * then returns the response unchanged to the chain.
     */
    private static Response loggingIntercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request
                .newBuilder()
                .addHeader("Cookie", "aaaa");

        log(String.format("url:%s", request.url()));
        if (request.body()!=null) {
            // Writes the body into a separate Buffer so that its text can be read for the log.
            Buffer requestBuffer = new Buffer();
            request.body().writeTo(requestBuffer);
            log("request-body:" + requestBuffer.readUtf8());
        }

        long startTime=System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } finally {
        }

        // toMillis truncates, so 1,999,999 ns logs as 1ms.
        log("耗时:"+TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + "ms");
        log("headers==========");
        Headers headers = response.headers();
        if (headers != null) {
            log(headers.toString());
        }
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Asking for Long.MAX_VALUE bytes pulls the whole response body into memory before it is
        // logged, however large it is.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        //克隆缓冲区后读取，不消耗响应体
        String responseStr = buffer.clone().readString(StandardCharsets.UTF_8);
        log(String.format("response:%s", responseStr));
        return response;
    }

    /**
     * Every log line from this class goes through LogHelper.Logger.log.
     */
    private static void log(String log) {
        LogHelper.Logger.log(log);
    }
}
