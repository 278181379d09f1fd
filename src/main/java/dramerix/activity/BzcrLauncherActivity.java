package dramerix.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import app.dialog.PermissionTipDialog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.SdkVersionUtils;

public class BzcrLauncherActivity extends BaseHomeKeyReceiverActivity {

    private final String logTag = BzcrLauncherActivity.class.getSimpleName();

    private LinearLayout ringLayout;
    private LinearLayout wallpaperLayout;
    ImageView moreIcon;
    private View statusBarHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.SplashTheme2);
        setContentView(R.layout.activity_launcher);

        overridePendingTransition(0, 0);
        int statusColor = SdkVersionUtils.selectByApi(Color.TRANSPARENT);
        BarUtils.setStatusBarColor(this, statusColor);
        BarUtils.setStatusBarLightMode(this, false);

        ringLayout = findViewById(R.id.ll_ring);
        wallpaperLayout = findViewById(R.id.ll_wallpaper);
        moreIcon = findViewById(R.id.iv_more);
        statusBarHolder = findViewById(R.id.status_bar_holder);
        statusBarHolder.getLayoutParams().height = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));

        if (null != ringLayout) {
            ringLayout.setOnClickListener(view -> onAudioClick(view));
        }
        if (null != wallpaperLayout) {
            wallpaperLayout.setOnClickListener(view -> onPicClick(view));
        }
        if (null != moreIcon) {
            moreIcon.setOnClickListener(view -> onMoreClick(view));
        }

        requestPhonePermissions();
    }

    private static void onAudioClick(View view) {
        MediaWebViewActivity.start(InitApp.getAppContext(), "https://media.example/audio/index.html", true, 2, 0);
    }

    private static void onPicClick(View view) {
        MediaWebViewActivity.start(InitApp.getAppContext(), "https://media.example/pic/index.html", true, 1, 0);
    }

    private void onMoreClick(View view) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(InitApp.getAppContext().getPackageName(), "com.dalrevex.clearmaster.a_XXX.activity.detail.SettingsActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                PendingIntent contentIntent = PendingIntent.getActivity(BzcrLauncherActivity.this, intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                contentIntent.send();
            } catch (Exception e) {
                Logger.d(logTag, "send Exception：" + e);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.d(logTag, "startActivity Exception: " + e);
        }
    }

    /**
     * 获取手机信息权限
     */
    private void requestPhonePermissions() {
        Logger.i(logTag, "getPhonePermissions");
        if (!(PermissionUtils.isGranted("PHONE", "STORAGE"))) {
            PermissionTipDialog dialog = PermissionTipDialog.newInstance();
            dialog.setListener(new PermissionTipDialog.Listener() {
                @Override
                public void onConfirm() {
                    PermissionUtils.permission("PHONE", "STORAGE")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    Logger.i(logTag, "获取权限成功");
                                }

                                @Override
                                public void onDenied() {
                                    Logger.i(logTag, "获取权限失败");
                                }
                            })
                            .request();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "permission");
        }
    }
}
