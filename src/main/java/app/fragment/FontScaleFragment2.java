package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;

import app.utils.DeepLinkLauncher;
import dramerix.feed.fragment.BaseFragment;

import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.LogUtils2;

/**
 * Six buttons that write the system font scale: 1.0, 1.2, 1.4, 1.8, 2.0 and 2.2.
 */
public class FontScaleFragment2 extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dzjsb_home3;
    }

    private float preScale;


    @Override
    protected void initView(View view) {

        // Items 1 to 5 are not null-checked, so the layout must contain them. Only iv_item6 is
        // optional.
        view.findViewById(R.id.iv_item1).setOnClickListener((v) -> onItem1Click(v));
        view.findViewById(R.id.iv_item2).setOnClickListener((v) -> onItem2Click(v));
        view.findViewById(R.id.iv_item3).setOnClickListener((v) -> onItem3Click(v));
        view.findViewById(R.id.iv_item4).setOnClickListener((v) -> onItem4Click(v));
        view.findViewById(R.id.iv_item5).setOnClickListener((v) -> onItem5Click(v));

        @Nullable View item6View = view.findViewById(R.id.iv_item6);
        if( item6View != null) {
            item6View.setOnClickListener((v) -> onItem6Click(v));
        }

    }

    /**
     * 1.0 is the system default font scale.
     */
    private void onItem1Click(View view) {
        applyFontScale(1.0f);
    }

    private void onItem2Click(View view) {
        applyFontScale(1.2f);
    }

    private void onItem3Click(View view) {
        applyFontScale(1.4f);
    }

    private void onItem4Click(View view) {
        applyFontScale(1.8f);
    }

    private void onItem5Click(View view) {
        applyFontScale(2.0f);
    }

    private void onItem6Click(View view) {
        applyFontScale(2.2f);
    }



    /**
     * Without write permission, the system settings screen for this package opens and nothing is
     * written. onActivityResult retries with the remembered scale.
     */
    private void applyFontScale(float scale) {

        if( !canWriteSettings()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            startActivityForResult(intent, 1001);

            // 先保存，拿到权限之后在操作
            preScale = scale;
            LogUtils2.logError(TAG, "没有权限，去申请 mPreScale = " + preScale);

        } else {
            try {
                // When FONT_SCALE is absent, getFloat returns NaN, which never matches, so the write proceeds.
                float scaleVal = Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.FONT_SCALE, Float.NaN);
                // On an exact match only a toast is shown, and the font_setting page is not
                // opened.
                if( scaleVal == scale) {
                    ToastUtils3.showShort("该字体已完成设置");
                    return;
                }

                Settings.System.putFloat(getActivity().getContentResolver(), Settings.System.FONT_SCALE, scale);
                // The font_setting page opens only after putFloat succeeded.
                OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix+"font_setting&notice_type=home_list");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Before API 23 the permission is granted at install, so this is always true there.
     */
    private boolean canWriteSettings() {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(getContext());
        } else {
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 must match the request code used in applyFontScale. Below API 23 nothing
            // happens, which matches the fact that applyFontScale never asks for permission there.
            case 1001:
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getContext())) {
                        LogUtils2.logError(TAG, "获取了权限");
                        // Permission is now granted, so this call takes the write branch.
                        applyFontScale(preScale);
                    } else {
                        LogUtils2.logError(TAG, "您拒绝了权限");
                    }
                }

                break;
        }

    }


    @Override
    protected void lazyLoad(boolean isVisible) {

    }
}
