/*
 * Caches app icons and labels per package name in one shared instance, reading them from the
 * platform PackageManager on demand. init must run first to supply the PackageManager. loadIcon
 * and loadLabel then fill the maps, while getIcon and getLabel only read them and return null for
 * anything not loaded or not found.
 */
package cleaner.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class AppInfoCache {
    private static final String TAG = "I1I";
    private final Map<String, Drawable> iconCache = new HashMap<>();
    private final Map<String, String> labelCache = new HashMap<>();
    /**
     * Set only by init. Until then it is null, and both load methods throw NullPointerException
     * for a package that is not already cached.
     */
    private PackageManager packageManager;

    private static final class SingletonHolder {
        private static final AppInfoCache INSTANCE = new AppInfoCache();
    }

    private AppInfoCache() {

    }

    public static AppInfoCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Drawable getIcon(String packageName) {
        return iconCache.get(packageName);
    }

    public String getLabel(String packageName) {
        return labelCache.get(packageName);
    }

    public void init(Context context) {
        packageManager = context.getPackageManager();
    }

    public void loadIcon(String packageName) {
        // Once a package's icon is cached, later calls return here without querying PackageManager
        // again.
        if (iconCache.containsKey(packageName)) {
            return;
        }

        try {
            Drawable icon = packageManager.getApplicationIcon(packageName);
            iconCache.put(packageName, icon);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils2.logDebug(TAG, "NameNotFoundException: " + packageName);
        }
    }

    public void loadLabel(String packageName) {
        if (labelCache.containsKey(packageName)) {
            return;
        }

        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            String label = (String) packageManager.getApplicationLabel(ai);
            labelCache.put(packageName, label);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils2.logDebug(TAG, "NameNotFoundException: " + packageName);
        }
    }
}
