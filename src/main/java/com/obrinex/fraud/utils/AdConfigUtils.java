package com.obrinex.fraud.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.feed.addialog.InnerAdDialog;
import app.marker.RequestCallback;
import app.Presenter.NativeAdPresenter;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.ActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads ads for a scene and display place and ends with an "action_ad_loaded" local broadcast
 * carrying success, scene and display place. Only display places 4 and 5 have reporting event
 * names; any other place still loads and broadcasts but reports nothing.
 */
public class AdConfigUtils {

    /**
     * Keyed by scene and display place joined with "_": scene 3 at place 5 gives "3_5". Entries
     * are overwritten on each accepted request and never removed. Access is not synchronized.
     */
    private static final Map<String, AdConfigBean> adConfigCache = new HashMap<>();

    /**
     * 请求广告
     *  @param displayPlace 展示位置
     * @param adWidth       广告宽度
     */
    public static void requestAd(int scene, int displayPlace, int minForceReportInterval, int adWidth) {
        LogHelper.Logger.d("AdConfigUtils", "request type = " + scene + ", displayPlace = " + displayPlace
                + ", adWidth = " + adWidth);
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(scene, displayPlace);
        LogHelper.Logger.d("AdConfigUtils", "request adConfigBean = " + adConfigBean);
        // When no ad should be shown, listeners still get a failed broadcast. Scene and place here
        // come from the arguments, not from the config.
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            // Stored before loading starts, so the config can be looked up by key while the load
            // is running. getValidCachedConfig returns it only once fresh ads exist.
            adConfigCache.put(scene + "_" + displayPlace, adConfigBean);
            loadAd(adConfigBean, minForceReportInterval, displayPlace, adWidth);
        } else {
            Intent intent = new Intent();
            intent.setAction("action_ad_loaded");
            intent.putExtra("key_is_success", false);
            intent.putExtra("key_scene", scene);
            intent.putExtra("key_displace_place", displayPlace);
            LocalBroadcastManager.getInstance(InitApp.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * 获取已有缓存广告的配置
     *
     * @param scene   场景
     * @param displayPlace    位置
     */
    public static AdConfigBean getValidCachedConfig(int scene, int displayPlace) {
        // Returns the stored config only if its ads are still fresh, and null otherwise. The size
        // check only skips the lookup when nothing was ever requested.
        if (adConfigCache.size() > 0) {
            AdConfigBean resultBean = adConfigCache.get(scene + "_" + displayPlace);
            List<YoYoAd> adList = getCachedAds(resultBean);
            if (null != adList) {
                return resultBean;
            }
        }
        return null;
    }

    /**
     * 获取缓存的广告，没有时返回 null
     */
    public static List<YoYoAd> getCachedAds(AdConfigBean adConfigBean) {
        // Null and empty are both turned into null, so callers only test for null.
        List<YoYoAd> list = AdCacheManager.getInstance().getFreshAd(adConfigBean);
        if (null != list && list.size() > 0) return list;
        return null;
    }

    /**
     * 加载广告
     *
     * @param adConfigBean 配置信息
     * @param displayPlace 展示位置
     * @param adWidth      广告宽度
     */
    private static void loadAd(final AdConfigBean adConfigBean, int minForceReportInterval, final int displayPlace, final int adWidth) {
        // Computed once and captured by every listener below, so all events of one load carry the
        // same value.
        final String failCache = EventReporter.getSuffixByType(minForceReportInterval);
        // A null config sends no broadcast and does nothing.
        if (adConfigBean != null) {
            // 已有缓存广告时不再请求，直接通知加载成功
            List<YoYoAd> adList = AdCacheManager.getInstance().getFreshAd(adConfigBean);
            if (adList == null || adList.size() == 0) {
                // Type 1 is loaded through NativeAdPresenter, 2 and 3 through the factory's
                // interaction calls, and 4 as a reward video. Any other type fails at once.
                if (adConfigBean.getAdType() == 1) {
                    NativeAdPresenter adPresenter = new NativeAdPresenter(InitApp.getAppContext(), adConfigBean,
                            new RequestCallback.RequestListener() {
                                @Override
                                public void onAdLoad(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adList, String errorMsg, long activityTimeCost) {
                                    LogHelper.Logger.i("AdConfigUtils", "loadAd isSuccess = " + isSuccess + ", adList = " + adList + ", adConfigBean = " + adConfigBean);
                                    // Only a non-empty list is cached and reported as filled. The
                                    // broadcast carries the SDK's isSuccess flag as passed.
                                    if (isSuccess && adList != null && adList.size() > 0) { //广告填充成功
                                        AdCacheManager.getInstance().saveAd(adConfigBean, adList);
                                        if (displayPlace == 5) {
                                            EventReporter.reportRequestEnd("mz_report_result_single_ad_request_end", adConfigBean.getAdId(), true, "", sdkInfo, failCache);
                                        } else if (displayPlace == 4) {
                                            EventReporter.reportRequestEnd("mz_report_fullscreen_ad_request_end", adConfigBean.getAdId(), true, "", sdkInfo, failCache);
                                        }
                                    } else {
                                        if (displayPlace == 5) {
                                            EventReporter.reportRequestEnd("mz_report_result_single_ad_request_end", adConfigBean.getAdId(), false, errorMsg, sdkInfo, failCache);
                                        } else if (displayPlace == 4) {
                                            EventReporter.reportRequestEnd("mz_report_fullscreen_ad_request_end", adConfigBean.getAdId(), false, errorMsg, sdkInfo, failCache);
                                        }
                                    }
                                    sendAdLoadedBroadcast(adConfigBean, isSuccess);
                                }

                                @Override
                                public void onAdClick(SdkInfo sdkInfo) {
                                    if (displayPlace == 5) {
                                        EventReporter.reportClick(adConfigBean.getAdId(), sdkInfo, "0", "mz_report_result_single_ad_click");
                                    } else if (displayPlace == 4) {
                                        EventReporter.reportClick(adConfigBean.getAdId(), sdkInfo, "0", "mz_report_fullscreen_ad_click");
                                    }
                                }

                                @Override
                                public void onAdShow(SdkInfo sdkInfo, int expressType, long activityTimeCost) {
                                    if (displayPlace == 5) {
                                        EventReporter.reportExposure(adConfigBean.getAdId(), sdkInfo, "mz_report_result_single_ad_exposure");
                                    } else if (displayPlace == 4) {
                                        EventReporter.reportExposure(adConfigBean.getAdId(), sdkInfo, "mz_report_fullscreen_ad_exposure");
                                    }
                                }

                                @Override
                                public void onStartRequestAd(int expressType, SdkInfo sdkInfo, int adNum) {
                                    if (displayPlace == 5) {
                                        EventReporter.reportSdkRequestStart("mz_report_result_single_ad_request_start2", adConfigBean.getAdId(), failCache, sdkInfo, adNum);
                                    } else if (displayPlace == 4) {
                                        EventReporter.reportSdkRequestStart("mz_report_fullscreen_ad_request_start2", adConfigBean.getAdId(), failCache, sdkInfo, adNum);
                                    }
                                }
                            });
                    // Written only when the config has a positive interval, under
                    // "LastRequestAdTime_" plus the config id in the "common" preferences. It is
                    // written before the request, so it records when the request started, whatever
                    // the outcome.
                    if (adConfigBean.getRequestTimeInterval() > 0) {
                        PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                                System.currentTimeMillis(), "common");
                    }
                    adPresenter.requestAd(adConfigBean.getAdId(), adConfigBean.getAdId(), 1, failCache, adWidth);
                    // This start event is sent once per load by this class. The "start2" events
                    // come from the SDK callback instead and may arrive separately.
                    if (displayPlace == 5) {
                        EventReporter.reportRequestStart("mz_report_result_single_ad_request_start", adConfigBean.getAdId(), failCache);
                    } else if (displayPlace == 4) {
                        EventReporter.reportRequestStart("mz_report_fullscreen_ad_request_start", adConfigBean.getAdId(), failCache);
                    }
                } else if (adConfigBean.getAdType() == 2 || adConfigBean.getAdType() == 3) { // 插屏广告
                    IAdFactory factory = YoYoAdManager.getAdFactory(InitApp.getAppContext());
                    // With no factory, types 2 to 4 request nothing and send no broadcast.
                    if (factory != null) {
                        // The listener is set before the request call below so results from that
                        // request reach it.
                        factory.setAdInteractionListener(new IAdInteractionListener() {
                            @Override
                            public void adReady(SdkInfo sdkInfo, int expressType, YoYoAd interactionAd) {
                                LogHelper.Logger.i("AdConfigUtils", "loadAd interactionAd = " + interactionAd + ", adConfigBean = " + adConfigBean);
                                boolean isSuccess;
                                // A null ad counts as a failure with the message "ad list is
                                // null". A real ad is wrapped in a one-element list for the cache.
                                if (interactionAd != null) {
                                    isSuccess = true;
                                    List<YoYoAd> adList = Collections.singletonList(interactionAd);
                                    AdCacheManager.getInstance().saveAd(adConfigBean, adList);
                                    if (displayPlace == 5) {
                                        EventReporter.reportRequestEnd("mz_report_result_single_ad_request_end", adConfigBean.getAdId(), true, "", sdkInfo, failCache);
                                    } else if (displayPlace == 4) {
                                        EventReporter.reportRequestEnd("mz_report_fullscreen_ad_request_end", adConfigBean.getAdId(), true, "", sdkInfo, failCache);
                                    }
                                } else {
                                    isSuccess = false;
                                    if (displayPlace == 5) {
                                        EventReporter.reportRequestEnd("mz_report_result_single_ad_request_end", adConfigBean.getAdId(), false, "ad list is null", sdkInfo, failCache);
                                    } else if (displayPlace == 4) {
                                        EventReporter.reportRequestEnd("mz_report_fullscreen_ad_request_end", adConfigBean.getAdId(), false, "ad list is null", sdkInfo, failCache);
                                    }
                                }
                                sendAdLoadedBroadcast(adConfigBean, isSuccess);
                            }

                            @Override
                            public void adShow(SdkInfo sdkInfo, int expressType) {
                                if (displayPlace == 5) {
                                    EventReporter.reportExposure(adConfigBean.getAdId(), sdkInfo, "mz_report_result_single_ad_exposure");
                                } else if (displayPlace == 4) {
                                    EventReporter.reportExposure(adConfigBean.getAdId(), sdkInfo, "mz_report_fullscreen_ad_exposure");
                                }
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int expressType) {
                                if (displayPlace == 5) {
                                    EventReporter.reportClick(adConfigBean.getAdId(), sdkInfo, "0", "mz_report_result_single_ad_click");
                                } else if (displayPlace == 4) {
                                    EventReporter.reportClick(adConfigBean.getAdId(), sdkInfo, "0", "mz_report_fullscreen_ad_click");
                                }
                            }

                            // Closing the interstitial always finishes InnerAdDialog and reports
                            // the close event, whatever the display place.
                            @Override
                            public void adDismissed(SdkInfo sdkInfo, int expressType) {
                                ActivityManager.getInstance().finishActivity(InnerAdDialog.class);
                                EventReporter.reportEvent("mz_report_information_page_spot_ad_close");
                            }

                            // Both adReady and adFail send a broadcast, so either outcome notifies
                            // listeners.
                            @Override
                            public void adFail(SdkInfo sdkInfo, int expressType, String errorMsg) {
                                LogHelper.Logger.i("AdConfigUtils", "loadAd isSuccess = fail, adConfigBean = " + adConfigBean);
                                if (displayPlace == 5) {
                                    EventReporter.reportRequestEnd("mz_report_result_single_ad_request_end", adConfigBean.getAdId(), false, errorMsg, sdkInfo, failCache);
                                } else if (displayPlace == 4) {
                                    EventReporter.reportRequestEnd("mz_report_fullscreen_ad_request_end", adConfigBean.getAdId(), false, errorMsg, sdkInfo, failCache);
                                }
                                sendAdLoadedBroadcast(adConfigBean, false);
                            }

                            @Override
                            public void startRequestAd(int expressType, SdkInfo sdkInfo, int adNum) {
                                if (displayPlace == 5) {
                                    EventReporter.reportSdkRequestStart("mz_report_result_single_ad_request_start2", adConfigBean.getAdId(), failCache, sdkInfo, adNum);
                                } else if (displayPlace == 4) {
                                    EventReporter.reportSdkRequestStart("mz_report_fullscreen_ad_request_start2", adConfigBean.getAdId(), failCache, sdkInfo, adNum);
                                }
                            }
                        });
                        // Type 2 uses getInteraction and type 3 uses getInteraction2. The rest of
                        // the flow is the same.
                        if (adConfigBean.getAdType() == 2) {
                            factory.getInteraction(adConfigBean.getAdId(), adConfigBean.getAdId());
                        } else {
                            factory.getInteraction2(adConfigBean.getAdId(), adConfigBean.getAdId());
                        }
                        if (displayPlace == 5) {
                            EventReporter.reportRequestStart("mz_report_result_single_ad_request_start", adConfigBean.getAdId(), failCache);
                        } else if (displayPlace == 4) {
                            EventReporter.reportRequestStart("mz_report_fullscreen_ad_request_start", adConfigBean.getAdId(), failCache);
                        }
                    }
                } else if (adConfigBean.getAdType() == 4) { // 激励视频广告
                    IAdFactory factory = YoYoAdManager.getAdFactory(InitApp.getAppContext());
                    if (factory != null) {
                        factory.setAdRewardVideoListener(new IAdRewardVideoListener() {
                            @Override
                            public void adSuccess(SdkInfo sdkInfo, int expressType, YoYoAd rewardVideoAd) {
                                // Both reward outcomes go through onRewardVideoResult, so caching,
                                // reporting and the broadcast follow one path.
                                onRewardVideoResult(true, adConfigBean, rewardVideoAd, displayPlace, sdkInfo, "", failCache);
                            }

                            // Verify, close and skip are only logged. Nothing is cached, reported
                            // or broadcast for them.
                            @Override
                            public void adRewardVerify(SdkInfo sdkInfo, int expressType, List<?> infoList) {
                                LogHelper.Logger.i("AdConfigUtils", "adRewardVerify");
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int expressType, String errorMsg) {
                                onRewardVideoResult(false, adConfigBean, null, displayPlace, sdkInfo, errorMsg, failCache);
                            }

                            @Override
                            public void adClose(SdkInfo sdkInfo, int expressType) {
                                LogHelper.Logger.i("AdConfigUtils", "adClose");
                            }

                            @Override
                            public void adSkip(SdkInfo sdkInfo, int expressType) {
                                LogHelper.Logger.i("AdConfigUtils", "adSkip");
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int expressType) {
                                LogHelper.Logger.i("AdConfigUtils", "adClick");
                                if (displayPlace == 5) {
                                    EventReporter.reportClick(adConfigBean.getAdId(), sdkInfo, "0", "mz_report_result_single_ad_click");
                                } else if (displayPlace == 4) {
                                    EventReporter.reportClick(adConfigBean.getAdId(), sdkInfo, "0", "mz_report_fullscreen_ad_click");
                                }
                            }

                            @Override
                            public void adShow(SdkInfo sdkInfo, int expressType) {
                                LogHelper.Logger.i("AdConfigUtils", "adShow");
                                if (displayPlace == 5) {
                                    EventReporter.reportExposure(adConfigBean.getAdId(), sdkInfo, "mz_report_result_single_ad_exposure");
                                } else if (displayPlace == 4) {
                                    EventReporter.reportExposure(adConfigBean.getAdId(), sdkInfo, "mz_report_fullscreen_ad_exposure");
                                }
                            }

                            @Override
                            public void startRequestAd(int expressType, SdkInfo sdkInfo, int adNum) {
                                if (displayPlace == 5) {
                                    EventReporter.reportSdkRequestStart("mz_report_result_single_ad_request_start2", adConfigBean.getAdId(), failCache, sdkInfo, adNum);
                                } else if (displayPlace == 4) {
                                    EventReporter.reportSdkRequestStart("mz_report_fullscreen_ad_request_start2", adConfigBean.getAdId(), failCache, sdkInfo, adNum);
                                }
                            }
                        });
                        factory.getRewardVideo(adConfigBean.getAdId(), adConfigBean.getAdId(), "", "", 5);
                        if (displayPlace == 5) {
                            EventReporter.reportRequestStart("mz_report_result_single_ad_request_start", adConfigBean.getAdId(), failCache);
                        } else if (displayPlace == 4) {
                            EventReporter.reportRequestStart("mz_report_fullscreen_ad_request_start", adConfigBean.getAdId(), failCache);
                        }
                    }
                } else {
                    // An unknown ad type is broadcast as failed without any request.
                    sendAdLoadedBroadcast(adConfigBean, false);
                }
            } else {
                // Fresh cached ads already exist, so success is broadcast without a new request or
                // request events.
                LogHelper.Logger.i("AdConfigUtils", "not need requestAd ");
                sendAdLoadedBroadcast(adConfigBean, true);
            }
        }
    }

    /**
     * Scene and place are taken from the config's getters, not from the requestAd arguments.
     */
    private static void sendAdLoadedBroadcast(AdConfigBean adConfigBean, boolean isSuccess) {
        Intent intent = new Intent();
        intent.setAction("action_ad_loaded");
        intent.putExtra("key_is_success", isSuccess);
        intent.putExtra("key_scene", adConfigBean.getAdScene());
        intent.putExtra("key_displace_place", adConfigBean.getAdPlacement());
        LocalBroadcastManager.getInstance(InitApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The ad is cached and reported as filled only when isSuccess is true and the ad is not null.
     * The broadcast carries isSuccess as passed, even when a null ad took the failure branch.
     */
    private static void onRewardVideoResult(boolean isSuccess, AdConfigBean adConfigBean, YoYoAd rewardVideoAd,
                                     int displayPlace, SdkInfo sdkInfo, String errorMsg, String failCache) {
        if (isSuccess && rewardVideoAd != null) {
            LogHelper.Logger.i("AdConfigUtils", "loadAd isSuccess = true, rewardVideoAd = " + rewardVideoAd + ", adConfigBean = " + adConfigBean);
            List<YoYoAd> adList = new ArrayList<>();
            adList.add(rewardVideoAd);
            AdCacheManager.getInstance().saveAd(adConfigBean, adList);
            if (displayPlace == 5) {
                EventReporter.reportRequestEnd("mz_report_result_single_ad_request_end", adConfigBean.getAdId(), true, "", sdkInfo, failCache);
            } else if (displayPlace == 4) {
                EventReporter.reportRequestEnd("mz_report_fullscreen_ad_request_end", adConfigBean.getAdId(), true, "", sdkInfo, failCache);
            }
        } else {
            LogHelper.Logger.i("AdConfigUtils", "loadAd isSuccess = fail, rewardVideoAd = " + rewardVideoAd + ", adConfigBean = " + adConfigBean);
            if (displayPlace == 5) {
                EventReporter.reportRequestEnd("mz_report_result_single_ad_request_end", adConfigBean.getAdId(), false, errorMsg, sdkInfo, failCache);
            } else if (displayPlace == 4) {
                EventReporter.reportRequestEnd("mz_report_fullscreen_ad_request_end", adConfigBean.getAdId(), false, errorMsg, sdkInfo, failCache);
            }
        }
        sendAdLoadedBroadcast(adConfigBean, isSuccess);
    }
}
