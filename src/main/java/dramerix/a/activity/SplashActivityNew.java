package dramerix.a.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.dialog.PermissionTipDialog;
import app.utils.AttributionSourceUtils;
import app.utils.DeepLinkLauncher;
import dramerix.activity.BzcrLauncherActivity;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAdManager;

import java.io.Serializable;

/**
 * The launcher. Until the user agrees to the privacy notice nothing else runs; a refusal closes
 * the app. Then the splash ad is requested through the ad layer, and when it ends or fails the
 * splash opens its target: the finish url it was given, the page link it was opened with, or the
 * home screen.
 */
public class SplashActivityNew extends AppCompatActivity {
    public static final String KEY_AD_CONFIG_BEAN = "ad_config_bean";
    public static final String KEY_FINISH_URL = "finish_url";
    public static final String KEY_AD_SCENES = "ad_scenes";
    /** Ad type of a splash in the clean ad config. */
    private static final int AD_TYPE_SPLASH = 1;
    /** The manifest's launcher entry (an alias of this activity). */
    private static final String LAUNCHER_ENTRY = "dramerix.activity.SplashActivity";

    private ViewGroup adContainer;
    private View bottomView;
    private Serializable adConfigBean;
    private String finishUrl;
    private int adScenes;
    private Uri link;
    private boolean opened;

    /** Shows a splash ad of the given config, then opens finishUrl. */
    public static void start(Context context, CleanAdConfigBean adConfigBean, String finishUrl, int adScenes) {
        Intent intent = new Intent(context, SplashActivityNew.class);
        intent.putExtra(KEY_AD_CONFIG_BEAN, adConfigBean);
        intent.putExtra(KEY_FINISH_URL, finishUrl);
        intent.putExtra(KEY_AD_SCENES, adScenes);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Page "bzcr_main": the app's launcher entry is turned off and a home-screen shortcut to
     * BzcrLauncherActivity takes its place.
     */
    public static void disableAndCreateShortcut() {
        Context context = InitApp.getAppContext();
        Intent shortcut = new Intent(context, BzcrLauncherActivity.class).setAction(Intent.ACTION_MAIN);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "bzcr_main")
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, R.drawable.splash_logo))
                .setIntent(shortcut)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, LAUNCHER_ENTRY),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        adContainer = findViewById(R.id.splash_container);
        bottomView = findViewById(R.id.splash_bottom);

        Intent intent = getIntent();
        adConfigBean = intent.getSerializableExtra(KEY_AD_CONFIG_BEAN);
        finishUrl = intent.getStringExtra(KEY_FINISH_URL);
        adScenes = intent.getIntExtra(KEY_AD_SCENES, 0);
        link = Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getData() : null;

        if (AppConfig.isPrivacyAccepted()) {
            afterConsent();
        } else {
            showPrivacyNotice();
        }
    }

    private void showPrivacyNotice() {
        PermissionTipDialog dialog = PermissionTipDialog.newInstance();
        dialog.setCancelable(false);
        dialog.setListener(new PermissionTipDialog.Listener() {
            @Override
            public void onConfirm() {
                AppConfig.setPrivacyAccepted(true);
                PreferenceUtils.setCanUseNetwork(getApplicationContext(), true);
                dialog.dismissAllowingStateLoss();
                afterConsent();
            }

            @Override
            public void onCancel() {
                dialog.dismissAllowingStateLoss();
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "privacy");
    }

    private void afterConsent() {
        // The attribution answer loads the server's configs (ConfigUtils, CleanConfigUtils).
        AttributionSourceUtils.fetchUserAttributeSource(getApplicationContext(), true);
        if (link != null && "1".equals(link.getQueryParameter("notShowSplash"))) {
            openTarget();
            return;
        }
        int adId = splashAdId();
        IAdFactory factory = adId > 0 ? YoYoAdManager.getAdFactory(this) : null;
        if (factory == null) {
            openTarget();
            return;
        }
        factory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adDismissed(int adSource, boolean clickFlag, SdkInfo sdkInfo) {
                super.adDismissed(adSource, clickFlag, sdkInfo);
                openTarget();
            }

            @Override
            public void adFail(int adSource, SdkInfo sdkInfo, String message) {
                super.adFail(adSource, sdkInfo, message);
                openTarget();
            }
        });
        factory.getSplash(this, adId, adScenes, adContainer, bottomView, 0.85, 0, 0);
    }

    /** The splash ad position: from the config the splash was started with, else the app's splash config. */
    private int splashAdId() {
        if (adConfigBean instanceof CleanAdConfigBean) {
            return ((CleanAdConfigBean) adConfigBean).getAdId();
        }
        if (adConfigBean instanceof AdConfigBean) {
            return ((AdConfigBean) adConfigBean).getAdId();
        }
        CleanAdConfigBean config = ConfigUtils.getInstance().getCleanAdConfigBean(AD_TYPE_SPLASH, adScenes);
        return config != null && ConfigUtils.getInstance().isNeedShowAd(config, adScenes) ? config.getAdId() : 0;
    }

    private void openTarget() {
        if (opened || isFinishing()) {
            return;
        }
        opened = true;
        if (!TextUtils.isEmpty(finishUrl)) {
            OpenUtils.openUrl(getApplicationContext(), finishUrl);
        } else if (link != null) {
            DeepLinkLauncher.handleDeepLink(getApplicationContext(), link);
        } else {
            startActivity(new Intent(this, MindClearActivity.class));
        }
        finish();
    }
}
