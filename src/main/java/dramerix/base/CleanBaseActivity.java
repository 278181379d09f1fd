package dramerix.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import dramerix.networktest.base.BaseActivity;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.BlackListUtils;
import com.obrinex.fraud.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity that can block back navigation while a scan runs and reports taps made while back
 * is blocked.
 */
public abstract class CleanBaseActivity extends BaseActivity{

    private OnBackPressedListener backListener;
    int clickCount;
    private boolean backAllowed = true;
    private boolean keyBackAllowed = true;
    ConfirmDialog scanDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // A listener that returns true consumes the back press, and the activity stays open.
        if (backListener != null && backListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Allowing back again also dismisses any open scan dialog and reports that as an automatic
     * dismissal.
     */
    public void setCanBack(boolean val) {
        this.backAllowed = val;

        if (backAllowed && scanDialog != null) {
            reportScanning("report_scanning_dialog_auto_dismiss");
            scanDialog.dismiss();
            scanDialog = null;
        }
    }

    public boolean canBack() {
        return backAllowed;
    }

    public boolean isCanKeyBack() {
        return keyBackAllowed;
    }

    public void setCanKeyBack(boolean canKeyBack) {
        this.keyBackAllowed = canKeyBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key here keeps onBackPressed from running at all. This flag is separate
        // from backAllowed.
        if (!isCanKeyBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showMenu(boolean visable, int resId,
                         View.OnClickListener listener) {
    }

    public void updateTitle(String title) {
    }

    public void updateTitleBarColor(boolean white) {
        // The gray background is always requested here.
        customStatusBar(this, white, true);
    }

    public void updateTitleBarVisibility(int visable) {
    }

    public void refreshTitleColor(int color) {
    }
    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backListener = backPressedListener;
    }
    public OnBackPressedListener getOnBackPressedListener() {
        return backListener;
    }

    public static void customStatusBar(Activity activity, boolean lightMode,
                                       boolean grayBg) {
        View decorView =
                activity.getWindow().getDecorView();
        // 设置状态栏颜色
        int option = 0;
        int enveFlag = 0;
        // These layout flags let content draw under the status bar.
        if (grayBg) {
            enveFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Dark status-bar icons need API 23 and a light navigation bar needs API 26. Below 23,
        // light mode gets a gray bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightMode) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.getWindow().setNavigationBarColor(Color.WHITE);
                option |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {

            activity.getWindow().setStatusBarColor(lightMode ? Color.GRAY : Color.TRANSPARENT);
        }

        int finalOption = option | enveFlag;
        // This replaces every system UI flag, so flags not set above are cleared.
        decorView.setSystemUiVisibility(finalOption);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!backAllowed) {
                // The count is not reset here and keeps growing across taps while back is blocked.
                clickCount++;
                Map<String, String> map = new HashMap<>();
                map.put("clickTimes", String.valueOf(clickCount));
                // The extra device fields are sent only on taps 3, 6, 9 and 12.
                if (clickCount <= 12 && (clickCount % 3 == 0)) {
                    map.put("installWechat", String.valueOf(AppUtils.isAppInstalled("com.tencent.mm")));
                    map.put("installDY", String.valueOf(AppUtils.isAppInstalled("com.ss.android.ugc.aweme")));
                    map.put("installKS", String.valueOf(AppUtils.isAppInstalled("com.smile.gifmaker")));
                    map.put("installTT", String.valueOf(AppUtils.isAppInstalled("com.ss.android.article.news")));
                    map.put("isAdbEnable", String.valueOf(BlackListUtils.isAdbEnabledSafe(InitApp.getAppContext())));
                    map.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                    map.put("batteryLevel", String.valueOf(InitApp.getInstance().getBatteryLevel()));
                }


                if (getClass() != null)
                    map.put("currentActivity", getClass().getSimpleName());
                EventReporter.report("report_scanning_page_click", map);
            }
        }
        return super.onTouchEvent(event);
    }

    private void reportScanning(String action) {
        Map<String, String> map = new HashMap<>();
        map.put("clickTimes", String.valueOf(clickCount));
        map.put("installWechat", String.valueOf(AppUtils.isAppInstalled("com.tencent.mm")));
        map.put("installDY", String.valueOf(AppUtils.isAppInstalled("com.ss.android.ugc.aweme")));
        map.put("installKS", String.valueOf(AppUtils.isAppInstalled("com.smile.gifmaker")));
        map.put("installTT", String.valueOf(AppUtils.isAppInstalled("com.ss.android.article.news")));
        map.put("isAdbEnable", String.valueOf(BlackListUtils.isAdbEnabledSafe(InitApp.getAppContext())));
        map.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        if (getClass() != null)
            map.put("currentActivity", getClass().getSimpleName());
        map.put("batteryLevel", String.valueOf(InitApp.getInstance().getBatteryLevel()));
        EventReporter.report(action, map);
    }
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

}
