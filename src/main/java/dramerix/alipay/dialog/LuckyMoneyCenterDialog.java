package dramerix.alipay.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.TextTemplateFormatter;
import com.obrinex.fraud.utils.TimeThrottle;
import com.obrinex.fraud.utils.TimeUtils3;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Center dialog. Tapping clickView requests a reward video when rewardAdId > 0. Every other
 * outcome goes to finishWithToast(), which hides the loading animation, shows toastMessage if
 * set, and finishes.
 */
public class LuckyMoneyCenterDialog extends LuckyMoneyBaseDialog {

    private PAGView loadingView;
    @Override
    protected void setupWindow() {
        super.setupWindow();

        // May be null if the layout lacks the view, so every use below is null-checked.
        loadingView = findViewById(R.id.pag_loading);

        if (clickView != null) {
            clickView.setOnClickListener(v -> onNextClick(v));
            // Only a PAGView clickView gets the looping open animation. Any other view still
            // receives the click listener.
            if (clickView instanceof PAGView) {
                PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "alipay_luck_money_open.pag");
                ((PAGView) clickView).setComposition(pagFile);
                ((PAGView) clickView).setRepeatCount(-1);
                ((PAGView) clickView).play();
            }
        }

        if (noticeBean != null) {
            TextView txtTitle = findViewById(R.id.tv_title);
            if (txtTitle != null) {
                txtTitle.setText(TextTemplateFormatter.formatTitle(noticeBean, null));
            }

            TextView txtContent = findViewById(R.id.tv_text);
            if (txtContent != null) {
                String content = TextTemplateFormatter.formatText(noticeBean, null);
                // Unlike the title, content keeps its layout text when the formatted text is
                // empty.
                if (!TextUtils.isEmpty(content)) {
                    txtContent.setText(content);
                }
            }
        }
    }

    private void onNextClick(View v) {
        if (TimeThrottle.isDefaultIntervalPassed()) {
            next();
        }
    }

    @Override
    public void next() {
        super.next();
        // A rewardAdId of 0 or below skips the ad request and closes at once, with the toast if
        // one is set.
        if (rewardAdId > 0) {
            requestRewardAd(rewardAdId);
        } else {
            finishWithToast();
        }
    }

    private void showRewardAd(YoYoAd yoYoAd) {
        // The loading animation is stopped before the ad appears, or before closing when there is
        // no ad.
        if(null != loadingView) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
        if (yoYoAd != null) {
            // keepAlive is cleared before show() and finishOnResume is set after it. The dialog is
            // not finished here, only flagged.
            keepAlive = false;
            //展示激励视频
            yoYoAd.show(this);
            finishOnResume = true;
        } else {
            // A null ad falls back to the normal close path.
            finishWithToast();
        }
    }

    /**
     * Common exit for no ad id, request failure, null ad and ad close.
     */
    private void finishWithToast() {
        if(null != loadingView) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(toastMessage)) {
            ToastUtils.showLong(toastMessage);
        }
        finish();
    }

    @Override
    public void countdown(long second) {
    }

    @Override
    protected String getNoticeType() {
        return getDialogName();
    }

    /**
     * Order: show the loading animation, register the listener, report the start event, then
     * request. The listener is in place before getRewardVideo is called.
     */
    private void requestRewardAd(int adId) {
        //展示loadingView
        if(null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "alipay_luck_money_loading.pag");
            loadingView.setComposition(pagFile);
            loadingView.setRepeatCount(-1);
            loadingView.play();
        }
        AdFactory adFactory = new AdFactory(this);
        adFactory.setAdRewardVideoListener(new IAdRewardVideoListener() {
             @Override
             public void adSuccess(SdkInfo info, int index, YoYoAd yoYoAd) {
                 Logger.log("Lucky_Money", "adSuccess yoYoAd = " + yoYoAd);
                 Map<String, String> map = new HashMap<>();
                 // In every callback, SDK fields are added only when info is non-null, strings are
                 // not null per StringUtil, and requestTimes > 0. adId, dialogType and _ID_ are
                 // always added.
                 if(null != info) {
                     String adSdkVersion = info.getSdkVersion();
                     if(!StringUtil.isNull(adSdkVersion)) {
                         map.put("adSdkVersion", adSdkVersion);
                     }
                     String adProvider = info.getSource();
                     if(!StringUtil.isNull(adProvider)) {
                         map.put("adProvider", adProvider);
                     }
                     String adPlaceId = info.getAdPlaceId();
                     if(!StringUtil.isNull(adPlaceId)) {
                         map.put("adPlaceId", adPlaceId);
                     }
                     int requestTimes = info.getRequestTimes();
                     if(requestTimes > 0) {
                         map.put("requestTimes", String.valueOf(requestTimes));
                     }
                 }
                 map.put("adId", String.valueOf(adId));
                 // Success and failure share the event name report_ali_reward_request_result and
                 // are told apart by isSuccess.
                 map.put("isSuccess", String.valueOf(true));
                 map.put("dialogType", getNoticeType());
                 map.put("_ID_", ""+ dialogId);
                 EventReporter.report("report_ali_reward_request_result", map);
                 // Reported before showing, so the result event is sent even if the ad turns out
                 // null.
                 showRewardAd(yoYoAd);
             }

             @Override
             public void adRewardVerify(SdkInfo info, int index, List<?> rewardItems) {
                 Map<String, String> map = new HashMap<>();
                 if(null != info) {
                     String adSdkVersion = info.getSdkVersion();
                     if(!StringUtil.isNull(adSdkVersion)) {
                         map.put("adSdkVersion", adSdkVersion);
                     }
                     String adProvider = info.getSource();
                     if(!StringUtil.isNull(adProvider)) {
                         map.put("adProvider", adProvider);
                     }
                     String adPlaceId = info.getAdPlaceId();
                     if(!StringUtil.isNull(adPlaceId)) {
                         map.put("adPlaceId", adPlaceId);
                     }
                     int requestTimes = info.getRequestTimes();
                     if(requestTimes > 0) {
                         map.put("requestTimes", String.valueOf(requestTimes));
                     }
                 }
                 map.put("adId", String.valueOf(adId));
                 map.put("dialogType", getNoticeType());
                 map.put("_ID_", ""+ dialogId);
                 EventReporter.report("report_ali_reward_verify", map);
             }

             @Override
             public void adFail(SdkInfo info, int index, String errorMsg) {
                 Map<String, String> map = new HashMap<>();
                 if(null != info) {
                     String adSdkVersion = info.getSdkVersion();
                     if(!StringUtil.isNull(adSdkVersion)) {
                         map.put("adSdkVersion", adSdkVersion);
                     }
                     String adProvider = info.getSource();
                     if(!StringUtil.isNull(adProvider)) {
                         map.put("adProvider", adProvider);
                     }
                     String adPlaceId = info.getAdPlaceId();
                     if(!StringUtil.isNull(adPlaceId)) {
                         map.put("adPlaceId", adPlaceId);
                     }
                     int requestTimes = info.getRequestTimes();
                     if(requestTimes > 0) {
                         map.put("requestTimes", String.valueOf(requestTimes));
                     }
                 }
                 map.put("adId", String.valueOf(adId));
                 map.put("isSuccess", String.valueOf(false));
                 // errorMsg is stored as given. HashMap accepts a null value here.
                 map.put("errorMsg", errorMsg);
                 map.put("dialogType", getNoticeType());
                 map.put("_ID_", ""+ dialogId);
                 EventReporter.report("report_ali_reward_request_result", map);
                 // A failed request closes the dialog, with the toast if one is set.
                 finishWithToast();
             }

             @Override
             public void adClose(SdkInfo info, int index) {
                 // keepAlive is logged under the label isReward. Whatever its value, closing the
                 // ad closes the dialog.
                 Logger.log("Lucky_Money", "adDismissed isReward = " + keepAlive + ", mIsSendNotification = " + notificationSent);
                 finishWithToast();
             }

             @Override
             public void adSkip(SdkInfo info, int index) {

             }

             @Override
             public void adClick(SdkInfo info, int index) {
                 Map<String, String> map = new HashMap<>();
                 if(null != info) {
                     String adSdkVersion = info.getSdkVersion();
                     if(!StringUtil.isNull(adSdkVersion)) {
                         map.put("adSdkVersion", adSdkVersion);
                     }
                     String adProvider = info.getSource();
                     if(!StringUtil.isNull(adProvider)) {
                         map.put("adProvider", adProvider);
                     }
                     String adPlaceId = info.getAdPlaceId();
                     if(!StringUtil.isNull(adPlaceId)) {
                         map.put("adPlaceId", adPlaceId);
                     }
                     int requestTimes = info.getRequestTimes();
                     if(requestTimes > 0) {
                         map.put("requestTimes", String.valueOf(requestTimes));
                     }
                     int clickTimes = info.getClickTimes();
                     // Unlike requestTimes, clickTimes is always added, even when 0.
                     map.put("clickTimes", String.valueOf(clickTimes));
                 }
                 map.put("adId", String.valueOf(adId));
                 map.put("dialogType", getNoticeType());
                 map.put("_ID_", ""+ dialogId);
                 EventReporter.report("report_ali_reward_click", map);
            }

             @Override
             public void adShow(SdkInfo info, int index) {
                 String adShowUseTimeKey = "adShowUseTime";
                 Map<String, String> map = new HashMap<>();
                 if(null != info) {
                     String adSdkVersion = info.getSdkVersion();
                     if(!StringUtil.isNull(adSdkVersion)) {
                         map.put("adSdkVersion", adSdkVersion);
                     }
                     String adProvider = info.getSource();
                     if(!StringUtil.isNull(adProvider)) {
                         map.put("adProvider", adProvider);
                     }
                     String adPlaceId = info.getAdPlaceId();
                     if(!StringUtil.isNull(adPlaceId)) {
                         map.put("adPlaceId", adPlaceId);
                     }
                     int requestTimes = info.getRequestTimes();
                     if(requestTimes > 0) {
                         map.put("requestTimes", String.valueOf(requestTimes));
                     }
                     // adShowUseTime is measured from the show start. If that is 0 or below, it
                     // falls back to the request end. If both are 0 or below, the key is omitted.
                     long showStartTime = info.getShowStartTime();
                     if(showStartTime > 0) {
                         map.put(adShowUseTimeKey, TimeUtils3.formatElapsed(showStartTime));
                     } else {
                         long requestEndTime = info.getRequestEndTime();
                         if(requestEndTime > 0) {
                             map.put(adShowUseTimeKey, TimeUtils3.formatElapsed(requestEndTime));
                         }
                     }

                     // Despite its name, this holds the request end time. adShowUseTime2 is
                     // therefore always measured from the request end, independent of the show
                     // start.
                     long showEndTime = info.getRequestEndTime();
                     if(showEndTime > 0) {
                         map.put("adShowUseTime2", TimeUtils3.formatElapsed(showEndTime));
                     }
                 }
                 map.put("adId", String.valueOf(adId));
                 map.put("dialogType", getNoticeType());
                 map.put("_ID_", ""+ dialogId);
                 EventReporter.report("report_ali_reward_request_show", map);
                 // Called after the show event has been reported.
                 showAdFromCache();
            }

             @Override
             public void startRequestAd(int group, SdkInfo info, int retryIndex) {
                 Map<String, String> map = new HashMap<>();
                 map.put("adId", String.valueOf(adId));
                 map.put("dialogType", getNoticeType());
                 if(null != info) {
                     String adSdkVersion = info.getSdkVersion();
                     if(!StringUtil.isNull(adSdkVersion)) {
                         map.put("adSdkVersion", adSdkVersion);
                     }
                     String adProvider = info.getSource();
                     if(!StringUtil.isNull(adProvider)) {
                         map.put("adProvider", adProvider);
                     }
                     String adPlaceId = info.getAdPlaceId();
                     if(!StringUtil.isNull(adPlaceId)) {
                         map.put("adPlaceId", adPlaceId);
                     }
                     int requestTimes = info.getRequestTimes();
                     if(requestTimes > 0) {
                         map.put("requestTimes", String.valueOf(requestTimes));
                     }
                 }
                 map.put("_ID_", ""+ dialogId);
                 EventReporter.report("report_ali_reward_request_start2", map);
             }
         });

        // The request-start event is sent before getRewardVideo, so it precedes any callback from
        // that request.
        Map<String, String> map = new HashMap<>();
        map.put("adId", String.valueOf(adId));
        map.put("dialogType", getNoticeType());
        map.put("_ID_", ""+ dialogId);
        EventReporter.report("report_ali_reward_request_start", map);

        adFactory.getRewardVideo(adId, adId, "", "", 5);
    }

    /**
     * Fixed label used both as the notice type and as the Builder's title text.
     */
    private static String getDialogName() {
        return "红包_中部弹框";
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_dialog_luck_money_center;
    }

    @Override
    public boolean useCoverRefresh() {
        return false;
    }

    public static class Builder extends LuckyMoneyBaseDialog.Builder {
        public Builder(Context context) {
            super(context);
            // The title text matches getNoticeType(), so both report the same label.
            setTitleText(getDialogName());
        }

        @Override
        public Intent createIntent(Context context) {
            return new Intent(context, LuckyMoneyCenterDialog.class);
        }
    }
}
