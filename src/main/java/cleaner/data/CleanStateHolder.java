package cleaner.data;

import android.yoctsxi.axkc.R;

import com.dalrevex.clearmaster.model.AppJunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the app junk (WeChat) clean: the junk kinds of a package with their
 * scan rules, the last scan's result, and the flags passed between its screens.
 */
public class CleanStateHolder {
    public static final String WECHAT = "com.tencent.mm";

    private static final String[] WECHAT_ROOTS = {"tencent/MicroMsg", "Android/data/com.tencent.mm/MicroMsg"};
    /**
     * An account folder: MicroMsg/ followed by 32 hex digits.
     */
    private static final String ACCOUNT = "/MicroMsg/[0-9a-f]{32}/";

    /**
     * The result of the last finished scan, or null before the first one.
     */
    public List<AppJunk> junks;
    /**
     * Size of the last saved app junk event, when hasTotalLength is true.
     */
    public long totalLength;
    public boolean hasTotalLength;
    /**
     * Set when files were cleaned from the browser, so the junk list scans again on return.
     */
    public boolean refreshPending;

    private CleanStateHolder() {
    }

    public static CleanStateHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final CleanStateHolder INSTANCE = new CleanStateHolder();
    }

    /**
     * New, empty junk kinds of packageName, cache kinds first; empty for a package with no rules.
     */
    public List<AppJunk> loadJunk(String packageName) {
        List<AppJunk> list = new ArrayList<>();
        if (!WECHAT.equals(packageName)) {
            return list;
        }
        int tips = R.string.cleaner_mm_deep_tips;
        int icon = R.drawable.cleaner_junk_icon;
        list.add(new AppJunk(R.string.cleaner_mm_cache, tips, icon, 1, false, WECHAT_ROOTS,
                ACCOUNT + "(sns|bizimg|avatar|openapi|brandicon)/|/MicroMsg/(xlog|crash|CDNTemp|CheckResUpdate|diskcache|sns_ad_landingpages)/"));
        list.add(new AppJunk(R.string.cleaner_mm_chat_picture_video, tips, icon, 3, true, WECHAT_ROOTS,
                ACCOUNT + "(image2|video)/"));
        list.add(new AppJunk(R.string.cleaner_mm_shoot_picture_video, tips, icon, 4, true, WECHAT_ROOTS,
                "/MicroMsg/WeiXin/wx_camera_[^/]*$"));
        list.add(new AppJunk(R.string.cleaner_mm_save_picture, tips, icon, 3, true, WECHAT_ROOTS,
                "/MicroMsg/WeiXin/mmexport[^/]*$"));
        list.add(new AppJunk(R.string.cleaner_mm_chat_expressions, tips, icon, 2, true, WECHAT_ROOTS,
                ACCOUNT + "emoji/"));
        list.add(new AppJunk(R.string.cleaner_mm_download_file, tips, icon, 2, true, WECHAT_ROOTS,
                "/MicroMsg/Download/"));
        list.add(new AppJunk(R.string.cleaner_mm_chat_voice, tips, icon, 2, true, WECHAT_ROOTS,
                ACCOUNT + "voice2/"));
        list.add(new AppJunk(R.string.cleaner_mm_chat_background, tips, icon, 2, true, WECHAT_ROOTS,
                ACCOUNT + "bgimg/"));
        return list;
    }

    /**
     * The junk kinds the background scan of packageName fills.
     */
    public List<AppJunk> getPackageFiles(String packageName) {
        return loadJunk(packageName);
    }
}
