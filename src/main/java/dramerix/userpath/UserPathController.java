package dramerix.userpath;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dalrevex.clearmaster.bean.StartUserPathConfigBean;
import com.dalrevex.clearmaster.bean.StartUserPathIdsBean;
import com.dalrevex.clearmaster.bean.UserPathIntervalBean;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.UserPathTracker;

import java.util.Calendar;
import java.util.List;

import app.utils.CleanConfigUtils;

/**
 * Runs the "user paths": pages the app's server configures for trigger points (start ways such as
 * the launcher start, a return to the foreground or the closing of a guide). The rules come with
 * the clean config (startUserPathConfig, userPathInterval): a trigger runs the first rule, by
 * priorLevel, whose startWay holds it, inside the rule's hours (startTime to endTime), when its
 * noticeInterval (minutes) has passed since it last ran and userPathInterval.popIntervalTimes
 * (minutes) since any path last ran. The rule's landingUrl opens through the app's own links.
 */
public class UserPathController {
    private static final UserPathController INSTANCE = new UserPathController();
    private static final String PREFS = "user_path";
    private static final String KEY_LAST_RUN = "last_run";
    private static final String KEY_RULE_RUN = "rule_run_";

    /** A launcher start that came before the server's config: it runs when the config comes. */
    private volatile boolean launcherPending;

    public static UserPathController getInstance() {
        return INSTANCE;
    }

    /** A trigger point was reached. */
    public void startUserPath(int startWay) {
        Context context = InitApp.getAppContext();
        StartUserPathIdsBean rule = findRule(context, startWay);
        if (rule != null) {
            run(context, rule, startWay);
        }
    }

    /** The home (or a guide closing on it) is shown: the launcher start is a trigger point. */
    public void startUserPathIfNeed(Activity activity) {
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(InitApp.getAppContext());
        if (CleanConfigUtils.getInstance().getStartUserPathConfig() == null) {
            launcherPending = true;
            return;
        }
        startUserPath(StartUserPathIdsBean.START_WAY_LAUNCHER);
    }

    /** The server's clean config came (CleanConfigUtils): a launcher start waiting for it runs now. */
    public void onConfigReceived() {
        if (launcherPending) {
            launcherPending = false;
            new Handler(Looper.getMainLooper()).post(() -> startUserPath(StartUserPathIdsBean.START_WAY_LAUNCHER));
        }
    }

    /** A step of the path started by startWay was done. */
    public void markStep(int startWay) {
        UserPathTracker.UserPathInfo info = UserPathTracker.getUserPathInfo();
        if (info.getUserPathId() != 0 && info.getStartWay() == startWay) {
            info.setUserPathStep(info.getUserPathStep() + 1);
        }
    }

    public void tryStartUserPath(int startWay, int pageType) {
        startUserPath(startWay);
    }

    /**
     * Whether a path may run now: only when one is configured for the background start way and its
     * hours and intervals allow it. Unless justCheck, that path runs.
     */
    public boolean isAllowed(Context context, boolean justCheck) {
        StartUserPathIdsBean rule = findRule(context, StartUserPathIdsBean.START_WAY_BACKGROUND);
        if (rule != null && !justCheck) {
            run(context, rule, StartUserPathIdsBean.START_WAY_BACKGROUND);
        }
        return rule != null;
    }

    /** The first rule (by priorLevel) that startWay fires and that may run now, or null. */
    private StartUserPathIdsBean findRule(Context context, int startWay) {
        CleanConfigUtils config = CleanConfigUtils.getInstance();
        config.loadLocalDataIfNeed(context);
        StartUserPathConfigBean pathConfig = config.getStartUserPathConfig();
        List<StartUserPathIdsBean> rules = pathConfig != null ? pathConfig.getStartUserPathIds() : null;
        if (rules == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        UserPathIntervalBean interval = config.getUserPathInterval();
        if (interval != null && now - prefs.getLong(KEY_LAST_RUN, 0L) < interval.getPopIntervalTimes() * 60000L) {
            return null;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (StartUserPathIdsBean rule : rules) {
            if (rule.getStartWay() != null && rule.getStartWay().contains(startWay)
                    && hour >= rule.getStartTime() && hour < rule.getEndTime()
                    && now - prefs.getLong(KEY_RULE_RUN + rule.getId(), 0L) >= rule.getNoticeInterval() * 60000L) {
                return rule;
            }
        }
        return null;
    }

    /** Opens the rule's landing page and remembers the run. */
    private void run(Context context, StartUserPathIdsBean rule, int startWay) {
        if (!OpenUtils.openUrl(context, rule.getLandingUrl())) {
            return;
        }
        long now = System.currentTimeMillis();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_RUN, now).putLong(KEY_RULE_RUN + rule.getId(), now).apply();
        UserPathTracker.resetUserPathInfo();
        UserPathTracker.UserPathInfo info = UserPathTracker.getUserPathInfo();
        info.setStartWay(startWay);
        info.setUserPathId(rule.getId());
        info.setUserPathStep(1);
        info.setCleanType(rule.getCleanType());
        info.setGuideClean(rule.isGuideClean() ? "1" : "0");
    }

    /** The name of a start way, for reports. */
    public String describeStartWay(int startWay) {
        switch (startWay) {
            case StartUserPathIdsBean.START_WAY_LAUNCHER:
                return "启动器点击";
            case StartUserPathIdsBean.START_WAY_NOTIFICATION:
            case StartUserPathIdsBean.START_WAY_NOTIFICATION_CLICK:
                return "点击通知栏";
            case StartUserPathIdsBean.START_WAY_ACTIVE:
                return "唤醒";
            case StartUserPathIdsBean.START_WAY_FOREGROUND:
                return "每次回到前台";
            case StartUserPathIdsBean.START_WAY_FIRST_OPEN:
                return "首次启动";
            case StartUserPathIdsBean.START_WAY_EXIT:
                return "退出";
            case StartUserPathIdsBean.START_WAY_UNLOCK:
                return "解锁";
            case StartUserPathIdsBean.START_WAY_FIRST_ACTIVE:
                return "首次唤醒";
            case StartUserPathIdsBean.START_WAY_TIMING:
                return "定时";
            case StartUserPathIdsBean.START_WAY_CLEAN_BACK:
                return "清理返回";
            case StartUserPathIdsBean.START_WAY_BEFORE_CLEAN_GUIDE:
                return "开始清理页引导弹窗";
            case StartUserPathIdsBean.START_WAY_AFTER_CLEAN_GUIDE:
                return "结束清理页引导弹窗";
            case StartUserPathIdsBean.START_WAY_CLOSE_MAIN_GUIDE:
                return "关闭主页引导弹窗";
            default:
                return String.valueOf(startWay);
        }
    }
}
