package dramerix.activity.security;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.control.AdManager;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.ConfigUtils;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * Finish ad page of the scan flows built on BaseScanActivity. It shows the cached finish ad as
 * CommonFinishAdActivity does (same extras, layouts and exits); opened by start() (show_time 0) it
 * goes on to CommonFinish2Activity with the flow's CleanExtraBean when it closes. Opened as a popup
 * (show_time 1, from a result page or CommonAdController) it only closes.
 */
public class CommonFinishAd2Activity extends CommonFinishAdActivity {

    private CleanExtraBean extraBean;

    @Override
    protected void initData() {
        extraBean = getIntent().getParcelableExtra("extra_data");
        super.initData();
    }

    @Override
    protected void openResultPage(String type, String data, String finishDeepLink) {
        CommonFinish2Activity.start(getApplicationContext(), type, data, finishDeepLink, extraBean);
    }

    /**
     * adShown: the scan page already showed its full-screen ad, so the flow goes straight to the
     * result page. Otherwise a fresh cached finish ad for the type opens this page first.
     */
    public static void start(Context context, String type, String data, String finishDeepLink,
                             CleanExtraBean extraBean, boolean adShown) {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, AdManager.getAdCode(2, type));
        List<YoYoAd> adList = adShown ? null : AdCacheManager.getInstance().getFreshAd(adConfigBean);
        Logger.d(TAG, "start2 type = " + type + ", adShown = " + adShown + ", adConfigBean = " + adConfigBean);
        if (adList != null && adList.size() > 0) {
            showAdActivity(context, adConfigBean, type, data, finishDeepLink, 0, extraBean);
        } else {
            CommonFinish2Activity.start(context, type, data, finishDeepLink, extraBean);
        }
    }

    /** context may be null (no focused activity): the page then opens from the application. */
    public static void showAdActivity(Context context, AdConfigBean adConfigBean, String type, String data,
                                      String finishDeepLink, int showTime, CleanExtraBean extraBean) {
        Context from = context != null ? context : InitApp.getAppContext();
        Intent intent = new Intent(from, CommonFinishAd2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        intent.putExtra("adConfigBean", adConfigBean);
        intent.putExtra("show_time", showTime);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("extra_data", extraBean);
        intent.putExtra("style", adConfigBean != null && adConfigBean.isFullScreen() ? 0 : 2);
        try {
            from.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "showAdActivity Exception : " + e);
        }
    }

    /** The result page's finish popup: the configured finish ad of the type, when one is cached. */
    public static void showPopupIfNeed(AppCompatActivity activity, String type, CleanExtraBean extraBean) {
        showPopup(activity, type);
    }
}
