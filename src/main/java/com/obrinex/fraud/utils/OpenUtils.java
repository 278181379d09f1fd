/*
 * Routes a link to the right way of opening it. tel: links go to the dialer, http, https and file
 * links go to a browser or to one of four in-app WebView activities, and anything else goes to
 * DeepLinkUtils. OpenParams carries the link and its options; openInWebView picks the activity
 * from the useNewWebView and X5 flags and passes the other options as extras. Activities are
 * started through a PendingIntent where possible, with startActivity as the fallback. Each method
 * returns whether a launch ran without an exception, not whether anything was shown.
 */
package com.obrinex.fraud.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import dramerix.activity.WebViewActivity;
import dramerix.activity.WebViewActivity2;
import dramerix.activity.WebViewActivityX5;
import dramerix.activity.WebViewActivityX52;

import com.obrinex.fraud.LogHelper;

public class OpenUtils {
    public static boolean openUrl(Context context, String url) {
        // Default OpenParams apart from the URL.
        OpenParams params = new OpenParams(context).setUrl(url);
        return openWithParams(params);
    }
    public static boolean openWithParams(OpenParams params) {
        boolean ret = false;
        if (params != null && params.getContext() != null && !TextUtils.isEmpty(params.getUrl())) {
            Context context = params.getContext();
            String url = params.getUrl();
            // Lowercased only for the scheme checks; the original URL is what gets opened, so
            // "TEL:123" dials 123.
            String tmpUrl = url.toLowerCase();
            // A bare "tel:" or a dial that throws skips the web schemes and lands in the
            // DeepLinkUtils branch.
            if (tmpUrl.startsWith("tel:") && tmpUrl.length() > "tel:".length()
                    && dial(context, url.substring("tel:".length()))) {
                ret = true;
            } else if (tmpUrl.startsWith("file:")
                    || tmpUrl.startsWith("https:")
                    || tmpUrl.startsWith("http:")) {
                ret = openInWebView(params);
            }else {
                // Every other scheme, including intent: URIs and component names, is resolved by
                // DeepLinkUtils.
                ret = DeepLinkUtils.openLink(context,url);
            }
            LogHelper.Logger.i("OpenUtils", "open handled: " + ret + " url: " + url);
        }
        return ret;
    }


    public static boolean dial(Context context, String phoneNumber) {
        boolean ret = false;
        try {
            // ACTION_DIAL only fills in the number in the dialer, places no call and needs no call
            // permission.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean openInWebView(OpenParams params) {
        boolean ret = false;
        if (params == null) {
            return false;
        }
        if (params.getContext() == null) {
            return false;
        }
        // Browser mode first tries com.android.browser, if installed, with no class name, then any
        // activity that accepts a BROWSABLE VIEW intent.
        if (params.isOpenInBrowser()) {
            if (isAppInstalled(params.getContext(), "com.android.browser")
                    && openWithPackage(params.getContext(), params.getUrl(), "com.android.browser", "")) {
                ret = true;
            } else {
                ret =  openBrowsable(params.getContext(), params.getUrl());
            }
            return ret;
        }
        try {
            Intent intent;
            // useNewWebView chooses between the two activity families, and isX5 chooses the X5
            // variant within the family.
            if (params.isUseNewWebView()) {
                if(params.isX5()){
                    intent = new Intent(params.getContext(), WebViewActivityX5.class);
                }else {
                    intent = new Intent(params.getContext(), WebViewActivity.class);
                }
            }else {
                if(params.isX5()){
                    intent = new Intent(params.getContext(), WebViewActivityX52.class);
                }else {
                    intent = new Intent(params.getContext(), WebViewActivity2.class);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every display and reporting option from params travels to the activity as a named
            // extra.
            intent.putExtra("url", params.getUrl());
            intent.putExtra("hide_title", params.isHideTitle());
            intent.putExtra("finishDeepLink", params.getFinishDeepLink());
            intent.putExtra("show_when_lock", params.isShowWhenLock());
            intent.putExtra("is_report", params.isReport());
            intent.putExtra("report_name", params.getReportName());
            intent.putExtra("report_params", params.getReportParams());
            intent.putExtra("event_tag", params.getEventTag());
            try {
                // intent.hashCode() serves as the request code, and FLAG_UPDATE_CURRENT makes a
                // matching existing PendingIntent carry the new extras. If creating or sending
                // fails, the activity is started directly.
                PendingIntent pendingIntent = PendingIntent.getActivity(params.getContext(), intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                pendingIntent.send();
            } catch (Exception e) {
                params.getContext().startActivity(intent);
            }
            // True once either launch path returns without throwing.
            ret = true;
        } catch (Exception e) {
            LogHelper.Logger.d("OpenUtils", "Exception : " + e);
        }
        return ret;
    }


    public static boolean openWithPackage(Context context, String targetUrl, String targetPackage, String targetClassName) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(targetUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(targetPackage)) {
                intent.setPackage(targetPackage);
                if (!TextUtils.isEmpty(targetClassName)) {
                    // The class name is applied only together with a package; an empty class name
                    // leaves the choice to the package's matching activity.
                    intent.setClassName(targetPackage, targetClassName);
                }
            }
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean openBrowsable(Context context, String targetUrl) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(targetUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A reduced form of openInWebView: always WebViewActivity2, with only the url extra.
     */
    public static boolean openWebViewPending(Context context, String url) {
        boolean ret = false;
        try {
            Intent intent = new Intent(context, WebViewActivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                pendingIntent.send();
            } catch (Exception e) {
                context.startActivity(intent);
            }
            ret = true;
        } catch (Exception e) {
            LogHelper.Logger.d("OpenUtils", "Exception : " + e);
        }
        return ret;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flag 0 is enough for an existence check; an unknown package throws and leaves
            // packageInfo null.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            LogHelper.Logger.i("OpenUtils", "isAppInstalled NameNotFoundException");
        }
        return packageInfo != null;
    }
}
