/*
 * Routes ad requests from the app's feature pages to one CommonAdController per ad type, kept in a
 * SparseArray and created on first use by dispatchAd or addListener. The many show and preload
 * entry points only choose a type (1, 2 or 3), a group id and a pixel width, then funnel through
 * requestAd or requestAdWithBean into dispatchAd. dispatchAd hands the controller the current
 * context and extra bean before asking it to request the ad. Listeners are attached per type and
 * detached across every controller, and static tables turn a type and group id into a numeric ad
 * code, with -1 for anything unmatched.
 */
package app.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class AdManager {
    private static final HashMap<Long, YoYoAd> adCache = new HashMap<>();
    private static final String TAG = "AdManager";
    private Context appContext;
    private final Object lock = new Object();

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization guarantees that creation happens once even when several threads call
     * getInstance together.
     */
    private static class InstanceHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each callback receives the int ad type, so one listener registered for several types through
     * addListener can tell their events apart.
     */
    public interface AdStateListener {
        void onAdShown(int type);
        void onAdLoaded(int type);
        void onAdFailed(int type);
        void onAdResult(boolean success, int type, AdConfigBean configBean, List<YoYoAd> ads);
        void onAdClosed(int type);
    }

    /** An AdStateListener that only needs the result and the show. */
    public interface AdListener extends AdStateListener {
        @Override
        default void onAdLoaded(int type) {}

        @Override
        default void onAdFailed(int type) {}

        @Override
        default void onAdClosed(int type) {}
    }

    /**
     * Implements every callback as a no-op, for callers that must pass a listener but want to
     * override only some methods, or none.
     */
    public static class EmptyAdListener implements AdStateListener {
        @Override public void onAdShown(int type) {}
        @Override public void onAdLoaded(int type) {}
        @Override public void onAdFailed(int type) {}
        @Override public void onAdResult(boolean success, int type, AdConfigBean configBean, List<YoYoAd> ads) {}
        @Override public void onAdClosed(int type) {}
    }

    /**
     * Keyed by request type: type 1 requests here use screen width minus 88 dp, type 2 the full
     * screen width, and type 3 screen width minus 44 dp. Entries are created on first use and
     * nothing in this class removes them.
     */
    private final SparseArray<CommonAdController> controllers = new SparseArray<>();
    private final HashMap<Integer, Long> lastRequestTimes = new HashMap<>();

    /**
     * Type 1 request sized to the screen width minus 88 dp converted to pixels; for example, if
     * that conversion gives 264 px on a 1080 px screen, the ad width is 816 px.
     */
    public void showMemorySpeedAd(Context context, int adType) {
        requestAd(context, 1, "memory_speed", ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88.0f), adType);
    }

    public void showTemperatureCoolingAd(Context context, int adType) {
        requestAd(context, 1, "_temperature_cooling", ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88.0f), adType);
    }

    public void showVirusCleanAd(Context context, int adType) {
        requestAd(context, 1, "_virus_clean", ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88.0f), adType);
    }

    public void showAd(Context context, String groupId, int adType) {
        showAdWithBean(context, groupId, null, adType);
    }

    public void showAdWithBean(Context context, String groupId, CleanExtraBean extraBean, int adType) {
        showAdWithWidth(context, groupId, -1, extraBean, adType);
    }

    /**
     * A width of -1 means the full screen width; any other value, 0 included, is passed through
     * unchanged, so callers wanting the default must pass -1.
     */
    public void showAdWithWidth(Context context, String groupId, int adWidth, CleanExtraBean extraBean, int adType) {
        requestAdWithBean(context, 2, groupId, adWidth == -1 ? ScreenUtils.getScreenWidth() : adWidth, extraBean, adType);
    }

    public void showNarrowAd(Context context, String groupId, int adType) {
        showNarrowAdWithBean(context, groupId, null, adType);
    }

    public void showNarrowAdWithBean(Context context, String groupId, CleanExtraBean extraBean, int adType) {
        showNarrowAdWithWidth(context, groupId, -1, extraBean, adType);
    }

    /**
     * -1 selects screen width minus 88 dp, the same width the fixed-group type 1 methods above
     * use; other values pass through unchanged.
     */
    public void showNarrowAdWithWidth(Context context, String groupId, int adWidth, CleanExtraBean extraBean, int adType) {
        requestAdWithBean(context, 1, groupId, adWidth == -1 ? ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88.0f) : adWidth, extraBean, adType);
    }

    public void showSlotAd(Context context, String groupId, int adType) {
        showSlotAdWithBean(context, groupId, null, adType);
    }

    public void showSlotAdWithBean(Context context, String groupId, CleanExtraBean extraBean, int adType) {
        showSlotAdWithWidth(context, groupId, -1, extraBean, adType);
    }

    public void showSlotAdWithWidth(Context context, String groupId, int adWidth, CleanExtraBean extraBean, int adType) {
        showAdWithLayout(context, groupId, adWidth, extraBean, 0, adType);
    }

    /**
     * -1 selects screen width minus 44 dp, converted with DensityUtil from the ad library rather
     * than the DensityUtils used by the type 1 paths; this path always sends type 3.
     */
    public void showAdWithLayout(Context context, String groupId, int adWidth, CleanExtraBean extraBean, int layoutType, int adType) {
        dispatchAd(context, 3, groupId, adWidth == -1 ? ScreenUtils.getScreenWidth() - DensityUtil.dp2px(InitApp.getAppContext(), 44.0f) : adWidth, extraBean, layoutType, adType);
    }

    /**
     * A scan page asks for its finish page's ads while it scans: the single finish ad (type 1),
     * the half-screen insert ad (type 3) and the full-screen video ad (type 2), as the scan
     * fragments do with showNarrowAd, showSlotAd and showAd.
     */
    public void preloadFinishAd(Context context, String groupId, int adType) {
        showNarrowAd(context, groupId, adType);
    }

    public void preloadInsertAd(Context context, String groupId, int adType) {
        showSlotAd(context, groupId, adType);
    }

    public void preloadVideoAd(Context context, String groupId, int adType) {
        showAd(context, groupId, adType);
    }

    public void showClearGarbageAd(Context context, int adType) {
        requestAd(context, 1, "_clear_garbage", ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88.0f), adType);
    }

    /**
     * Every branch ends in a type 1 request at screen width minus 88 dp with no extra bean, so the
     * named cases differ only in the group id they send. A null groupId throws
     * NullPointerException in the String switch.
     */
    public void showAdByKey(Context context, String groupId, int adType) {
        switch (groupId) {
            case "_virus_clean":
                showVirusCleanAd(context, adType);
                break;
            case "_network_speed":
            case "_app_check":
            case "_security":
            case "_clear_app":
                showNarrowAd(context, groupId, adType);
                break;
            case "_temperature_cooling":
                showTemperatureCoolingAd(context, adType);
                break;
            case "_clear_garbage":
                showClearGarbageAd(context, adType);
                break;
            case "memory_speed":
                showMemorySpeedAd(context, adType);
                break;
            default:
                showNarrowAd(context, groupId, adType);
                break;
        }
    }

    public void requestAd(Context context, int type, String groupId, int adWidth, int adType) {
        requestAdWithBean(context, type, groupId, adWidth, null, adType);
    }

    public void requestAdWithBean(Context context, int type, String groupId, int adWidth, CleanExtraBean extraBean, int adType) {
        dispatchAd(context, type, groupId, adWidth, extraBean, adType, 0);
    }

    /**
     * Single funnel for all requests. The controller for a type is reused across calls, so its
     * context and extra bean are handed over again on every request, a null bean included, before
     * the request is issued.
     */
    public void dispatchAd(Context context, int type, String groupId, int adWidth, CleanExtraBean extraBean, int adType, int layoutType) {
        // Fall back to the stored context when the caller is not an Activity
        if (!(context instanceof Activity) && this.appContext != null) {
            context = this.appContext;
        }
        CommonAdController controller = controllers.get(type);
        if (controller == null) {
            CommonAdController controller2 = new CommonAdController(context);
            controllers.put(type, controller2);
            controller = controller2;
        } else {
            // A reused controller keeps the context it was built with unless it is replaced here,
            // so each call passes in the context just resolved.
            controller.setContext(context);
        }
        controller.setExtraBean(extraBean);
        controller.requestFinishAdIfNeed(type, groupId, adWidth, extraBean, adType, layoutType);
    }

    /**
     * Returns the controller's isRequesting state for the type; false when no request or
     * addListener call has yet created a controller for it.
     */
    public boolean isAdReady(int type) {
        CommonAdController controller = controllers.get(type);
        if (controller != null) {
            return controller.isRequesting();
        }
        return false;
    }

    /**
     * Creates missing controllers with the given context, so a listener can be attached before the
     * first request of that type; an empty types list does nothing.
     */
    public void addListener(Context context, AdStateListener listener, int... types) {
        if (types.length > 0) {
            for (int type : types) {
                CommonAdController controller = controllers.get(type);
                if (controller == null) {
                    CommonAdController controller2 = new CommonAdController(context);
                    controllers.put(type, controller2);
                    controller = controller2;
                }
                controller.addListener(listener);
            }
        }
    }

    /**
     * Calls removeListener on each controller in turn; a null listener or an empty controller
     * array returns at once.
     */
    public void addListenerToAll(AdStateListener listener) {
        if (listener == null || controllers.size() <= 0) {
            return;
        }
        for (int i = 0; i < controllers.size(); i++) {
            controllers.valueAt(i).removeListener(listener);
        }
    }

    /** Removes the listener from every controller; addListenerToAll does the same. */
    public void removeListener(AdStateListener listener) {
        addListenerToAll(listener);
    }

    /**
     * Chooses the group table by request type: 1 narrow, 2 wide, 3 compact; any other type gives
     * -1 without reading groupId.
     */
    public static int getAdCode(int type, String groupId) {
        switch (type) {
            case 1:
                return getNarrowAdCode(groupId);
            case 2:
                return getWideAdCode(groupId);
            case 3:
                return getCompactAdCode(groupId);
            default:
                return -1;
        }
    }

    /**
     * Unknown group ids give -1; a null groupId throws NullPointerException in the String switch,
     * unlike getWideAdCode.
     */
    public static int getNarrowAdCode(String groupId) {
        switch (groupId) {
            case "_uninstall_clean":
                return 120;
            case "_clear_wechat":
                return 53;
            case "_virus_clean":
                return 13;
            case "_desk_check":
                return 125;
            case "_network_speed":
                return 3;
            case "_temperature_cooling":
                return 7;
            case "_install_scan":
                return 117;
            case "_app_check":
                return 15;
            case "_lock_screen_check":
                return 122;
            case "_clear_garbage":
                return 11;
            case "_recharge_speedup":
                return 114;
            case "_clear_ad":
                return 66;
            case "memory_speed":
                return 9;
            case "_security":
                return 17;
            case "_clear_app":
                return 5;
            case "_safe_wifi":
                return 49;
            default:
                return -1;
        }
    }

    /**
     * Returns 3 for every groupId, null included, since the argument is never read.
     */
    public static int getDefaultCode(String groupId) {
        return 3;
    }

    /**
     * Checks for null or empty first, so unlike the narrow and compact tables this one returns -1
     * for a missing id instead of throwing.
     */
    public static int getWideAdCode(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return -1;
        }
        switch (groupId) {
            case "_temperature_cooling":
                return 6;
            case "memory_speed":
                return 8;
            case "_clear_garbage":
                return 10;
            case "_virus_clean":
                return 12;
            case "_network_speed":
                return 2;
            case "_app_check":
                return 14;
            case "_security":
                return 16;
            case "_clear_app":
                return 4;
            case "_safe_wifi":
                return 48;
            case "_clear_wechat":
                return 52;
            case "_clear_ad":
                return 63;
            // These three groups have no wide code and fall through to -1, the same result as an
            // unknown id.
            case "_install_scan":
            case "_uninstall_clean":
            case "_recharge_speedup":
            default:
                return -1;
        }
    }

    /**
     * Covers the same group ids as getNarrowAdCode but with different codes; unknown ids give -1
     * and a null id throws in the switch.
     */
    public static int getCompactAdCode(String groupId) {
        switch (groupId) {
            case "_uninstall_clean":
                return 118;
            case "_clear_wechat":
                return 62;
            case "_virus_clean":
                return 41;
            case "_desk_check":
                return 124;
            case "_network_speed":
                return 31;
            case "_temperature_cooling":
                return 35;
            case "_install_scan":
                return 115;
            case "_app_check":
                return 43;
            case "_lock_screen_check":
                return 121;
            case "_clear_garbage":
                return 39;
            case "_recharge_speedup":
                return 112;
            case "_clear_ad":
                return 64;
            case "memory_speed":
                return 37;
            case "_security":
                return 45;
            case "_clear_app":
                return 33;
            case "_safe_wifi":
                return 61;
            default:
                return -1;
        }
    }
}
