/*
 * Finds the device's IP address and stores it in AppConfig.ip, along with city name and id when
 * the reply carries them. refreshIpAsync does nothing when an address is already set; otherwise,
 * on the callback pool, it takes an address kept by SpUtil or calls requestIp. requestIp tries the
 * lookup URLs in order and moves to the next on any error or non-200 reply. When every URL has
 * failed it returns the Wi-Fi address, or an empty string if Wi-Fi is off or the lookup throws.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.vallaria.yoyoplat.api.AppConfig;

public class IpFetcher {
    private static String[] ipUrls = new String[]{
            "http://pv.sohu.com/cityjson",
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip.chinaz.com/getip.aspx",
    };


    public static void refreshIpAsync(final Context context){
        if (TextUtils.isEmpty(AppConfig.ip)) {
            ThreadManager.callbackExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    String ip = SpUtil.getRealIpAddress(context);
                    if (TextUtils.isEmpty(ip)) {
                        // Index 0 starts the chain at the first URL; the call blocks on network
                        // I/O, which is why it runs on a pool thread.
                        String ipAddres = IpFetcher.requestIp(context, 0);
                        if (!TextUtils.isEmpty(ipAddres)) {
                            AppConfig.ip = ipAddres;
                            SpUtil.saveRealIpAddress(context, AppConfig.ip, 2 * 60);
                        }
                    } else {
                        AppConfig.ip = ip;
                    }
                }
            });
        }
    }

    public static String requestIp(Context context, int index) {
        // Ends the recursion: once every URL has been tried, the Wi-Fi address is used instead.
        if (index >= ipUrls.length) {
            return getWifiIp(context);
        }
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(ipUrls[index]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            if (urlConnection.getResponseCode() == 200) {
                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                urlConnection.disconnect();
                LogUtil.logError(builder.toString());
                //http://pv.sohu.com/cityjson
                if (index == 0 || index == 1) {
                    // The first two replies wrap a JSON object in other text, so the span from the
                    // first "{" to the first "}" is parsed; a reply without braces throws and the
                    // next URL is tried.
                    String ipStr = builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
                    JSONObject jsonObj = new JSONObject(ipStr);
                    String cip = jsonObj.optString("cip");
                    String cname = jsonObj.optString("cname");
                    if (!TextUtils.isEmpty(cname)) {
                        AppConfig.cityName = cname;
                    }
                    String cid = jsonObj.optString("cid");
                    if (!TextUtils.isEmpty(cid)) {
                        AppConfig.cityId = cid;
                    }
                    // optString gives "" when cip is absent, and that empty string is returned
                    // without trying the next URL.
                    return cip;
                } else if (index == 2) {
                    JSONObject jsonObj = new JSONObject(builder.toString());
                    // getString throws when "ip" is missing, which sends control on to the next
                    // URL.
                    return jsonObj.getString("ip");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // On success the reader and connection were already closed; closing them again here
            // covers every exit path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached on a non-200 code, an exception, or an index with no parser, and each of these
        // moves on to the next URL.
        return requestIp(context, index + 1);
    }

    public static String getWifiIp(Context context) {
        String ip = "";
        try {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!mWifiManager.isWifiEnabled()) {
                return ip;
            }
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            int htip = mWifiInfo.getIpAddress();
            ip = formatIpv4(htip);
        } catch (Throwable e) {
        }
        return ip;
    }

    private static String formatIpv4(int htip) {
        // The Wi-Fi address int holds the first octet in its low byte, so bytes print from low to
        // high; e.g. 0x0101A8C0 gives 192.168.1.1.
        return (htip & 0xff) + "." + ((htip >> 8) & 0xff) + "." + ((htip >> 16) & 0xff) + "." + (htip >> 24 & 0xff);
    }
}
