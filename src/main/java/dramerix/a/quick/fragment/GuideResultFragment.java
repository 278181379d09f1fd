package dramerix.a.quick.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentActivity;

import dramerix.a.activity.GuideCommonActivity;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import dramerix.receiver.HomeKeyReceiver;
import app.utils.CleanAdUtils;
import app.utils.CleanConfigUtils;
import app.utils.GuideSortHelper;
import app.utils.NoOpAdListener;
import app.utils.SceneReporter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tkrefreshlayout.util.DelayHandler;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.TimeThrottle;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.model.event.CleanBackEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class GuideResultFragment extends BaseResultFragment implements CleanBaseActivity.OnBackPressedListener {
    private static final String TAG = "GuideResultFragment";

    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.result_title)
    TextView mResultView;
    @BindView(R.id.result_hint)
    TextView mHintView;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.ad_container)
    FrameLayout adContainer;
    @BindView(R.id.cl_clean)
    ViewGroup cleanLayout;
    @BindView(R.id.anim_button)
    AnimButton button;
    @BindView(R.id.iv_guide_bg)
    ImageView mIvGuideBg;
    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;
    private FragmentActivity activity;
    private String[] texts;
    private int resultType;
    private boolean skipAdLoad;
    private boolean skipIntro;
    private int sceneType;
    private boolean canShowAd;
    private boolean guideStarted;
    private GuideConfigBean guideConfig;
    private boolean forceShow;
    private int guideLevel;
    private int countdownSeconds;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private String buttonText;
    private final CompositeDisposable countdownDisposables = new CompositeDisposable();
    private long shownAtMillis;
    private View rootView;

    public static GuideResultFragment newInstance(int pageType, int resultType, String[] texts, int sceneType, CleanExtraBean extraBean) {
        return newInstance(pageType, resultType, texts, sceneType, false, false, false, extraBean);
    }

    public static GuideResultFragment newInstance(int pageType, int resultType, String[] texts, int sceneCode, boolean forceShow, boolean skipAdLoad, boolean skipIntro, CleanExtraBean extraBean) {
        GuideResultFragment fragment = new GuideResultFragment();
        fragment.resultType = resultType;
        fragment.texts = texts;
        fragment.sceneType = sceneCode;
        fragment.forceShow = forceShow;
        fragment.skipAdLoad = skipAdLoad;
        fragment.skipIntro = skipIntro;
        fragment.extraBean = extraBean;
        fragment.setPageType(pageType);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activity = getActivity();
        if (activity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) activity).setOnBackPressedListener(this);
        }
        if(activity instanceof QuickCleanActivity){
            ((QuickCleanActivity)activity).showDeepCleanButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guide_result, container, false);
            ButterKnife.bind(this, rootView);
            initResultView();
            initListeners();
        }
        return rootView;
    }


    private void initListeners() {
        registerHomeKeyListener();
    }

    private int getGuideBgColor(int guideLevel) {
        switch (guideLevel) {
            case 9:
                return R.color.color_4F28F5;
            case 26:
                return R.color.color_1BC064;
            case 31:

                return R.color.color_3558D4;
            case 35:
                return R.color.color_4F28F5;
            case 37:
                return R.color.color_693EC5;
            default:
                return R.color.color_2861F5;
        }
    }

    private int getHintColor(int guideLevel) {
        switch (guideLevel) {
            case 26:
                return R.color.color_B2FFD4;
            default:
        }
        return R.color.color_B8B2FF;
    }

    private int getTopIcon(int pageType) {
        switch (pageType) {
            case 9:
                return R.drawable.ic_top_memory_accelerate;
            case 28:
                return R.drawable.ic_top_network_accelerate;
            case 26:
                return R.drawable.ic_top_rubbish_clean;
            case 37:
                return R.drawable.ic_top_ad_clean;
            case 35:
                return R.drawable.ic_top_virus;
            case 31:
                return R.drawable.ic_top_power_optimization;
            default:
                return 0;
        }
    }

    private int getGuideIcon(int guideLevel) {
        switch (guideLevel) {
            case 35://病毒
                return R.drawable.ic_guide_virus;
            case 37://广告
                return R.drawable.ic_guide_advertising_clean;
            case 26://垃圾
                return R.drawable.ic_guide_garbage_clean;
            case 31://省电
                return R.drawable.ic_guide_power_optimization;
            case 28://网络加速
                return R.drawable.ic_guide_network_accelerate;
            case 9://手机加速
                return R.drawable.ic_guide_memory_accelerate;
            default:
                return 0;
        }
    }

    private String getGuideTitle(int resultType) {
        String title = null;
        switch (resultType) {
            case 35://病毒
                title = "引导病毒查杀";
                break;
            case 37://广告
                title = "引导广告清理";
                break;
            case 26://垃圾
                title = "引导垃圾清理";
                break;
            case 31://省电
                title = "引导耗电清理";

                break;
            case 28://网络加速
                title = "引导网络加速";
                break;
            case 9://手机加速
                title = "引导手机加速";
                break;
        }
        return title;
    }

    private void initResultView() {
        if (activity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) activity).setCanKeyBack(true);
        }
        if (texts != null) {
            String title = texts[0];
            String description = texts[1];
            mHintView.setText(description);
            mResultView.setText(title);
        }
        showAdsOnEnter();
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        mIcon.setImageResource(getTopIcon(pageType));
        guideLevel = GuideSortHelper.pickSortType(true, resultType);
        setBackgroundColor(getGuideBgColor(guideLevel));
        mHintView.setTextColor(getResources().getColor(getHintColor(guideLevel)));
        if (guideLevel > 0) {
            mIvGuideBg.setImageResource(getGuideIcon(guideLevel));
            bindDescription(guideLevel);
            if (guideConfig != null && guideConfig.isResultRecommendCountdown()) {
                countdownSeconds = guideConfig.getResultRecommendCountdownTime();
                countdownSeconds = (countdownSeconds == 0) ? 3 : countdownSeconds;
            }
            if (button != null) {
                button.startWaveDefault(1, -1);
                button.setOnClickListener(this::onGuideButtonClick);
            }
            if (mPAGHand != null) {
                mPAGHand.setVisibility(View.VISIBLE);
                PAGFile pag = PAGFile.Load(getContext().getAssets(),
                        "tran_guide_clean_hand_animations.pag");
                mPAGHand.setComposition(pag);
                mPAGHand.setRepeatCount(-1);
                mPAGHand.play();
            }
        } else {
            cleanLayout.setVisibility(View.GONE);
            CleanAdUtils.showResultNativeAd(AdSceneUtils.getNativeAdScene(resultType),
                    adContainer, false, false);
            requestAdPage();
        }
        EventReporter.reportEvent("report_guide_page_result_show", new HashMap<String, String>() {{
            put("from", "引导_" + SceneReporter.getTitle(pageType));
        }});
    }

    private void onGuideButtonClick(View v) {
        startNextGuide();
        EventReporter.reportEvent("report_guide_page_result_click", new HashMap<String, String>() {{
            put("from", "引导_" + SceneReporter.getTitle(pageType));
            put("runType", "点击执行");
        }});
        EventReporter.reportEvent("report_guide_page_result_back", new HashMap<String, String>() {{
            put("from", "引导_" + SceneReporter.getTitle(pageType));
            put("button", "点击执行");
        }});
    }

    private void bindDescription(int debugType) {
        String title = null;
        String hint = null;
        String tip = null;
        String tip2 = null;
        buttonText = "立即清理";
        switch (debugType) {
            case 35://病毒
                title = "诈骗病毒";
                hint = String.format("发现%1$1d个%2$1s", (int) (Math.random() * 7 + 2), title);
                tip2 = "隐私数据";
                tip = String.format("病毒程序会窃取你的%1$1s", tip2);
                buttonText = "立即查杀";
                break;
            case 37://广告
                title = "恶意广告插件";
                hint = String.format("发现%1$1d个%2$1s", (int) (Math.random() * 7 + 2), title);
                tip2 = "拖慢手机速度";
                tip = String.format("恶意软件会%1$1s和干扰使用", tip2);

                break;
            case 26://垃圾
                title = "内存不足";
                hint = String.format("大量垃圾文件导致%1$1s", title);
                tip = String.format("深度清理垃圾，让手机更加流畅");
                break;
            case 31://省电
                title = "异常";
                hint = String.format("发现%1$1d个%2$1s程序耗电严重", (int) (Math.random() * 7 + 2), title);
                tip2 = "高耗电";
                tip = String.format("持续%1$1s会减少手机使用时长", tip2);
                buttonText = "立即清理";

                break;
            case 28://网络加速
                title = "占用网络";
                hint = String.format("发现%1$1d个进程%2$1s", (int) (Math.random() * 7 + 2), title);
                tip2 = "网速变慢，视频和游戏卡顿";
                tip = String.format("导致%1$1s", tip2);
                buttonText = "立即提速";

                break;
            case 9://手机加速
                title = "占用大量内存";
                hint = String.format("发现%1$1d个程序%2$1s", (int) (Math.random() * 7 + 2), title);
                tip2 = "手机速度变慢";
                tip = String.format("导致%1$1s，系统无响应", tip2);
                buttonText = "立即加速";
                break;

        }
        SpannableString str = new SpannableString(hint);
        int start = hint.indexOf(title);
        int end = start + title.length();
        if (start >= 0 && end >= 0) {
            str.setSpan(new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_F1612B)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvDesc.setText(str);

        SpannableString str_tip = new SpannableString(tip);
        start = !TextUtils.isEmpty(tip) && !TextUtils.isEmpty(tip2) ? tip.indexOf(tip2) : -1;
        end = !TextUtils.isEmpty(tip2) ? start + tip2.length() : end;
        if (start >= 0 && end >= 0) {
            str_tip.setSpan(new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_F1612B)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvTip.setText(str_tip);
        if (button != null) {
            button.getTextView().setText(buttonText);
            button.startWaveDefault(1, -1);
        }
    }

    // Tries each cached ad kind in turn until one is shown.
    private static void closeAdSafely(int adScene) {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (!CleanAdUtils.showFullScreenVideoAd(adScene, activity)
                && !CleanAdUtils.showNativeInterstitialAd(adScene, activity)) {
            CleanAdUtils.showInterstitialAd(adScene, activity);
        }
    }

    public void requestAdPage() {
        CleanAdUtils.requestAd(getActivity(), 3, 172,
                -1, "引导_" + SceneReporter.getTitle(pageType), Arrays.asList(5, 2),
                extraBean, new NoOpAdListener() {

                    @Override
                    public void onAdComplete(boolean isTargetSdk, List<YoYoAd> yoAdList, SdkInfo item, String cjScene, long loadEndTime, String virtualModel, CleanAdConfigBean sdkBean, int sceneId) {
                        if (isTargetSdk && (getActivity() == null || getActivity().isFinishing()
                                || getActivity().isDestroyed())) {
                            CleanAdUtils.isAdSceneEnabled(172,
                                    "引导_" + SceneReporter.getTitle(pageType), false);
                        }
                    }

                    @Override
                    public void onAdDismissed(SdkInfo item, int scene, CleanAdConfigBean sdkBean, int sceneId) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        finishActivity();
                        EventReporter.reportEvent("report_guide_page_result_back", new HashMap<String, String>() {{
                            put("from", "引导_" + SceneReporter.getTitle(pageType));
                            put("button", "广告关闭");
                        }});
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (guideLevel > 0) {
            if (guideConfig != null && guideConfig.isResultRecommendCountdown() && countdownSeconds > 0) {
                countdownDisposables.clear();
                startCountdown(countdownSeconds);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (guideLevel > 0) {
            countdownDisposables.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyListener);
            homeKeyListener = null;
        }
        if (button != null) {
            button.clearViews();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBack(int pageType) {
        if (shownAtMillis != 0 && System.currentTimeMillis() - shownAtMillis > 500) {
            EventBus.getDefault().post(new CleanBackEvent(false, 172));
            new DelayHandler(null).postDelayed(() -> closeAdSafely(172), 500);
            triggerNotice();
            return false;
        }
        return true;
    }

    public void startNextGuide() {
        guideStarted = true;
        int step = extraBean.getGuideStep();
        GuideCommonActivity.start(getContext(), getGuideTitle(guideLevel), false, step + 1);
        getActivity().finish();
    }

    private void startCountdown(int seconds) {
        if (button != null) {
            button.getTextView().setText(buttonText + " (" + seconds + ")");
            countdownDisposables.add(RxTimer.countdown(1L, seconds - 1, TimeUnit.SECONDS)
                    .subscribe(this::onCountDownTick, GuideResultFragment::onCountDownError));
        }
    }

    private void onCountDownTick(final Long aLong) throws Exception {
        LogUtils2.logDebug(TAG, "countDown aLong = " + aLong);
        countdownSeconds = aLong.intValue();
        if (button != null && button.getTextView() != null) {
            button.getTextView().setText(buttonText + ((((aLong) > 0) ? ("(" + aLong + ")") : " ")));
            if ((aLong) == 0) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!guideStarted && TimeThrottle.isDefaultIntervalPassed()) {
                    startNextGuide();
                    EventReporter.reportEvent("report_guide_page_result_click", new HashMap<String, String>() {{
                        put("from", "引导_" + SceneReporter.getTitle(pageType));
                        put("runType", "倒计时结束自动执行");
                    }});
                    EventReporter.reportEvent("report_guide_page_result_back", new HashMap<String, String>() {{
                        put("from", "引导_" + SceneReporter.getTitle(pageType));
                        put("button", "倒计时结束自动执行");
                    }});
                }
            }
        }
    }

    private static void onCountDownError(Throwable throwable) throws Exception {
        LogUtils2.logVerbose("countDown error");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(final AdEvent event) {
        LogUtils2.logError(CleanAdUtils.AD_TAG, "===Clean Result EventBus===" + " adType = " + event.adType + ",adScene = " + event.adScene);
        if (event.adType == 2 && (event.adScene == AdSceneUtils.getNativeAdScene(resultType))) {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                CleanAdUtils.showResultNativeAd(AdSceneUtils.getNativeAdScene(resultType), adContainer, true, false);
            }
            return;
        }
        if (event.state == 1 && event.adType == 3 && event.adScene == AdSceneUtils.getInsertAdScene(resultType)) {
            if (canShowAd) {
                CleanAdUtils.showInterstitialAd(AdSceneUtils.getInsertAdScene(resultType), getActivity());
            }
        }
        else if ((event.state == 1 && event.adType == 5)
                && event.adScene == AdSceneUtils.getInsertAdScene(resultType)) {
            if (canShowAd) {
                CleanAdUtils.showFullScreenVideoAd(AdSceneUtils.getInsertAdScene(resultType), getActivity());
            }
        } else if (event.state == 1 && event.adType == 2
                && event.adScene == AdSceneUtils.getInsertAdScene(resultType)) {
            if (canShowAd) {
                CleanAdUtils.showNativeInterstitialAd(AdSceneUtils.getInsertAdScene(resultType), getActivity());
            }
        }
    }

    private void showAdsOnEnter() {
        if (!skipAdLoad && !CleanAdUtils.showFullScreenVideoAd(AdSceneUtils.getInsertAdScene(resultType), getActivity())
                && !CleanAdUtils.showNativeInterstitialAd(AdSceneUtils.getInsertAdScene(resultType), getActivity())) {
            CleanAdUtils.showInterstitialAd(AdSceneUtils.getInsertAdScene(resultType), getActivity());
        }
        canShowAd = true;
        shownAtMillis = System.currentTimeMillis();
    }

    private void registerHomeKeyListener() {
        if (homeKeyListener == null) {
            homeKeyListener = this::onHomeKeyPressed;
            HomeKeyManager.getInstance().registerListener(homeKeyListener);
        }
    }

    private void onHomeKeyPressed() {
        EventReporter.reportEvent("report_guide_page_result_back", new HashMap<String, String>() {{
            put("from", "引导_" + SceneReporter.getTitle(pageType));
            put("button", "Home 按键");
        }});
    }

    @Override
    protected void triggerNotice() {
        CleanAdUtils.recordGuideScene(resultType, "guide_" + getGuideTitle(pageType));
        CleanAdUtils.showGuideNotice(resultType, "guide_" + getGuideTitle(pageType));
    }
}
