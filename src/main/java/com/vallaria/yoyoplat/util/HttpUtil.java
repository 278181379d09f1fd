/*
 * Runs HTTP requests on a fixed pool of five threads and decodes 2xx bodies into a caller-given
 * class with Gson. request sends an optional query string and a raw JSON body. The postData
 * methods build the query or body from a map or an object, and re-submit up to five 3xx responses
 * to their Location URL. Each task opens a connection through createConnection, writes any body,
 * reads the status and posts onSuccess or onFailure through the Handler, then disconnects. The
 * Handler is created when the class loads, so callbacks run on the looper of the thread that first
 * uses HttpUtil.
 */
package com.vallaria.yoyoplat.util;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtil {
    /**
     * Up to five requests run at once. Completion order between requests is not defined.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    private static Handler handler = new Handler();

    /**
     * doOutput is set before connect, so POST callers can still get the output stream afterwards.
     * The connect and read timeouts are 5000 ms each, and the JSON content type is sent only when
     * isJson is true.
     */
    private static HttpURLConnection createConnection(String url, String method, boolean isJson) throws IOException {
        HttpURLConnection conn = openConnection(url);
        conn.setDoInput(true);
        if (method.equals("POST")) {
            conn.setDoOutput(true);
        }
        conn.setRequestMethod(method);
        conn.setConnectTimeout(5000);
        if (isJson) {
            conn.setRequestProperty("Content-Type", "application/json");
        }
        conn.setReadTimeout(5000);
        conn.setUseCaches(false);
        conn.connect();
        return conn;
    }

    /**
     * Entry point that starts the redirect count at 0.
     */
    public static <T> void request(final String method, final String url, final String params, final String jsonParams, final boolean isJson, final Class<T> clazz, ResultCallback<T> callback) {
        requestInternal(method, url, params, jsonParams, isJson, clazz, callback, 0);
    }

    /**
     * params is appended as "?params" only for GET or JSON POST, so a non-JSON POST drops it. A
     * body is written only for POST with non-empty jsonParams. A non-2xx status is reported with
     * its code, and an exception is reported with code 0.
     */
    public static <T> void requestInternal(final String method, final String url, final String params, final String jsonParams, final boolean isJson, final Class<T> clazz, final ResultCallback<T> callback, final  int redirectCount) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream os = null;
                try {
                    String urlTemp = url;
                    if (!StringUtils2.isNullOrEmpty(params)) {
                        if ((method.equals("POST") && isJson) || method.equals("GET")) {
                            urlTemp = url.concat("?").concat(params);
                        }
                    }
                    LogUtil.logError("method = " + method + ", urlTemp = " + urlTemp);
                    conn = createConnection(urlTemp, method, isJson);
                    if (method.equals("POST") && !StringUtils2.isNullOrEmpty(jsonParams)) {
                        os = conn.getOutputStream();
                        os.write(jsonParams.getBytes());
                        os.flush();
                    }

                    int resposneCode = conn.getResponseCode();
                    if (resposneCode >= 200 && resposneCode <= 299) {
                        String responseData = readStream(conn.getInputStream());
                        LogUtil.logErrorChunked("请求数据成功：" + responseData);
                        // readStream returns null on a read error, and in that case neither
                        // callback fires.
                        if (responseData != null) {
                            T result = null;
                            if (callback != null) {
                                try {
                                    // A parse failure leaves result null, and onSuccess is still
                                    // called with null.
                                    result = new Gson().fromJson(responseData, clazz);
                                } catch (Exception e) {
                                }
                                notifySuccess(callback, result);
                            }
                        }
                    } else {
                        if (callback != null) {
                            notifyError(callback, resposneCode, new Exception("请求数据失败：" + resposneCode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        notifyError(callback, 0, e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Always uses JSON mode: the map goes to the URL and postJson is the JSON body.
     */
    public static <T> void postData(final String method, final String url, final Map<String, String> postDataParams, final Object postJson, final Class<T> clazz, ResultCallback<T> callback) {
        postDataWithFlag(method, url, postDataParams, postJson, true, clazz, callback);
    }

    /**
     * allowRedirect 为 true 时 postJson 以 JSON 提交；否则优先以表单提交 postDataParams，其次以表单格式提交 postJson
     */
    public static <T> void postDataWithFlag(final String method, final String url, final Map<String, String> postDataParams, final Object postJson, final boolean allowRedirect, final Class<T> clazz, final ResultCallback<T> callback) {
        postDataInternal(method, url, postDataParams, postJson, allowRedirect, clazz, callback, 0);
    }

    /**
     * @param redirectCount  重定向次数
     */
    public static <T> void postDataInternal(final String method, final String url, final Map<String, String> postDataParams, final Object postJson, final boolean allowRedirect, final Class<T> clazz, final ResultCallback<T> callback, final int redirectCount) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream os = null;
                try {
                    String urlTemp = url;
                    //GET 或 JSON POST 时参数拼接到 URL
                    if (postDataParams != null && !postDataParams.isEmpty()) {
                        // The substring drops the trailing "&" from buildQuery. For example {a=1,
                        // b=2} gives "?a=1&b=2" in the map's iteration order, with values not
                        // URL-encoded.
                        if ((method.equals("POST") && allowRedirect) || method.equals("GET")) {
                            StringBuilder sb = buildQuery(postDataParams);
                            urlTemp = url.concat("?").concat(sb.substring(0, sb.length() - 1));
                        }
                    }
                    LogUtil.logError("urlTemp = " + urlTemp);
                    conn = createConnection(urlTemp, method, allowRedirect);
                    if (method.equals("POST")) {
                        // In JSON mode only postJson is sent. In form mode the map wins; the
                        // object's fields are used only when the map is null or empty.
                        if (allowRedirect) {
                            //json参数
                            if (postJson != null) {
                                LogUtil.logError("doHttpRequest json = " + GsonUtil.toJson(postJson));
                                os = conn.getOutputStream();
                                os.write(new Gson().toJson(postJson).getBytes());
                                os.flush();
                            }
                        } else {
                            //表单Post请求参数
                            if (postDataParams != null && !postDataParams.isEmpty()) {
                                os = conn.getOutputStream();
                                StringBuilder sb = buildQuery(postDataParams);
                                os.write(sb.substring(0, sb.length() - 1).getBytes());
                                os.flush();
                            } else if (postJson != null) {
                                //对象字段按表单格式提交
                                os = conn.getOutputStream();
                                os.write(encodeObject(postJson, new StringBuilder()).getBytes());
                                os.flush();
                            }
                        }
                    }

                    int resposneCode = conn.getResponseCode();
                    if (resposneCode >= 200 && resposneCode <= 299) {
                        String responseData = readStream(conn.getInputStream());
                        LogUtil.logErrorChunked("请求数据成功：" + responseData);
                        if (responseData != null) {
                            T result = null;
                            if (callback != null) {
                                try {
                                    result = new Gson().fromJson(responseData, clazz);
                                } catch (Exception e) {
                                }
                                notifySuccess(callback, result);
                            }
                        }
                    } else {
                        // The count starts at 0, so a 3xx seen at count 4 is re-submitted with
                        // count 5, and a 3xx at count 5 is reported as a failure with its code.
                        // The recursive call queues a new pool task, and this connection is closed
                        // in finally.
                        if (redirectCount < 5 && (resposneCode >= 300 && resposneCode <= 399)) {
                            String locationUrl = conn.getHeaderField("location");
                            LogUtil.logError("locationUrl = " + locationUrl);
                            if (!TextUtils.isEmpty(locationUrl)) {
                                postDataInternal(method, locationUrl, postDataParams, postJson, allowRedirect, clazz, callback, redirectCount + 1);
                            } else if (callback != null) {
                                notifyError(callback, resposneCode, new Exception("请求数据失败：" + "locationUrl is null"));
                            }
                        } else {
                            if (callback != null) {
                                notifyError(callback, resposneCode, new Exception("请求数据失败：" + resposneCode));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        notifyError(callback, 0, e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each pair is followed by "&", so callers strip the last character. An empty map yields an
     * empty builder, which is why callers check for a non-empty map first.
     */
    public static StringBuilder buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(param.getKey()).
                    append("=").
                    append(param.getValue());
            query.append("&");
        }
        return query;
    }

    /**
     * Only fields declared on the object's own class are read, and superclass fields are skipped.
     * Null values are skipped, and names are sorted by the TreeMap; for example b=2 and a="x" give
     * "a=x&b=2". With no non-null fields, deleteCharAt(-1) throws, and the caller reports error
     * code 0.
     */
    private static String encodeObject(Object object, StringBuilder query) throws Exception {
        Field[] fields = object.getClass().getDeclaredFields();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        for (Field field : fields) {
            // 打开私有访问
            field.setAccessible(true);
            // 获取属性名
            String name = field.getName();
            // 获取属性值
            Object value = field.get(object);
            if (value != null) {
                treeMap.put(name, value);
            }
        }

        for (Map.Entry<String, Object> m1 : treeMap.entrySet()) {
            query.append(m1.getKey()).
                    append("=").
                    append(m1.getValue());
            query.append("&");
        }
        return query.deleteCharAt(query.length() - 1).toString();
    }

    /**
     * The TLS context is initialised with null managers, meaning the default key and trust
     * managers. If that setup throws, the same URL is opened with the default socket factory.
     */
    private static HttpURLConnection openConnection(String url) throws IOException {
        if (url.startsWith("https:")) {
            try {
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, null, new SecureRandom());
                SSLSocketFactory ssf = sslcontext.getSocketFactory();
                HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
                urlConnection.setSSLSocketFactory(ssf);
                return urlConnection;
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * Posting to the Handler moves onSuccess off the pool thread and onto the Handler's looper
     * thread.
     */
    private static <T> void notifySuccess(final ResultCallback<T> callback, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Posted like notifySuccess, so onFailure also runs on the Handler's thread.
     */
    private static void notifyError(final ErrorCallback callback, final int resposneCode, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(resposneCode, e);
            }
        });
    }

    /**
     * Reads 1024-byte chunks until -1 and decodes them with the platform default charset. An
     * IOException returns null, and both streams are closed in finally.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = 0;
        byte[] buffer = new byte[1024];
        try {
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
            return new String(bo.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                bo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * errCode is the HTTP status, or 0 when an exception ended the request.
     */
    public interface ErrorCallback {
        void onFailure(int errCode, Exception e);
    }

    /**
     * result is null when Gson cannot parse the body into the requested class.
     */
    public interface ResultCallback<T> extends ErrorCallback {
        void onSuccess(T result);
    }
}
