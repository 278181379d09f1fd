/*
 * Base screen for the scan and clean pages. onCreate reads a CleanExtraBean from the intent, and
 * the class then tracks scan state in shared flags: resumed, animEnd, interrupted and showDialog.
 * A subclass reports the start of a scan through updateCleanTypeAndReport and its end through
 * scanCompleteAndReport. When the user tries to leave, showNoticeAndReport passes through
 * highlightMatches, where the bean's return notice plan decides between a toast, a dialog,
 * finishing at once, or doing nothing. Each finish path goes through finishActivity2, which also
 * posts any pending permission request, and the report helpers attach the bean's dialogAction and
 * noticeType.
 */
package app.quick.base.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dramerix.a.quick.QuickCleanActivity;
import dramerix.a.quick.gride.AccelerateActivity;
import dramerix.a.quick.gride.CoolDownActivity;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;
import app.quick.security.ui.VirusDetectionActivity;
import dramerix.activity.BaseFinishIntentActivity;
import app.dialog.ExitCleanDialog;
import dramerix.event.PermissionEvent;
import app.utils.CleanAdUtils;
import app.utils.SceneReporter;

import com.blankj.utilcode.util.LogUtils;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class CleanBaseActivity extends BaseFinishIntentActivity {

    public static final String TAG = "CleanBaseActivity";

    /**
     * Key under which loadIntentExtras reads the parcelable CleanExtraBean.
     */
    public static final String EXTRA_KEY_DATA = "extra_data";//透传数据类
    public static final String EXTRA_KEY_CLICK_TARGET = "click_target";
    public static final String EXTRA_KEY_EXECUTE_SOURCE = "execute_source";

    protected CleanExtraBean extraBean;

    protected boolean pending;
    /**
     * Only reportBack checks this flag, while canKeyBack separately swallows the hardware back key
     * in onKeyDown.
     */
    private boolean canBack = true;

    private boolean canKeyBack = true;

    //清理动画结束
    protected boolean animEnd;
    /**
     * Creation time in milliseconds, set in onCreate.
     */
    protected long startTime;
    /**
     * Set to true whenever the page finishes from a notice path or from the dialog's back button.
     */
    protected boolean interrupted;
    //清理类型
    protected int cleanType;
    //是否展示弹框
    protected boolean showDialog;

    /**
     * Counts ACTION_DOWN touches while the scan animation runs, and it is never reset during the
     * activity's lifetime.
     */
    int touchCount;

    /**
     * Subscriptions added here are disposed together in onDestroy.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True between onResume and onPause. It is passed to the dialog manager, and it gates onNext
     * and the scanned-exposure report.
     */
    protected boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // If the intent is null, extraBean stays null, which is why later methods null-check it.
        loadIntentExtras(getIntent());
        // Passes reportHomeKey to the parent class's home-key listener setter.
        setHomeKeyClickListener(this::reportHomeKey);
    }

    private void reportHomeKey() {
        // Home presses are reported with key type 3, and only while the scan animation has not
        // ended.
        if (!animEnd) {
            reportKeyClick(3);
        }
    }

    protected void initView() {
    }

    private void loadIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        extraBean = intent.getParcelableExtra(EXTRA_KEY_DATA);
        // A missing extra is replaced by a default bean, so later reads see the bean's default
        // values instead of null.
        if (extraBean == null) {
            extraBean = new CleanExtraBean();
        }
    }

    //获取广告策略的场景
    public String getAdRequestPage() {
        // Any subclass not listed below gets an empty string.
        String page = "";
        if (this instanceof VirusDetectionActivity) {
            page = "Virus";
        } else if (this instanceof QuickCleanActivity) {
            page = "Cleaner";
        } else if (this instanceof AccelerateActivity) {
            page = "Booster";
        } else if (this instanceof CoolDownActivity) {
            page = "CpuCooler";
        }
        return page;
    }

    /**
     * A registered listener returning true consumes the press. Otherwise the default back handling
     * runs, then any pending permission request is posted. The system back key arrives here as key
     * 2.
     */
    public void backPressed(int key) {
        LogUtils.d("Devlin", "class2 = XXX.a.quick.base.ui.CleanBaseActivity ,method = backPressed ");
        if (onBackPressedListener != null && onBackPressedListener.onBack(key)) {
            return;
        }
        super.onBackPressed();
        sendRequestPermission();
    }

    @Override
    public void onBackPressed() {
        LogUtils.d("Devlin", "class2 = XXX.a.quick.base.ui.CleanBaseActivity ,method = onBackPressed ");
        backPressed(2);
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public boolean canBack() {
        return canBack;
    }

    public boolean isCanKeyBack() {
        return canKeyBack;
    }

    public void setCanKeyBack(boolean canKeyBack) {
        this.canKeyBack = canKeyBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With canKeyBack false the back key-down is consumed here, so hardware back never reaches
        // onBackPressed.
        if (!isCanKeyBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!disposables.isDisposed())
            disposables.dispose();
    }

    public void refreshTitleColor(int color) {

    }

    private OnBackPressedListener onBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public interface OnBackPressedListener {
        boolean onBack(int key);
    }

    public void updateTitleBarColor(boolean dark) {
        WindowStyleUtils.setStatusBarTransparent(this, dark, true);
    }

    public void updateTitleBarVisibility(int visibility) {
    }

    public void updateTitle(String text) {

    }

    public void showRightButton() {

    }

    public void showMenu(boolean show, int iconRedId, View.OnClickListener onClickListener) {

    }

    protected void showNoticeAndReport(int tapKey, int cleanType) {
        showNoticeForType(cleanType);
        reportKeyClick(tapKey);

    }

    protected void showNoticeForType(int cleanType) {
        // texts[0] is used as the dialog title and texts[1] as its content. The showType label is
        // the scene title plus a fixed suffix.
        String[] texts = SceneReporter.getDialogTexts(cleanType);
        highlightMatches(texts[0], texts[1], SceneReporter.getTitle(cleanType) + "(应用内)");
    }

    protected void highlightMatches(String title, String content, String showType) {
        // Plan dispatch: 2 shows a toast and stays, 1 tries a dialog, 3 finishes silently, 4 stays
        // silently, and any other value finishes. Example: a null bean yields 0, which falls to
        // the last branch and finishes.
        int returnNoticePlan = extraBean != null ? extraBean.getReturnNoticePlan() : 0;
        if (2 == returnNoticePlan) {
            ToastUtils3.showShort("正在扫描，请等待...");
            LogUtils2.logError(TAG, "返回类型:toast提示 noticeWay=" + returnNoticePlan);
        } else if (1 == returnNoticePlan) {
            LogUtils2.logError(TAG, "返回类型:提示 noticeWay=" + returnNoticePlan);
            // Returns whether the dialog was actually shown. The result is kept in showDialog,
            // which reportScanDialog later sends.
            showDialog = ScanDialogManager.getInstance().showDialogWithBean(this, resumed, title, content, showType, extraBean, dialogListener);
            // When the manager declines to show the dialog, the page finishes as if no notice were
            // configured.
            if (!showDialog) {
                interrupted = true;
                finishActivity2();
                LogUtils2.logError(TAG, "不展示：条件不符合 直接返回");
                reportNoticeShown();
            }
        } else if (3 == returnNoticePlan) {
            interrupted = true;
            finishActivity2();
            LogUtils2.logError(TAG, "返回类型:不提示_可返回 noticeWay=" + returnNoticePlan);
            reportNoticeShown();
        } else if (4 == returnNoticePlan) {
            LogUtils2.logError(TAG, "返回类型:不提示_不可返回 noticeWay=" + returnNoticePlan);
        } else {
            interrupted = true;
            finishActivity2();
            LogUtils2.logError(TAG, "返回类型:没有配置，默认返回 noticeWay=" + returnNoticePlan);
            reportNoticeShown();
        }
    }


    /**
     * Action and outside clicks move on only after the scan animation has ended; before that the
     * page stays. The dialog's back button always finishes the page.
     */
    protected ExitCleanDialog.Listener dialogListener = new ExitCleanDialog.Listener() {
        @Override
        public void onAction(String action) {
            if (animEnd) {
                onNext();
            }
        }

        @Override
        public void onBackClick() {
            LogUtils.d("Devlin", "class2 = XXX.a.quick.base.ui.CleanBaseActivity ,method = onBack ");
            interrupted = true;
            // Clearing animEnd here stops later onAction or onOutsideClick callbacks from calling
            // onNext.
            animEnd = false;
            finishActivity2();
            reportNoticeShown();
        }

        @Override
        public void onOutsideClick() {
            if (animEnd) {
                onNext();
            }
        }

        @Override
        public void onFinished(int key) {
            LogUtils.d("Devlin", "class2 = XXX.a.quick.base.ui.CleanBaseActivity ,method = onBackKey ");
        }

        @Override
        public void onDismissed() {
            LogUtils.d("Devlin", "class2 = XXX.a.quick.base.ui.CleanBaseActivity ,method = onDismiss ");

        }

        @Override
        public void onShown() {
        }
    };

    /**
     * Hook for subclasses: onNext calls it when the page is still resumed and not finishing.
     */
    protected void onProceed() {
    };

    /**
     * If the page is paused or already finishing, it finishes instead of proceeding.
     */
    public void onNext() {
        if (isActive()) {
            onProceed();
        } else finishActivity2();
    }

    private boolean isActive() {
        return resumed && !isFinishing();
    }

    protected void finishActivity2() {
        // On API 21 and later the whole task is finished and removed from recents; older versions
        // fall back to a plain finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
        sendRequestPermission();
    }

    /**
     * Posts the PermissionEvent at most once. The count is reset to 0 after posting, so a second
     * call from backPressed or finishActivity2 posts nothing.
     */
    public void sendRequestPermission() {
        if (extraBean != null) {
            int requestPermission = extraBean.getRequestPermission();
            String deepLink = extraBean.getDeepLink();
            if (requestPermission > 0) {
                EventBus.getDefault().post(new PermissionEvent(deepLink, requestPermission));
                extraBean.setRequestPermission(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses made during the scan animation are reported.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!animEnd) {
                touchCount++;
                Map<String, String> params = new HashMap<>();
                params.put("clickTimes", String.valueOf(touchCount));
                params.put("action", SceneReporter.getTitle(cleanType));
                // Common params are merged only on the 3rd, 6th, 9th and 12th touches; later
                // touches are reported without them.
                if (touchCount <= 12 && touchCount % 3 == 0) {
                    params.putAll(EventReporter.getCommonParams());
                }
                if (getClass() != null) {
                    params.put("currentActivity", getClass().getSimpleName());
                }
                EventReporter.report("report_scanning_page_click", params);
            }
        }
        return super.onTouchEvent(event);
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public boolean isAnimEnd() {
        return animEnd;
    }

    public void setAnimEnd(boolean animEnd) {
        this.animEnd = animEnd;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean isInterrupt() {
        return interrupted;
    }

    public void setInterrupt(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /**
     * Stores the type before reporting, because reportCleanType reads the cleanType field.
     */
    public void updateCleanTypeAndReport(int cleanType) {
        setCleanType(cleanType);
        reportCleanType();
    }

    /**
     * Marks the animation as finished. The scanned exposure is reported only while the page is
     * still in the foreground.
     */
    public void scanCompleteAndReport() {
        setAnimEnd(true);
        if (!isFinishing() && resumed) reportScanDialog();
    }

    protected void reportCleanType() {
        HashMap<String, String> single = getReportAppendData(extraBean);
        SceneReporter.reportScanningExposure(cleanType, single);
    }

    protected void reportScanDialog() {
        HashMap<String, String> single = getReportAppendData(extraBean);
        // Sends whether the notice dialog was shown, as recorded by highlightMatches.
        SceneReporter.reportScannedExposure(cleanType, isShowDialog(), single);
    }

    public void reportKeyClick(int keyType) {
        HashMap<String, String> single = getReportAppendData(extraBean);
        SceneReporter.reportScanningClick(cleanType, keyType, single);
    }

    /**
     * Nothing is reported when canBack is false. A noticeType containing "guide" sends a
     * guide-page event; otherwise a result-back click is reported under the scene title.
     */
    protected void reportBack(int key) {
        LogUtils.d("Devlin", "class2 = XXX.a.quick.base.ui.CleanBaseActivity ,method = reportBack " + key);
        if (!canBack()) return;
        final StringBuilder stringBuilder = new StringBuilder();
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            stringBuilder.append("引导_");
            // Double-brace initialisation creates an anonymous HashMap subclass holding the source
            // label and the back-button text.
            HashMap<String, String> params = new HashMap<String, String>() {{
                put("from", "引导_" + SceneReporter.getTitle(cleanType));
                put("button", ParamUtils.getBackText(key));
            }};
            EventReporter.report("report_guide_page_result_back", params);
        } else {
            stringBuilder.append(SceneReporter.getTitle(cleanType));
            HashMap<String, String> resut = getReportAppendData(extraBean);
            SceneReporter.reportResultBackClick(stringBuilder.toString(), key, resut);
        }
    }


    /**
     * Keys are added only for non-empty values, so a null bean or empty fields give an empty map.
     */
    public static HashMap<String, String> getReportAppendData(CleanExtraBean extraBean) {
        HashMap<String, String> result = new HashMap<>();
        if (extraBean != null) {
            if (!TextUtils.isEmpty(extraBean.getDialogAction())) {
                result.put("dialogAction", extraBean.getDialogAction());
            }
            if (!TextUtils.isEmpty(extraBean.getNoticeType())) {
                result.put("noticeType", extraBean.getNoticeType());
            }
        }
        return result;
    }

    protected void reportNoticeShown() {
        String title = SceneReporter.getTitle(cleanType);
        int typeCode = SceneReporter.getTypeCode(cleanType);
        // When the bean has a non-empty notice type, it replaces the scene title in the calls below.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType())) title = extraBean.getNoticeType();
        // Guide notice types query the ad scene with a "guide_" prefix. Other types query both the
        // default scene and scene 174 under the chosen title.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.isAdSceneAllowed(typeCode, "guide_" + title);
        } else {
            CleanAdUtils.isDefaultAdAllowed(typeCode, title);
            CleanAdUtils.isAdSceneEnabled(174, title, false);
        }
    }

}
