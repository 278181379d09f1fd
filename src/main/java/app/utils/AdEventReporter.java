/*
 * Turns ad lifecycle callbacks into analytics events. Each callback builds a string map of
 * parameters and sends it to EventReporter.reportEvent under a name that eventName picks from the
 * scenes value and an event type (1 failure, 2 request start, 3 show, 4 click, 5 request
 * complete). Every event carries the source site, the ad type label, the config's ad id and id,
 * and the request mode, then adds whichever SdkInfo fields are filled in. The reportEnabled field
 * and the global AdFactory.adRequestsBlocked flag gate the callbacks differently, as noted on each
 * one. The class is abstract, so it is used through a subclass.
 */
package app.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.BlackListUtils;
import com.obrinex.fraud.utils.TimeUtils3;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.HashMap;
import java.util.List;

public abstract class AdEventReporter implements CleanAdUtils.AdCallback {

    /**
     * Starts false, so onAdFailed, onStartRequest, onAdClick and onAdComplete send nothing until
     * setReportEnabled(true) is called.
     */
    private boolean reportEnabled;
    /**
     * Returns this so the flag can be set in the same expression that creates the reporter.
     */
    public AdEventReporter setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    @Override
    public void onAdFailed(SdkInfo sdkInfo, String adSite, CleanAdConfigBean adConfig, int scenes) {
        // The global block flag is checked first; when it is set, no failure event is sent,
        // whatever reportEnabled holds.
        if (AdFactory.adRequestsBlocked) {return;}
        if (!reportEnabled) {return;}
        // The name comes from eventName with type 1, plus a "_cache" suffix when the SdkInfo says
        // the ad came from cache. For a scenes value that eventName does not map, it returns null,
        // and string concatenation turns that into "null" or "null_cache". requestMode is labelled
        // serial only when InitApp.sAdRequestMode is 1; any other value is reported as parallel.
        EventReporter.reportEvent(eventName(scenes, 1) + (sdkInfo != null && sdkInfo.isCached() ? "_cache" : ""), new HashMap<String, String>(){{
            put("from", adSite);
            // adConfig is dereferenced without a check, so every reporting callback here needs a
            // non-null config.
            put("ad_type", adTypeName(adConfig.getAdType()));
            put("ad_id", adConfig.getAdId() + "");
            put("_id_", adConfig.getId() + "");
            // 请求模式
            put("requestMode", InitApp.sAdRequestMode == 1 ? "串行" : "并行");
            // Without an SdkInfo only the config fields are sent; each optional SDK field is added
            // only when it is non-empty, so absent values never show up as empty keys.
            if (sdkInfo != null) {
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getNoticeType())) {
                    put("noticeType", sdkInfo.getNoticeType());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getDialogAction())) {
                    put("dialogAction", sdkInfo.getDialogAction());
                }
                put("isCacheAd", String.valueOf(sdkInfo.isCached()));
            }
        }});
    }

    @Override
    public void onStartRequest(SdkInfo sdkInfo, int adType, int adId, String adSite, CleanAdConfigBean adConfig, int scenes) {
        // Uses the same block and enable checks as onAdFailed, but the event name gets no cache
        // suffix.
        if (AdFactory.adRequestsBlocked) {return;}
        if (!reportEnabled) {return;}
        // Type 2; eventName's result is passed as is, so an unmapped scenes value sends a null
        // event name.
        EventReporter.reportEvent(eventName(scenes, 2), new HashMap<String, String>(){{
            put("from", adSite);
            put("ad_type", adTypeName(adConfig.getAdType()));
            put("ad_id", adConfig.getAdId() + "");
            put("_id_", adConfig.getId() + "");
            // 请求模式
            put("requestMode", InitApp.sAdRequestMode == 1 ? "串行" : "并行");
            if (sdkInfo != null) {
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSdkVersion())) {
                    put("adSdkVersion", sdkInfo.getSdkVersion());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSource())) {
                    put("adProvider", sdkInfo.getSource());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getAdPlaceId())) {
                    put("adPlaceId", sdkInfo.getAdPlaceId());
                }
                // requestTimes is sent only when positive; a count of zero is left out rather than
                // reported.
                if (sdkInfo.getRequestTimes() > 0) {
                    put("requestTimes", String.valueOf(sdkInfo.getRequestTimes()));
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getNoticeType())) {
                    put("noticeType", sdkInfo.getNoticeType());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getDialogAction())) {
                    put("dialogAction", sdkInfo.getDialogAction());
                }
            }
        }});
    }

    @Override
    public void onAdShow(SdkInfo sdkInfo, int adType, long adId, String adSite, CleanAdConfigBean adConfig, int scenes) {
        // Returns early when EventReporter already has a show keyed by this SdkInfo's hashCode, so
        // each instance counts once. This check is skipped when
        // sdkInfo is null. adRequestsBlocked is not checked here, and a false reportEnabled alone
        // does not stop the event.
        if (sdkInfo != null && EventReporter.isReported("clean_ad_show_" + sdkInfo.hashCode())) {return;}
        // Type 3. The show event name never takes a cache suffix, though isCacheAd is still sent
        // when an SdkInfo is present.
        EventReporter.reportEvent(eventName(scenes, 3), new HashMap<String, String>(){{
            put("from", adSite);
            put("ad_type", adTypeName(adConfig.getAdType()));
            put("ad_id", adConfig.getAdId() + "");
            put("_id_", adConfig.getId() + "");
            // 请求模式
            put("requestMode", InitApp.sAdRequestMode == 1 ? "串行" : "并行");
            if (sdkInfo != null) {
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSdkVersion())) {
                    put("adSdkVersion", sdkInfo.getSdkVersion());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSource())) {
                    put("adProvider", sdkInfo.getSource());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getAdPlaceId())) {
                    put("adPlaceId", sdkInfo.getAdPlaceId());
                }
                if (sdkInfo.getRequestTimes() > 0) {
                    put("requestTimes", String.valueOf(sdkInfo.getRequestTimes()));
                }
                // Show duration is measured from the show start time when it is set, otherwise
                // from the request end time; if neither is positive, adShowUseTime is omitted.
                if (sdkInfo.getShowStartTime() > 0) {
                    put("adShowUseTime", TimeUtils3.formatElapsed(sdkInfo.getShowStartTime()));
                } else if (sdkInfo.getRequestEndTime() > 0) {
                    put("adShowUseTime", TimeUtils3.formatElapsed(sdkInfo.getRequestEndTime()));
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getNoticeType())) {
                    put("noticeType", sdkInfo.getNoticeType());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getDialogAction())) {
                    put("dialogAction", sdkInfo.getDialogAction());
                }
                // Maps the show way to a label: SHOW_WAY_ADVANCE gives 提前, SHOW_WAY_FORCE gives
                // 强制, and any other value gives 普通.
                put("show_way", sdkInfo.getShowWay() == AdSceneMapper.SHOW_WAY_ADVANCE ? "提前" : (sdkInfo.getShowWay() == AdSceneMapper.SHOW_WAY_FORCE ? "强制": "普通"));
                // The focused activity, if there is one, is sent by simple class name, so the
                // event records which screen was in front.
                Activity activity = ActivityManager.getInstance().getFocusActivity();
                if (activity != null) {
                    put("currentPlace", activity.getClass().getSimpleName());
                }
                put("isCacheAd", String.valueOf(sdkInfo.isCached()));
            }
        }});
    }

    @Override
    public void onAdClick(SdkInfo sdkInfo, String adSite, CleanAdConfigBean adConfig, int scenes) {
        // Only reportEnabled guards clicks; the global request block is not consulted here.
        if (!reportEnabled) {return;}
        // The clicked SdkInfo is handed to InitApp before the event is built, even when it is
        // null, so InitApp's stored value is replaced on every enabled click.
        InitApp.getInstance().setClickSdkInfo(sdkInfo);
        EventReporter.reportEvent(eventName(scenes, 4), new HashMap<String, String>(){{
            put("from", adSite);
            put("ad_type", adTypeName(adConfig.getAdType()));
            put("ad_id", adConfig.getAdId() + "");
            put("_id_", adConfig.getId() + "");
            // 请求模式
            put("requestMode", InitApp.sAdRequestMode == 1 ? "串行" : "并行");
            if (sdkInfo != null) {
                int clickTimes = sdkInfo.getClickTimes();
                put("clickTimes", String.valueOf(clickTimes));
                // Extra device details are attached only when clickTimes is a multiple of three no
                // higher than twelve. For example, 3, 6, 9 and 12 add them, while 7 and 15 do not.
                if (clickTimes <= 12 && clickTimes % 3 == 0) {
                    // Each of these four checks reports true or false for one installed package;
                    // ADB state, API level and battery level follow.
                    put("installWechat", String.valueOf(AppUtils.isAppInstalled("com.tencent.mm")));
                    put("installDY", String.valueOf(AppUtils.isAppInstalled("com.ss.android.ugc.aweme")));
                    put("installKS", String.valueOf(AppUtils.isAppInstalled("com.smile.gifmaker")));
                    put("installTT", String.valueOf(AppUtils.isAppInstalled("com.ss.android.article.news")));
                    put("isAdbEnable", String.valueOf(BlackListUtils.isAdbEnabledSafe(InitApp.getAppContext())));
                    put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                    put("batteryLevel", String.valueOf(InitApp.getInstance().getBatteryLevel()));
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSdkVersion())) {
                    put("adSdkVersion", sdkInfo.getSdkVersion());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSource())) {
                    put("adProvider", sdkInfo.getSource());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getAdPlaceId())) {
                    put("adPlaceId", sdkInfo.getAdPlaceId());
                }
                if (sdkInfo.getRequestTimes() > 0) {
                    put("requestTimes", String.valueOf(sdkInfo.getRequestTimes()));
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getNoticeType())) {
                    put("noticeType", sdkInfo.getNoticeType());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getDialogAction())) {
                    put("dialogAction", sdkInfo.getDialogAction());
                }
                put("isCacheAd", String.valueOf(sdkInfo.isCached()));
            }
        }});
    }

    @Override
    public void onAdComplete(boolean isSuccess, List<YoYoAd> yoYoAds, SdkInfo sdkInfo, String errorMessage, long elapsedTime, String adSite, CleanAdConfigBean adConfig, int scenes) {
        if (AdFactory.adRequestsBlocked) {return;}
        if (!reportEnabled) {return;}
        // Type 5 gives the request end event, with the same "_cache" suffix rule as onAdFailed.
        EventReporter.reportEvent(eventName(scenes, 5) + (sdkInfo != null && sdkInfo.isCached() ? "_cache" : ""), new HashMap<String, String>(){{
            put("from", adSite);
            put("ad_type", adTypeName(adConfig.getAdType()));
            put("ad_id", adConfig.getAdId() + "");
            put("_id_", adConfig.getId() + "");
            // 请求模式
            put("requestMode", InitApp.sAdRequestMode == 1 ? "串行" : "并行");
            // is_success is always sent as "true" or "false"; error_message is sent only when the
            // message is non-empty.
            put("is_success", isSuccess + "");
            if (!TextUtils.isEmpty(errorMessage)) {
                put("error_message", errorMessage);
            }
            if (sdkInfo != null) {
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSdkVersion())) {
                    put("adSdkVersion", sdkInfo.getSdkVersion());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getSource())) {
                    put("adProvider", sdkInfo.getSource());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getAdPlaceId())) {
                    put("adPlaceId", sdkInfo.getAdPlaceId());
                }
                if (sdkInfo.getRequestTimes() > 0) {
                    put("requestTimes", String.valueOf(sdkInfo.getRequestTimes()));
                }
                // Request duration needs both timestamps to be positive; if either is zero or
                // negative, the key is omitted.
                if (sdkInfo.getRequestStartTime() > 0 && sdkInfo.getRequestEndTime() > 0) {
                    put("adRequestUseTime", TimeUtils3.formatDuration(sdkInfo.getRequestStartTime(), sdkInfo.getRequestEndTime()));
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getNoticeType())) {
                    put("noticeType", sdkInfo.getNoticeType());
                }
                if (!StringUtils2.isNullOrEmpty(sdkInfo.getDialogAction())) {
                    put("dialogAction", sdkInfo.getDialogAction());
                }
                Activity activity = ActivityManager.getInstance().getFocusActivity();
                if (activity != null) {
                    put("currentPlace", activity.getClass().getSimpleName());
                }
                put("isCacheAd", String.valueOf(sdkInfo.isCached()));
            }
        }});
    }

    /**
     * Dismissal produces no event.
     */
    @Override
    public void onAdDismissed(SdkInfo sdkInfo, int i, CleanAdConfigBean adConfig, int scenes) {

    }

    /**
     * Turns the numeric ad type into a readable label for ad_type. Values 1 to 5 get names, and
     * anything else is sent as its number, so 7 becomes "7".
     */
    private String adTypeName(int adType) {
        if (adType == 1) {
            return "开屏";
        } else if (adType == 2) {
            return "原生";
        } else if (adType == 3) {
            return "插屏";
        } else if (adType == 4) {
            return "Banner";
        } else if (adType == 5) {
            return "激励视频";
        } else {
            return adType + "";
        }
    }

    /**
     * Picks one of six event families by scenes and one of five events by type: 1 request_start, 2
     * request_start2, 3 show, 4 click, 5 request_end. For example, scenes 55 with type 3 gives
     * report_clean_finish_interaction_ad_show. A known scenes value with a type outside 1 to 5
     * breaks out of the switch, and an unknown scenes value matches no case; both return null.
     * Java rejects duplicate case labels, so each scenes value belongs to exactly one family.
     */
    private String eventName(int scenes, int type) {
        switch (scenes) {
            case 14:
            case 17:
            case 20:
            case 23:
            case 26:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
            case 37:
            case 40:
            case 43:
            case 55:
            case 59:
            case 63:
            case 67:
            case 71:
            case 76:
            case 88:
            case 147:
            case 174:
            case 181:
            case 186:
                // 完成页交互广告
                if (type == 1) {
                    return "report_clean_finish_interaction_ad_request_start";
                } else if (type == 2) {
                    return "report_clean_finish_interaction_ad_request_start2";
                } else if (type == 3) {
                    return "report_clean_finish_interaction_ad_show";
                } else if (type == 4) {
                    return "report_clean_finish_interaction_ad_click";
                } else if (type == 5) {
                    return "report_clean_finish_interaction_ad_request_end";
                }
                break;
            case 15:
            case 18:
            case 21:
            case 24:
            case 27:
            case 35:
            case 38:
            case 41:
            case 44:
            case 56:
            case 60:
            case 64:
            case 68:
            case 72:
            case 77:
            case 89:
            case 145:
            case 158:
            case 160:
            case 162:
            case 164:
            case 166:
            case 168:
            case 176:
            case 177:
                // 完成卡片广告
                if (type == 1) {
                    return "report_clean_finish_card_ad_request_start";
                } else if (type == 2) {
                    return "report_clean_finish_card_ad_request_start2";
                } else if (type == 3) {
                    return "report_clean_finish_card_ad_show";
                } else if (type == 4) {
                    return "report_clean_finish_card_ad_click";
                } else if (type == 5) {
                    return "report_clean_finish_card_ad_request_end";
                }
                break;
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 57:
            case 61:
            case 65:
            case 69:
            case 73:
            case 78:
            case 90:
            case 146:
            case 172:
            case 175:
            case 182:
                // 返回弹窗广告
                if (type == 1) {
                    return "report_clean_back_ad_request_start";
                } else if (type == 2) {
                    return "report_clean_back_ad_request_start2";
                } else if (type == 3) {
                    return "report_clean_back_ad_show";
                } else if (type == 4) {
                    return "report_clean_back_ad_click";
                } else if (type == 5) {
                    return "report_clean_back_ad_request_end";
                }
                break;
            case 13:
            case 16:
            case 19:
            case 22:
            case 25:
            case 33:
            case 36:
            case 39:
            case 42:
            case 54:
            case 58:
            case 62:
            case 66:
            case 70:
            case 75:
            case 87:
            case 144:
            case 157:
            case 159:
            case 161:
            case 163:
            case 165:
            case 167:
            case 173:
            case 180:
                // 运行中插屏广告
                   if (type == 1) {
                       return "report_clean_running_full_screen_ad_request_start";
                   } else if (type == 2) {
                       return "report_clean_running_full_screen_ad_request_start2";
                   } else if (type == 3) {
                       return "report_clean_running_full_screen_ad_show";
                   } else if (type == 4) {
                       return "report_clean_running_full_screen_ad_click";
                   } else if (type == 5) {
                       return "report_clean_running_full_screen_ad_request_end";
                   }
                break;
            // 178 is the only scenes value in this family.
            case 178:
                // 运行中插屏广告2
                if (type == 1) {
                    return "report_clean_running_full_screen_2_ad_request_start";
                } else if (type == 2) {
                    return "report_clean_running_full_screen_2_ad_request_start2";
                } else if (type == 3) {
                    return "report_clean_running_full_screen_2_ad_show";
                } else if (type == 4) {
                    return "report_clean_running_full_screen_2_ad_click";
                } else if (type == 5) {
                    return "report_clean_running_full_screen_2_ad_request_end";
                }
                break;
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 137:
            case 140:
                // 进入页过渡广告
                if (type == 1) {
                    return "report_clean_transition_ad_request_start";
                } else if (type == 2) {
                    return "report_clean_transition_ad_request_start2";
                } else if (type == 3) {
                    return "report_clean_transition_ad_show";
                } else if (type == 4) {
                    return "report_clean_transition_ad_click";
                } else if (type == 5) {
                    return "report_clean_transition_ad_request_end";
                }
                break;
            case 74:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 170:
                // 清理开始页广告
                if (type == 1) {
                    return "report_fragment_clean_start_ad_request_start";
                } else if (type == 2) {
                    return "report_fragment_clean_start_ad_request_start2";
                } else if (type == 3) {
                    return "report_fragment_clean_start_ad_show";
                } else if (type == 4) {
                    return "report_fragment_clean_start_ad_click";
                } else if (type == 5) {
                    return "report_fragment_clean_start_ad_request_end";
                }
                break;
        }
        return null;
    }
}
