/*
 * Builds Mbridge requests for splash, express, native, interstitial and reward ads from a single
 * place id string. Each method splits that string into placement and unit ids, creates the
 * matching Mbridge handler, attaches an SdkInfo built by the base factory, registers SDK listeners
 * and starts loading. The non-splash methods wrap the handler in an MbAd. getNativeAd2 and
 * getInteraction only delegate.
 */
package com.vallaria.ad.mbridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.RewardVideoListener;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.yoyoplat.util.StringUtils2;

import java.util.Map;

import org.json.JSONObject;

public class MbAdFactory extends EmptyAdFactory {
    private static final String TAG = "MbAdFactory";

    public MbAdFactory(Context context) {
        super(context);
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getSource() {
        return "MBRIDGE";
    }

    @Override
    public void getSplashAd(final Activity context, final int positionId, int placeWidth, long app_id
            , String adPlaceId, ViewGroup container, View skipView, double floorPrice
            , boolean isSuppertDeep, int materialType, int requestTimes, int mAdSourceType) {
        // The load timeout passed to the splash handler is 30000, raised to 50000 when
        // isSuppertDeep is true.
        int loadAdTimeoutDef = 30000;
        if (isSuppertDeep) {
            loadAdTimeoutDef = 50000;
        }

        // adPlaceId is "placementId_adUnitId"
        String placementId = null;
        String adUnitId = null;
        // For "123_456" the split gives placementId "123" and adUnitId "456", and a third part
        // such as "_789" is ignored. Without an underscore both ids stay null and are passed to
        // the handler that way.
        if (!StringUtils2.isNullOrEmpty(adPlaceId) && adPlaceId.contains("_")) {
            String[] strings = adPlaceId.split("_");
            placementId = strings[0];
            adUnitId = strings[1];
        }

        // The third argument differs by ad kind in this class: 1 here, 2 for express and native,
        // and 6 for reward. The interstitial path uses createSdkInfo instead.
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, positionId, 1,
                mAdSourceType);

        // Start time and attempt count are recorded before the handler is created, so they cover
        // the whole load.
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        MBSplashHandler splashHandler = new MBSplashHandler(context, placementId, adUnitId);
        splashHandler.setLoadTimeOut(loadAdTimeoutDef);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
        });
        splashHandler.setSplashShowListener(new MBSplashShowListener() {
        });
        // Loading and showing happen in one call into the given container, and no MbAd is created
        // for splash ads.
        splashHandler.loadAndShow(container);
    }

    @Override
    public void getExpressAd(final int positionId, int placeWidth, long app_id, String adPlaceId,
                             int floorPrice, int viewSize, int maxAutoViewControllerTimes, int mAdSourceType) {
        // Any exception during setup, including the cast below and JSON parsing, is printed and
        // the request ends with no result.
        try {

            String placementId = null;
            String adUnitId = null;
            if (!StringUtils2.isNullOrEmpty(adPlaceId) && adPlaceId.contains("_")) {
                String[] strings = adPlaceId.split("_");
                placementId = strings[0];
                adUnitId = strings[1];
            }

            // Here the context held by the base factory must be an Activity; the other methods
            // pass it as a plain Context.
            MBNativeAdvancedHandler mbNativeAdvancedHandler = new MBNativeAdvancedHandler((Activity) context, placementId, adUnitId);

            // The same viewSize is used for width and height, so the view is square. The close
            // button is enabled, the play mute state is 1 and autoLoopPlay gets 3.
            mbNativeAdvancedHandler.setNativeViewSize(viewSize, viewSize);
            mbNativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive);//关闭按钮
            mbNativeAdvancedHandler.setPlayMuteState(1);
            mbNativeAdvancedHandler.autoLoopPlay(3);

            String viewElementStyle = "{\n" +
                    "\t\"list\": [{\n" +
                    "\t\t\"target\": \"title\",\n" +
                    "\t\t\"values\": {\n" +
                    "\t\t\t\"paddingLeft\": 15,\n" +
                    "\t\t\t\"backgroundColor\": \"yellow\",\n" +
                    "\t\t\t\"fontSize\": 15,\n" +
                    "\t\t\t\"fontFamily\": \"微软雅黑\",\n" +
                    "\t\t\t\"color\": \"red\"\n" +
                    "\t\t}\n" +
                    "\t}, {\n" +
                    "\t\t\"target\": \"mediaContent\",\n" +
                    "\t\t\"values\": {\n" +
                    "\t\t\t\"paddingTop\": 10,\n" +
                    "\t\t\t\"paddingRight\": 10,\n" +
                    "\t\t\t\"paddingBottom\": 10,\n" +
                    "\t\t\t\"paddingLeft\": 10\n" +
                    "\t\t}\n" +
                    "\t}]\n" +
                    "}";

            // The style JSON sets font, colour and padding for the title and padding for the media
            // content. A parse error lands in the catch below.
            mbNativeAdvancedHandler.setViewElementStyle(new JSONObject(viewElementStyle));
            MbAd mbAd = new MbAd(context, adPlaceId);
            mbAd.setNativeAdvancedHandler(mbNativeAdvancedHandler);

            final SdkInfo sdkInfo = createSdkInfoDetailed(mbAd.getAdPlaceId(), positionId, 2,
                    mAdSourceType);
            mbAd.setSdkInfo(sdkInfo);

            mbNativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {
            });

            // The handler is wired to the MbAd, the SdkInfo and the listener before loading
            // starts.
            mbNativeAdvancedHandler.load();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getNativeAd2(int positionId, int count, long app_id, int adNum, String adPlaceId
            , int materialType, int mAdSourceType) {
        // Forwards count as the modelType argument of getNativeAd, with no other change.
        getNativeAd(positionId, count, app_id, adNum, adPlaceId, materialType, mAdSourceType);
    }

    @Override
    public void getNativeAd(final int positionId, int modelType, long app_id, int adNum, String adPlaceId,
                            int materialType, int mAdSourceType) {
        String placementId = null;
        String adUnitId = null;
        if (!StringUtils2.isNullOrEmpty(adPlaceId) && adPlaceId.contains("_")) {
            String[] strings = adPlaceId.split("_");
            placementId = strings[0];
            adUnitId = strings[1];
        }

        // The properties ask for adNum ads with video support at a video size of 720 by 480.
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(placementId, adUnitId);
        properties.put("ad_num", adNum);
        properties.put("native_video_width", 720);
        properties.put("native_video_height", 480);
        properties.put("videoSupport", true);

        MBNativeHandler nativeVideoHandler = new MBNativeHandler(properties, context);
        MbAd mbAd = new MbAd(context, adPlaceId);
        mbAd.setNativeHandler(nativeVideoHandler);

        final SdkInfo sdkInfo = createSdkInfoDetailed(mbAd.getAdPlaceId(), positionId, 2,
                mAdSourceType);
        mbAd.setSdkInfo(sdkInfo);
        nativeVideoHandler.setAdListener(new NativeListener.NativeAdListener() {
        });

        // Both an ad listener and a tracking listener are registered before load.
        nativeVideoHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
        });
        nativeVideoHandler.load();

    }

    @Override
    public void getInteraction(int positionId, int videoStyle, long app_id, String adPlaceId, int width
            , int height) {
        // Delegates with the same arguments in the same order.
        getInteraction2(positionId, videoStyle, app_id, adPlaceId, width, height);
    }

    @Override
    public void getInteraction2(final int positionId, int videoStyle, long app_id, String adPlaceId, int requestTimes
            , int height) {

        String placementId = null;
        String adUnitId = null;
        if (!StringUtils2.isNullOrEmpty(adPlaceId) && adPlaceId.contains("_")) {
            String[] strings = adPlaceId.split("_");
            placementId = strings[0];
            adUnitId = strings[1];
        }

        MBNewInterstitialHandler newInterstitialHandler = new MBNewInterstitialHandler(context, placementId, adUnitId);
        // Uses createSdkInfo rather than the detailed variant, so the type and source arguments
        // the other methods pass are not given here.
        final SdkInfo sdkInfo = createSdkInfo(adPlaceId, positionId);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        MbAd mbAd = new MbAd(context, adPlaceId);
        mbAd.setSdkInfo(sdkInfo);
        mbAd.setNewInterstitialHandler(newInterstitialHandler);

        newInterstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
        });

        // playVideoMute gets 2 for both the interstitial and the reward handlers.
        newInterstitialHandler.playVideoMute(2);
        newInterstitialHandler.load();
    }

    @Override
    public void getRewardVideo(final int positionId, int height, long app_id, String adPlaceId, String adCount
            , String adid, int userid, int requestTimes, int mAdSourceType) {

        String placementId = null;
        String adUnitId = null;
        if (!StringUtils2.isNullOrEmpty(adPlaceId) && adPlaceId.contains("_")) {
            String[] strings = adPlaceId.split("_");
            placementId = strings[0];
            adUnitId = strings[1];
        }

        MBRewardVideoHandler rewardVideoHandler = new MBRewardVideoHandler(context, placementId, adUnitId);
        MbAd mbAd = new MbAd(context, adPlaceId);

        final SdkInfo sdkInfo = createSdkInfoDetailed(mbAd.getAdPlaceId(), positionId, 6,
                mAdSourceType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        mbAd.setSdkInfo(sdkInfo);

        mbAd.setRewardVideoHandler(rewardVideoHandler);
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
        });
        // Reward plus is enabled and mute mode 2 is set before load. Showing happens later through
        // MbAd.show.
        rewardVideoHandler.setRewardPlus(true);

        rewardVideoHandler.playVideoMute(2);

        rewardVideoHandler.load();
    }
}
