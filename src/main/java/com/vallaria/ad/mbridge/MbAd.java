/*
 * Adapts one Mbridge ad to the YoYoAd interface. MbAdFactory creates it with a place id and sets a
 * single handler plus the SdkInfo, leaving the other handler fields null. show, getView,
 * onAdClicked, release and fillMediaView each act only through the handler or campaign they need
 * and otherwise do nothing. The text and image getters read the campaign and return null while it
 * is unset.
 */
package com.vallaria.ad.mbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MbAd implements YoYoAd {

    private MBRewardVideoHandler rewardVideoHandler;
    private MBInterstitialHandler interstitialHandler;
    private MBNewInterstitialHandler newInterstitialHandler;
    private MBNativeHandler nativeHandler;
    private MBNativeAdvancedHandler nativeAdvancedHandler;
    private int adType;
    /**
     * Stored only through the setter; this class never sets it itself.
     */
    private long requestSuccessTime;
    private long requestId;
    private Context context;
    private final String adPlaceId;
    /**
     * Callbacks accumulate in the order added, with no duplicate check, and nothing here removes
     * them.
     */
    private List<Callback> callbacks = new ArrayList<>();
    /**
     * Source of the native text and image fields. While it is null those getters return null, and
     * onAdClicked and fillMediaView do nothing.
     */
    private Campaign campaign;
    private SdkInfo sdkInfo;

    public MbAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setNativeAdvancedHandler(MBNativeAdvancedHandler nativeAdvancedHandler) {
        this.nativeAdvancedHandler = nativeAdvancedHandler;
    }

    public void setNativeHandler(MBNativeHandler nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public void setRewardVideoHandler(MBRewardVideoHandler rewardVideoHandler) {
        this.rewardVideoHandler = rewardVideoHandler;
    }

    public void setNewInterstitialHandler(MBNewInterstitialHandler newInterstitialHandler) {
        this.newInterstitialHandler = newInterstitialHandler;
    }

    @Override
    public String getTitle() {
        return campaign != null ? campaign.getAppName() : null;
    }

    @Override
    public String getDescription() {
        return campaign != null ? campaign.getAppDesc() : null;
    }

    @Override
    public String getLogoUrl() {
        return campaign != null ? campaign.getIconUrl() : null;
    }

    /**
     * Returns the same icon URL as getLogoUrl.
     */
    @Override
    public String getIconUrl() {
        return campaign != null ? campaign.getIconUrl() : null;
    }

    @Override
    public String getImgUrl1() {
        return campaign != null ? campaign.getImageUrl() : null;
    }

    @Override
    public String getImgUrl2() {
        return null;
    }

    @Override
    public String getImgUrl3() {
        return null;
    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public void setEcpm(String ecpm) {

    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public String getActionType() {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public int getModel() {
        return 0;
    }

    @Override
    public String getSdkVersion() {
        return null;
    }

    @Override
    public int getSource() {
        // Fixed source code for this adapter, paired with the name returned by getSourceName.
        return 14;
    }

    @Override
    public String getSourceName() {
        return "Mbridge";
    }

    @Override
    public void bindMediaView(YoYoMediaView yoyoMediaView) {
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    @Override
    public long getRequestSuccessTime() {
        return requestSuccessTime;
    }

    @Override
    public void setRequestSuccessTime(long requestSuccessTime) {
        this.requestSuccessTime = requestSuccessTime;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public View getView() {
        // Only express ads built by getExpressAd carry this handler; other ad kinds return null.
        if (nativeAdvancedHandler != null) {
            return nativeAdvancedHandler.getAdViewGroup();
        }
        return null;
    }

    @Override
    public void exposure(View v) {

    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {

    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {

    }

    @Override
    public void onAdClicked(ViewGroup layout, View... views) {
        // Registers the layout and the given views with the native handler for the current
        // campaign so the SDK can track clicks on them. This needs a native handler, a campaign
        // and a non-null layout.
        if (nativeHandler != null && campaign != null && layout != null) {
            List<View> vg = Arrays.asList(views);
            if (vg != null) {
                nativeHandler.registerView(layout, vg, campaign);
            }
        }
    }

    @Override
    public boolean show(Activity activity) {
        // Tries the handlers in a fixed order: reward video if ready, then the interstitial
        // handler with no readiness check, then the new interstitial if ready. The first match is
        // shown and true is returned; false means nothing was shown.
        if ((rewardVideoHandler != null) && rewardVideoHandler.isReady()) {
            rewardVideoHandler.show();
            return true;
        }
        if (interstitialHandler != null) {
            interstitialHandler.show();
            return true;
        }
        if ((newInterstitialHandler != null) && newInterstitialHandler.isReady()) {
            newInterstitialHandler.show();
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Only the native advanced handler is released; other handlers are left as they are.
        if (nativeAdvancedHandler != null) {
            nativeAdvancedHandler.release();
        }
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public void fillMediaView(YoYoMediaView mediaView) {
        if (mediaView != null) {
            if (campaign != null) {
                // Existing children are removed first so that repeated calls leave a single media
                // view. The empty callback set here replaces any earlier one.
                mediaView.removeAllViews();
                mediaView.setICallback(new YoYoMediaView.ICallback() {
                    @Override
                    public void onResume() {

                    }
                });

                MBMediaView mbMediaView = new MBMediaView(context);
                mbMediaView.setNativeAd(campaign);
                // -1 for both sizes is MATCH_PARENT, so the media view fills the container.
                mediaView.addView(mbMediaView, -1, -1);
            }
        }
    }
}
