package com.vallaria.yoyoplat.api;

import com.vallaria.yoyoplat.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static String host;
    public static String channel = "";
    public static String version;
    public static Boolean debug;
    public static String signKey;
    public static String token;
    public static int timeoutMs = 2000;
    /** This app at the ad platform, from the "appId_appKey" SdkInitializer is given. */
    public static String appId;
    public static String appKey;
    /** Set once the platform has handed out its own keys; until then SdkInitializer sets them. */
    public static boolean initialized;
    /** The build that ships inside the Meizu wallet asks for that package's config. */
    public static boolean isMeizuWallet;
    /** This device's public address and city, as IpFetcher found them. */
    public static String ip;
    public static String cityId;
    public static String cityName;

    static {
        // debug must be assigned before the next two lines, which unbox it; as false, the
        // non-debug key and token are always chosen.
        debug = false;
        signKey = debug ? "YOUR_DEBUG_SIGN_KEY" : "YOUR_SIGN_KEY";
        token = debug ? "YOUR_DEBUG_TOKEN" : "YOUR_TOKEN";
    }

    /**
     * Two calls within the same millisecond return the same nonce.
     */
    private static String randomNonce() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Signs the token and timestamp with the sign key.
     */
    private static String buildSign(String timestamp) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", timestamp);
        return SignUtil.sign(map, signKey);
    }

    public static Map<String, String> buildParams() {
        Map<String, String> parameters = new HashMap<>();
        // Timestamp is in seconds while the nonce is in milliseconds, e.g. 1700000123456 ms gives
        // "1700000123".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = randomNonce();
        parameters.put("token", token);
        parameters.put("timestamp", timestamp);
        parameters.put("nonce", nonce);
        // The signature covers only token and timestamp; the nonce is not part of it.
        parameters.put("sign", buildSign(timestamp));
        return parameters;
    }

    public static String getVersion() {
        return version;
    }
}
