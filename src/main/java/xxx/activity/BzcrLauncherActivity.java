package xxx.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.ColorUtils;

import xxx.dialog.PermissionDialog;

public class BzcrLauncherActivity extends BaseHomeKeyReceiverActivity {
    ImageView moreImage;

    private LinearLayout wallpaperLayout;
    private LinearLayout ringLayout;
    private final String simpleName = BzcrLauncherActivity.class.getSimpleName();
    private View statusBarHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置使用 SplashTheme
        setTheme(R.style.SplashTheme2);
        setContentView(R.layout.activity_launcher);
        overridePendingTransition(0, 0);

        // 初始化页面 视图
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(0));
        BarUtils.setStatusBarLightMode(this, false);
        ringLayout = findViewById(R.id.ll_ring);
        wallpaperLayout = findViewById(R.id.ll_wallpaper);
        moreImage = findViewById(R.id.iv_more);
        statusBarHolder = findViewById(R.id.status_bar_holder);
        int statusHeight = BarUtils.getStatusBarHeight();
        int minStatusBarHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        statusHeight = Math.max(statusHeight, minStatusBarHeight);
        statusBarHolder.getLayoutParams().height = statusHeight;
        if (ringLayout != null) {
            ringLayout.setOnClickListener(BzcrLauncherActivity::openAudioPage);
        }
        if (wallpaperLayout != null) {
            wallpaperLayout.setOnClickListener(BzcrLauncherActivity::openPicPage);
        }
        if (moreImage != null) {
            moreImage.setOnClickListener(this::openSettings);
        }

        // 获取权限
        requestPhonePermissions();
    }

    private static void openAudioPage(View view) {
        MediaWebViewActivity.start(InitApp.getAppContext(), "https://media.example/audio/index.html", true,
                2, 0);
    }

    private static void openPicPage(View view) {
        MediaWebViewActivity.start(InitApp.getAppContext(), "https://media.example/pic/index.html", true,
                1, 0);
    }


    private void openSettings(View view) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(InitApp.getAppContext().getPackageName(), "com.dalrevex.clearmaster.a_XXX.activity.detail.SettingsActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(this, intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                pendingIntent.send();
            } catch (Exception e) {
                Logger.d(simpleName, "send Exception：" + e);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.d(simpleName, "startActivity Exception: " + e);
        }
    }


    /**
     * 请求电话和存储权限
     */
    private void requestPhonePermissions() {
        Logger.i(simpleName, "getPhonePermissions");
        boolean granted = PermissionUtils.isGranted("PHONE", "STORAGE");
        if (granted) {
            // 已获取权限
            return;
        }
        final PermissionDialog permissionDialog = PermissionDialog.getInstance();
        permissionDialog.setCallback(new PermissionDialog.PermissionCallback() {
            @Override
            public void onConfirm() {
                PermissionUtils.permission("PHONE", "STORAGE")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                Logger.i(simpleName, "获取权限成功");
                            }

                            @Override
                            public void onDenied() {
                                Logger.i(simpleName, "获取权限失败");
                            }
                        }).request();
                permissionDialog.dismiss();
            }

            @Override
            public void onCancel() {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show(getSupportFragmentManager(), "permission");
    }
}
