/*
 * Turns a link string into a launchable Intent by trying several readings of it in turn, and asks
 * the PackageManager whether anything handles each one. openDeepLink only checks that the link
 * resolves, while openLink and openDeepLinkInPackage also start the resolved activity or, failing
 * that, the resolved service. Activity lookup tries, in order, a VIEW intent on the parsed URI, an
 * intent: URI parsed with Intent.parseUri, the string as an action name, and the string as a
 * flattened component name. Service lookup tries the string as an action and then as a component
 * name, and accepts only a single match. The placeholder __PKG_NAME__ is replaced with this app's
 * package name before any lookup.
 */
package com.obrinex.fraud.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.obrinex.fraud.LogHelper;

import java.util.List;

public class DeepLinkUtils {

    /**
     * Pairs the Intent to launch with the component the PackageManager matched it to; only the
     * intent is used for launching, and a non-null result marks success.
     */
    private static class ResolveResult {
        Intent intent;
        ComponentName componentName;

        ResolveResult(Intent intent, ComponentName componentName) {
            this.intent = intent;
            this.componentName = componentName;
        }

        @Override
        public String toString() {
            return "ResolveResult : intent = " + intent + ", componentName = " + componentName;
        }
    }

    /**
     * 判断链接能否解析到 Activity 或 Service（不打开）
     */
    public static boolean openDeepLink(Context context, String urlPath) {

        // Null or empty links are rejected before placeholder substitution or any lookup.
        if (TextUtils.isEmpty(urlPath)) {
            LogUtils.e("DevLog", "class2 = com.obrinex.fraud.utils.DeepLinkUtils ,method =  ClickUrl(landingUrl) is null,notify over~");
            return false;
        }
        if (urlPath.contains("__PKG_NAME__")) {
            urlPath = urlPath.replace("__PKG_NAME__", context.getPackageName());
        }
        ResolveResult resolveResult = resolveDeepLink(context, urlPath);

        // Services are tried only when no activity reading matched, and nothing is launched here.
        if (resolveResult == null) {
            resolveResult = resolveService(context, urlPath);
        }
        if (resolveResult == null) {
            return false;
        }
        return true;
    }

    public static boolean openLink(Context context, String urlPath) {
        return openDeepLinkInPackage(context, urlPath, null);
    }

    /**
     * 打开应用
     */
    public static boolean openDeepLinkInPackage(Context context, String urlPath, String appPkg) {

        if (TextUtils.isEmpty(urlPath)) {
            return false;
        }
        // Same placeholder substitution as openDeepLink, applied before the package-restricted
        // lookup.
        if (urlPath.contains("__PKG_NAME__")) {
            urlPath = urlPath.replace("__PKG_NAME__", context.getPackageName());
        }
        // With a null or empty appPkg this is already an unrestricted lookup, which is why the
        // fallback below is skipped in that case.
        ResolveResult resolveResult = resolveDeepLinkForPackage(context, urlPath, appPkg);

        // When the package-restricted lookup finds nothing, falls back to any app that handles the
        // link.
        if (!TextUtils.isEmpty(appPkg) && resolveResult == null) {
            resolveResult = resolveDeepLink(context, urlPath);
        }
        if (resolveResult != null) {
            try {
                // If a resolved activity fails to start, the method returns false without trying
                // the service path.
                context.startActivity(resolveResult.intent);
                return true;
            } catch (Exception e) {
                LogHelper.Logger.d("DeepLinkUtils", "startAction Exception: " + e);
            }
            return false;
        }

        // Reached only when no activity matched; the service lookup ignores appPkg.
        resolveResult = resolveService(context, urlPath);
        if (resolveResult != null) {
            try {
                context.startService(resolveResult.intent);
                return true;
            } catch (Exception e) {
                LogHelper.Logger.d("DeepLinkUtils", "startAction Exception: " + e);
            }
        }

        return false;
    }

    private static ResolveResult resolveDeepLink(Context context, String urlPath) {
        return resolveDeepLinkForPackage(context, urlPath, null);
    }

    private static ResolveResult resolveDeepLinkForPackage(Context context, String urlPath, String appPkg) {
        ComponentName componentName;
        Intent intent;

        // First attempt: a plain ACTION_VIEW intent on the parsed URI, as for an https or
        // custom-scheme link. NEW_TASK is needed because the context may not be an Activity.
        Uri uri = Uri.parse(urlPath);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(appPkg)) {
            intent.setPackage(appPkg);
        }
        componentName = resolveActivity(context, intent);
        if (componentName != null) {
            return new ResolveResult(intent, componentName);
        }
        try {
            // Second attempt: reads the string as an intent: URI. The explicit component and
            // selector it may carry are dropped, BROWSABLE is added and the URI grant flags are
            // cleared, so it can only reach activities that accept browsable intents and grants no
            // URI permissions.
            intent = Intent.parseUri(urlPath, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(appPkg)) {
                intent.setPackage(appPkg);
            }
            componentName = resolveActivity(context, intent);
            if (componentName != null) {
                return new ResolveResult(intent, componentName);
            }
        } catch (Exception e) {
            LogHelper.Logger.d("DeepLinkUtils", "resolveActivity: " + e);
        }

        // Third attempt: the whole string as an action name, for example
        // android.settings.SETTINGS.
        intent = new Intent(urlPath);
        if (!TextUtils.isEmpty(appPkg)) {
            intent.setPackage(appPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        componentName = resolveActivity(context, intent);
        if (componentName != null) {
            return new ResolveResult(intent, componentName);
        }

        try {

            // Last attempt: the string as a flattened "package/class" component;
            // unflattenFromString returns null when there is no slash. This is the only attempt
            // that also requires the target app to be enabled.
            intent = new Intent();
            if (!TextUtils.isEmpty(appPkg)) {
                intent.setPackage(appPkg);
            }
            intent.setComponent(ComponentName.unflattenFromString(urlPath));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            componentName = resolveActivity(context, intent);
            if (componentName != null && isAppEnabled(context, componentName.getPackageName())) {
                return new ResolveResult(intent, componentName);
            }
        } catch (Exception e) {
            LogHelper.Logger.d("DeepLinkUtils", "resolveActivity: " + e);
        }
        // Null means no reading of the link resolved to an activity.
        return null;
    }

    private static ResolveResult resolveService(Context context, String urlPath) {
        ComponentName componentName;
        Intent intent;
        Intent explicitIntent;

        try {
            // The string is first taken as a service action; if that does not map to exactly one
            // service, it is retried as a flattened component name.
            intent = new Intent(urlPath);
            explicitIntent = toExplicitServiceIntent(context, intent);
            if (explicitIntent == null) {

                intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString(urlPath));
                explicitIntent = toExplicitServiceIntent(context, intent);
            }
            if (explicitIntent != null) {
                LogHelper.Logger.i("DeepLinkUtils", "resolveService: serviceIntent = " + explicitIntent + ", intent = "
                    + intent);
                // The explicit intent is resolved once more with MATCH_DEFAULT_ONLY before it is
                // accepted.
                componentName = resolveServiceComponent(context, explicitIntent);
                if (componentName != null) {
                    return new ResolveResult(explicitIntent, componentName);
                }
            }
        } catch (Exception e) {
            LogHelper.Logger.d("DeepLinkUtils", "resolveService: " + e);
        }
        return null;
    }

    public static Intent toExplicitServiceIntent(Context context, Intent intent) {
        // Retrieve all services that can match the given intent
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);

        // Zero or several matches both return null, so an action that several services declare is
        // never made explicit.
        if (resolveInfos == null || resolveInfos.size() != 1) { // Should only have 1 result
            return null;
        }

        // Get component info and create ComponentName
        ResolveInfo serviceInfo = resolveInfos.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Create a new intent. Use the old one for extras and such reuse
        Intent explicitIntent = new Intent(intent);

        // Set the component to be explicit
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    private static ComponentName resolveActivity(Context context, Intent intent) {
        try {
            // Returns the component Android would pick, or null when none matches; lookup errors
            // are logged and also give null.
            return intent.resolveActivity(context.getPackageManager());

        } catch (Exception e) {
            LogHelper.Logger.d("DeepLinkUtils", " resolveActivityFromIntent " + e);
            return null;
        }
    }

    private static ComponentName resolveServiceComponent(Context context, Intent intent) {
        try {
            // No match and any lookup error both end in null.
            ResolveInfo info = context.getPackageManager().resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY);
            LogHelper.Logger.i("DeepLinkUtils", "resolveServiceFromIntent: info = " + info);
            if (info != null) {
                return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
        } catch (Exception e) {
            LogHelper.Logger.d("DeepLinkUtils", " resolveServiceFromIntent " + e);
            return null;
        }
        return null;
    }

    public static boolean isAppEnabled(Context context, String pckName) {
        try {
            ApplicationInfo info =
                context.getPackageManager().getApplicationInfo(pckName, PackageManager.GET_UNINSTALLED_PACKAGES);
            LogHelper.Logger.d("DeepLinkUtils", "isAppExist applicationInfo: " + info + ", enabled = " + info.enabled);
            return info != null && info.enabled;
        } catch (Exception e) {
        }
        return false;
    }
}
