/*
 * Shows a guide screen that plays a one-shot intro Lottie animation while a separate timer reveals
 * three status icons, then starts a looping hand animation. Depending on the config, it also runs
 * a button countdown that launches AccelerateActivity by itself. GuideConfigBean from
 * CleanConfigUtils decides the title's brand prefix, the button countdown and the button wave.
 * canBack keeps both back paths refused until the intro animation ends or is cancelled. hasStarted
 * stops the countdown from launching again after a tap already did. The needAddWidget extra is
 * read from the incoming intent and passed on to AccelerateActivity, and every show, back attempt
 * and launch is reported through EventReporter.
 */
package dramerix.a.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.quick.gride.AccelerateActivity;
import dramerix.activity.BaseFinishIntentActivity;
import app.marker.ResultMarker;
import app.utils.CleanConfigUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.TimeThrottle;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.BrandUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 引导清理
 */
public class GuideCleanActivity extends BaseFinishIntentActivity implements ResultMarker {
    private static final String TAG = "GuideCleanActivity";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.anim_btn)
    AnimButton mAnimBtn;
    @BindView(R.id.lav_anim)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.lav_anim_hand)
    LottieAnimationView mLottieAnimationHand;

    @BindView(R.id.iv_status_item1)
    ImageView mIvStatus1;
    @BindView(R.id.iv_status_item2)
    ImageView mIvStatus2;
    @BindView(R.id.iv_status_item3)
    ImageView mIvStatus3;

    /**
     * Gates both back paths. It is set true when the first animation ends or is cancelled, so
     * until then every back attempt shows the wait toast and is reported as refused.
     */
    private boolean canBack = false;
    /**
     * Loaded once in onCreate, and the page finishes at once when it is null, so
     * startHandAnimation and the countdown read it without a null check.
     */
    private GuideConfigBean guideConfig;
    /**
     * Set true by whichever launch path runs first. Only the countdown path checks it, so a tick
     * reaching zero after a manual tap does not start AccelerateActivity a second time.
     */
    private boolean hasStarted = false;

    // 标志变量
    private boolean needAddWidget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the config before setContentView means a missing config finishes the page
        // without inflating the layout, saving the run time or reporting the show event.
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig == null) {
            LogUtils2.logError(TAG, "mGuideConfigBean is null ");
            finish();
            return;
        }
        
        // 检查是否需要添加桌面组件
        if (getIntent() != null) {
            // Any exception while reading the extra is swallowed and needAddWidget keeps its
            // default of false.
            try {
                needAddWidget = getIntent().getBooleanExtra("needAddWidget", false);
            } catch (Exception e) {
                // 忽略异常
            }
        }
        
        setContentView(R.layout.activity_guide_clean);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and initViews needs these fields filled.
        ButterKnife.bind(this);
        //状态栏
        BarUtils.setStatusBarColor(this, 0xff2bade3);
        //状态栏字体颜色
        BarUtils.setStatusBarLightMode(this, false);

        //页面加载
        initViews();

        //引导提醒
        PreferenceUtils.savePreference(getApplicationContext(), "lastRunGuideTime", Long.valueOf(System.currentTimeMillis()), "common");

        // 统计
        EventReporter.report("report_guide_page_show", new HashMap<String, String>() {
            {
                put("guideType", "引导手机加速");
            }
        });
    }

    /**
     * 页面控件初始化
     */
    private void initViews() {
        if (guideConfig == null) {
            LogUtils2.logError(TAG, "mGuideConfigBean is null ");
            finish();
            return;
        }

        if (mLottieAnimationView != null) {
            // A repeat count of 0 plays the intro once, so onAnimationEnd fires exactly once to
            // unlock back and start the hand stage.
            mLottieAnimationView.setRepeatCount(0);
            mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a normal end chains into startHandAnimation. A cancel also unlocks
                    // back, but then the hand animation, button countdown and wave never start.
                    canBack = true;
                    startHandAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    canBack = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mLottieAnimationView.playAnimation();

            // This timer runs separately from the Lottie animation. Each emitted value goes to
            // showCountdownIcon and errors are only logged.
            RxTimer.countdown(1L, 3L, TimeUnit.SECONDS).subscribe(this::showCountdownIcon, GuideCleanActivity::logCountdownError);
        }

        if (mTvTitle != null) {
            // With brand display on and a listed brand, the title is the brand name followed by
            // 提示. For an unlisted brand, getBrandName returns an empty string and the title is
            // just 提示.
            String substring = guideConfig.isBrandDisplay() ? getBrandName() + "提示" : "提示";
            mTvTitle.setText(substring);
        }

        if (mIvBack != null) {
            // The back icon uses the same canBack gate as onBackPressed but goes through
            // onBackClick.
            mIvBack.setOnClickListener(this::onBackClick);
        }

        if (mAnimBtn != null) {
            mAnimBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // TimeThrottle debounces taps, so a tap inside its interval does nothing
                        // and leaves hasStarted unchanged.
                        if (TimeThrottle.isDefaultIntervalPassed()) {
                            hasStarted = true;
                            Intent intent = new Intent(getApplicationContext(), AccelerateActivity.class);
                            // NEW_TASK is added because the intent is built on the application
                            // context rather than the activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("needAddWidget", needAddWidget);
                            startActivity(intent);
                            EventReporter.report("report_guide_page_click", new HashMap<String, String>() {
                                {
                                    put("guideType", "引导手机加速");
                                    put("runType", "手动点击执行");
                                }
                            });
                            // Finishing right after the launch removes the guide page, so
                            // returning from AccelerateActivity does not show it again.
                            finish();
                        }
                    } catch (Exception e) {
                        // hasStarted was already set before the failure, so after this log the
                        // page stays open but the countdown will not try to launch either.
                        LogUtils2.logError(TAG, "startActivity Exception " + e);
                    }

                }
            });
        }
    }

    /**
     * Maps each emitted value to an icon: 3 shows the first, 2 the second, 1 the third, and any
     * other value changes nothing. Icons are only made visible, never hidden.
     */
    private void showCountdownIcon(Long aLong) throws Exception {
        LogUtils2.logDebug(TAG, "countDown aLong = " + aLong);
        if (aLong == 3) {
            if (mIvStatus1 != null) {
                mIvStatus1.setVisibility(View.VISIBLE);
            }
        } else if (aLong == 2) {
            if (mIvStatus2 != null) {
                mIvStatus2.setVisibility(View.VISIBLE);
            }
        } else if (aLong == 1) {
            if (mIvStatus3 != null) {
                mIvStatus3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Error handler for the icon timer. It only logs, so any icons not yet reached stay hidden.
     */
    private static void logCountdownError(Throwable throwable) throws Exception {
        LogUtils2.logVerbose("countDown error");
    }

    /**
     * Same canBack gate as onBackPressed, but it finishes directly and first stops the button
     * wave. Each attempt is reported with the back-icon exit type and whether it was allowed.
     */
    private void onBackClick(View view) {
        if (canBack) {

            // 统计
            EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                {
                    put("guideType", "引导手机加速");
                    put("exitType", "点击右上角返回按钮");
                    put("canBack", "允许返回");
                }
            });

            if (null != mAnimBtn) {
                // Stops the wave that startHandAnimation may have started on the button.
                mAnimBtn.stopWave();
            }

            finish();
        } else {
            // A refused attempt keeps the page open and only shows the wait toast plus a report.
            ToastUtils3.showShort("正在扫描，请等待...");

            // 统计
            EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                {
                    put("guideType", "引导手机加速");
                    put("exitType", "点击右上角返回按钮");
                    put("canBack", "不允许返回");
                }
            });
        }
    }

    /**
     * Checks the BrandUtils helpers in a fixed order and returns the display name of the first
     * match. A null Build.BRAND or no match gives an empty string.
     */
    private String getBrandName() {
        if (Build.BRAND != null) {
            if (BrandUtils.isMeizu()) {
                return "魅族";
            } else if (BrandUtils.isOppo()) {
                return "OPPO";
            } else if (BrandUtils.isVivo()) {
                return "VIVO";
            } else if (BrandUtils.isXiaomi()) {
                return "小米";
            } else if (BrandUtils.isHuawei()) {
                return "华为";
            }
        }

        return "";
    }

    /**
     * Runs only from onAnimationEnd. The isAnimating check keeps the looping hand from being
     * restarted if it is already playing.
     */
    private void startHandAnimation() {
        if (mLottieAnimationHand != null && !mLottieAnimationHand.isAnimating()) {
            mLottieAnimationHand.setVisibility(View.VISIBLE);
            mLottieAnimationHand.setRepeatCount(ObjectAnimator.INFINITE);
            mLottieAnimationHand.playAnimation();
        }
        if (mAnimBtn != null) {
            if (guideConfig.isButtonCountdownExecute()) {
                // The label starts at 3 before the first tick, and updateCountdownText rewrites it
                // on every value the timer emits.
                mAnimBtn.getTextView().setText("  立即清理 3");
                RxTimer.countdown(1L, 2L, TimeUnit.SECONDS).subscribe(this::updateCountdownText, GuideCleanActivity::logCountdownFailure);
            }
        }
        if (mAnimBtn != null) {
            if (guideConfig.isButtonDynamic()) {
                // The wave style comes from the config's dynamic way.
                mAnimBtn.startWaveDefault(guideConfig.getDynamicWay(), -1);
            }
        }
    }

    /**
     * A value above zero is shown after the label. Zero leaves a blank, for example 2 gives "
     * 立即清理 2" and 0 gives "  立即清理  ". At zero it launches AccelerateActivity the same way a tap
     * does, unless the page is finishing, a launch already happened or the throttle interval has
     * not passed. In those cases nothing launches and the page waits for a tap.
     */
    private void updateCountdownText(Long aLong) throws Exception {
        LogUtils2.logDebug(TAG, "countDown aLong = " + aLong);
        if (mAnimBtn != null && mAnimBtn.getTextView() != null) {
            mAnimBtn.getTextView().setText("  立即清理 " + (aLong > 0 ? aLong : " "));
            if (aLong == 0) {
                if (!isFinishing() && !hasStarted) {
                    if (TimeThrottle.isDefaultIntervalPassed()) {
                        hasStarted = true;
                        try {
                            Intent intent = new Intent(getApplicationContext(), AccelerateActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("needAddWidget", needAddWidget);
                            startActivity(intent);

                            EventReporter.report("report_guide_page_click", new HashMap<String, String>() {
                                {
                                    put("guideType", "引导手机加速");
                                    put("runType", "倒计时自动执行");
                                }
                            });

                            finish();
                        } catch (Exception e) {
                            LogUtils2.logError(TAG, "startActivity Exception " + e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Error handler for the button countdown. It only logs, so the label keeps its last value and
     * no auto launch happens.
     */
    private static void logCountdownFailure(Throwable throwable) throws Exception {
        LogUtils2.logVerbose("countDown error");
    }

    /**
     * Same gate as the back icon, but an allowed press goes to the default back handling and does
     * not stop the button wave.
     */
    @Override
    public void onBackPressed() {
        if (canBack) {

            // 统计
            EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                {
                    put("guideType", "引导手机加速");
                    put("exitType", "点击返回键");
                    put("canBack", "允许返回");
                }
            });

            super.onBackPressed();
        } else {
            ToastUtils3.showShort("正在扫描，请等待...");

            // 统计
            EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                {
                    put("guideType", "引导手机加速");
                    put("exitType", "点击返回键");
                    put("canBack", "不允许返回");
                }
            });
        }
    }

}
