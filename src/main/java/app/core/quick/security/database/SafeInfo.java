/*
 * Holds one security entry: its type, risk level and texts, the app name, and the packageName that
 * serves as its key. Entries whose key is one of the fixed PACKAGE_* values get a specific icon
 * from getIconRes. performAction dispatches on type: type 1 may report the key through Callback,
 * and type 2 reports the key and then runs the matching FileScanner handler. Both branches end in
 * postDone, which posts the callback stored by performAction to the main looper, so postDone does
 * nothing until performAction has set doneAction.
 */
package app.core.quick.security.database;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.cleaner.app.R;

import app.core.quick.security.engine.file.FileScanner;

public class SafeInfo {

    /**
     * Selects the branch in performAction. Only 1 and 2 do anything there; 0 and other values fall
     * through without action.
     */
    public  int type = 0;

    public int state = 0;

    /**
     * Read by the predicates below: 0 or 1 is low, 2 is high, and -10001 is special.
     */
    public int riskLevel = 0;

    public String riskType = null;

    public String riskName = null;

    public String riskDescription = null;

    public String detailDescription = null;

    public String appName = null;
    /**
     * Persisted as safe_key, and compared against the PACKAGE_* constants in getIconRes and
     * performAction.
     */
    public String packageName = null;

    public boolean isIgnore = false;    // 是否忽略了这个风险

    public String realPath = null;

    public int extraFlags = 0;

    /**
     * 根据 packageName 返回图标资源，无匹配时返回 -1
     */
    public int getIconRes() {
        // The app-lock and real-time keys share the same protect icon.
        if (PACKAGE_APPLOCK.equals(packageName)) {
            return R.drawable.ic_safe_protect;
        } else if (PACKAGE_REALTIME.equals(packageName)) {
            return R.drawable.ic_safe_protect;
        } else if (PACKAGE_SEARCH.equals(packageName)) {
            return R.drawable.ic_safe_search;
        } else if (PACKAGE_BROWSER.equals(packageName)) {
            return R.drawable.ic_safe_browser;
        } else if (PACKAGE_CLIP.equals(packageName)) {
            return R.drawable.ic_safe_clipboard;
        }

        return -1;
    }

    /**
     * Fixed keys used as packageName for entries that are not apps. They select icons and scanner
     * handlers.
     */
    public static final String PACKAGE_APPLOCK = "applock_no_use";
    public static final String PACKAGE_REALTIME = "real_time_no_use";
    public static final String PACKAGE_SEARCH = "search_history";
    public static final String PACKAGE_BROWSER = "brow_histroy";
    public static final String PACKAGE_CLIP = "key_clip";

    /**
     * Set by performAction and posted by postDone. It stays set afterwards, so each later postDone
     * call posts it again.
     */
    Runnable doneAction = null;

    public void performAction(Activity activity, Runnable callback, Callback action) {

        doneAction = callback;

        Activity act = activity;



        // With a null activity, the callback is already stored but no branch runs, so nothing is
        // posted here.
        if (act == null) return;

        switch (type) {
            case 0:

                break;
            case 1:

                // applock_no_use 不回调，只有 real_time_no_use 才回调
                if (PACKAGE_APPLOCK.equals(packageName)) {

                } else if (PACKAGE_REALTIME.equals(packageName))
                if (action != null) {
                    action.onResult(packageName);
                }

                // Runs for every type 1 entry, whichever key it has.
                postDone();

                break;
            case 2:

                if (action != null) {
                    action.onResult(packageName);
                }

                // A new scanner is created on each call. A type 2 key outside the three constants
                // still reports through action and posts done, but runs no handler.
                FileScanner scanner = new FileScanner();
                if (PACKAGE_CLIP.equals(packageName)) {
                    scanner.handleClipboard();
                } else if (PACKAGE_BROWSER.equals(packageName)) {
                    scanner.handleBrowserHistory();
                } else if (PACKAGE_SEARCH.equals(packageName)) {
                    scanner.handleSearchHistory();
                }

                postDone();
                break;
            default:
                break;
        }

    }

    public void postDone() {
        if (doneAction != null) {
            // Posting to the main looper makes the callback run on the main thread, even when
            // performAction is called from another thread.
            new Handler(Looper.getMainLooper()).post(doneAction);
        }
    }

    // 低风险
    public boolean isLowRisk() {
        return riskLevel == 0 || riskLevel == 1;
    }

    // 高风险
    public boolean isHighRisk() {
        return riskLevel == 2;
    }

    // 特殊风险项
    public boolean isSpecialRisk() {
        // -10001 is outside the low and high ranges, so a special entry is neither low nor high
        // risk.
        return riskLevel == -10001;
    }

    public interface Callback {
        void onResult(String result);
    }

    @Override
    public String toString() {
        // Includes realPath but leaves out extraFlags.
        return "SafeInfo{" +
                "type=" + type +
                ", state=" + state +
                ", riskLevel=" + riskLevel +
                ", riskType='" + riskType + '\'' +
                ", riskName='" + riskName + '\'' +
                ", riskDescription='" + riskDescription + '\'' +
                ", detailDescription='" + detailDescription + '\'' +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", isIgnore=" + isIgnore +
                ", realPath=" + realPath +
                '}';
    }
}
