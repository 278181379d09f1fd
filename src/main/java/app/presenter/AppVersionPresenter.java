/*
 * Asks the server whether a newer app version exists and passes the outcome to the UpdateView
 * callback. An answer that offers an update is cached in static fields shared by all instances and
 * reused for 30 minutes without a network call. The request sends the base presenter's query,
 * encrypted, plus a showWay flag; it runs on the IO scheduler and delivers on the main thread,
 * bound to the view through bindAutoDispose.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.remote.api.CleanMasterApi;
import dramerix.base.BasePresenter;

import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.RetrofitManager;
import com.dalrevex.clearmaster.bean.UpdateBean;
import com.dalrevex.clearmaster.utils.AppUtils2;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppVersionPresenter extends BasePresenter {
    private final String tag = AppVersionPresenter.class.getSimpleName();
    /**
     * Set only by the two-argument constructor; checkVersion calls it without a null check, so it
     * needs that constructor.
     */
    private UpdateContract.UpdateView callback;
    /**
     * Holds only responses that offer a newer version with a download URL.
     */
    private static UpdateBean lastBean;
    private static long lastCheckTime;

    public AppVersionPresenter(Context context) {
        super(context);
    }

    public AppVersionPresenter(Context context, UpdateContract.UpdateView callback) {
        super(context);
        this.callback = callback;
    }


    public void checkVersion(Context context, boolean needtoast) {
        final long currentVersionCode = AppUtils2.getVersionCode(context);
        // The age check uses Math.abs, so a cached answer is reused while the clock differs from
        // the check time by less than 30 * 60 * 1000 = 1,800,000 ms in either direction.
        if (lastBean != null && lastBean.getResp_data() != null
                && Math.abs(System.currentTimeMillis() - lastCheckTime) < 30 * 60 * 1000) {
            LogUtils2.logError(tag, "in 30min return last bean");
            callback.checkVersionStatus(true, lastBean.getResp_data(), currentVersionCode, "", needtoast);
            return;
        }
        StringBuilder query = buildQuery(context);
        // Both version parameters carry the same installed version code.
        query.append("&version=").append(currentVersionCode).append("&dexVersionCode=").append(currentVersionCode);
        CleanMasterApi api = RetrofitManager.getDefaultRetrofit().create(CleanMasterApi.class);
        String crt = encrypt(query);
        String showWay = ShowWay.enabled ? "1" : "0";
        api.getAppVersionUpdate(crt, showWay).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(callback.bindAutoDispose()).subscribe(response -> {
            // A status of 1000 is treated as success; any other status passes the server's info
            // text to the view.
            if (response != null && response.getResp_status().equals("1000")) {
                // No data, a version code not above the installed one, or an empty download URL
                // means no update, and that answer is not cached.
                if (response.getResp_data() == null || response.getResp_data().getVersionCode() <= currentVersionCode ||
                        TextUtils.isEmpty(response.getResp_data().getDownloadUrl())) {
                    callback.checkVersionStatus(false, null, currentVersionCode, "", needtoast);
                } else {
                    lastBean = response;
                    lastCheckTime = System.currentTimeMillis();
                    callback.checkVersionStatus(true, response.getResp_data(), currentVersionCode, "", needtoast);
                }
            } else {
                callback.checkVersionStatus(false, null, currentVersionCode, response.getResp_info(), needtoast);
            }
        }, throwable -> {
            LogUtils2.logError(tag, "throwable = " + throwable);
            callback.checkVersionStatus(false, null, currentVersionCode, "无网络，请稍后再试", needtoast);
        });
    }
}
