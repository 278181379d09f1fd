/*
 * Routes view intents to in-app screens. A fixed table maps path strings to activity classes. open
 * accepts a URI only when its scheme, its host "home" and a registered path all match. It copies
 * every query parameter into a new intent as a string extra. It starts the mapped activity only
 * when the policy flag in ConfigPreferences is set, and otherwise starts the splash screen.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dramerix.a.activity.CleanTencentActivity;
import dramerix.a.activity.MindClearActivity;
import dramerix.a.activity.SafeScanActivity;
import dramerix.a.activity.SplashActivityNew;
import dramerix.a.activity.VirusUpdateActivity;
import dramerix.a.activity.detail.SettingsActivity;
import dramerix.a.quick.QuickCleanActivity;
import dramerix.a.quick.gride.AccelerateActivity;
import dramerix.a.quick.gride.CoolDownActivity;
import dramerix.a.quick.power.PowerActivity;
import app.quick.security.ui.VirusDetectionActivity;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.ConfigPreferences;

import java.util.HashMap;
import java.util.Map;

public class ActivityRouter {

    /**
     * The map is static, but it is filled by the private constructor. The constructor runs once,
     * when Holder first creates the singleton.
     */
    private static final Map<String, Class> routes = new HashMap<>();

    private ActivityRouter() {
        register("/storage/setting", SettingsActivity.class);
        register("/storage/main", MindClearActivity.class);
        register("/storage/quickclean", QuickCleanActivity.class);
        register("/storage/accelerate", AccelerateActivity.class);
        register("/storage/cooldown", CoolDownActivity.class);
        register("/storage/wechat", CleanTencentActivity.class);
        register("/storage/virusupdate", VirusUpdateActivity.class);
        register("/storage/power", PowerActivity.class);
        register("/storage/safescan",SafeScanActivity.class);
        register("/storage/virusdetection", VirusDetectionActivity.class);


    }

    /**
     * put replaces any class already stored under the same path, so a second register call with
     * the same path wins.
     */
    private void register(String uri, Class xClass) {
        routes.put(uri, xClass);
    }

    public static ActivityRouter getInstance() {
        return ActivityRouter.Holder.INSTANCE;
    }

    /**
     * Any exception thrown while routing, for example when the intent carries no data URI, is
     * caught and printed. The caller never learns whether a screen was opened.
     */
    public void open(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "open action: " + action);
            Uri uri = intent.getData();
            LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "open: " + uri);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "scheme: " + scheme);
            LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "host: " + host);
            LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "path: " + path);
            // All checks must pass, and the path must match a key exactly. A URI with the expected
            // scheme, host home and path /storage/power is routed. The same URI with host other,
            // or with path /storage/power/, is only logged and dropped.
            if (scheme == null || host == null || path == null
                    || !scheme.equals("com.dalrevex.clearmaster.cleaner")
                    || !host.equals("home")
                    || !routes.containsKey(path)) {
                LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "illegal uri");
                return;
            }
            Class target = routes.get(path);
            Intent target_Intent = new Intent(context ,target);
            // The MIME type is carried over from the incoming intent unchanged, and the action is
            // not.
            target_Intent.setType(intent.getType());
            // For a URI ending in ?refer=push&id=7, the target gets the string extras refer="push"
            // and id="7". For a repeated key, getQueryParameter returns only the first value.
            for (String key :uri.getQueryParameterNames()){
                String value = uri.getQueryParameter(key);
                target_Intent.putExtra(key,value);
            }

            // If the policy flag is not set, the routed intent and its extras are discarded and
            // the splash activity starts with a bare intent.
            if(ConfigPreferences.getInstance().isPassPolicy()){
                LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "router start activity success");
                context.startActivity(target_Intent);
            }else {
                LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "router not pass policy start main activity");
                context.startActivity(new Intent(context, SplashActivityNew.class));
            }
            // This log runs in both branches, so it shows the routed intent even when the splash
            // screen was started instead.
            LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "start activity: "+target_Intent);
            if (target_Intent.getExtras() != null) {
                LogUtils2.logDebug(ActivityRouter.this.getClass().getSimpleName(), "extras: " + target_Intent.getExtras());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A holder class gives lazy, thread-safe creation, because the JVM initializes it only on the
     * first getInstance call.
     */
    private static final class Holder {
        private static final ActivityRouter INSTANCE = new ActivityRouter();
    }
}
