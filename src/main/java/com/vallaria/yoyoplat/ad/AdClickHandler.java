/*
 * Turns one ad item's server data into exposure, click and install tracking requests, and routes
 * clicks to a web page, a deeplink, an installed app's launcher or a download. The owner calls
 * reportShow after layout, so that the view's measured size is stored for later reports. It then
 * sets a request id and an optional download callback before any click. Each click first fires the
 * click tracking URLs, then notifies the ChooseListener, then picks a route from the item's height
 * value. Install events come later through onPackageInstalled or reportInstallIfInstalled. Flags
 * shared by reportEvent make sure install success is reported at most once, and only after install
 * start.
 */
package com.vallaria.yoyoplat.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dollkey.hdownload.activity.AdWebViewActivity;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.vallaria.yoyoplat.bean.AdResponse;
import com.vallaria.yoyoplat.bean.ARequestBean;
import com.vallaria.yoyoplat.bean.AppBean2;
import com.vallaria.yoyoplat.bean.FallbackInfo;
import com.vallaria.yoyoplat.bean.ImageInfo;
import com.vallaria.yoyoplat.bean.ObjectResponse;
import com.vallaria.yoyoplat.serv.CountdownService;
import com.vallaria.yoyoplat.util.HttpUtil;
import com.vallaria.yoyoplat.util.ListUtil;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance wraps one AdResponse.AdItem, and its view size, request id and install flags live
 * as long as that item is shown.
 */
public class AdClickHandler implements AdClickActions {
    private AdResponse.AdItem adDetail;
    /**
     * Set only by reportShow, so reports sent before it carry 0 for both.
     */
    private int viewWidth, viewHeight;
    private DownloadCallback downloadCallback;
    private ARequestBean requestBean;
    /**
     * Volatile because setRequestId and handleClick may run on different threads; the value is
     * forwarded to the download callback or service.
     */
    private volatile long requestId;
    private ChooseListener chooseListener;
    private int downX, downY, upX, upY;
    /**
     * installStarted is set when 10004 is reported, and installReported when 10005 is first sent;
     * together they limit install success to one report.
     */
    private boolean installStarted;
    private boolean installReported;
    AdClickHandler(AdResponse.AdItem response, ARequestBean requestBean, ChooseListener chooseListener) {
        this.adDetail = response;
        this.requestBean = requestBean;
        this.chooseListener = chooseListener;
    }
    @Override
    public String getTitle() {
        // Returns the item's getActionType value.
        return adDetail.getActionType();
    }

    @Override
    public String getDescription() {
        return adDetail.getBrandName();
    }

    @Override
    public String getIconUrl() {
        // Returns the item's getTitle value.
        return adDetail.getTitle();
    }

    @Override
    public List<ImageInfo> getPictures() {
        return adDetail.getImages();
    }

    @Override
    public void reportShow(View view) {
        // Stored size is reused by every later report from this instance, including install
        // events.
        viewWidth = view.getMeasuredWidth();
        viewHeight = view.getMeasuredHeight();
        // 10000：曝光上报
        sendReport(adDetail.getIconUrl(), adDetail.getDescription(), 10000, viewWidth, viewHeight);
        if (adDetail.getWidth() == 8)
            sendReport(adDetail.getIconUrl(), adDetail.getDescription(), 10006, viewWidth, viewHeight);
    }

    /**
     * Plain clicks pass zero for all four coordinates, so the click report carries 0 for each.
     */
    @Override
    public void onClick(View view) {
        handleClick(view, 0, 0, 0, 0);
    }

    /**
     * A zero argument means "not supplied" and keeps the previously stored value.
     */
    private void setCoordinates(int downx, int downy, int upx, int upy) {
        if (downx != 0)
            this.downX = downx;
        if (downy != 0)
            this.downY = downy;
        if (upx != 0)
            this.upX = upx;
        if (upy != 0)
            this.upY = upy;
    }

    @Override
    public void handleClick(View view, int downx, int downy, int upx, int upy) {

        setCoordinates(downx, downy, upx, upy);

        // 10001：点击上报
        sendEventReports(adDetail.getIconUrl(), adDetail.getDescription(), 10001, viewWidth, viewHeight, downx, downy, upx, upy);
        LogUtil.logError("handleClick mDownloadCallBack = " + downloadCallback);
        // The listener is told about every click before routing, including clicks that return
        // early below.
        chooseListener.onChoose(this);
        Context context = view.getContext();
        // Height 0 opens the platform URL in the in-app web view; any other value needs an app
        // bean and a non-empty deeplink, or the click ends here after reporting.
        if (adDetail.getHeight() == 0) {
            AdWebViewActivity.newInstance(context, adDetail.getPlatformInfo().getUrl(), false);
        } else {
            AppBean2 appInfo = adDetail.getAppBean();
            if (appInfo == null) return;
            String dplink = appInfo.getDeeplinkUrl();
            if (TextUtils.isEmpty(dplink)) return;
            String title = appInfo.getAppName();
            String packageName = appInfo.getPackageName();
            // The same deeplink string serves as the APK URL in the download case.
            String dapk = dplink;

            // Values other than 1, 2 and 3 fall through the switch and do nothing further.
            int dotType = adDetail.getHeight();
            // 2、3：deeplink 打开；1：下载
            switch (dotType) {
                case 2:
                case 3:
                    LogUtil.logError("打开类型：dotType:  deeplink");
                    Uri uri = Uri.parse(dapk);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // With no activity to handle the deeplink, the click falls back to the
                    // fallback info. A null fallback, an empty fallback URL, or a type other than
                    // 0 or 1 reports 10021.
                    if (canResolveIntent(context, intent)) {
                        // Required because the context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // 10020 has no tracking list in sendEventReports, so it triggers no
                        // request.
                        reportEvent(10020);
                    } else {
                        FallbackInfo fallbackInfo = appInfo.getFallback();
                        if (fallbackInfo == null) {
                            reportEvent(10021);
                        } else {
                            if (fallbackInfo != null && !TextUtils.isEmpty(fallbackInfo.getUrl())) {
                                int fallbackType = fallbackInfo.getType();
                                switch (fallbackType) {
                                    case 0:
                                        LogUtil.logError("打开类型：退化 dotType:  H5");
                                        AdWebViewActivity.newInstance(context, fallbackInfo.getUrl(), false);
                                        break;
                                    case 1:
                                        LogUtil.logError("打开类型：退化 dotType:  下载");
                                        // For a fallback download the callback takes priority even
                                        // when the app is already installed, unlike case 1, where
                                        // the installed check comes first.
                                        if (downloadCallback != null) {
                                            downloadCallback.onDownload(fallbackInfo.getUrl(), packageName, title, requestId);
                                        } else {
                                            if (isPackageInstalled(context, packageName)) {
                                                Intent launchIntent = buildLaunchIntent(context, packageName);
                                                // Installed but without a launcher activity, the app
                                                // is downloaded again through the service.
                                                if (launchIntent == null) {
                                                    Intent service = new Intent(context, DownLoadNormalService.class);
                                                    context.startService(service.putExtra("apk", fallbackInfo.getUrl())
                                                            .putExtra("title", title).putExtra("packname", packageName).putExtra("requestId", requestId));
                                                } else {
                                                    // A failed launch is swallowed, so the click ends
                                                    // without a report.
                                                    try {
                                                        context.startActivity(launchIntent);
                                                    } catch (Exception e) {
                                                        // 启动失败时忽略
                                                    }
                                                }
                                            } else {
                                                Intent service = new Intent(context, DownLoadNormalService.class);
                                                context.startService(service.putExtra("apk", fallbackInfo.getUrl())
                                                        .putExtra("title", title).putExtra("packname", packageName).putExtra("requestId", requestId));
                                            }
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                    default:
                                        reportEvent(10021);
                                        break;
                                }
                            } else {
                                reportEvent(10021);
                            }
                        }
                    }
                    break;
                case 1:
                    LogUtil.logError("打开类型：dotType:  下载");
                    LogUtil.logDebug("TYPE_DOWNLOAD requestId = " + requestId);
                    // Order for a direct download: launch the installed app if it has a launcher
                    // activity. Otherwise pass the download to the callback, or start
                    // DownLoadNormalService with extras apk, title, packname and requestId.
                    if (isPackageInstalled(context, packageName)) {
                        Intent launchIntent = buildLaunchIntent(context, packageName);
                        if (launchIntent == null) {
                            if (downloadCallback != null)
                                downloadCallback.onDownload(dapk, packageName, title, requestId);
                            else {
                                Intent service = new Intent(context, DownLoadNormalService.class);
                                context.startService(service.putExtra("apk", dapk)
                                        .putExtra("title", title).putExtra("packname", packageName).putExtra("requestId", requestId));
                            }
                        } else {
                            // Not wrapped in try, unlike the fallback path, so a launch failure
                            // propagates to the caller.
                            context.startActivity(launchIntent);
                        }
                    } else {
                        if (downloadCallback != null)
                            downloadCallback.onDownload(dapk, packageName, title, requestId);
                        else {
                            Intent service = new Intent(context, DownLoadNormalService.class);
                            context.startService(service.putExtra("apk", dapk)
                                    .putExtra("title", title).putExtra("packname", packageName).putExtra("requestId", requestId));
                        }
                    }
                    break;
            }
        }
    }
    @Override
    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void setRequestId(long requestId) {
        LogUtil.logDebug("setRequestId requestId = " + requestId + ", this = " + this);
        this.requestId = requestId;
    }

    /**
     * True when at least one activity matches the intent; any exception from the package manager
     * counts as no match.
     */
    private boolean canResolveIntent(Context context, Intent intent) {
        try {
            boolean resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
            return !resolveInfos;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Needs requestBean for the report. The install success only goes out if 10004 was reported
     * earlier and no 10005 has been sent yet; the countdown service is stopped in any case once
     * the package is found.
     */
    public void reportInstallIfInstalled(Context context) {
        if (requestBean == null) return;
        if (adDetail != null) {
            if (adDetail.getAppBean() != null && !StringUtils2.isNullOrEmpty(adDetail.getAppBean().getPackageName())) {
                if (isPackageInstalled(context, adDetail.getAppBean().getPackageName())) {
                    CountdownService.stop(context);
                    reportEvent(10005);
                }
            }
        }
    }

    /**
     * Returns early only when both pkg and the ad's package name are non-empty and differ; for
     * example "a.b" against "c.d" returns. An empty pkg or a missing ad package still reaches
     * reportEvent.
     */
    void onPackageInstalled(String pkg) {
        LogUtil.logError("dotInstalled pkg = " + pkg);
        if (!TextUtils.isEmpty(pkg)) {
            if (adDetail != null) {
                if (adDetail.getAppBean() != null && !StringUtils2.isNullOrEmpty(adDetail.getAppBean().getPackageName())) {
                    LogUtil.logError("dotInstalled pkg = " + pkg + ", " + adDetail.getAppBean().getPackageName());
                    if (!adDetail.getAppBean().getPackageName().equals(pkg)) return;
                }
            }
        }

        reportEvent(10005);
    }

    // 10004：开始安装；10005：安装成功，仅在开始安装后上报一次
    void reportEvent(int type) {
        if (type == 10004) {
            installStarted = true;
        } else if (type == 10005) {
            if (installReported || !installStarted) {
                LogUtil.logError("not start install or installed, not report install success");
                return;
            } else
                installReported = true;
        }
        // Reads requestBean directly, so it must be non-null for any event routed here.
        sendReport(requestBean.getAppId(), requestBean.getSlotId(), type, viewWidth, viewHeight);
    }

    private void sendReport(String appId, String slotId, int dotType, int width, int height) {
        sendEventReports(appId, slotId, dotType, width, height, null, null, null, null);
    }

    private void sendEventReports(String appId, String slotId, int dotType, int width, int height,
                                  Integer downx, Integer downy, Integer upx, Integer upy) {
        // Nulls the request bean's page type, ad count and orientation before every report, for
        // every event type.
        clearRequestBean();
        List<String> urls = new ArrayList<>();
        // Picks one tracking list by event type. Types with no branch, such as 10006, 10020 and
        // 10021, and types whose list is null or empty, leave urls empty and send nothing.
        if (adDetail != null && adDetail.getTrackingUrls() != null) {
            if (dotType == 10000) {
                if (!ListUtil.isEmpty(adDetail.getTrackingUrls().getShowUrls())) {
                    urls = adDetail.getTrackingUrls().getShowUrls();
                }
            } else if (dotType == 10001) {
                if (!ListUtil.isEmpty(adDetail.getTrackingUrls().getClickUrls())) {
                    urls = adDetail.getTrackingUrls().getClickUrls();
                }
            } else if (dotType == 10002) {
                if (!ListUtil.isEmpty(adDetail.getTrackingUrls().getDownloadStartUrls())) {
                    urls = adDetail.getTrackingUrls().getDownloadStartUrls();
                }
            } else if (dotType == 10003) {
                if (!ListUtil.isEmpty(adDetail.getTrackingUrls().getDownloadFinishUrls())) {
                    urls = adDetail.getTrackingUrls().getDownloadFinishUrls();
                }
            } else if (dotType == 10004) {
                if (!ListUtil.isEmpty(adDetail.getTrackingUrls().getInstallStartUrls())) {
                    urls = adDetail.getTrackingUrls().getInstallStartUrls();
                }
            } else if (dotType == 10005) {
                if (!ListUtil.isEmpty(adDetail.getTrackingUrls().getInstallSuccessUrls())) {
                    urls = adDetail.getTrackingUrls().getInstallSuccessUrls();
                }
            }
        }

        // Each tracking URL gets its own request, with placeholders filled separately.
        for (String it : urls) {
            requestReport(it, appId, slotId, dotType, width, height, downx, downy, upx, upy);
        }
    }

    private void requestReport(String url, String appId, String slotId, int dotType, int width, int height,
                               Integer downx, Integer downy, Integer upx, Integer upy) {
        final String reportUrl = buildReportUrl(url, appId, slotId, dotType, width, height, downx, downy, upx, upy);

        LogUtil.logError("上报：dotType: " + dotType + "  url  " + reportUrl);
        // Asynchronous GET whose result is only logged; a failure is neither retried nor
        // re-queued.
        HttpUtil.request("GET", reportUrl, "", "", true, ObjectResponse.class, new HttpUtil.ResultCallback<ObjectResponse>() {

            @Override
            public void onSuccess(ObjectResponse response) {
                if (response != null)
                    LogUtil.logError("NativeResponseImpl","onSuccess  url  " + reportUrl + ", " + response.toString());
                else
                    LogUtil.logError("NativeResponseImpl","onSuccess  url  " + reportUrl);
            }

            @Override
            public void onFailure(int code, Exception e) {
                LogUtil.logError("NativeResponseImpl","onFailure  url  " + reportUrl + ", " + ((e != null && !TextUtils.isEmpty(e.getMessage())) ? e.getMessage() : ""));
            }
        });


    }

    private String buildReportUrl(String url, String appId, String slotId, int dotType, int width, int height,
                                  Integer downx, Integer downy, Integer upx, Integer upy) {
        // An empty tracking URL yields an empty request URL.
        if (TextUtils.isEmpty(url))
            return "";
        if (url.contains("__WIDTH__"))
            url = url.replace("__WIDTH__", String.valueOf(width));
        if (url.contains("__HEIGHT__"))
            url = url.replace("__HEIGHT__", String.valueOf(height));
        // The timestamp is taken per URL, so two URLs in one report may carry different times.
        if (url.contains("__TS__")) {
            url = url.replace("__TS__", String.valueOf(System.currentTimeMillis()));
        }
        //点击上报替换的参数
        if (dotType == 10001) {
            if (url.contains("__DOWNX__")) {
                url = url.replace("__DOWNX__", String.valueOf(downx));
            }
            if (url.contains("__DOWNY__")) {
                url = url.replace("__DOWNY__", String.valueOf(downy));
            }
            if (url.contains("__UPX__")) {
                url = url.replace("__UPX__", String.valueOf(upx));
            }
            if (url.contains("__UPY__")) {
                url = url.replace("__UPY__", String.valueOf(upy));
            }
        }
        return url;
    }

    private void clearRequestBean() {
        if (requestBean != null) {
            requestBean.setPageType(null);
            requestBean.setAdCount(null);
            requestBean.setOrientation(null);
            requestBean.setOrientation(null);
        }
    }

    /**
     * Implemented by the owner of the handler and called with this handler on each click, before
     * the route is chosen.
     */
    public interface ChooseListener {
        void onChoose(AdClickHandler wrapper);
    }

    //判断应用是否已安装
    public static synchronized boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Scans every launcher activity on the device and takes the first one in the given package. It
     * returns null when none matches, which callers treat as "cannot launch".
     */
    public static Intent buildLaunchIntent(Context context, String packge) {
        final PackageManager packageManager = context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // These flags let the intent start from a non-Activity context and bring an existing task
        // of the app to the front.
        resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(resolveIntent,
                PackageManager.GET_ACTIVITIES);
        String className = null;
        for (int i = 0; i < resolveinfoList.size(); i++) {
            ResolveInfo resInfo = resolveinfoList.get(i);
            if (resInfo.activityInfo.packageName.equals(packge)) {
                className = resInfo.activityInfo.name;
                break;
            }
        }

        if (TextUtils.isEmpty(className)) {
            return null;
        }

        resolveIntent.setComponent(new ComponentName(packge,
                className));

        return resolveIntent;

    }

}
