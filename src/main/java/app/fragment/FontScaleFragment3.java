/*
 * Lets the user pick one of up to six text sizes and writes the choice to the system-wide
 * font_scale setting. Each size tile passes its factor to applyFontScale. If the app may not write
 * system settings, the factor is kept in mPreScale and the system permission screen is opened.
 * onActivityResult then applies the kept factor once access is granted. A sign-in tile, shown only
 * when AlipayTaskUtils enables it, opens the check-in dialog.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.yoctsxi.axkc.R;

import dramerix.alipay.dialog.CheckInDialog;
import alipay.util.AlipayTaskUtils;
import dramerix.feed.fragment.BaseFragment;

import app.utils.DeepLinkLauncher;

import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class FontScaleFragment3 extends BaseFragment{

    /**
     * Factor requested while write access was missing. onActivityResult reads it back so the
     * user's choice survives the trip to the permission screen.
     */
    private float mPreScale;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dzjsb_home2;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_item1).setOnClickListener(v -> onScale10Click(v));
        view.findViewById(R.id.iv_item2).setOnClickListener(v -> onScale12Click(v));
        view.findViewById(R.id.iv_item3).setOnClickListener(v -> onScale14Click(v));
        view.findViewById(R.id.iv_item4).setOnClickListener(v -> onScale18Click(v));
        view.findViewById(R.id.iv_item5).setOnClickListener(v -> onScale20Click(v));

        // 布局中可能没有第六个字号
        View iv6 = view.findViewById(R.id.iv_item6);
        // The sixth tile is looked up optionally, so layouts without it still work. The first five
        // tiles must exist, since they are used without a null check.
        if (iv6 != null) {
            iv6.setOnClickListener(v -> onScale22Click(v));
        }

        // 签到入口
        if (AlipayTaskUtils.isSignEntryEnabled()) {
            // The sign-in view is shown and wired only when the entry is enabled. Otherwise its
            // visibility stays as the layout defines it.
            View ivSignIn = view.findViewById(R.id.iv_sign_in);
            if (ivSignIn != null) {
                ivSignIn.setVisibility(View.VISIBLE);
                ivSignIn.setOnClickListener(v -> onSignInClick(v));
            }
        }
    }

    @Override
    protected void lazyLoad(boolean isFetchData) {

    }

    /**
     * 打开签到弹窗
     */
    private void onSignInClick(View view) {
        CheckInDialog.show(getContext());
    }

    private void onScale22Click(View view) {
        applyFontScale(2.2f);
    }

    private void onScale10Click(View view) {
        applyFontScale(1.0f);
    }

    private void onScale12Click(View view) {
        applyFontScale(1.2f);
    }

    private void onScale14Click(View view) {
        applyFontScale(1.4f);
    }

    private void onScale18Click(View view) {
        applyFontScale(1.8f);
    }

    private void onScale20Click(View view) {
        applyFontScale(2.0f);
    }

    /**
     * 有写系统设置权限则设置字号, 没有权限则申请
     */
    private void applyFontScale(float scale) {
        if (canWriteSettings()) {
            try {
                // Falls back to the default scale of 1.0 when font_scale has never been stored.
                float lastFontScale = Settings.System.getFloat(getActivity().getContentResolver(), "font_scale", 1.0f);

                // Picking the size already in effect only shows a toast saying it is already set.
                // Nothing is written and no deep link is opened.
                if (lastFontScale == scale) {
                    ToastUtils3.showShort("该字体已完成设置");
                } else {
                    Settings.System.putFloat(getActivity().getContentResolver(), "font_scale", scale);
                    // The deep link built from deepLinkPrefix is opened through OpenUtils only
                    // after the setting was written.
                    OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "font_setting&notice_type=home_list");
                }
            } catch (Exception e) {
                // Failures while reading or writing the setting are only printed, so a tap can end
                // with no visible effect.
                e.printStackTrace();
            }

        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            // Request code 1001 must match the check in onActivityResult, or the granted
            // permission will never trigger the stored size.
            startActivityForResult(intent, 1001);
            mPreScale = scale;
            String msg = "没有权限，去申请 mPreScale = " + mPreScale;
            LogUtils2.logError(tag, msg);
        }
    }

    private boolean canWriteSettings() {
        // A runtime write-settings permission exists only from API 23. Below that the check
        // passes, so the permission branch is never taken there.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.System.canWrite(getContext());
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(getContext())) {
                    String msg = "获取了权限";
                    LogUtils2.logError(tag, msg);
                    applyFontScale(mPreScale);
                } else {
                    // A denial is only logged. mPreScale keeps its value until the next request
                    // overwrites it.
                    String msg = "您拒绝了权限";
                    LogUtils2.logError(tag, msg);
                }
            }
        }
    }

}
