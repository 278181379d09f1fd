/*
 * Builds one ad request from device data plus a slot config listing which stored ad package names
 * are installed, posts it, and turns each returned item into an AdClickHandler. Download and
 * install actions on a per-request bus channel, events on a shared countdown channel, and system
 * package-added broadcasts are all forwarded to whichever handler last called setCallback; until
 * one does, they are dropped. The constructor registers the receiver and both subscriptions, so
 * release must be called to undo them.
 */
package com.vallaria.yoyoplat.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dollkey.hdownload.util.HRxBus;
import com.vallaria.yoyoplat.api.AppConfig;
import com.vallaria.yoyoplat.bean.ARequestBean;
import com.vallaria.yoyoplat.bean.AdRequestParams;
import com.vallaria.yoyoplat.bean.AdResponse;
import com.vallaria.yoyoplat.bean.AdSlotConfig;
import com.vallaria.yoyoplat.bean.DeviceDTO;
import com.vallaria.yoyoplat.bean.TrialEvent;
import com.vallaria.yoyoplat.serv.CountdownService;
import com.vallaria.yoyoplat.util.DiskCache;
import com.vallaria.yoyoplat.util.GsonUtil;
import com.vallaria.yoyoplat.util.HttpUtil;
import com.vallaria.yoyoplat.util.ListUtil;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.SpUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载器
 */
public class AdLoader {

    // 广告加载监听器
    private AdLoadListener listener;

    // 缓存管理器
    private DiskCache cache;

    /**
     * Suffixes the install channel name so this loader hears only its own download actions;
     * release rebuilds the same string to unregister.
     */
    private long requestId;

    private final Observable<String> installEvents;
    private final Disposable installSubscription;

    private Context context;

    private ARequestBean baseRequest;
    private AdRequestParams requestBody;
    private PackageReceiver receiver;
    /**
     * Stays null until a handler passes itself through setCallback; every event path checks it and
     * does nothing while it is null.
     */
    private AdClickHandler callback;

    private Observable<TrialEvent> trialEvents;
    private final Disposable trialSubscription;

    public AdLoader(Context ctx, int adId, int adCount, long requestId) {
        // Delegates with page id 3.
        this(ctx, 3, adId, adCount, requestId);
    }

    public AdLoader(Context ctx, int pageId, int adId, int adCount, long requestId) {
        context = ctx;
        this.requestId = requestId;
        cache = DiskCache.open(ctx);

        // 初始化包接收器
        receiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        try {
            // A registration failure is swallowed, and release likewise swallows a failed
            // unregisterReceiver, so a missing registration never throws.
            ctx.registerReceiver(receiver, filter);
        } catch (Exception e) {
            
        }

        LogUtil.logDebug("YYNative requestId = " + requestId);

        // 订阅安装事件
        installEvents = HRxBus.getInstance().register("HRxBus.action.DownLoadService_Install_" + requestId);

        // The subscription holds this loader through a method reference, so release must dispose
        // it.
        installSubscription = installEvents.subscribe(this::onInstallEvent);

        trialEvents = HRxBus.getInstance().register("TrialCountdownService");
        // Uses the context field captured above, not the broadcast's context.
        trialSubscription = trialEvents.subscribe(trialEvent -> onTrialEvent(context,trialEvent));

        DeviceDTO device = new DeviceDTO(ctx);

        requestBody = new AdRequestParams();

        requestBody.setDevice(device);

        List<String> installed = new ArrayList<>();

        // The stored value is read as a JSON array of package names; only those currently
        // installed go into the slot config.
        String adAppListStr = SpUtil.getAdAppList(ctx);
        LogUtil.logDebug("adAppListStr = " + adAppListStr);
        if (!TextUtils.isEmpty(adAppListStr)) {
            try {
                // A parse error, or a non-string element hit in the loop, throws inside the try
                // and is swallowed. The installed list then keeps only the names added before the
                // failure, and the request is still built.
                List<String> packageNames = GsonUtil.fromJson(adAppListStr, List.class);
                if (packageNames != null && packageNames.size() > 0) {
                    for (String pkg : packageNames) {
                        if (AdClickHandler.isPackageInstalled(ctx, pkg)) {
                            installed.add(pkg);
                        }
                    }
                }
            } catch (Exception e) {
            
            }
        }

        // When AppConfig.initialized is true, the caller's adId is ignored and 70045 is sent
        // instead.
        AdSlotConfig config = new AdSlotConfig(pageId, AppConfig.initialized?70045:adId, adCount, installed);

        requestBody.setSlotConfig(config);

        baseRequest = new ARequestBean();
        // Shares the same DeviceDTO instance as requestBody; this bean is handed to every
        // AdClickHandler.
        baseRequest.setDevice(device);
    }

    /**
     * Maps action strings to listener event codes and ignores unknown ones. The download service's
     * own install-success action and the package-added and package-replaced intent actions all
     * yield the same install-success code.
     */
    private void onInstallEvent(String action) throws Exception {
        if (callback == null) {
            return;
        }

        switch (action) {
            case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_DLE_START":
                callback.reportEvent(AdLoadListener.EVENT_DOWNLOAD_START);
                break;
            case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_DLE_SUCCESS":
                callback.reportEvent(AdLoadListener.EVENT_DOWNLOAD_SUCCESS);
                break;
            case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_INSTALL_START":
                callback.reportEvent(AdLoadListener.EVENT_INSTALL_START);
                // Starting installation also starts CountdownService with a TrialEvent.
                CountdownService.start(context,new TrialEvent(2500,1,600000L));
                break;
            // 安装成功
            case "com.dollkey.hdownload.DownLoadNormalService.action.ACTION_INSTALL_SUCCESS":
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                callback.reportEvent(AdLoadListener.EVENT_INSTALL_SUCCESS);
                break;
        }
    }

    /**
     * Ignores null events; otherwise asks the current handler to check for and report the
     * installation itself.
     */
    private void onTrialEvent(Context context, TrialEvent event) throws Exception {
        if (callback != null && event != null) {
            callback.reportInstallIfInstalled(context);
        }
    }

    /**
     * 设置广告加载监听器
     * @param listener 广告加载监听器
     */
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 请求广告，回调结果且不缓存
     */
    public void requestAd() {
        requestAds(true,false);
    }

    /**
     * 请求广告
     * @param callback 是否回调监听器
     * @param isCache 是否缓存结果
     */
    public void requestAds(boolean callback,boolean isCache) {
        // Asynchronous; every call reuses the requestBody built in the constructor, and the
        // outcome arrives through the callback below.
        HttpUtil.postData("POST", "https://ads.example/router/V100/getData", AppConfig.buildParams(), requestBody, AdResponse.class,
                new HttpUtil.ResultCallback<AdResponse>() {
                    @Override
                    public void onSuccess(AdResponse adData) {
                        // Only the code "0" counts as success. Any other code goes to onFailure,
                        // and a null response reports "-1" with an empty message.
                        if (adData != null && adData.getCode() != null && adData.getCode().equals("0")) {
                            if (adData.getData() != null && !ListUtil.isEmpty(adData.getData().getItems())) {
                                List<AdClickActions> actions = parseAds(adData);
                                // The raw response JSON is stored under "cache_base_ad" with 3000
                                // as its time argument, and only when parsing produced at least
                                // one action. For example, requestAds(false, true) only fills the
                                // cache.
                                if (isCache && !ListUtil.isEmpty(actions)) {
                                    cache.putWithTime("cache_base_ad", GsonUtil.toJson(adData), 3000);
                                }
                                // When callback is false, the listener is never called on any
                                // path.
                                if (listener != null && callback) {
                                    listener.onSuccess(actions);
                                }
                            } else {
                                if (listener != null && callback) {
                                    // The code is necessarily "0" here, so the listener cannot
                                    // tell this case from others by code alone.
                                    listener.onFailure(adData.getCode(), "ad is null");
                                }
                            }
                        } else {
                            if (listener != null && callback) {
                                listener.onFailure(adData != null ? adData.getCode() : "-1", adData != null ? adData.getMessage() : "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, Exception e) {
                        if (listener != null && callback) {
                            // Reports the integer code as a string, with the cause's message or an
                            // empty string when there is no cause.
                            Throwable cause = e.getCause();
                            listener.onFailure(String.valueOf(code), cause == null ? "" : cause.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns null rather than an empty list when there are no items. Each item gets its own
     * handler, but all handlers share baseRequest and the setCallback hook.
     */
    public List<AdClickActions> parseAds(AdResponse data) {
        if (data != null && data.getData() != null && !ListUtil.isEmpty(data.getData().getItems())) {
            List<AdClickActions> actions = new ArrayList<>(data.getData().getItems().size());
            for (AdResponse.AdItem item : data.getData().getItems()) {
                actions.add(new AdClickHandler(item, baseRequest, this::setCallback));
            }
            return actions;
        }
        return null;
    }

    /**
     * Replaces any earlier handler, so events reach only the most recent one.
     */
    private void setCallback(AdClickHandler callback) {
        this.callback = callback;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (installEvents != null) {
            // Uses the same channel string built in the constructor, so requestId must not change
            // between the two.
            HRxBus.getInstance().unregister("HRxBus.action.DownLoadService_Install_" + requestId, installEvents);
        }
        if (installSubscription != null && !installSubscription.isDisposed()) {
            installSubscription.dispose();
        }
        if (trialEvents != null) {
            HRxBus.getInstance().unregister("TrialCountdownService", trialEvents);
        }
        if (trialSubscription != null && !trialSubscription.isDisposed()) {
            trialSubscription.dispose();
        }
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                
            }
        }
        // After this, a request still in flight completes without reaching any listener.
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 广告加载监听器接口
     */
    public interface AdLoadListener {

        /**
         * Codes passed to the handler's reportEvent for each download and install stage.
         */
        int EVENT_DOWNLOAD_START = 10002;
        int EVENT_DOWNLOAD_SUCCESS = 10003;
        int EVENT_INSTALL_START = 10004;
        int EVENT_INSTALL_SUCCESS = 10005;

        /**
         * 广告加载成功回调
         * @param ads 广告数据列表
         */
        void onSuccess(List<AdClickActions> ads);

        /**
         * 广告加载失败回调
         * @param errorType 错误类型码
         * @param msg 错误信息
         */
        void onFailure(String errorType, String msg);
    }

    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) { 
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                // Only package-added is handled here; package-replaced passes the filter but falls
                // through this switch. On Android, getDataString returns the whole "package:" URI,
                // not just the bare name.
                case Intent.ACTION_PACKAGE_ADDED:
                    String packageName = intent.getDataString();
                    if (callback != null){
                        callback.onPackageInstalled(packageName);
                    }
                    break;
            }
        }
    }
}
