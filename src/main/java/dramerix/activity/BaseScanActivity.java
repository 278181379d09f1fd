package dramerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.yoctsxi.axkc.R;

import app.control.AdManager;
import app.control.CommonAdController;
import app.dialog.ExitCleanDialog;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.ToastUtils3;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：垃圾扫描基类
 */
public abstract class BaseScanActivity extends BaseCleanReportActivity {

    /** 最小清理内存 */
    public static String INTENT_EXTRA_MIN_NUM = "minNum";
    /** 最大清理内存 */
    public static String INTENT_EXTRA_MAX_NUM = "maxNum";

    protected boolean adExposed;

    /** 清理是否中断过 */
    private boolean cleanInterrupted;
    /** 广告是否已展现 */
    protected boolean adShown;
    /** 广告请求中的加载视图 */
    private ViewGroup adLoadingView;
    /** 扫描动画是否结束 */
    private boolean animEnd;
    /** 扫描结果弹窗是否已经显示 */
    protected boolean showDialog;
    /** 按Home键返回桌面的次数，只上报一次 */
    private int resumeCount;
    /** 广告是否已加载 */
    private boolean adReady;
    private boolean loadingShown;
    private long loadingShowTime;
    /** 部分需求是否只提示吐司 */
    protected boolean onlyUseToast;
    protected String from;
    protected boolean resumed;
    protected CompositeDisposable disposables = new CompositeDisposable();
    private HomeKeyReceiver.HomeKeyListener homeKeyCallback;

    private long startTime;
    int clickCount;

    /** 等待弹窗按钮回调 */
    protected ExitCleanDialog.Listener dialogCallback = new ExitCleanDialog.Listener() {
        @Override
        public void onAction(String adCode) {
            if (animEnd) {
                tryFinishScan();
            }
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onOutsideClick() {

        }


        @Override
        public void onDismissed() {
            if (animEnd) {
                tryFinishScan();
            }
        }

        @Override
        public void onBackClick() {
            animEnd = false;
            //选择退出时中断清理
            interruptClean();
        }

        @Override
        public void onFinished(int requestError) {

        }
    };
    private AdManager.EmptyAdListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyListener();
        initAdListener();
        requestAds();
        reportOpen();
        adLoadingView = findViewById(R.id.ad_loading);
        startTime = System.currentTimeMillis();
    }

    /**
     * Desc 请求广告
     */
    protected void requestAds() {
        if (InitApp.sAdRequestMode == 1) {
            Logger.d(TAG, "request_ requestFullScreenAd");
            requestFullScreenAd();
        } else {
            requestPopAd();
            requestFullScreenAd();
            requestSingleAd();
        }
    }

    private void requestPopAd() {
        AdConfigBean cacheConfig = ConfigUtils.getInstance().getAdConfigBean(AdManager.getDefaultCode(from), AdManager.getAdCode(3, from));
        int e;
        if (null != cacheConfig) {
            e = cacheConfig.isFullScreen()
                    ? ScreenUtils.getScreenWidth()
                    : ScreenUtils.getScreenWidth() - DensityUtil.dp2px(InitApp.getAppContext(), 44);
        } else {
            e = ScreenUtils.getScreenWidth();
        }
        AdManager.getInstance().showAdWithLayout(this, from, e, extraBean, 1, getNoticeLocation());
    }

    private void requestSingleAd() {
        int w = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 14);
        AdManager.getInstance().showNarrowAdWithWidth(this, from, w, extraBean, getNoticeLocation());
    }

    private void requestFullScreenAd() {
        AdManager.getInstance().showAdWithBean(this, from, extraBean, getNoticeLocation());
    }

    private void initAdListener() {
        // As CommonAdController notifies: onAdClosed = no ad to request, onAdLoaded = clicked,
        // onAdFailed = the ad was closed.
        adListener = new AdManager.EmptyAdListener() {
            @Override
            public void onAdShown(int adType) {
                super.onAdShown(adType);
                if (3 == adType) {
                    adShown = true;
                    if (animEnd) {
                        tryShowResultAd(true);
                    }
                }
            }

            @Override
            public void onAdResult(boolean isSuccess, int adType, AdConfigBean adConfigBean, List<YoYoAd> yoYoAds) {
                if (InitApp.sAdRequestMode == 1) {
                    if (2 == adType) {
                        requestPopAd();
                        Logger.d(TAG, "request_ requestPopAd");
                    } else if (3 == adType) {
                        if (!cleanInterrupted) {
                            requestSingleAd();
                        }
                        Logger.d(TAG, "request_ requestSingleAd");
                    }
                }

                //广告加载完毕后尝试关闭页面,如果同时满足动画结束
                if (3 == adType) {
                    if (animEnd) {
                        tryFinishScan();
                    } else if (isSuccess && adConfigBean != null && adConfigBean.isAdAdvanceExposure()) {
                        //进页面满两秒后上报提前曝光
                        long l = Math.abs(System.currentTimeMillis() - startTime);
                        long delay = l > 2000 ? 0 : 2000 - l;
                        disposables.add(RxTimer.delay(delay).subscribe(aLong -> reportHalfAdExposure(aLong)));
                    }
                }

            }

            private void reportHalfAdExposure(Long aLong) throws Exception {
                Logger.d(TAG, "report_half ad 提前曝光");
                adExposed = true;
                onHalfAdExposed();
            }

            @Override
            public void onAdClosed(int adType) {
                if (InitApp.sAdRequestMode == 1) {
                    if (2 == adType) {
                        requestPopAd();
                        Logger.d(TAG, "request_ requestPopAd");
                    } else if (3 == adType) {
                        if (!cleanInterrupted) {
                            requestSingleAd();
                        }
                        Logger.d(TAG, "request_ requestSingleAd");
                    }
                }
            }

            @Override
            public void onAdLoaded(int adType) {

            }

            @Override
            public void onAdFailed(int adType) {
                if (3 == adType) {
                    adReady = true;
                }
            }
        };
        AdManager.getInstance().addListener(this, adListener, new int[]{2, 1, 3});
    }

    //***************************注册返回桌面监听*************************************//

    private void registerHomeKeyListener() {
        homeKeyCallback = () -> onHomeKeyPressed();
        HomeKeyManager.getInstance().registerListener(homeKeyCallback);
    }

    private void onHomeKeyPressed() {
        if (resumeCount < 1) {
            reportStatus(3);
            resumeCount++;
        }
        AdManager.getInstance().addListenerToAll(adListener);
        interruptClean();
    }

    //***************************注册监听end*************************************//

    /**
     * Desc 有缓存广告时强制展示
     */
    private void showForcedAd() {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(AdManager.getDefaultCode(from), AdManager.getAdCode(3, from));
        List<YoYoAd> ads = AdCacheManager.getInstance().getFreshAd(adConfigBean);
        Logger.d(TAG, "forcedShowAdIfNeed adList=" + ads);
        if (ads != null && ads.size() > 0) {
            adConfigBean.setAdRequestSource(getNoticeLocation());
            CommonAdController.showFinishAd(ads.get(0), adConfigBean, from, extraBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        disposables.add(RxTimer.delay(500).subscribe(aLong -> onResumeCheck(aLong)));
    }

    private void onResumeCheck(Long aLong) throws Exception {
        if (!isFinishing() && adReady && animEnd) {
            tryShowResultAd(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resumeCount--;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitNotice(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Desc 退出界面前的询问弹窗
     */
    protected void showExitNotice(int backType) {
        handleReturn(backType, getFrom());
    }

    protected void handleReturn(int backType, String from) {
        reportStatus(backType);
        String[] tips = ParamUtils.getBackTips(from);
        showBackTips(tips[0], tips[1]);
    }

    /**
     * Desc 退出前弹窗提醒
     */
    protected void showBackTips(String dialogTitle, String bottomTitle) {
        showBackDialog(getString(R.string.click_back_when_scanning_tips), dialogTitle, bottomTitle);
    }

    protected void showBackDialog(String tips, String title, String cancelText) {
        showBackDialogWithButton(tips, title, cancelText, "下次再说");
    }

    protected void showBackDialogWithButton(String tips, String title, String cancelText, String conCancelText) {
        int noticeWay = extraBean != null ? extraBean.getReturnNoticePlan() : 0;
        if ((2 == noticeWay) || onlyUseToast) {
            ToastUtils3.showShort(tips);
            Logger.d(TAG, "返回类型:提示 noticeWay=" + noticeWay + ",onlyUseToast=" + onlyUseToast);
        } else {
            if (1 == noticeWay) {
                //提示
                Logger.d(TAG, "返回类型:提示 noticeWay=" + noticeWay);
                String typeName = ParamUtils.getTypeName(from);
                showDialog = ScanDialogManager.getInstance().showScanDialog(this, resumed, title, cancelText, conCancelText, typeName, extraBean, dialogCallback);
                if (!showDialog) {
                    interruptClean();
                    Logger.d(TAG, "不展示：条件不符合 直接返回");
                }
            } else if (3 == noticeWay) {
                //不提示_可返回
                interruptClean();
                Logger.d(TAG, "返回类型:不提示_可返回 noticeWay=" + noticeWay);
            } else if (4 == noticeWay) {
                //不提示_不可返回
                Logger.d(TAG, "返回类型:不提示_不可返回 noticeWay=" + noticeWay);
            } else {
                interruptClean();
                Logger.d(TAG, "返回类型:没有配置，默认返回 noticeWay=" + noticeWay);
            }
        }
    }

    /**
     * Desc 中断清理
     */
    private void interruptClean() {
        Logger.d(TAG, "中断清理");
        cleanInterrupted = true;
        closeActivity();
    }

    protected void tryFinishScan() {
        tryShowResultAd(false);
    }

    protected void tryShowResultAd(boolean showNow) {
        if (!canShowAd()) {
            closeActivity();
        } else {
            boolean adReady = AdManager.getInstance().isAdReady(3);
            if (animEnd) {
                if (adReady) {
                    scheduleAdShow(showNow);
                } else {
                    onAdClosed(showNow);
                }
            }
        }
    }

    private void scheduleAdShow(boolean showNow) {
        disposables.clear();
        showLoadingView();
        disposables.add(RxTimer.delay(3000).subscribe(aLong -> onDelayedAdShow(showNow, aLong)));
    }

    private void onDelayedAdShow(boolean showNow, Long aLong) throws Exception {
        if (canShowAd()) {
            onAdClosed(showNow);
        }
    }

    private boolean canShowAd() {
        return adShown || (resumed && !isFinishing());
    }

    protected void closeActivity() {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action && !animEnd) {
            clickCount++;
            Map<String, String> map = new HashMap<>();
            map.put("clickTimes", String.valueOf(clickCount));
            map.put("action", ParamUtils.getTypeName(from));
            if (clickCount <= 12 && clickCount % 3 == 0) {
                map.putAll(EventReporter.getCommonParams());
            }
            if (getClass() != null) {
                map.put("currentActivity", getClass().getSimpleName());
            }
            EventReporter.report("report_scanning_page_click", map);
        }
        return super.onTouchEvent(event);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean isAnimEnd() {
        return animEnd;
    }

    public void scanCompleteAndReport() {
        setAnimEnd(true);
        if (!isFinishing() && resumed) {
            reportResult();
        }
    }

    public void setAnimEnd(boolean animEnd) {
        this.animEnd = animEnd;
    }

    //*********************************report*********************************//

    /**
     * Desc 进页面的上报
     */
    protected void reportOpen() {
        super.reportLog(from);
    }

    protected void reportResult() {
        super.reportLogWithFlag(isShowDialog(), from);

    }

    /**
     * Desc 返回行为的上报
     */
    protected void reportStatus(int backType) {
        super.reportLogWithCode(backType, from);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeKeyCallback != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyCallback);
            homeKeyCallback = null;
        }
        AdManager.getInstance().addListenerToAll(adListener);
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        showForcedAd();
    }

    protected void showLoadingView() {
        if (adLoadingView != null && adLoadingView.getVisibility() != View.VISIBLE) {
            loadingShown = true;
            loadingShowTime = System.currentTimeMillis();
            adLoadingView.setVisibility(View.VISIBLE);
            Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_to_center_in);
            adLoadingView.startAnimation(loadingAnim);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (loadingShown) {
            EventReporter.report("report_outside_ad_request_page_show"
                    , new HashMap<String, String>() {{
                        put("from", ParamUtils.getTypeName(from));
                        put("show_time", String.format("%1$.1f秒", (System.currentTimeMillis() - loadingShowTime) / 1000f));
                    }});
        }
    }

    /**
     * 准备展示结果时回调，由子类实现
     */
    protected void onAdClosed(boolean needReport) {

    }

    protected void onHalfAdExposed() {

    }
}
