/*
 * Opens a separate splash screen, a subclass of SplashActivityNew, passing the ad config, finish
 * URL and ad scene through intent extras.
 */
package dramerix.a.activity;

import android.content.Context;
import android.content.Intent;

import com.obrinex.fraud.bean.AdConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class AloneSplashActivity extends SplashActivityNew {
    private static final String TAG = "AloneSplashActivity";

    /**
     * 开启单独的 SplashActivity
     *
     * @param adConfigBean 配置树
     * @param finishUrl    跳转url
     * @param adScenes     广告场景
     */
    public static void start(Context context, AdConfigBean adConfigBean, String finishUrl, int adScenes) {
        LogUtils2.logError(TAG, "start adConfigBean = " + adConfigBean);
        // With a null config nothing is started; the call is only logged.
        if (adConfigBean != null) {
            Intent intent = new Intent(context, AloneSplashActivity.class);
            intent.putExtra("ad_config_bean", adConfigBean);
            intent.putExtra("finish_url", finishUrl);
            intent.putExtra("ad_scenes", adScenes);
            // NEW_TASK lets the screen start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
