package xxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xxx.control.AdControl;
import xxx.control.CommonAdController;
import xxx.dialog.ScanCallbacks;
import xxx.receiver.HomeKeyReceiver;

/**
 * 扫描类型页基类
 */
public abstract class BaseScanActivity extends BaseCleanReportActivity {
    public static String INTENT_EXTRA_MIN_NUM = "minNum";
    public static String INTENT_EXTRA_MAX_NUM = "maxNum";

    int clickCount;
    protected String from;
    private boolean animEnd;
    protected boolean resumed;
    protected boolean showDialog;
    protected boolean onlyUseToast;

    protected boolean singleAdReady;
    private boolean cleanInterrupted;
    private boolean adLoaded;

    protected boolean halfExposed;
    private boolean loadingShown;
    private long loadingShowTime;
    private int adShowCount;
    private long startTime;

    protected CompositeDisposable disposables = new CompositeDisposable();

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private AdControl.AdListener adListener;
    private ViewGroup loadingView;

    protected ScanCallbacks.ScanListener scanListener =
            new ScanCallbacks.ScanListener() {
                @Override
                public void onScanStart() {
                }

                @Override
                public void onScanProgress(int percent) {
                }

                @Override
                public void onScanEnd() {
                }

                @Override
                public void onScanFinished(String source) {
                    if (animEnd) {
                        tryShowAdNow();
                    }
                }

                @Override
                public void onScanStopped() {
                    animEnd = false;
                    interruptCleaning();
                }

                @Override
                public void onScanComplete() {
                    if (animEnd) {
                        tryShowAdNow();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyListener();
        registerAdListener();
        requestAds();
        showDefaultExitAd();
        loadingView = findViewById(R.id.ad_loading);
        startTime = System.currentTimeMillis();
    }

    protected void requestAds() {
        if (InitApp.sAdRequestMode == 1) {
            Logger.d(TAG, "request_ requestFullScreenAd");
            loadFullScreenAd();
        } else {
            loadPopAd();
            loadFullScreenAd();
            loadSingleAd();
        }
    }

    private void loadPopAd() {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(AdControl.getPosKey(from), AdControl.getPosKey(3, from));
        int width;
        if (adConfigBean != null) {
            width = adConfigBean.isFullScreen() ?
                    ScreenUtils.getScreenWidth() :
                    ScreenUtils.getScreenWidth() - DensityUtil.dp2px(InitApp.getAppContext(), 44.0F);
        } else {
            width = ScreenUtils.getScreenWidth();
        }
        AdControl.getInstance().requestPopAd(this, from, width, cleanExtraBean, 1, getAdRequestSource());
    }

    private void loadSingleAd() {
        int popAdWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 14.0F);
        AdControl.getInstance().requestSingleAd(this, from, popAdWidth, cleanExtraBean, getAdRequestSource());
    }


    private void loadFullScreenAd() {
        AdControl.getInstance().requestFullScreenAd(this, from, cleanExtraBean, getAdRequestSource());
    }

    private void registerAdListener() {
        adListener = new AdControl.AdListener() {

            @Override
            public void onAdShow(int adPos) {
                super.onAdShow(adPos);
                if (3 == adPos) {
                    singleAdReady = true;
                    if (animEnd) {
                        showAdIfReady(true);
                    }
                }
            }

            @Override
            public void onAdClick(int adPos) {
            }

            @Override
            public void onRequestResult(boolean result, int pos, AdConfigBean adConfigBean, List<YoYoAd> adList) {
                if (InitApp.sAdRequestMode == 1) {
                    if (2 == pos) {
                        loadPopAd();
                        Logger.d(TAG, "request_ requestPopAd");
                    } else if (3 == pos) {
                        if (!cleanInterrupted) {
                            loadSingleAd();
                        }
                        Logger.d(TAG, "request_ requestSingleAd");
                    }
                }
                if (3 == pos) {
                    if (animEnd) {
                        tryShowAdNow();
                    } else {
                        if (result && adConfigBean!=null && adConfigBean.isAdAdvanceExposure()) {
                            // 距页面创建不足2000毫秒时，延迟到满2000毫秒再提前曝光
                            long difTime = Math.abs(System.currentTimeMillis() - startTime);
                            disposables.add(RxTimer.timer(difTime > 2000 ? 0 : 2000 - difTime).subscribe(l -> {
                                Logger.d(TAG, "report_half ad 提前曝光");
                                halfExposed = true;
                                onHalfExposed();
                            }));
                        }
                    }
                }
            }

            @Override
            public void onAdClose(int adPos) {
                if (InitApp.sAdRequestMode == 1) {
                    if (2 == adPos) {
                        loadPopAd();
                        Logger.d(TAG, "request_ requestPopAd");
                    } else if (3 == adPos) {
                        if (!cleanInterrupted) {
                            loadSingleAd();
                        }
                        Logger.d(TAG, "request_ requestSingleAd");
                    }
                }
            }

            @Override
            public void onAdFail(int pos) {
                if (3 == pos) {
                    adLoaded = true;
                }
            }
        };
        AdControl.getInstance().addListener(this, adListener, new int[]{2, 1, 3});
    }

    private void registerHomeKeyListener() {
        homeKeyListener = this::onHomeKeyPressed;
        HomeKeyManager.getInstance().addListener(homeKeyListener);
    }

    private void onHomeKeyPressed() {
        if (adShowCount < 1) {
            showExitAdByType(3);
            adShowCount++;
        }
        AdControl.getInstance().removeListener(adListener);
        interruptCleaning();
    }

    private void forceShowAdIfNeeded() {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(AdControl.getPosKey(from), AdControl.getPosKey(3, from));
        List<YoYoAd> adList = AdCacheManager.getInstance().getFreshAd(adConfigBean);
        Logger.d(TAG, "forcedShowAdIfNeed adList=" + adList);
        if (adList != null && adList.size() > 0) {
            adConfigBean.setAdRequestSource(getAdRequestSource());
            CommonAdController.showFullscreenAd(adList.get(0), adConfigBean, from, cleanExtraBean);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        disposables.add(RxTimer.timer(500).subscribe(aLong -> {
            if (!isFinishing() && adLoaded && animEnd) {
                showAdIfReady(true);
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adShowCount--;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithType(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().removeListener(homeKeyListener);
            homeKeyListener = null;
        }
        AdControl.getInstance().removeListener(adListener);
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        forceShowAdIfNeeded();
    }

    protected void exitWithType(int type) {
        exitWithSource(type, getFrom());
    }

    protected void exitWithSource(int type, String source) {
        showExitAdByType(type);
        String[] sources = ParamUtils.getBackTips(source);
        showBackNotice(sources[0], sources[1]);
    }

    protected void showBackNotice(String source, String returnType) {
        showBackNoticeWithButtons(getString(R.string.click_back_when_scanning_tips), source, returnType);
    }

    protected void showBackNoticeWithButtons(String backToastContent, String source, String returnType) {
        showBackNoticeByPlan(backToastContent, source, returnType, "下次再说");
    }

    protected void showBackNoticeByPlan(String backToastContent, String source, String returnType, String cancel) {
        int noticeWay = 0;
        if (cleanExtraBean != null) {
            noticeWay = cleanExtraBean.getReturnNoticePlan();
        }
        if (2 == noticeWay || onlyUseToast) {
            ToastUtils3.showShort(backToastContent);
            Logger.d(TAG, "返回类型:提示 noticeWay=" + noticeWay + ",onlyUseToast=" + onlyUseToast);
        } else if (1 == noticeWay) {
            Logger.d(TAG, "返回类型:提示 noticeWay=" + noticeWay);

            String title = ParamUtils.getFromParam(from);
            showDialog = ScanDialogManager.getInstance().showScanDialog(this, resumed, source, returnType, cancel, title, cleanExtraBean, scanListener);
            if (!showDialog) {
                interruptCleaning();
                Logger.d(TAG, "不展示：条件不符合 直接返回");

            }
        } else if (3 == noticeWay) {
            interruptCleaning();
            Logger.d(TAG, "返回类型:不提示_可返回 noticeWay=" + noticeWay);
        } else if (4 == noticeWay) {
            Logger.d(TAG, "返回类型:不提示_不可返回 noticeWay=" + noticeWay);
        } else {
            //没有配置默认返回
            interruptCleaning();
            Logger.d(TAG, "返回类型:没有配置，默认返回 noticeWay=" + noticeWay);
        }
    }

    private void interruptCleaning() {
        Logger.d(TAG, "中断清理");
        cleanInterrupted = true;
        exitScreen();
    }

    protected void tryShowAdNow() {
        showAdIfReady(false);
    }

    protected void showAdIfReady(boolean exit) {
        boolean canShowAd = canShowAd();
        if (canShowAd) {
            boolean ready = AdControl.getInstance().isAdReady(3);
            if (animEnd) {
                if (ready) {
                    scheduleAdShow(exit);
                } else {
                    onAdFinished(exit);
                }
            }
        } else {
            exitScreen();
        }
    }


    private void scheduleAdShow(boolean isBackExit) {
        disposables.clear();
        showLoadingAnimation();
        disposables.add(RxTimer.timer(3000).subscribe(aLong -> {
            if (canShowAd()) {
                onAdFinished(isBackExit);
            }
        }));
    }

    private boolean canShowAd() {
        return singleAdReady || (resumed && !isFinishing());
    }

    protected void onAdFinished(boolean exit) {
    }

    protected void onHalfExposed() {
    }

    protected void exitScreen() {
        finish();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !animEnd) {
            clickCount++;
            Map<String, String> params = new HashMap<>();
            params.put("clickTimes", String.valueOf(clickCount));
            params.put("action", ParamUtils.getFromParam(from));
            if (clickCount <= 12 && clickCount % 3 == 0) {
                params.putAll(EventReporter.getCommonParams());
            }
            if (getClass() != null) {
                params.put("currentActivity", getClass().getSimpleName());
            }
            EventReporter.report("report_scanning_page_click", params);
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
            showExitAdWithDialog();
        }
    }

    public void setAnimEnd(boolean animEnd) {
        this.animEnd = animEnd;
    }

    protected void showDefaultExitAd() {
        super.showExitAd(from);
    }

    protected void showExitAdWithDialog() {
        super.showExitAd(isShowDialog(), from);
    }


    protected void showExitAdByType(int trigger) {
        super.showExitAdByType(trigger, from);
    }

    protected void showLoadingAnimation() {
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingShown = true;
            loadingShowTime = System.currentTimeMillis();
            loadingView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_to_center_in);
            loadingView.startAnimation(animation);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (loadingShown) {
            EventReporter.report("report_outside_ad_request_page_show", new HashMap<String, String>() {
                {
                    put("from", ParamUtils.getFromParam(from));
                    put("show_time", String.format("%1$.1f秒", (System.currentTimeMillis() - loadingShowTime) / 1000f));
                }
            });
        }
    }
}
