/*
 * Reads device identifiers and properties from Build, TelephonyManager, system settings and
 * WebView. The IMEI, user agent and serial number are cached in static fields. getImei tries
 * several TelephonyManager calls in a fixed order, then SpUtil's stored value, and falls back to a
 * fixed constant; getValidImei turns that constant and other placeholder values into an empty
 * string. getUserAgent escapes non-printable characters before caching, and getEncodedUserAgent
 * URL-encodes that cached value. Failures in platform calls are swallowed and become empty
 * strings, zero or defaults.
 */
package com.vallaria.yoyoplat.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.net.URLEncoder;

public class DeviceInfo {
    /**
     * Starts empty so the first getImei call queries the device. Each attempt overwrites it, so
     * after a failed lookup it holds whatever the last attempt returned.
     */
    private static String imei = "";
    private static String userAgent;
    private static String serialNo;

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Attempts run in order: reflective getImei for slots 0 and 1, reflective getDeviceId for
     * slots 0 and 1, then the plain getDeviceId. The first value that passes isValidImei is
     * returned and stays cached.
     */
    public static String getImei(Context context) {
        if (isValidImei(imei)) {
            return imei;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = invokeDeviceIdMethod(telephonyManager, "getImei", 0);
                if (isValidImei(imei)) {
                    return imei;
                }
                imei = invokeDeviceIdMethod(telephonyManager, "getImei", 1);
                if (isValidImei(imei)) {
                    return imei;
                }

                imei = invokeDeviceIdMethod(telephonyManager, "getDeviceId", 0);
                if (isValidImei(imei)) {
                    return imei;
                }
                imei = invokeDeviceIdMethod(telephonyManager, "getDeviceId", 1);
                if (isValidImei(imei)) {
                    return imei;
                }

                imei = getDeviceIdSafe(telephonyManager);
                if (isValidImei(imei)) {
                    return imei;
                }
            }
            // SpUtil is consulted only when the last attempt left imei empty, so an all-zero
            // result from the telephony calls skips this step.
            if (TextUtils.isEmpty(imei)) {
                imei = SpUtil.getImei(context);
                if (isValidImei(imei)) {
                    return imei;
                }
            }
        } catch (Throwable e) {
            LogUtil.logError("get IMEI failed: " + e);
        }
        // The fallback constant is returned but not stored in imei, so the next call runs the
        // whole lookup again.
        return "866402030341888";
    }

    /**
     * A value containing "-", equal to "unknown" in any case, or equal to the fallback constant
     * gives "". For example, an IMEI of "unknown" yields "".
     */
    public static String getValidImei(Context context) {
        String imei = getImei(context);
        if (TextUtils.isEmpty(imei) || imei.contains("-")
                || imei.equalsIgnoreCase("unknown")
                || imei.equals("866402030341888")) {
            return "";
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        String userAgent = "";

        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                try {
                    userAgent = System.getProperty("http.agent");
                } catch (Exception e2) {
                }
            }
        } else {
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(userAgent)) {
            StringBuilder sb = new StringBuilder();
            int length = userAgent != null ? userAgent.length() : 0;
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 31 && c < 127) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            DeviceInfo.userAgent = sb.toString();
            return DeviceInfo.userAgent;
        }

        return "";
    }

    /**
     * URLEncoder turns spaces into '+', and the replace turns them into %20. For example
     * "Mozilla/5.0 (Linux" becomes "Mozilla%2F5.0%20%28Linux". If encoding throws, the unencoded
     * agent is returned.
     */
    public static String getEncodedUserAgent(Context context) {
        String userAgent = getUserAgent(context);
        if (!TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = URLEncoder.encode(userAgent, "UTF-8").replaceAll("\\+", "%20");
            } catch (Exception e) {
            }
        }
        return userAgent;
    }

    /**
     * On API 26 and above, Build.getSerial is tried only when READ_PHONE_STATE is granted, and
     * SpUtil's value is used otherwise. Below API 26, the system property is read through
     * reflection. Only a non-empty value is cached, and the method may return null.
     */
    public static String getSerialNo(Context context) {
        if (TextUtils.isEmpty(serialNo)) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        serialNo = Build.getSerial();
                    } catch (Throwable e) {
                    }
                }
                if (TextUtils.isEmpty(serialNo)) {
                    serialNo = SpUtil.getSn(context);
                }
            } else {
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    serialNo = (String) get.invoke(c, "ro.serialno");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return serialNo;
    }

    /**
     * Returns 0 when the permission is missing, the subscriber ID is null, no prefix matches, or
     * any call throws, including a null manager. Otherwise the three prefix groups map to 1, 2 and
     * 3.
     */
    public static int getCarrierType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int carrierType = 0;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return carrierType;
        }
        try {
            String imsi = telephonyManager.getSubscriberId();
            if (imsi != null) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    carrierType = 1;
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    carrierType = 2;
                } else if (imsi.startsWith("46003")) {
                    carrierType = 3;
                }
            }
        } catch (Throwable e) {
        }
        return carrierType;
    }

    /**
     * Looks up a public method with this name that takes one int and calls it with slotId. A
     * missing method, a security error or a non-String result all give "".
     */
    private static String invokeDeviceIdMethod(TelephonyManager telepnoneManager, String methodName, int slotId) {
        String result = "";
        if (null == telepnoneManager) {
            return result;
        }

        try {
            Class<?> telephonyClass = Class.forName("android.telephony.TelephonyManager");
            Method telephony = telephonyClass.getMethod(methodName, int.class);
            result = (String) telephony.invoke(telepnoneManager, slotId);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Rejects null, empty and all-zero strings such as "000000000000000". Any other text,
     * including "unknown", counts as valid here.
     */
    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei) ||
                (imei != null && imei.matches("[0]+"))) {
            return false;
        }
        return true;
    }

    private static String getDeviceIdSafe(TelephonyManager telepnoneManager) {
        if (null != telepnoneManager) {
            try {
                return telepnoneManager.getDeviceId();
            } catch (Throwable e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Defaults to true, so an exception or a null manager still reports a SIM. Only the ABSENT and
     * UNKNOWN states give false, and the debug flag short-circuits everything.
     */
    public static boolean hasSimCard(Context context) {
        if(DebugFlags.isIgnoreAdb()){
            return true;
        }
        boolean result = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            LogUtil.logDebug("hasSimCard simState = " + simState);
            if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
