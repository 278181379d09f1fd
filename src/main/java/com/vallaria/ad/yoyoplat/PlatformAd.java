/*
 * Adapts one AdClickActions item to the YoYoAd interface. Text and image getters read the wrapped
 * item behind null checks. Identity getters return constants, and several interface methods are
 * empty or return fixed values. The caller reports display through exposure and wires clicks
 * through onAdClicked. Both forward to the item first and then to the IAdClick listener given at
 * construction. setDownloadCallBack links the item's download events to a callback that can be
 * replaced later.
 */
package com.vallaria.ad.yoyoplat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.yoyoplat.ad.AdClickActions;
import com.vallaria.yoyoplat.util.LogUtil;

public class PlatformAd implements YoYoAd                                                  {

    /**
     * May be null; then the getters that read it return null and the reporting methods skip it.
     */
    private AdClickActions adData;
    private IAdClick adClickListener;
    private String adPlaceId;
    private   long requestSuccessTime;
    private   long requestId;
    private int adType;

    /**
     * Only ever set to false, in the constructor, so isNativeExpress returns false.
     */
    private   boolean nativeExpress;

    /**
     * Raw screen coordinates of the latest touch-down and touch-up on the container wired in
     * onAdClicked; the down pair is kept so the up handler can send it.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    PlatformAd(AdClickActions ad, String adPlaceId, IAdClick clickListener) {
        adData=ad;
        adClickListener=clickListener;
        nativeExpress = false;
        this.setAdPlaceId(adPlaceId);
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String placeId) {
        this.adPlaceId = placeId;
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

    /**
     * Source, source name, brand name, model and SDK version are constants, independent of the
     * wrapped item.
     */
    @Override
    public int getSource() {
        return 6;
    }

    @Override
    public String getSourceName() {
        return "YOYO_PLAT";
    }

    @Override
    public String getBrandName() {
        return "网盟";
    }

    @Override
    public int getModel() {
        return 2;
    }

    @Override
    public String getSdkVersion() {
        return "1.1";
    }

    @Override
    public String getTitle() {
        if (adData != null)
            return adData.getTitle();
        return null;
    }

    @Override
    public String getDescription() {
        if (adData != null)
            return adData.getDescription();
        return null;
    }

    @Override
    public String getIconUrl() {
        if (adData != null)
            return adData.getIconUrl();
        return null;
    }

    /**
     * The size check returns null instead of throwing when the list is short; with two pictures,
     * getImgUrl3 returns null.
     */
    @Override
    public String getImgUrl1() {
        if (adData != null && adData.getPictures() != null && adData.getPictures().size()>0)
            return adData.getPictures().get(0).getUrl();
        return null;
    }

    @Override
    public String getImgUrl2() {
        if (adData != null && adData.getPictures() != null && adData.getPictures().size()>1)
            return adData.getPictures().get(1).getUrl();
        return null;
    }

    @Override
    public String getImgUrl3() {
        if (adData != null && adData.getPictures() != null && adData.getPictures().size()>2)
            return adData.getPictures().get(2).getUrl();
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
    public String getActionType() {
        return "";
    }

    @Override
    public boolean isNativeExpress() {
        return nativeExpress;
    }

    /**
     * Does nothing and returns false; in this class, display and clicks are reported only through
     * exposure and onAdClicked.
     */
    @Override
    public boolean show(Activity context) {
        return false;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback listener) {
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public void setEcpm(String ecpm) {

    }

    @Override
    public SdkInfo getSdkInfo() {
        return null;
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {
    }

    /**
     * Runs only when both the item and the view are non-null; the item's show report comes before
     * the listener's onAdShow.
     */
    @Override
    public void exposure(View view) {
        if (adData != null && view != null) {
            adData.reportShow(view);
            if (adClickListener != null) {
                adClickListener.onAdShow();
            }
        }
    }

    /**
     * Child clickables get click listeners that report through the item's onClick, while the
     * container's touch listener sends coordinates instead. That touch listener returns true for
     * every event, so the container consumes its touches and a click listener set on the container
     * itself would not fire.
     */
    @Override
    public void onAdClicked(final ViewGroup view, final View... clickables) {

        if (view != null) {
            // Records the touch-down and touch-up positions and reports the click on release
            view.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getRawX();
                        upY = (int) event.getRawY();
                        // For a press at (100,200) released at (110,205), the item gets
                        // handleClick with 100, 200, 110, 205; an up with no earlier down reuses
                        // the previous down values, or 0 before any.
                        reportClickAt(view, downX, downY, upX, upY);
                        break;
                }
                return true;
            });
        }
        for (View view1 : clickables) {
            view1.setOnClickListener(v -> reportClick(v));
        }
    }

    /**
     * Coordinate path: the listener is notified even when the item is null.
     */
    private void reportClickAt(View view, int downX, int downY, int upX, int upY) {
        if (adData != null) {
            adData.handleClick(view, downX, downY, upX, upY);
        }
        if (adClickListener != null) {
            adClickListener.onAdClick(view);
        }
    }

    private void reportClick(View view) {
        if (adData != null) {
            adData.onClick(view);
        }
        if (adClickListener != null) {
            adClickListener.onAdClick(view);
        }
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void setAdType(int type) {
        adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    private YoYoAd.DownloadCallBack downloadCallBack = null;

    /**
     * The adapter reads the downloadCallBack field at download time, so a later call changes the
     * target and null silences it. Each call registers a new adapter on the item; with a null item
     * only the field is stored.
     */
    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
        if (adData != null) {
            adData.setDownloadCallback(new AdClickActions.DownloadCallback() {
                @Override
                public void onDownload(String url, String contentDisposition, String mimetype, long contentLength) {
                    LogUtil.logError("startDownload mDownloadCallBack = " + PlatformAd.this.downloadCallBack);

                    if (PlatformAd.this.downloadCallBack != null) {
                        PlatformAd.this.downloadCallBack.startDownload(url, contentDisposition, mimetype, contentLength);
                    }
                }
            });

        }
    }
}
