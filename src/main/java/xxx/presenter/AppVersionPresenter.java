/*
 * Checks a server for a newer app version and reports the outcome to an AppVersionContract.View
 * through checkVersionStatus. checkVersion first reuses an update result held in static fields for
 * up to 30 minutes. Otherwise it sends the common parameters plus the installed version code, runs
 * the request on the io scheduler, and handles the reply on the main thread, tied to the view's
 * auto-dispose lifecycle. onVersionResponse and onVersionError turn the reply or failure into one
 * checkVersionStatus call each. Only a confirmed newer version refreshes the cache, and callBack
 * must come from the two-argument constructor before checkVersion is used.
 */
package xxx.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.clearmaster.bean.UpdateBean;
import com.dalrevex.clearmaster.utils.AppStateUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import xxx.api.VersionService;
import xxx.base.BasePresenter;

public class AppVersionPresenter extends BasePresenter {

    /**
     * Static, so a cached update is shared by every instance and outlives a single presenter; it
     * is written only together with lastTime.
     */
    private static UpdateBean bean;

    private final String TAG = AppVersionPresenter.class.getSimpleName();

    private AppVersionContract.View callBack;

    private static long lastTime;

    public AppVersionPresenter(Context context) {
        super(context);
    }

    public AppVersionPresenter(Context context, AppVersionContract.View callBack) {
        super(context);
        this.callBack = callBack;
    }

    public void checkVersion(Context context, boolean isManual) {
        long versionCode = AppStateUtils.getVersionCode(context);
        // The window is 30 * 60 * 1000 = 1,800,000 ms; Math.abs keeps it bounded if the clock
        // moved backwards, so a result cached 10 minutes earlier is reused without a request.
        if (bean != null && bean.getResp_data() != null && Math.abs(System.currentTimeMillis() - lastTime) < 30 * 60 * 1000) {
            LogUtils2.info(TAG, "in 30min return last bean");
            callBack.checkVersionStatus(true, bean.getResp_data(), versionCode, "", isManual);
            return;
        }
        StringBuilder builder = BasePresenter.getCommonParams(context);
        // The installed version code is sent twice, as version and as dexVersionCode.
        builder.append("&version=").append(versionCode).append("&dexVersionCode=").append(versionCode);
        ApiClient.getInstance()
                .create(VersionService.class)
                .fetchVersion(buildParams(builder), ShowWay.isEnabled ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(callBack.bindAutoDispose())
                .subscribe(updateBean -> onVersionResponse(versionCode, isManual, updateBean), throwable -> onVersionError(versionCode, isManual, throwable));
    }

    private void onVersionResponse(long versionCode, boolean isManual, UpdateBean updateBean) throws Exception {
        if (updateBean != null && updateBean.getResp_status().equals("1000")) {
            // An update needs data, a versionCode above the installed one and a non-empty download
            // URL; for example, installed 12 and server 13 with a URL caches and reports true,
            // while server 12 reports false with an empty message.
            if (updateBean.getResp_data() != null &&
                    updateBean.getResp_data().getVersionCode() > versionCode && !TextUtils.isEmpty(updateBean.getResp_data().getDownloadUrl())) {
                bean = updateBean;
                lastTime = System.currentTimeMillis();
                callBack.checkVersionStatus(true, updateBean.getResp_data(), versionCode, "", isManual);
            } else {
                callBack.checkVersionStatus(false, null, versionCode, "", isManual);
            }
        } else {
            // A status other than 1000 forwards the server's resp_info as the message.
            callBack.checkVersionStatus(false, null, versionCode, updateBean.getResp_info(), isManual);
        }
    }

    private void onVersionError(long versionCode, boolean isManual, Throwable throwable) throws Exception {
        LogUtils2.info(TAG, "throwable = " + throwable);
        // Every request failure is reported the same way, with a fixed no-network message,
        // whatever the throwable was.
        callBack.checkVersionStatus(false, null, versionCode, "无网络，请稍后再试", isManual);
    }
}
