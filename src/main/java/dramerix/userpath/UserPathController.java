package dramerix.userpath;

import android.app.Activity;
import android.content.Context;

import com.dalrevex.clearmaster.bean.StartUserPathIdsBean;

/**
 * Runs the "user paths": pages the app's server configures for trigger points (start ways such as
 * the launcher start, a return to the foreground or the closing of a guide). The rules would come
 * with the server config; ConfigBean in this build carries none, so no trigger finds a path to run.
 */
public class UserPathController {
    private static final UserPathController INSTANCE = new UserPathController();

    public static UserPathController getInstance() {
        return INSTANCE;
    }

    /** A trigger point was reached. */
    public void startUserPath(int startWay) {
    }

    /** The home (or a guide closing on it) is shown: the launcher start is a trigger point. */
    public void startUserPathIfNeed(Activity activity) {
        startUserPath(StartUserPathIdsBean.START_WAY_LAUNCHER);
    }

    /** A step of the path started by startWay was done. */
    public void markStep(int startWay) {
    }

    public void tryStartUserPath(int startWay, int pageType) {
        startUserPath(startWay);
    }

    /** Whether a path may run now: only when one is configured. */
    public boolean isAllowed(Context context, boolean justCheck) {
        return false;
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
