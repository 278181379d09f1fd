package com.obrinex.fraud.utils;

import android.text.TextUtils;

import com.obrinex.fraud.InitApp;

/**
 * Turns a page code into a deep link for the running app, but only when the caller's product type
 * matches this app's product type.
 */
public class DeepLinkUtil {

    private static final String TAG = "DeepLinkUtil";

    private static final String placeholderName = "__PKG_NAME__";

    public static String buildPageUrl(String pageCode, String productType) {
        // The product type is compared as a string ("" + value), so a value of 3 must be passed as
        // "3". A null or mismatched productType, or an empty pageCode, returns null.
        if (TextUtils.isEmpty(pageCode) || !(InitApp.getInstance().getProductType()
                + "").equals(productType)) {
            return null;
        }
        // The scheme depends on whether "a" appears anywhere in the code, not just at the start:
        // "a01" gives "lockscreen" and "b20" gives "clearmaster". A code with no matching case
        // returns only the bare scheme, such as "lockscreen".
        String result = pageCode.contains("a") ? "lockscreen" : "clearmaster";
        switch (pageCode) {
            case "a01":
                result += "://" + placeholderName + "/page?pageName=power_clean&scene=2";
                break;
            case "a02":
                result += "://" + placeholderName + "/page?pageName=memory_speed";
                break;
            case "a03":
                result += "://" + placeholderName + "/page?pageName=rubbish_clean";
                break;
            case "a04":
                result += "://" + placeholderName + "/page?pageName=device_cooling";
                break;
            case "a05":
                result += "://" + placeholderName + "/page?pageName=security_check";
                break;
            case "a06":
                result += "://" + placeholderName + "/page?pageName=app_check";
                break;
            case "a07":
                result += "://" + placeholderName + "/page?pageName=network_speed";
                break;
            case "a08":
                result += "://" + placeholderName + "/page?pageName=virus_clean";
                break;
            case "a09":
                result += "://" + placeholderName + "/page?pageName=ring";
                break;
            case "a10":
                result += "://" + placeholderName + "/page?pageName=clean_wechat&rename=wechat_clean";
                break;
            case "a11":
                result += "://" + placeholderName + "/page?pageName=wallpaper";
                break;
            case "a12":
                result += "://" + placeholderName + "/page?pageName=safe_wifi";
                break;
            case "a13":
                result += "://" + placeholderName + "/page?pageName=clean_ad";
                break;
            case "a14":
                // This page name is also used by "b42". The two links differ only in their scheme.
                result += "://" + placeholderName + "/page?pageName=splash";
                break;
            case "a15":
                result += "://" + placeholderName + "/page?pageName=lock_screen_check";
                break;
            case "a16":
                result += "://" + placeholderName + "/page?pageName=desk_check";
                break;
            case "a17":
                result += "://" + placeholderName + "/page?pageName=uninstall_clean";
                break;
            case "a18":
                result += "://" + placeholderName + "/page?pageName=install_scan";
                break;
            case "a19":
                result += "://" + placeholderName + "/page?pageName=recharge_speed";
                break;

            case "b20":
                result += "://" + placeholderName + "/page?pageName=power_clean";
                break;
            case "b21":
                result += "://" + placeholderName + "/page?pageName=quick_clean";
                break;
            case "b22":
                result += "://" + placeholderName + "/page?pageName=memory_speed";
                break;
            case "b23":
                result += "://" + placeholderName + "/page?pageName=device_cooling";
                break;
            case "b24":
                result += "://" + placeholderName + "/page?pageName=virus_clean";
                break;
            case "b25":
                result += "://" + placeholderName + "/page?pageName=app_clean";
                break;
            case "b26":
                result += "://" + placeholderName + "/page?pageName=wechat_check";
                break;
            case "b27":
                result += "://" + placeholderName + "/page?pageName=wechat_clean";
                break;
            case "b28":
                result += "://" + placeholderName + "/page?pageName=pay_check";
                break;
            case "b29":
                result += "://" + placeholderName + "/page?pageName=fragment_clean";
                break;
            case "b30":
                result += "://" + placeholderName + "/page?pageName=fraud_prevention_clean";
                break;
            case "b31":
                result += "://" + placeholderName + "/page?pageName=malware_clean";
                break;
            case "b32":
                result += "://" + placeholderName + "/page?pageName=battery_protect";
                break;
            case "b33":
                result += "://" + placeholderName + "/page?pageName=update_virus_reservoir";
                break;
            case "b34":
                result += "://" + placeholderName + "/page?pageName=network_accelerate";
                break;
            case "b35":
                result += "://" + placeholderName + "/page?pageName=apk_list";
                break;
            case "b36":
                result += "://" + placeholderName + "/page?pageName=image_list";
                break;
            case "b37":
                result += "://" + placeholderName + "/page?pageName=music_list";
                break;
            case "b38":
                result += "://" + placeholderName + "/page?pageName=doc_list";
                break;
            case "b39":
                result += "://" + placeholderName + "/page?pageName=big_file_clean";
                break;
            case "b40":
                result += "://" + placeholderName + "/page?pageName=small_image_clean";
                break;
            case "b41":
                result += "://" + placeholderName + "/page?pageName=ad_clean";
                break;
            case "b42":
                result += "://" + placeholderName + "/page?pageName=splash";
                break;
            case "b43":
                result += "://" + placeholderName + "/page?pageName=small_image_clean&is_direct=true";
                break;
            case "b44":
                // This is the only code that builds a /tab link instead of a /page link.
                result += "://" + placeholderName + "/tab?tabName=Home";
                break;
            case "b45":
                // Codes b45 to b49 map in order to channel=1 to channel=5.
                result += "://" + placeholderName + "/active?channel=1";
                break;
            case "b46":
                result += "://" + placeholderName + "/active?channel=2";
                break;
            case "b47":
                result += "://" + placeholderName + "/active?channel=3";
                break;
            case "b48":
                result += "://" + placeholderName + "/active?channel=4";
                break;
            case "b49":
                result += "://" + placeholderName + "/active?channel=5";
                break;
        }
        return result.replace(placeholderName, InitApp.getAppContext().getPackageName());
    }
}
