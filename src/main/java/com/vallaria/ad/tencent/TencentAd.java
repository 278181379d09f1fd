/*
 * Adapts Tencent reward-video, interstitial, full-screen, self-rendered native and template native
 * ads to the YoYoAd interface. The constructor used decides the kind: the native-data constructor
 * drives the getters, the express-view constructor sets the template flag, and the plain one
 * relies on the setters for interstitial, full-screen or reward ads. getModel steers both getView
 * and exposure between a MediaView and the express view. show and the win and loss notifications
 * each act on a single SDK object chosen in a fixed priority, and the notify methods pass events
 * to every registered callback.
 */
package com.vallaria.ad.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.status.SDKStatus;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 腾讯广告
 */
public class TencentAd implements YoYoAd {
  public RewardVideoAD rewardVideoAd;//激励视频
  public UnifiedInterstitialAD unifiedInterstitialAd; //插屏
  public UnifiedInterstitialAD fullScreenAd;//全屏
  private NativeUnifiedADData nativeAdData;//自渲染原生
  private String adPlaceId;//广告位id
  private SdkInfo sdkInfo;
  private NativeExpressADView nativeExpressView;//模板渲染原生
  private MediaView mediaView;//视频视图
  private long requestSuccessTime;
  private int adType;
  private long requestId;
  private Context context;
  private String ecpm;//竞价返回价格
  /**
   * Listeners added through addCallback; each notify method calls them in insertion order and
   * skips null entries.
   */
  private List<Callback> callbacks = new ArrayList<>();
  private boolean nativeExpress;//是否模板

  /**
   * For interstitial, full-screen and reward ads, which are attached later through their setters.
   */
  public TencentAd(Context context, String adPlaceId){
    this.context = context;
    setAdPlaceId(adPlaceId);
  }

  public TencentAd(Context context,String adPlaceId, NativeUnifiedADData nativeAdData){
    this.context = context;
    this.nativeAdData = nativeAdData;
    setAdPlaceId(adPlaceId);
  }

  /**
   * Leaves context and nativeAdData null, so getModel returns -1 and getView returns the express
   * view instead of building a MediaView.
   */
  public TencentAd(String adPlaceId, NativeExpressADView view) {
    this.nativeExpress = true;
    this.nativeExpressView = view;
    setAdPlaceId(adPlaceId);

  }

  public void setUnifiedInterstitialAd(UnifiedInterstitialAD unifiedInterstitialAd) {
    this.unifiedInterstitialAd = unifiedInterstitialAd;
  }

  public void setFullScreenAd(UnifiedInterstitialAD fullScreenAd) {
    this.fullScreenAd = fullScreenAd;
  }

  public void setRewardVideoAd(RewardVideoAD rewardVideoAd) {
    this.rewardVideoAd = rewardVideoAd;
  }

  @Override
  public String getSdkVersion() {
    return SDKStatus.getIntegrationSDKVersion();
  }

  @Override
  public String getAdPlaceId() {
    return adPlaceId;
  }

  public void setAdPlaceId(String adPlaceId) {
    this.adPlaceId = adPlaceId;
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
  public int getSource() {
    return 2;
  }

  @Override
  public String getSourceName() {
    return "TENCENT";
  }

  @Override
  public String getTitle() {
    if (nativeAdData != null){
      return nativeAdData.getTitle();
    }
    return null;
  }

  @Override
  public String getDescription() {
    if (nativeAdData != null){
      return nativeAdData.getDesc();
    }
    return null;
  }

  @Override
  public Bitmap getLogo() {
    return null;
  }

  @Override
  public String getLogoUrl() {
    return null;
  }

  @Override
  public String getIconUrl() {
    if (nativeAdData != null){
      return nativeAdData.getIconUrl();
    }
    return null;
  }

  @Override
  public String getImgUrl1() {
    if (nativeAdData != null){
      //如果ad.getAdPatternType() != 3，使用ad.getImgUrl()接口获取图片地址；
      //如果ad.getAdPatternType() == 3，使用ad.getImgList().get(0)得到第一个图片地址。
      if (nativeAdData.getAdPatternType() == 3 && nativeAdData.getImgList() != null) {
        return nativeAdData.getImgList().get(0);
      } else
        return nativeAdData.getImgUrl();
    }
    return null;
  }

  @Override
  public String getImgUrl2() {
    if (nativeAdData != null){
      //使用ad.getImgList().get(1)得到第二个图片地址。
      if (nativeAdData.getAdPatternType() == 3 && nativeAdData.getImgList() != null && nativeAdData.getImgList().size() > 1) {
        return nativeAdData.getImgList().get(1);
      }
    }
    return null;
  }

  @Override
  public String getImgUrl3() {
    if (nativeAdData != null){
      //使用ad.getImgList().get(2)得到第三个图片地址。
      if (nativeAdData.getAdPatternType() == 3 && nativeAdData.getImgList() != null && nativeAdData.getImgList().size() > 2) {
        return nativeAdData.getImgList().get(2);
      }
    }
    return null;
  }

  @Override
  public String getBrandName() {
    // Uses the title as the brand name, so this returns the same value as getTitle.
    if (nativeAdData != null){
      return nativeAdData.getTitle();
    }
    return null;
  }

  @Override
  public int getModel() {
    // Pattern type 2 gives model 1, which getView and exposure treat as needing a MediaView; any
    // other type, for example 3, gives 2.
    if (nativeAdData != null){
      if (nativeAdData.getAdPatternType() == 2){
        return 1;
      }else {
        return 2;
      }
    }
    return -1;
  }

  @Override
  public String getActionType() {
    if (nativeAdData != null){
      // The download text is used only for app ads whose app status is 0. Every other case,
      // including no native data, gets the view text.
      if (!nativeAdData.isAppAd()){
        return "点击查看";
      } else if (nativeAdData.getAppStatus() == 0){
        return "点击下载";
      }
    }
    return "点击查看";
  }

  @Override
  public View getView() {
    // The MediaView is created lazily and cached, so repeated calls return the same instance.
    if (getModel() == 1){
      if (mediaView == null){
        mediaView = new MediaView(context);
      }
      return mediaView;
    }
    return nativeExpressView;
  }

  @Override
  public boolean isNativeExpress() {
    // True only for the express-view constructor, and only while that view has not been released.
    return nativeExpress && getView() != null;
  }

  @Override
  public void exposure(View view) {
    if (sdkInfo != null){
      sdkInfo.setShowStartTime(System.currentTimeMillis());
    }
    // The cached MediaView is bound only once it has a parent, so getView's result must be
    // attached to a layout before exposure is called.
    if (getModel() == 1){
      if (mediaView != null && mediaView.getParent() != null){
        nativeAdData.bindMediaView(mediaView, TencentAdFactory.buildVideoOption(),null);
      }
    }else if (nativeExpressView != null){
      // Template ads render on each exposure call.
      nativeExpressView.render();
    }
  }

  @Override
  public void onAdClicked(ViewGroup viewGroup, View... views) {
    // Self-rendered data needs a NativeAdContainer and at least one click view. Any other case,
    // including native data with a plain ViewGroup, falls through to the listener branch.
    if (nativeAdData != null && views != null && views.length > 0 && viewGroup instanceof NativeAdContainer){
      List<View> clickViews = Arrays.asList(views);
      nativeAdData.bindAdToView(context, (NativeAdContainer) viewGroup, null, clickViews);
    }else if (views != null){
      //模板渲染一般点击事件都在原生广告视图中
      for (View view : views) {
        if (view != null){
          view.setOnClickListener(v -> clickExpressView(v));
        }
      }
    }
  }

  private void clickExpressView(View v) {
    if (nativeExpressView != null){
      // Assumes the express view's first child is a ViewGroup with at least one child. The tap
      // lands at offset (10, 10) inside that innermost view.
      simulateClick(((ViewGroup)nativeExpressView.getChildAt(0)).getChildAt(0),10,10);
    }
  }

  private void simulateClick(View view, float x, float y) {
    //模拟点击事件
    long downTime = SystemClock.uptimeMillis();
    //构建点击事件，downTime 和 eventTime相同
    final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
            MotionEvent.ACTION_DOWN,x, y, 0);
    // The up event comes 10 ms after the down event, so the pair reads as one short tap.
    downTime += 10l;
    final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
            MotionEvent.ACTION_UP, x, y, 0);
    //view触发事件
    view.onTouchEvent(downEvent);
    view.onTouchEvent(upEvent);
    // The events go back to the pool after dispatch and must not be used afterwards.
    downEvent.recycle();
    upEvent.recycle();
  }

  @Override
  public void setDownloadCallBack(DownloadCallBack callBack) {

  }

  @Override
  public boolean show(Activity activity) {
    // The show start time is stamped even when no ad is available and the result is false.
    if (sdkInfo != null){
      sdkInfo.setShowStartTime(System.currentTimeMillis());
    }
    // Priority is interstitial, then full-screen, then reward video; only the first one set is
    // shown.
    if (unifiedInterstitialAd != null){
      unifiedInterstitialAd.show(activity);
      return true;
    }else if (fullScreenAd != null){
      fullScreenAd.showFullScreenAD(activity);
      return true;
    }else if (rewardVideoAd != null){
      rewardVideoAd.showAD(activity);
      return true;
    }
    return false;
  }

  @Override
  public void release() {
    LogUtil.logDebug("TencentYoYoAd","release");
    // The express view, native data, interstitial and full screen ad are cleared after destroy, so
    // a second release skips them and isValid stops counting them.
    if (nativeExpressView != null){
      nativeExpressView.destroy();
      nativeExpressView = null;
    }
    if (nativeAdData != null){
      nativeAdData.destroy();
      nativeAdData = null;
    }
    if (unifiedInterstitialAd != null){
      unifiedInterstitialAd.destroy();
      unifiedInterstitialAd = null;
    }
    if (fullScreenAd != null){
      fullScreenAd.destroy();
      fullScreenAd = null;
    }
  }

  @Override
  public void setAdType(int type) {
    adType = type;
  }

  @Override
  public int getAdType() {
    return adType;
  }

  @Override
  public void addCallback(Callback callback) {
    callbacks.add(callback);
  }

  @Override
  public void bindMediaView(YoYoMediaView mediaView) {
    if (nativeAdData != null && mediaView != null){
      mediaView.removeAllViews();
      // The resume hook checks for null again because release can clear nativeAdData after this
      // binding.
      mediaView.setICallback(new YoYoMediaView.ICallback() {
        @Override
        public void onResume() {
          if (nativeAdData != null){
            nativeAdData.resume();
          }
        }
      });
      // A new MediaView is created on every call, separate from the one cached by getView.
      MediaView impl = new MediaView(context);

      mediaView.addView(impl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      // 调用bindMediaView接口绑定视频视图
      nativeAdData.bindMediaView(impl, TencentAdFactory.buildVideoOption(), null);

    }
  }

  public void notifyAdShow(SdkInfo sdkInfo,int adType,long rid) {
    // The same fan-out pattern is used by each notify method below.
    for (Callback cb: callbacks){
      if (cb != null){
        cb.adShow(sdkInfo,adType,rid);
      }
    }
  }

  public void notifyAdClick(SdkInfo sdkInfo,int adType,long rid, View clickView) {
    for (Callback cb: callbacks){
      if (cb != null){
        cb.onAdClick(sdkInfo,adType,rid,clickView);
      }
    }
  }

  public void notifyAdFail(SdkInfo sdkInfo,int adType,long rid,String error) {
    for (Callback cb: callbacks){
      if (cb != null){
        cb.adFail(sdkInfo,adType,rid,error);
      }
    }
  }

  public void notifyAdDismissed(SdkInfo sdkInfo,int adType,long rid) {
    for (Callback cb: callbacks){
      if (cb != null){
        cb.adDismissed(sdkInfo,adType,rid);
      }
    }
  }

  public void notifyRewardVerify(SdkInfo sdkInfo, int adType, long requestId) {
    for (Callback cb: callbacks){
      if (cb != null){
        cb.onRewardVerify(sdkInfo,adType,requestId);
      }
    }
  }

  public NativeExpressADView getNativeExpressView() {
    return nativeExpressView;
  }

  public void setSdkInfo(SdkInfo sdkInfo) {
    this.sdkInfo = sdkInfo;
  }

  @Override
  public SdkInfo getSdkInfo() {
    return sdkInfo;
  }

  @Override
  public String getEcpm() {
    return ecpm;
  }

  @Override
  public void setEcpm(String ecpm) {
    this.ecpm = ecpm;
  }

  @Override
  public boolean isValid() {
    // Interstitial and full-screen ads count only while the SDK reports them valid, but a reward
    // video counts as soon as it is set.
    return nativeAdData != null || nativeExpressView != null ||
            (unifiedInterstitialAd != null && unifiedInterstitialAd.isValid()) ||
            (fullScreenAd != null && fullScreenAd.isValid()) ||
            rewardVideoAd != null;
  }

  @Override
  public void bindDislike(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {

  }

  public void sendWinNotification(int ecpm){
    // Only the first non-null object is notified, in the order interstitial, full-screen, express
    // view, reward video, native data.
    if (unifiedInterstitialAd != null){
      unifiedInterstitialAd.sendWinNotification(ecpm);
    }else if (fullScreenAd != null){
      fullScreenAd.sendWinNotification(ecpm);
    }else if (nativeExpressView != null){
      nativeExpressView.sendWinNotification(ecpm);
    }else if (rewardVideoAd != null){
      rewardVideoAd.sendWinNotification(ecpm);
    }else if (nativeAdData != null){
      nativeAdData.sendWinNotification(ecpm);
    }
  }

  public void sendLossNotification(int winEcpm,int lossReason,String adnID) {
    // Uses the same single-target priority as sendWinNotification.
    if (unifiedInterstitialAd != null){
      unifiedInterstitialAd.sendLossNotification(winEcpm,lossReason,adnID);
    }else if (fullScreenAd != null){
      fullScreenAd.sendLossNotification(winEcpm,lossReason,adnID);
    }else if (nativeExpressView != null){
      nativeExpressView.sendLossNotification(winEcpm,lossReason,adnID);
    }else if (rewardVideoAd != null){
      rewardVideoAd.sendLossNotification(winEcpm,lossReason,adnID);
    }else if (nativeAdData != null){
      nativeAdData.sendLossNotification(winEcpm,lossReason,adnID);
    }
  }
}
