/*
 * Shows the result page that follows a check or cleanup: the launching intent's "type" picks the
 * header title, colours, status bar, background image and result text, and "data" supplies the
 * number shown in that text. initView reads the extras, starts the bottom ad request and reports
 * the page; onCreate then adds the optional deep-clean advice and lays out the header.
 * requestFinishAd either uses a cached ad or asks AdManager for one, and the answer comes back
 * through mAdListener or loadAd; when no ad is shown, a placeholder card is loaded instead.
 * adAdded and adShownNotified decide whether exitPage also sends an ad-close report. Every exit
 * path (back arrow, back key, home key, deep-clean jump) goes through exitPage with its own button
 * code.
 */
package dramerix.activity.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import app.Presenter.NativeAdPresenter;
import dramerix.activity.BaseCleanReportActivity;
import dramerix.activity.power.PowerScan2Activity;
import app.control.AdManager;
import app.control.BottomAdManager;
import app.control.report.ReportProvider;
import app.utils.CleanConfigUtils;
import app.marker.AdEvents;
import dramerix.receiver.HomeKeyReceiver;

import cn.tkrefreshlayout.util.DelayHandler;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.DeepCleanConfigBean;
import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DeepLinkUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.FrequencyController;
import com.obrinex.fraud.utils.KeywordHighlighter;
import com.obrinex.fraud.utils.NoticeCache;
import com.obrinex.fraud.utils.TextTemplateFormatter;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ReceiverUtils;
import com.obrinex.fraud.utils.SizeFormatter;
import com.obrinex.fraud.utils.SpannableTextUtils;
import com.obrinex.fraud.utils.UserPathTracker;
import com.obrinex.fraud.view.CommonPlaceholderCard;
import com.obrinex.fraud.view.DeskCheckAdCard;
import com.obrinex.fraud.view.LockScreenCard;
import com.obrinex.fraud.widget.ResultAdviceView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 完成页，处理各类检测的完成页的展示
 */
public class CommonFinish2Activity extends BaseCleanReportActivity implements Handler.Callback, View.OnClickListener, AdEvents.AdEventListener {
    public static final String TAG = "CommonFinish2Activity";

    /**
     * Built with this activity as its Handler.Callback; handleMessage consumes nothing, and
     * onDestroy clears and nulls it.
     */
    DelayHandler delayHandler = new DelayHandler(this);
    /**
     * Key for every per-type switch in this class; a null value would make those String switches
     * throw NullPointerException.
     */
    private String type;
    /**
     * Raw result value whose meaning depends on type: a percent, a temperature, a size, a count or
     * minutes saved.
     */
    private String data;
    FrameLayout flTop;
    ViewGroup clContent;
    ConstraintLayout clTop;
    ConstraintLayout clBottom;
    ImageView ivBg;
    FrameLayout flAdviceLayout;
    private ResultAdviceView resultAdviceView;
    ImageView appBack;
    ImageView ivTopBackground;
    TextView appTitle;
    FrameLayout container;
    TextView tvFinishTitle;
    private TextView tvFinishDesc;
    private ViewGroup appRe;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /**
     * Counts home-key exits that were reported; the listener reports only while it is below 1, and
     * onNewIntent lowers it again.
     */
    private int homeKeyCount;
    /**
     * Incremented for each ad card built, so each card gets its own local position.
     */
    private int adIndex = 0;
    View statusBarHolder;
    private AdConfigBean adConfigBean;
    private int adId;
    private NativeAdPresenter adLoader;
    private String[] randomTexts;
    private String[][] randomTextPairs;
    /**
     * Stays 0 until batteryReceiver computes a level; the recharge branch of showResultText treats
     * 0 as not yet known.
     */
    private int batteryPercent = 0;
    /**
     * True once a bottom ad card is in place; with adShownNotified it decides whether exitPage
     * reports an ad close.
     */
    private boolean adAdded;
    /**
     * Set only when the ad listener receives shown event 1.
     */
    private boolean adShownNotified;

    /**
     * Registered with AdManager in requestFinishAd under code 1 and removed in onDestroy; it
     * receives the outcome of showNarrowAdWithWidth.
     */
    public AdManager.AdListener mAdListener = new AdManager.AdListener() {
        @Override
        public void onAdResult(boolean success, int adType, AdConfigBean bean, List<YoYoAd> list) {
            // adAdded takes success as it is; only a non-empty list adds a card, and anything else
            // falls back to the placeholder.
            adAdded = success;
            if (success && list != null && list.size() > 0) {
                adAdded = true;
                Logger.d(TAG, "添加底部广告");
                addAdCard(list);
            } else {
                loadPlaceholder();
            }
        }

        @Override
        public void onAdShown(int event) {
            if (1 == event) {
                adShownNotified = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both setup steps read fields that initView assigns (type, data, clTop, ivBg,
        // flAdviceLayout), so initView must have run before this point.
        super.onCreate(savedInstanceState);
        setupDeepClean();
        setupLayout();
    }

    @Override
    protected int getLayoutId() {
        // The enter animation is applied each time the layout id is requested, together with
        // returning the layout.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.holding);
        return R.layout.activity_common_finish2;
    }

    @Override
    protected void initView() {
        statusBarHolder = findViewById(R.id.status_bar_holder);

        appTitle = findViewById(R.id.app_title);
        appBack = findViewById(R.id.app_back);
        appRe = findViewById(R.id.app_re);
        appBack.setOnClickListener(this);
        clContent = findViewById(R.id.cl_content);
        container = findViewById(R.id.container);
        flTop = findViewById(R.id.fl_top);
        clBottom = findViewById(R.id.cl_bottom);

        // type and data come straight from the extras that the start and getIntent helpers put in.
        data = getIntent().getStringExtra("data");
        type = getIntent().getStringExtra("type");
        // Handle finish popup if configured
        CommonFinishAd2Activity.showPopupIfNeed(this, type, extraBean);

        // The title text and the back-arrow tint both take their colour from getTitleColor, so the
        // arrow matches the title on light and dark headers.
        appTitle.setText(getTitleText(type));
        appTitle.setTextColor(getResources().getColor(getTitleColor(type)));
        ColorStateList colorStateList = AppCompatResources.getColorStateList(this, getTitleColor(type));
        ImageViewCompat.setImageTintList(appBack, colorStateList);
        tvFinishTitle = findViewById(R.id.tv_finish_title);
        tvFinishDesc = findViewById(R.id.tv_finish_desc);
        ivTopBackground = findViewById(R.id.iv_top_background);
        clTop = findViewById(R.id.cl_top);
        ivBg = findViewById(R.id.iv_bg);
        flAdviceLayout = findViewById(R.id.fl_advice_layout);

        // Registers the ad listener and starts the bottom ad request as soon as the views exist,
        // before status-bar styling and reporting.
        requestFinishAd();

        setupStatusBar();

        // Marks this clean type as run and, when extra data exists, queues its frequency-control
        // strategy before the page-show report.
        CleanTypeUtils.markCleanTypeRun(CleanTypeUtils.cleanTypeFromTag(type));
        if (extraBean != null) {
            FrequencyController.addStrategyToExecuteListById(extraBean.getFrequencyControlBeanId());
        }
        UserPathTracker.reportUserPathEnd();

        reportPageShow(type);
    }

    /**
     * Desk and lock-screen types swap the whole header for a LockScreenCard; every other type
     * keeps the laid-out header, sizes the backdrop and fills in the result text.
     */
    private void setupLayout() {
        ViewGroup.LayoutParams clTopParams = clTop.getLayoutParams();
        switch (type) {
            case "_desk_check":
            case "_lock_screen_check":
                // Wrap content for these types to accommodate images
                if (clTopParams != null) {
                    clTopParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // Header children are dropped so that only the card shows; the card receives type
                // and data to draw itself.
                clTop.removeAllViews();
                LockScreenCard lockScreenCard = new LockScreenCard(clTop.getContext());
                lockScreenCard.update(type, data);
                clTop.addView(lockScreenCard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            default:
                int clTopDefaultHeight;
                if (clTopParams != null) {
                    clTopDefaultHeight = clTopParams.height;
                    ViewGroup.LayoutParams ivBgParams = ivBg.getLayoutParams();
                    if (ivBgParams != null) {
                        int appReHeight = DensityUtils.dpToPx(37);
                        if (appRe.getLayoutParams() != null) {
                            appReHeight = appRe.getLayoutParams().height;
                        }
                        // Backdrop height is the header height plus the title bar height, e.g.
                        // header 600 px and title bar 111 px give a 711 px backdrop; without
                        // title-bar params 37 dp is used.
                        ivBgParams.height = clTopDefaultHeight + appReHeight;
                    }
                }

                // Configured result detail replaces the built-in per-type text when the extra bean
                // asks for it.
                if (extraBean != null && extraBean.isUseResultDetail()) {
                    applyResultDetail();
                } else {
                    showResultText(type);
                }

                // Only the cooling type has an icon; for every other type getIconRes gives null as
                // the model.
                Glide.with(mContext)
                        .load(getIconRes(type))
                        .into(ivTopBackground);
                if (hasGapLine(type)) {
                    findViewById(R.id.gap_line).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.gap_line).setVisibility(View.GONE);
                }
                break;
        }
        // Posted so the margin is computed after clTop has been measured; reading the height
        // earlier would give 0.
        clTop.post(() -> adjustAdMargin());
        ivBg.setImageResource(getBackground(type));
    }

    private void adjustAdMargin() {
        ViewGroup.LayoutParams layoutParams = flAdviceLayout.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // The advice area overlaps the header bottom by 20 dp, e.g. a measured header of
                // 800 px at density 3 gives a top margin of 740 px.
                marginLayoutParams.topMargin = clTop.getMeasuredHeight() - DensityUtils.dpToPx(20);
            }
        }
    }

    /**
     * Fills the configured title and subtitle templates, replacing "__APK_COUNT__" with an empty
     * string, then colours the configured keywords.
     */
    private void applyResultDetail() {
        NoticeBean noticeBean = extraBean.getResultDetail();
        if (noticeBean == null) {
            return;
        }
        if (tvFinishTitle != null) {
            String filled = TextTemplateFormatter.fillResultTitle(noticeBean, new HashMap<String, String>() {
                {
                    put("__APK_COUNT__", "");
                }
            });
            // Default highlight is opaque red-orange; a configured colour that Color.parseColor
            // rejects is logged and the default stays.
            int highlightColor = 0xFFF04A34;
            if (!TextUtils.isEmpty(noticeBean.getResultTitleKeywordColor())) {
                try {
                    highlightColor = Color.parseColor(noticeBean.getResultTitleKeywordColor());
                } catch (Exception e) {
                    Logger.e(TAG, "parseColor Exception : " + e);
                }
            }
            SpannableString spannableString = KeywordHighlighter.highlightMatches(filled, noticeBean.getResultTitleKeywordReplace(), highlightColor);
            tvFinishTitle.setText(spannableString);
        }
        if (tvFinishDesc != null) {
            String filled = TextTemplateFormatter.fillResultSubtitle(noticeBean, new HashMap<String, String>() {
                {
                    put("__APK_COUNT__", "");
                }
            });
            int highlightColor = 0xFFF04A34;
            if (!TextUtils.isEmpty(noticeBean.getResultSubtitleKeywordColor())) {
                try {
                    highlightColor = Color.parseColor(noticeBean.getResultSubtitleKeywordColor());
                } catch (Exception e) {
                    Logger.e(TAG, "parseColor Exception : " + e);
                }
            }
            SpannableString spannableString = KeywordHighlighter.highlightMatches(filled, noticeBean.getResultSubtitleKeywordReplace(), highlightColor);
            tvFinishDesc.setText(spannableString);
        }
    }

    /**
     * Only the three white-header types get a black title; isLightStatusBar and hasGapLine pick
     * the same three types.
     */
    private int getTitleColor(String type) {
        switch (type) {
            case "_install_scan":
            case "_uninstall_clean":
            case "_recharge_speedup":
                return R.color.black;
            default:
                return R.color.color_white;
        }
    }

    private void setupStatusBar() {
        // Up to API 23 the status bar is painted with the type's solid colour; on newer versions
        // it is transparent so the header image shows through.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M?getResources().getColor(getStatusBarColor(type)):Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, isLightStatusBar(type));
        int height = BarUtils.getStatusBarHeight();
        // The holder height is never below the min_status_bar_height dimension, even when the
        // reported status bar height is smaller or 0.
        height = Math.max(height, getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = height;
    }

    private boolean isLightStatusBar(String type) {
        switch (type) {
            case "_uninstall_clean":
            case "_install_scan":
            case "_recharge_speedup":
                return true;
            default:
                return false;
        }
    }

    /**
     * Types not listed here, such as the desk and lock-screen checks, get the generic completed
     * title.
     */
    private String getTitleText(String type) {
        switch (type) {
            case "_network_speed":
                return "网络加速";
            case "memory_speed":
                return "手机加速";
            case "_security":
                return "防诈骗检测";
            case "_clear_wechat":
                return "微信专清";
            case "_app_check":
                return "应用检测";
            case "_temperature_cooling":
                return "手机降温";
            case "_recharge_speedup":
                return "充电加速";
            case "_virus_clean":
                return "病毒查杀";
            case "_clear_garbage":
                return "一键清理";
            case "_clear_ad":
                return "广告清理";
            case "_safe_wifi":
                return "WiFi安全";
            case "_install_scan":
                return "安装查杀";
            case "_uninstall_clean":
                return "卸载清理";
            case "_clear_app":
                return "耗电清理";
        }
        return "检测完成";
    }

    /**
     * Used only on API 23 and below; unlisted types fall back to the same blue as cooling.
     */
    private int getStatusBarColor(String type) {
        switch (type) {
            case "_network_speed":
                return R.color.color_3731AB;
            case "memory_speed":
                return R.color.color_34D0BC;
            case "_security":
                return R.color.color_241942;
            case "_clear_wechat":
                return R.color.color_31C5A1;
            case "_app_check":
                return R.color.color_241942;
            case "_temperature_cooling":
                return R.color.color_2466CB;
            case "_virus_clean":
                return R.color.color_EE7535;
            case "_clear_ad":
                return R.color.color_4B6CE3;
            case "_clear_garbage":
                return R.color.color_34D0BC;

            case "_recharge_speedup":
            case "_uninstall_clean":
            case "_install_scan":
                return R.color.white;

            case "_safe_wifi":
                return R.color.color_141627;
            case "_clear_app":
                return R.color.color_242521;
        }
        return R.color.color_2466CB;
    }

    private boolean hasGapLine(String type) {
        switch (type) {
            case "_install_scan":
            case "_uninstall_clean":
            case "_recharge_speedup":
                return true;
        }
        return false;
    }

    /**
     * Turns a battery broadcast into a percent and redraws the result text, which the recharge
     * branch waits for.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getExtras().getInt("level");
                int scale = intent.getExtras().getInt("scale");
                // Percent is integer level scaled to 100, e.g. level 45 with scale 100 gives 45,
                // and level 3 with scale 4 gives 75.
                batteryPercent = level * 100 / scale;
                showResultText(type);
            }
        }
    };


    /**
     * Writes the built-in result text for each type into the title and description, using data for
     * the number and Random for wording; unlisted types leave the views unchanged.
     */
    private void showResultText(String type) {
        switch (type) {
            case "_network_speed":
                randomTexts = new String[]{"网速已提升", "网络稳定性提升"};
                // nextInt(2) chooses one of the two phrases; the span range starts right after the
                // phrase.
                String randomText = randomTexts[new Random().nextInt(2)];
                String number = data + "%";
                // E.g. phrase "网速已提升" and data "23" give "网速已提升23%": size and bold cover indexes 5
                // to 8, and the green colour runs to the end of the text.
                SpannableString spannableString = new SpannableString(randomText + number);
                spannableString.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 32)),
                        randomText.length(),
                        randomText.length() + number.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                spannableString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_29F423)),
                        randomText.length(),
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        randomText.length(), randomText.length() + number.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tvFinishTitle.setText(spannableString);
                break;
            case "memory_speed":
                randomTexts = new String[]{"运行速度已提升", "手机已提速", "手机成功加速"};
                randomText = randomTexts[new Random().nextInt(3)];
                // Produces data followed by a percent sign, the same as the network branch.
                number = String.format("%1$s%%", data);
                spannableString = new SpannableString(randomText + number);
                spannableString.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 32)),
                        randomText.length(),
                        randomText.length() + number.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        randomText.length(),
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tvFinishTitle.setText(spannableString);
                break;
            case "_security":
                tvFinishTitle.setText("诈骗风险清理完成");
                tvFinishDesc.setText("防诈保护中，定期检测更安全");
                break;
            case "_clear_wechat":
                long wechatCleanSize = 0;
                try {
                    // Non-numeric data leaves the size at 0 after the stack trace is printed.
                    wechatCleanSize = Long.parseLong(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String wechatSizeStr = SizeFormatter.formatSizeParts(wechatCleanSize)[0];
                String wechatUnitString = SizeFormatter.formatUnit(wechatCleanSize);

                // The width 1 in the format specifiers is only a minimum, so non-empty values are
                // inserted unpadded.
                String resultText = String.format("已清理%1$1s%2$1s微信缓存垃圾", wechatSizeStr, wechatUnitString);
                SpannableString titleString = new SpannableString(resultText);
                // The prefix contains no digits, so the first match is the inserted number.
                int start = resultText.indexOf(wechatSizeStr);
                int end = start + wechatSizeStr.length();
                titleString.setSpan(
                        new AbsoluteSizeSpan(DensityUtils.spToPx(InitApp.getAppContext(), 32)),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                tvFinishTitle.setText(titleString);
                tvFinishDesc.setText("定期清理手机更畅快");
                break;
            case "_app_check":
                // Title and description come from the same randomly chosen pair, so they always
                // belong together.
                randomTextPairs = new String[][]{{"应用风险已清除", "定期检测更安心"}, {"检测完成", "应用风险已清除"}};
                String[] randomArray = randomTextPairs[new Random().nextInt(2)];
                tvFinishTitle.setText(randomArray[0]);
                tvFinishDesc.setText(randomArray[1]);
                break;
            case "_temperature_cooling":
                randomTexts = new String[]{"成功降温", "手机已降温", "CPU成功降温"};
                randomText = randomTexts[new Random().nextInt(3)];
                // Only the temperature digits are enlarged and bolded; the degree sign follows
                // outside the spans.
                spannableString = new SpannableString(randomText + data + "℃");
                spannableString.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 32)),
                        randomText.length(),
                        randomText.length() + data.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        randomText.length(),
                        randomText.length() + data.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tvFinishTitle.setText(spannableString);
                break;
            case "_install_scan":
                // Install scan shows its own result block and empties the shared title and
                // description.
                findViewById(R.id.install_scan).setVisibility(View.VISIBLE);
                TextView descView = findViewById(R.id.install_scan_title);
                // Math.random() * 2 is above 1 about half the time, which selects the passed
                // message over the count message.
                double random = Math.random() * 2;
                if (random > 1) {
                    descView.setText("安全检测通过");
                } else {
                    descView.setText("已经清理" + data + "个可疑风险");
                }
                TextView installScanDescView = findViewById(R.id.install_scan_desc);
                installScanDescView.setText("可以放心使用");

                findViewById(R.id.install_scan_icon).setBackgroundResource(R.drawable.btn_radius_15_e1e1e1_shape);
                tvFinishTitle.setText("");
                tvFinishDesc.setText("");
                break;
            case "_virus_clean":
                // Half the time the virus count from data is shown, otherwise a fixed all-clear
                // line.
                if (new Random().nextInt(2) == 0) {
                    resultText = String.format("已成功清除%1$1s个病毒", data);
                    titleString = new SpannableString(resultText);
                    start = resultText.indexOf(data);
                    end = start + data.length();
                    titleString.setSpan(
                            new AbsoluteSizeSpan(DensityUtils.spToPx(InitApp.getAppContext(), 32)),
                            start,
                            end,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
                    titleString.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            0,
                            0,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    tvFinishTitle.setText(titleString);
                } else {
                    tvFinishTitle.setText("很棒！手机很安全哦~");
                }
                break;
            case "_clear_garbage":
                long obvaLioSize = 0;
                try {
                    obvaLioSize = Long.parseLong(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // This local array holds the number and the unit from formatSizeParts and hides
                // the field with the same name.
                String[] randomTexts = SizeFormatter.formatSizeParts(obvaLioSize);

                resultText = String.format("成功清理%1$1s%2$1s垃圾", randomTexts[0], randomTexts[1]);
                titleString = new SpannableString(resultText);
                start = resultText.indexOf(randomTexts[0]);
                end = start + randomTexts[0].length();
                titleString.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 32)),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                // Colour and bold extend over the number and its unit, e.g. parts "1.5" and "GB"
                // give "成功清理1.5GB垃圾" with size on 4 to 7 and colour plus bold on 4 to 9.
                end = end + randomTexts[1].length();
                titleString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_F4C223)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                titleString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tvFinishTitle.setText(titleString);
                break;
            case "_recharge_speedup":
                // 当前电量百分比未赋值，先等待当前电量百分比，再设置数据
                if (batteryPercent == 0) {
                    // The receiver later sets batteryPercent and calls this method again; until
                    // then both texts stay blank.
                    registerBatteryReceiver();
                    tvFinishTitle.setText("");
                    tvFinishDesc.setText("");
                    return;
                }
                // Minutes saved come from data; 0 or unparseable data triggers the battery-based
                // fallback below.
                int savedTime = NumberParseUtil.parseIntOrDefault(data, 0);
                if (savedTime == 0) {
                    // 未查到充电信息，则按充电百分比显示，电量越低，时间越大
                    double randomTime = 0;
                    // Bands give 3 to 4 minutes above 90 percent, 5 to 9 above 60, 20 to 29 above
                    // 30, and 30 to 58 otherwise, after truncation to int.
                    if (batteryPercent > 90) {
                        randomTime = 3 + Math.random() * 2;
                    } else if (batteryPercent > 60) {
                        randomTime = 5 + Math.random() * 5;
                    } else if (batteryPercent > 30) {
                        randomTime = 20 + Math.random() * 10;
                    } else {
                        // 最小模拟30分钟
                        randomTime = 30 + Math.random() * 29;
                    }
                    savedTime = (int) randomTime;
                }
                resultText = String.format("预计节省%1$1s分钟充电时间", savedTime);
                titleString = new SpannableString(resultText);
                // E.g. 27 minutes gives "预计节省27分钟充电时间": the whole text is black, then indexes 4 to
                // 8 ("27分钟") are overlaid in orange, since end + 2 takes in the two-character
                // unit.
                start = resultText.indexOf("" + savedTime);
                end = start + ("" + savedTime).length();
                titleString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.black)),
                        0,
                        resultText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                titleString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_F1612B)),
                        start,
                        end + 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                tvFinishTitle.setText(titleString);
                titleString = new SpannableString("持续充电加速中...");
                // 0 to 10 covers the whole 10-character description.
                titleString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.black)),
                        0, 10,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                tvFinishDesc.setText(titleString);
                break;
            case "_clear_ad":
                // Concatenation turns a null data into the text "null" instead of failing.
                String adCount = "" + data;
                resultText = String.format("已清理%1$1s个恶意广告", adCount);
                titleString = new SpannableString(resultText);
                start = resultText.indexOf(adCount);
                end = start + adCount.length();
                titleString.setSpan(
                        new AbsoluteSizeSpan(DensityUtils.spToPx(InitApp.getAppContext(), 32)),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                tvFinishTitle.setText(titleString);
                tvFinishDesc.setText("手机安全防护中");
                break;
            case "_uninstall_clean":
                int bound = 80;
                // Fallback size is 80 to 149, used when data is not an int.
                int num = bound + (int) (Math.random() * 70);
                long uninstallCleanSaveSize = NumberParseUtil.parseIntOrDefault(data, num);
                String uninstallCleanSaveSizeStr = SizeFormatter.formatSize(uninstallCleanSaveSize);
                resultText = String.format("已清理%1$1sMB残留垃圾", uninstallCleanSaveSizeStr);
                titleString = new SpannableString(resultText);

                start = resultText.indexOf(uninstallCleanSaveSizeStr);
                end = start + uninstallCleanSaveSizeStr.length();
                titleString.setSpan(
                        new AbsoluteSizeSpan(DensityUtils.spToPx(InitApp.getAppContext(), 32)),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                titleString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.black)),
                        0,
                        resultText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                // end + 2 stretches the orange over the literal "MB" that follows the size.
                titleString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_F1612B)),
                        start,
                        end + 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                tvFinishTitle.setText(titleString);
                // Photos assume 5 units each, e.g. a size of 100 gives 20 photos.
                int picCount = (int) (uninstallCleanSaveSize / 5);
                resultText = String.format("预计可存储%1$1s张照片", picCount);
                titleString = new SpannableString(resultText);
                titleString.setSpan(
                        new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.black)),
                        0,
                        resultText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                tvFinishDesc.setText(titleString);
                break;
            case "_clear_app":
                // 随机叫几个
                String[] appArray = PowerScan2Activity.getClearAppText(PowerScan2Activity.getRandomAppNum());
                resultText = appArray[0];
                String highlight = appArray[1];
                SpannableString charSequence = new SpannableString(resultText);
                SpannableTextUtils.highlightText(charSequence, resultText, highlight, "#1DFE08");
                tvFinishTitle.setText(charSequence);
                break;
            case "_safe_wifi":
                // Same count-and-enlarge pattern as the ad-clean branch, with a fixed protection
                // message below.
                String riskCount = "" + data;
                resultText = String.format("已清除%1$1s项网络安全隐患", riskCount);
                titleString = new SpannableString(resultText);
                start = resultText.indexOf(riskCount);
                end = start + riskCount.length();
                titleString.setSpan(
                        new AbsoluteSizeSpan(DensityUtils.spToPx(InitApp.getAppContext(), 32)),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                tvFinishTitle.setText(titleString);
                tvFinishDesc.setText("网络传输安全保护已开启");
                break;
            default:
                break;

        }
    }

    /**
     * Registering for ACTION_BATTERY_CHANGED, a sticky broadcast, normally delivers the current
     * level at once.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ReceiverUtils.registerReceiver(this, batteryReceiver, filter);
    }

    /**
     * Returns Object so the value can go straight to Glide.load; only the cooling type maps to a
     * resource.
     */
    private Object getIconRes(String type) {
        switch (type) {
            case "_temperature_cooling":
                return R.mipmap.ic_cooling_finish_snow;
        }
        return null;
    }

    private void requestFinishAd() {
        // The listener is added first so a result from the narrow-ad request below can reach it.
        AdManager.getInstance().addListener(this, mAdListener, 1);
        adConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, AdManager.getAdCode(1, type));
        Logger.e(TAG, "requestFinishAdIfNeed adConfigBean = " + adConfigBean);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            // With a positive request interval, the request time is saved under
            // "LastRequestAdTime_" plus the config id in the "common" preferences.
            if (adConfigBean.getRequestTimeInterval() > 0) {
                PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(), System.currentTimeMillis(), "common");
            }
            adId = adConfigBean.getAdId();
            List<YoYoAd> list = AdCacheManager.getInstance().getAd(adConfigBean);

            // A cached ad is shown directly; otherwise a narrow ad is requested at screen width
            // minus 14 dp, e.g. 1080 px minus 42 px at density 3.
            if (list != null && list.size() > 0) {
                adAdded = true;
                Logger.d(TAG, "添加底部广告");
                addAdCard(list);
            } else {
                int width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(InitApp.getAppContext(), 14);
                AdManager.getInstance().showNarrowAdWithWidth(this, type, width, extraBean, getNoticeLocation());
            }
        } else {
            // When the config says no ad should show, the placeholder card is loaded right away.
            loadPlaceholder();
        }
    }

    /**
     * Builds a DeskCheckAdCard from the first ad in the list only, with style 100 and a divider
     * line, and adds it to the container at full size.
     */
    private void addAdCard(List<YoYoAd> list) {
        CardAdBean cardAdBean = new CardAdBean();
        cardAdBean.setYoYoAd(list.get(0));
        cardAdBean.setLocalPosition(adIndex++);
        cardAdBean.setAdId(adId);
        cardAdBean.setAdStyle(100);
        cardAdBean.setShowLine(true);
        View card = new DeskCheckAdCard(this);
        ((DeskCheckAdCard) card).setData(cardAdBean);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(card, layoutParams);
    }

    @Override
    protected void initListeners() {
        // 注册home 监听
        homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                // Only the first home press since the last onNewIntent is reported; the page
                // finishes on every press.
                if (homeKeyCount < 1) {
                    exitPage(3);
                    homeKeyCount++;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        };
        setHomeKeyClickListener(homeKeyListener);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its callback target, which is where loadAd and the
        // other ad callbacks land.
        this.adLoader = new NativeAdPresenter(mContext, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the next home press after the page is brought back be reported again, e.g. a count
        // of 1 drops to 0.
        homeKeyCount--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The advice countdown runs only while the page is in the foreground and is cancelled in
        // onPause.
        if (resultAdviceView != null) {
            resultAdviceView.startCountdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resultAdviceView != null) {
            resultAdviceView.cancelCountdown();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled; false leaves them to the handler's default handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Finishes and removes the task without the reports that exitPage sends.
        finishAndRemoveTask();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation after every finish.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayHandler != null) {
            // Drops any pending posts before the handler is released.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        AdManager.getInstance().removeListener(mAdListener);
    }

    /**
     * Every start overload ends in the five-argument form; missing data and deep link become empty
     * strings, and extra data becomes null.
     */
    public static void start(Context context, int scene) {
        start(context, sceneToType(scene), "", "");
    }

    public static void start(Context context, String type) {
        start(context, type, "", "");
    }

    public static void start(Context context, String type, String data, String finishDeepLink) {
        start(context, type, data, finishDeepLink, null);
    }

    public static void start(Context context, String type, String data, String finishDeepLink, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, CommonFinish2Activity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("extra_data", extraBean);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this page from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String data) {
        // The default scene 1 maps to the security type through sceneToType.
        return getIntent(context, data, 1);
    }

    /**
     * Returns an intent without flags, deep link or extra data; the caller chooses how to launch
     * it.
     */
    public static Intent getIntent(Context context, String data, int type) {
        Intent intent = new Intent(context, CommonFinish2Activity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", sceneToType(type));
        return intent;
    }

    @Override
    protected void setupTransition(boolean addEnterAnim) {
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        // The page handles the status bar itself through statusBarHolder instead of default
        // system-window fitting.
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.app_back) {
            // Button code 1 is the back arrow; the back key uses 2 and the home key 3.
            exitPage(1);
        }
    }

    private void exitPage(int btnType) {
        // An ad close is reported only when a card was added and shown event 1 never arrived.
        if (adAdded && !adShownNotified) {
            reportCloseAd(btnType, type);
        }
        reportShowWithCode(btnType, type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * BottomAdManager checks asynchronously and answers through showPlaceholder.
     */
    private void loadPlaceholder() {
        BottomAdManager.getInstance().checkRisk(this::showPlaceholder);
    }

    private void showPlaceholder(boolean success) {
        if (success) {
            // On success, placeholder card 5 replaces the container content, centred with 10 dp
            // side margins on a white rounded background.
            CommonPlaceholderCard card = BottomAdManager.getInstance().getPlaceholderCard(5);
            if (card != null) {
                container.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                int margin = DensityUtils.dpToPx(InitApp.getAppContext(), 10);
                params.setMargins(margin, 0, margin, 0);
                container.addView(card, params);
                container.setBackgroundResource(R.drawable.shape_rect_white_radius_15);
            } else {
                showEmptyPlaceholder();
            }
        } else {
            showEmptyPlaceholder();
        }
    }

    /**
     * Leaves the container as it is when no placeholder can be shown.
     */
    private void showEmptyPlaceholder() {
    }

    @Override
    public void loadAd(SdkInfo sdkInfo, boolean success, List<YoYoAd> list, String msg) {
        // Result from the presenter: a non-empty list adds a card and reports a successful request
        // end; otherwise the placeholder loads and the failure message is reported.
        if (success && list != null && list.size() > 0) {
            addAdCard(list);
            reportAdRequestEnd(ReportProvider.getReport(1).requestEnd(type), adId, true, "", sdkInfo, ParamUtils.getNoticeType(type));
            adAdded = true;
        } else {
            loadPlaceholder();
            reportAdRequestEnd(ReportProvider.getReport(1).requestEnd(type), adId, false, msg, sdkInfo, ParamUtils.getNoticeType(type));
            adAdded = false;
        }
    }

    @Override
    public void onAdClick(SdkInfo sdkInfo) {
        // Click, show and request-start reports all use report provider 1 with the ad id saved
        // from the config.
        reportAdClick(adId, sdkInfo, "0", ReportProvider.getReport(1).click(type), ParamUtils.getNoticeType(type));
    }

    @Override
    public void adShow(SdkInfo sdkInfo, int adSource, long requestTime) {
        reportAdShow(adId, sdkInfo, ReportProvider.getReport(1).exposure(type), ParamUtils.getNoticeType(type));
    }

    @Override
    public void startRequestAd(int eventAdId, SdkInfo adInfo, int token) {
        reportAdRequestStart2(ReportProvider.getReport(1).requestStart(type), adId, ParamUtils.getNoticeType(type), adInfo, token);
    }

    public String getClickReportType() {
        // Fixed event name for the back click on this page.
        return "mz_report_security_desk_scan_finish_back_click";
    }

    /**
     * Unlisted types share the app-check background, and the desk and lock-screen types share one
     * image.
     */
    public int getBackground(String type) {
        switch (type) {
            case "memory_speed":
                return R.mipmap.ic_safe_wifi_finish_bg;
            case "_safe_wifi":
                return R.mipmap.ic_safe_wifi_finish_bg;
            case "_temperature_cooling":
                return R.mipmap.ic_temperature_finish_bg;
            case "_virus_clean":
                return R.mipmap.ic_virus_clean_finish_bg;
            case "_clear_ad":
                return R.mipmap.ic_ad_clean_finish_bg;
            case "_uninstall_clean":
            case "_install_scan":
            case "_recharge_speedup":
                return R.mipmap.ic_scan_bg;
            case "_network_speed":
                return R.mipmap.ic_network_speed_finish_bg;
            case "_clear_app":
                return R.mipmap.ic_power_finish_bg;

            case "_clear_wechat":
                return R.mipmap.ic_wechat_clean_finish_bg;
            case "_desk_check":
            case "_lock_screen_check":
                return R.mipmap.ic_lock_screen_finish_bg;

            case "_app_check":
            default:
                return R.mipmap.ic_app_check_finish_bg;
        }

    }


    /**
     * Shows the deep-clean advice only when the extra bean has a positive id that matches an entry
     * in the clean config's deep-clean list. Without a matching id, or with an empty list, the advice area
     * stays as laid out.
     */
    private void setupDeepClean() {
        if (extraBean != null) {
            int deepCleanId = extraBean.getDeepCleanId();
            if (deepCleanId > 0) {
                List<DeepCleanConfigBean> list = CleanConfigUtils.getInstance().getDeepCleanConfig();
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (DeepCleanConfigBean deepCleanConfigBean : list) {
                    if (deepCleanId == deepCleanConfigBean.getId()) {
                        // Without the advice container nothing is added, but the search still ends
                        // at the first matching id.
                        if (flAdviceLayout != null) {
                            flAdviceLayout.setVisibility(View.VISIBLE);
                            resultAdviceView = new ResultAdviceView(this.getApplicationContext());
                            // The click callback gets the chosen execution way and passes it on
                            // with the matched config.
                            resultAdviceView.show(ParamUtils.getNoticeType(type), deepCleanConfigBean, (executeWay) -> reportDeepCleanClick(deepCleanConfigBean, executeWay));
                            flAdviceLayout.removeAllViews();
                            flAdviceLayout.addView(resultAdviceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        }
                        return;
                    }
                }
            }
        }
    }

    private void reportDeepCleanClick(DeepCleanConfigBean config, String executeWay) {
        // The link is opened first; only a successful jump closes the page with button code 2, and
        // the click event is reported either way.
        boolean jumpSuccess = openDeepCleanLink(config);
        if (jumpSuccess) {
            exitPage(2);
        }
        EventReporter.report("report_deep_clean_click", new HashMap<String, String>() {
            {
                if (null != config) {
                    put("_id", config.getId() + "");
                    put("cleanType", CleanTypeUtils.getCleanTypeName(config.getCleanType()));
                    put("noticeType", ParamUtils.getNoticeType(type));
                    put("executeWay", executeWay);
                }
            }
        });
    }

    /**
     * Appends query parameters to the configured link and opens it; an empty link is logged and
     * returns false.
     */
    private boolean openDeepCleanLink(DeepCleanConfigBean configBean) {
        int id = configBean.getId();
        int cleanType = configBean.getCleanType();
        String deepLinkUrl = configBean.getClickUrl();
        int execMin = configBean.getExecuteMinValue();
        int execMax = configBean.getExecuteMaxValue();
        int returnNoticePlan = configBean.getReturnNoticePlan();
        int returnPopStyle = configBean.getReturnPopStyle();
        if (!StringUtils.isEmpty(deepLinkUrl)) {
           StringBuilder link = new StringBuilder(deepLinkUrl);
            if (link.toString().contains("?")) {
                link.append("&");
            } else {
                link.append("?");
            }
            link.append("notice_type=" + "深度检测_" + CleanTypeUtils.getCleanTypeName(cleanType))
               .append("&maxNum=" + execMax).append("&minNum=" + execMin)
               .append("&notice_id=" + id)
               .append("&return_notice_plan=" + returnNoticePlan)
               .append("&return_pop_style=" + returnPopStyle);
            DeepLinkUtils.openLink(getApplicationContext(), link.toString());
            // The config is cached under "deep_clean_" plus its id after the link is opened.
            NoticeCache.getInstance().putNotice("deep_clean_" + configBean.getId(), configBean);
            return true;
        } else {
            Logger.e(TAG, "deepLinkUrl = " + deepLinkUrl);
        }
        return false;
    }

    private static String sceneToType(int scene) {
        // Scene 4 gives app check and 5 network speed; any other scene, including 1, gives
        // security.
        switch (scene) {
            case 4:
                return "_app_check";
            case 5:
                return "_network_speed";
            default:
                return "_security";
        }
    }

}
