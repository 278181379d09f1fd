/*
 * Collects the display labels of installed packages on a background thread and hands them to a
 * listener one at a time through a process-wide singleton. The app's own package and whitelisted
 * packages are skipped. Once running, a main-thread runnable shows one label every 500 ms and
 * loops back to the first. A shared int state gates the cycle: stop() moves it to the abandoned
 * state and removes any pending tick. The loader posts the first tick itself only if the state is
 * already active when loading ends.
 */
package app.quick.security.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import dramerix.a.quick.base.filter.WhiteAppFilter;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class AppNameTicker {

    /**
     * Created on the first getInstance call; later calls ignore their context argument and return
     * this object.
     */
    private static AppNameTicker instance;
    private final Context appContext;
    private Handler handler;
    private List<String> appNames;
    private int state = IDLE;
    private NameListener listener;
    private boolean initialized = false;
    private int currentIndex = 0;

    private AppNameTicker(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        appContext = context.getApplicationContext();
        if (!initialized) {
            // The handler is bound to the main looper, so each tick and each listener callback
            // runs on the UI thread.
            handler = new Handler(context.getMainLooper());

            loadAppNames();
            initialized = true;
        }
    }

    public static AppNameTicker getInstance(Context context) {
        if (instance == null) {
            instance = new AppNameTicker(context.getApplicationContext());
        }
        return instance;
    }

    private void loadAppNames() {
        new Thread() {
            @Override
            public void run() {
                // The list is replaced with a new empty one before filling, so the tick reads
                // whatever this thread has added so far.
                appNames = new ArrayList<>();
                final PackageManager pkgMgr = appContext.getPackageManager();
                List<PackageInfo> packages = new ArrayList<>();
                // Packages are read only if network use is allowed or privacy was accepted.
                // Otherwise, or if the query throws, the loop sees an empty list and appNames
                // stays empty.
                if (PreferenceUtils.canUseNetwork(InitApp.getAppContext()) || AppConfig.isPrivacyAccepted()) {
                    try {
                        packages = pkgMgr.getInstalledPackages(0);
                    } catch (Exception e) {
                    }
                }
                WhiteAppFilter whiteAppFilter = new WhiteAppFilter(appContext);
                for (PackageInfo info : packages) {
                    // 过滤自己的包名和白名单
                    String packageName = info.packageName;
                    boolean mIsSelf = packageName.equals(appContext.getPackageName());
                    if (!mIsSelf && !whiteAppFilter.isWhitelisted(packageName)) {
                        String mAppName = info.applicationInfo.loadLabel(pkgMgr).toString();
                        appNames.add(mAppName);
                    }
                }

                // The first tick is posted here only when the state is already active; in the idle
                // or abandoned state no tick is started.
                if (state == ACTIVE) {
                    handler.post(tickRunnable);
                }
            }
        }.start();


    }

    /**
     * State values for the state field, which starts at IDLE; stop() sets ABANDONED.
     */
    private static final int IDLE = 1;
    private static final int ACTIVE = 2;
    private static final int ABANDONED = 3;
    private static final int STOPPED = 4;

    public void stop() {
        state = ABANDONED;
        handler.removeCallbacks(tickRunnable);
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // An abandoned or stopped state, or a missing listener, ends the cycle by returning
            // without re-posting.
            if (state == ABANDONED || listener == null || state == STOPPED) {
                return;
            }

            if (appNames != null && appNames.size() > 0) {
                // Wraps the index: with three names the labels shown are at indices 0, 1, 2, 0, 1
                // and so on.
                if (currentIndex >= appNames.size()) {
                    currentIndex = 0;
                }
                LogUtils2.logDebug("ItemShowEng", String.format("show index: %d, name: %s", currentIndex, appNames.get(currentIndex)));
                listener.onNameShown(appNames.get(currentIndex));
                currentIndex++;
            }

            // Re-posts itself every 500 ms even while the list is empty, until a gate above
            // returns or stop() removes it.
            handler.postDelayed(this, 500);
        }
    };

    public interface NameListener {
        void onNameShown(String name);
    }
}
