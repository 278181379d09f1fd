/*
 * Renders a configurable advice card inside a container, asks for a video ad when the user acts on
 * it, and hands off to a clean callback. show() picks one of three item layouts from the config,
 * fills the texts, colors, button style and corner radius, and starts an optional button
 * countdown. A tap on the content, a tap on the button, or the countdown reaching zero all go
 * through handleClick(). That method either requests an ad through DeepCleanAdManager or calls
 * CleanCallback.executeClean() directly. The adLoading flag and the time throttle keep a second
 * request from starting while one is pending.
 */
package com.obrinex.fraud.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.DeepCleanConfigBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DeepCleanAdManager;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.KeywordHighlighter;
import com.obrinex.fraud.utils.TextTemplateFormatter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.TimeThrottle;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The view has nothing to show until show() is called, and show() must run after initViews() has
 * bound adContainer. Fields set by show() are later read by the countdown ticks and click
 * handlers.
 */
public class ResultAdviceView extends BaseFrameLayout {

    private static final String TAG = ResultAdviceView.class.getSimpleName();
    private final Context context;
    /**
     * Holds the running countdown subscription so that a restart, cancelCountdown() or
     * clearViews() can dispose of it.
     */
    private Disposable countdownDisposable;
    /**
     * Seconds still left on the countdown. Each tick rewrites it, so calling startCountdown()
     * again resumes from the remaining time rather than from the configured value.
     */
    private long countdownTime;
    /**
     * True only when the button shows the play icon, which decides whether the button switches to
     * its loading state on click.
     */
    private boolean videoUnlockShown;
    private String noticeType;
    private DeepCleanConfigBean config;
    private CleanCallback cleanCallback;
    /**
     * Set before an ad request and cleared in both listener callbacks. While it is set, every
     * further click or countdown trigger is ignored.
     */
    private boolean adLoading;
    CardView adContainer;
    private AnimButton actionButton;

    public ResultAdviceView(Context context) {
        this(context, null);
    }

    public ResultAdviceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultAdviceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initViews(View view) {
        // Removes any top margin set on the container by the layout, but only when its params
        // carry margins.
        adContainer = findViewById(R.id.advice_container_layout);
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = 0;
                adContainer.setLayoutParams(marginLayoutParams);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_result_advice;
    }

    public void show(final String noticeType, final DeepCleanConfigBean deepCleanConfigBean, final CleanCallback cleanCallback) {
        // A null config returns early, so any content from an earlier call stays in the container.
        if (deepCleanConfigBean == null) {
            LogHelper.info(TAG, "deepCleanConfigBean is null");
            return;
        }
        // These are kept in fields because the countdown's auto-trigger calls handleClick() later
        // without arguments of its own.
        this.noticeType = noticeType;
        this.config = deepCleanConfigBean;
        this.cleanCallback = cleanCallback;
        int layoutId = getPopLayoutId(deepCleanConfigBean);
        // The item is inflated with no parent, so its root layout params are ignored. Its size is
        // fixed below when it is added with MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup popItemLayout = (ViewGroup) LayoutInflater.from(this.context).inflate(layoutId, null);
        ViewGroup contentLayout = popItemLayout.findViewById(R.id.content);
        ImageView icon = popItemLayout.findViewById(R.id.icon);
        TextView title = popItemLayout.findViewById(R.id.title);
        TextView subTitle = popItemLayout.findViewById(R.id.sub_title);
        TextView subTitle2 = popItemLayout.findViewById(R.id.sub_title2);
        actionButton = popItemLayout.findViewById(R.id.button);
        LottieAnimationView ggMark = popItemLayout.findViewById(R.id.lav_anim_hand);

        if (adContainer != null) {
            adContainer.setRadius(getCornerRadius(deepCleanConfigBean));
        }
        //全点击进入
        if (contentLayout != null && deepCleanConfigBean.isFullPopEnter()) {
            contentLayout.setOnClickListener(v -> onFullClick(noticeType, cleanCallback, v));
        }

        //图片
        if (icon != null && deepCleanConfigBean.getPicInfo() != null) {
            String url = deepCleanConfigBean.getPicInfo().getUrl();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).load(url).into(icon);
            }
        }

        //标题
        if (title != null) {
            // buildTitle() writes the keyword replacement back into the bean, and the highlight
            // call below reads it, so the text has to be built first. The map passes the
            // "__APK_COUNT__" key with an empty value.
            String titleText = buildTitle(deepCleanConfigBean, new HashMap<String, String>() {{
                put("__APK_COUNT__", "");
            }});
            int titleColor = 0xFFF04A34;
            // If the configured color string cannot be parsed, Color.parseColor throws, the
            // exception is caught, and the default highlight color stays in use. The other color
            // blocks below follow the same pattern.
            try {
                if (!TextUtils.isEmpty(deepCleanConfigBean.getTitleKeywordColor())) {
                    titleColor = Color.parseColor(deepCleanConfigBean.getTitleKeywordColor());
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "parseColor Exception : " + e);
            }
            CharSequence spannableString = KeywordHighlighter.highlightMatches(titleText, deepCleanConfigBean.getTitleKeywordReplace(), titleColor);
            title.setText(spannableString);
        }

        //副标题
        if (subTitle != null) {
            String subtitleText = buildSubtitle(deepCleanConfigBean, new HashMap<String, String>() {{
                put("__APK_COUNT__", "");
            }});
            int subtitleColor = 0xFFF04A34;
            try {
                if (!TextUtils.isEmpty(deepCleanConfigBean.getSubtitleKeywordColor())) {
                    subtitleColor = Color.parseColor(deepCleanConfigBean.getSubtitleKeywordColor());
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "parseColor Exception : " + e);
            }
            CharSequence spannableString = KeywordHighlighter.highlightMatches(subtitleText, deepCleanConfigBean.getSubtitleKeywordReplace(), subtitleColor);
            subTitle.setText(spannableString);
        }

        //副标题2
        if (subTitle2 != null) {
            String subtitleText2 = buildSubtitle2(deepCleanConfigBean, new HashMap<String, String >() {{
                put("__APK_COUNT__", "");
            }});
            int subtitleColor2 = 0xFFF04A34;
            try {
                if (!TextUtils.isEmpty(deepCleanConfigBean.getSubtitle2KeywordColor())) {
                    subtitleColor2 = Color.parseColor(deepCleanConfigBean.getSubtitle2KeywordColor());
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "parseColor Exception : " + e);
            }
            CharSequence spannableString = KeywordHighlighter.highlightMatches(subtitleText2, deepCleanConfigBean.getSubtitle2KeywordReplace(), subtitleColor2);
            subTitle2.setText(spannableString);
        }

        //按钮
        if (actionButton != null) {
            String buttonText = deepCleanConfigBean.getButtonText();
            actionButton.setText(buttonText);
            int buttonTextColor = Color.WHITE;
            try {
                if (!TextUtils.isEmpty(deepCleanConfigBean.getButtonTextColor())) {
                    buttonTextColor = Color.parseColor(deepCleanConfigBean.getButtonTextColor());
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "parseColor Exception : " + e);
            }
            actionButton.setTextColor(buttonTextColor);

            //按钮背景/描边颜色
            int buttonBackgroundColor = 0xFF0DC098;
            int buttonStrokeColor = 0xFF0DC098;
            try {
                if (!TextUtils.isEmpty(deepCleanConfigBean.getButtonBackgroundColor())) {
                    buttonBackgroundColor = Color.parseColor(deepCleanConfigBean.getButtonBackgroundColor());
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "parseColor Exception : " + e);
            }
            try {
                if (!TextUtils.isEmpty(deepCleanConfigBean.getButtonStrokeColor())) {
                    buttonStrokeColor = Color.parseColor(deepCleanConfigBean.getButtonStrokeColor());
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "parseColor Exception : " + e);
            }
            // The fill and stroke default to the same color. They differ only when the config sets
            // them separately.
            GradientDrawable background = new GradientDrawable();
            //设置按钮控件圆角的半径
            background.setCornerRadius(DensityUtils.dp2px(getContext(), 5f));
            //设置按钮控件的填充颜色
            background.setColor(buttonBackgroundColor);
            //设置边框粗细和颜色
            background.setStroke(2, buttonStrokeColor);
            actionButton.setBackground(background);

            //激励视频
            videoUnlockShown = false;
            // The play icon appears only when four conditions all hold: video unlock is enabled,
            // the last unlock for this clean type is more than getVideoUnlockTime() days away, an
            // ad config exists, and the rate check passes.
            if (deepCleanConfigBean.isVideoUnlock() && !isWithinDays(deepCleanConfigBean.getCleanType(), deepCleanConfigBean.getVideoUnlockTime())) {
                CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(5, 170);
                boolean isShowAdByRate = ConfigUtils.getInstance().isNeedShowAd(cleanAdConfigBean, 170);
                if (cleanAdConfigBean != null && isShowAdByRate) {
                    videoUnlockShown = true;
                    actionButton.showPlayIcon();
                }
            }

            //仅按钮流光
            if (deepCleanConfigBean.isButtonDynamic()) {
                actionButton.startWaveDefault(deepCleanConfigBean.getButtonDynamicWay(), Color.WHITE);
            }

            //按钮倒计时
            countdownTime = deepCleanConfigBean.getCountdownTime();
            cancelCountdown();
            startCountdown();

            //按钮点击进入
            actionButton.setOnClickListener(v -> onButtonClick(noticeType, cleanCallback, v));
        }
        //手势引导
        if (deepCleanConfigBean.isButtonGestureGuide()) {
            ggMark.setVisibility(View.VISIBLE);
        }

        // Clearing the container first means each show() replaces the previous card instead of
        // stacking on top of it.
        adContainer.removeAllViews();
        adContainer.addView(popItemLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The exposure event is reported on every successful show(), carrying the config id, the
        // clean type name and the notice type.
        EventReporter.report("report_deep_clean_exposure", new HashMap<String, String>() {{
            if (deepCleanConfigBean != null) {
                put("_id", deepCleanConfigBean.getId() + "");
                put("cleanType", CleanTypeUtils.getCleanTypeName(deepCleanConfigBean.getCleanType()));
                put("noticeType", noticeType);
            }
        }});
    }

    private void onFullClick(String noticeType, CleanCallback cleanCallback, View v) {
        handleClick(noticeType, cleanCallback, "全点击进入");
    }

    private void onButtonClick(String noticeType, CleanCallback cleanCallback, View v) {
        handleClick(noticeType, cleanCallback, "按钮点击");
    }

    /**
     * This is the shared entry point for full-card taps, button taps and the countdown's
     * auto-trigger. The reason string passed in is forwarded unchanged to executeClean().
     */
    private void handleClick(String noticeType, CleanCallback cleanCallback, String reason) {
        // Calls that arrive inside the throttle interval are dropped completely: they neither
        // request an ad nor clean.
        if (!TimeThrottle.isDefaultIntervalPassed()) {
            return;
        }
        CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(5, 170);
        if (adLoading) {
            return;
        }
        // When an ad config exists, the flow waits on the ad listener. Without one, cleaning
        // starts right away.
        if (cleanAdConfigBean != null) {
            if (videoUnlockShown) {
                actionButton.setLoading(1);
            }
            adLoading = true;
            loadAndShowAd(noticeType, cleanCallback, reason);
        } else {
            if (cleanCallback != null) {
                cleanCallback.executeClean(reason);
            }
        }
    }

    /**
     * Only one of the two listener callbacks is expected per request, and each of them resets
     * adLoading so the next click can go through.
     */
    private void loadAndShowAd(String noticeType, CleanCallback cleanCallback, String reason) {
        DeepCleanAdManager.getInstance().requestDeepCleanAd(noticeType, new DeepCleanAdManager.DeepCleanAdListenerAdapter() {

            @Override
            public void onAdsLoaded(boolean isSuccess, List<YoYoAd> ads, SdkInfo sdkInfo, String adIdentifier, long adLoadTime, String adType, CleanAdConfigBean cleanAdConfigBean, int handlerType) {
                adLoading = false;
                if (isSuccess && ads != null && ads.size() > 0) {
                    YoYoAd yoyoAd = ads.get(0);
                    if (yoyoAd != null) {
                        // The current activity is preferred, with the focus activity as the
                        // fallback. A finishing activity counts the same as no activity.
                        Activity activity = ActivityManager.getInstance().getCurrentActivity();
                        if (activity == null) {
                            activity = ActivityManager.getInstance().getFocusActivity();
                        }
                        if (activity != null && !activity.isFinishing()) {
                            LogHelper.info(TAG, "yoyoAd start show");
                            yoyoAd.show(activity);
                        } else {
                            LogHelper.info(TAG, "activity is null");
                            actionButton.showPlayIcon();
                        }
                    } else {
                        LogHelper.info(TAG, "yoyoAd is null");
                        actionButton.showPlayIcon();
                    }
                } else {
                    LogHelper.info(TAG, "ads = " + ads + ", isSuccess = " + isSuccess);
                    actionButton.showPlayIcon();
                }
            }

            @Override
            public void onAdFailed(SdkInfo sdkInfo, int errorCode, CleanAdConfigBean adConfigBean, int errorCode1) {
                adLoading = false;
                LogHelper.info(TAG, "adClose info" + sdkInfo);
                if (cleanCallback != null) {
                    cleanCallback.executeClean(reason);
                }
                actionButton.showPlayIcon();
            }
        });
    }

    /**
     * The config value maps to a dimension: 1 gives the small radius, 3 gives
     * desk_notice_button_corner_radius, and 2, 0 and any other value give radius2. For example, a
     * value of 7 falls into default and uses radius2.
     */
    private float getCornerRadius(DeepCleanConfigBean deepCleanConfigBean) {
        int circleAngleSize = deepCleanConfigBean.getCircleAngleSize();
        switch (circleAngleSize) {
            case 1:
                return getResources().getDimensionPixelSize(R.dimen.desk_notice_button_corner_radius_small);
            case 2:
                return getResources().getDimensionPixelSize(R.dimen.desk_notice_button_corner_radius2);
            case 3:
                return getResources().getDimensionPixelSize(R.dimen.desk_notice_button_corner_radius);
            case 0:
            default:
                return getResources().getDimensionPixelSize(R.dimen.desk_notice_button_corner_radius2);
        }
    }

    /**
     * The config value maps to a layout: 2 and 3 pick their own style layouts, while 1, any
     * unknown value and a null config all use style 1.
     */
    private int getPopLayoutId(DeepCleanConfigBean deepCleanConfigBean) {
        if(deepCleanConfigBean != null){
            int popStyle = deepCleanConfigBean.getPopStyle();
            switch (popStyle){
                case 2:
                    return R.layout.layout_result_advice_style2;
                case 3:
                    return R.layout.layout_result_advice_style3;
                case 1:
                default:
                    return R.layout.layout_result_advice_style1;
            }
        }
        return R.layout.layout_result_advice_style1;
    }

    /**
     * 判断给定时间是否在指定天数内
     *
     * @return 如果给定时间在指定天数内，则返回 true；否则返回 false
     */
    public boolean isWithinDays(int type, int days) {
        // A stored time of 0 makes the difference roughly the whole current epoch, so the check
        // returns false and the unlock offer can show.
        long lastUnlockTime = PreferenceUtils.getLastDeepCleanUnlockFeatureTime(type);
        long currentTime = System.currentTimeMillis();
        // The absolute value means a stored time in the future is also measured as a plain
        // distance from now.
        long diffMillis = Math.abs(lastUnlockTime - currentTime);
        // One day is 86,400,000 ms. For example, days = 3 gives 259,200,000 ms, and with days = 0
        // only an exact millisecond match counts as within range.
        long millis = days * 24 * 60 * 60 * 1000L;
        return diffMillis <= millis;
    }

    @Override
    public void clearViews() {
        // Disposing the countdown here stops later ticks from updating the button or
        // auto-triggering a click after the view is cleared.
        super.clearViews();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * 构建标题
     *
     * @param deepCleanConfigBean 配置数据结构
     * @param mainParams          参数集合
     * @return 标题
     */
    public static String buildTitle(DeepCleanConfigBean deepCleanConfigBean, Map<String, String> mainParams) {
        // When the formatter returns null, or the bean is null, the result is an empty string and
        // the bean's stored values are left unchanged.
        if (deepCleanConfigBean != null) {
            String appName = "";
            if (deepCleanConfigBean.getUserAppInfoBean() != null) {
                appName = deepCleanConfigBean.getUserAppInfoBean().getAppName();
            }
            TextTemplateFormatter.RandomTextResult result = TextTemplateFormatter.buildRandomText(deepCleanConfigBean.getTitle(), deepCleanConfigBean.getTitleMinValue1(),
                    deepCleanConfigBean.getTitleMaxValue1(), deepCleanConfigBean.getTitleMinValue2(), deepCleanConfigBean.getTitleMaxValue2(), mainParams,
                    deepCleanConfigBean.getTitleKeyword(), deepCleanConfigBean.getCleanType(), appName);
            // The randomly chosen values and the keyword replacement are written back into the
            // bean, so each call to this method can change its state.
            if (result != null) {
                deepCleanConfigBean.setTitleValue1(result.value1());
                deepCleanConfigBean.setTitleValue2(result.value2());
                deepCleanConfigBean.setTitleKeywordReplace(result.keywordReplace());
                return result.text();
            }
        }
        return "";
    }

    /**
     * 构建副标题
     *
     * @param deepCleanConfigBean 配置数据结构
     * @param mainParams          参数集合
     * @return 副标题
     */
    public String buildSubtitle(DeepCleanConfigBean deepCleanConfigBean, Map<String, String> mainParams) {
        // Works the same way as buildTitle() but uses the subtitle fields. Unlike buildTitle(), it
        // is an instance method.
        if (deepCleanConfigBean != null) {
            String appName = "";
            if (deepCleanConfigBean.getUserAppInfoBean() != null) {
                appName = deepCleanConfigBean.getUserAppInfoBean().getAppName();
            }
            TextTemplateFormatter.RandomTextResult result = TextTemplateFormatter.buildRandomText(deepCleanConfigBean.getSubtitle(), deepCleanConfigBean.getSubtitleMinValue1(),
                    deepCleanConfigBean.getSubtitleMaxValue1(), deepCleanConfigBean.getSubtitleMinValue2(), deepCleanConfigBean.getSubtitleMaxValue2(), mainParams,
                    deepCleanConfigBean.getSubtitleKeyword(), deepCleanConfigBean.getCleanType(), appName);
            if (result != null) {
                deepCleanConfigBean.setSubtitleValue1(result.value1());
                deepCleanConfigBean.setSubtitleValue2(result.value2());
                deepCleanConfigBean.setSubtitleKeywordReplace(result.keywordReplace());
                return result.text();
            }
        }
        return "";
    }

    /**
     * 构建副标题2
     *
     * @param deepCleanConfigBean 配置数据结构
     * @param mainParams          参数集合
     * @return 副标题2
     */
    public String buildSubtitle2(DeepCleanConfigBean deepCleanConfigBean, Map<String, String> mainParams) {
        // Works the same way as buildTitle() but reads and writes the second subtitle's fields.
        if (deepCleanConfigBean != null) {
            String appName = "";
            if (deepCleanConfigBean.getUserAppInfoBean() != null) {
                appName = deepCleanConfigBean.getUserAppInfoBean().getAppName();
            }
            TextTemplateFormatter.RandomTextResult result = TextTemplateFormatter.buildRandomText(deepCleanConfigBean.getSubtitle2(), deepCleanConfigBean.getSubtitle2MinValue1(),
                    deepCleanConfigBean.getSubtitle2MaxValue1(), deepCleanConfigBean.getSubtitle2MinValue2(), deepCleanConfigBean.getSubtitle2MaxValue2(), mainParams,
                    deepCleanConfigBean.getSubtitle2Keyword(), deepCleanConfigBean.getCleanType(), appName);
            if (result != null) {
                deepCleanConfigBean.setSubtitle2Value1(result.value1());
                deepCleanConfigBean.setSubtitle2Value2(result.value2());
                deepCleanConfigBean.setSubtitle2KeywordReplace(result.keywordReplace());
                return result.text();
            }
        }
        return "";
    }

    /**
     * Does nothing until show() has bound the button.
     */
    public void startCountdown() {
        if (actionButton == null) {
            return;
        }
        // This fallback label is used only when show() has never stored a config.
        String st = "立即清理";
        if (config != null) {
            st = config.getButtonText();
        }
        String finalSt = st;
        if (countdownTime > 0) {
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            // The timer runs on the io scheduler while ticks are delivered on the main thread, so
            // onCountdownTick can touch the button directly. The label is captured once here, so
            // later config changes do not affect it.
            countdownDisposable = RxTimer.countdown(1, countdownTime, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onCountdownTick(finalSt, aLong));
        }
    }

    /**
     * Each tick appends the remaining seconds to the label, so with label L and a tick value of 4
     * the button reads "L (4s)".
     */
    private void onCountdownTick(String finalSt, Long aLong) throws Exception {
        if (actionButton != null) {
            actionButton.setText(finalSt + " (" + aLong + "s)");
        }
        // Storing tick + 1 lets a later restart begin at the current second. For example, a tick
        // of 4 leaves countdownTime at 5.
        countdownTime = aLong + 1;
        // A tick of zero runs the same path as a click, so the throttle and the adLoading guard
        // still apply.
        if (aLong == 0) {
            handleClick(noticeType, cleanCallback, "按钮倒计时自动进入");
        }
    }

    /**
     * The disposable reference is kept after disposal, and both startCountdown() and clearViews()
     * handle an already-disposed one.
     */
    public void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /**
     * It is called with a reason string that tells apart a full-card tap, a button tap, the
     * countdown's auto-trigger, and the fallback after a failed ad load.
     */
    public interface CleanCallback {

        void executeClean(String reason);
    }

}
