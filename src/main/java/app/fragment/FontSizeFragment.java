/*
 * Lets the user pick one of five system font scales (1.0, 1.2, 1.3, 1.5, 1.8) and writes the
 * choice to the global font_scale setting. Each button handler calls setFontScale, which first
 * checks for write-settings permission. Without it, the fragment opens the system permission
 * screen, remembers the requested scale in preScale and returns. When that screen closes,
 * onActivityResult checks again and, if permission is now granted, retries with the stored scale.
 * A successful write shows a confirmation dialog; picking the scale already in effect shows a
 * toast instead.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.yoctsxi.axkc.R;

import dramerix.feed.fragment.BaseFragment;

import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.view.FontSettingSuccessDialog;

public class FontSizeFragment extends BaseFragment {

    @Override
    protected void initView(View views) {
        LogUtils2.logError(tag, "DzjsbFragment initView");

        // Each lookup is null-checked, so the layout may leave out any of the five ids and that
        // scale is simply not offered.
        if (views.findViewById(R.id.cl_scale_x1) != null)
            views.findViewById(R.id.cl_scale_x1).setOnClickListener(this::onScale1Click);

        if (views.findViewById(R.id.cl_scale_x1_2) != null)
            views.findViewById(R.id.cl_scale_x1_2).setOnClickListener(this::onScale12Click);

        if (views.findViewById(R.id.cl_scale_x1_3) != null)
            views.findViewById(R.id.cl_scale_x1_3).setOnClickListener(this::onScale13Click);

        if (views.findViewById(R.id.cl_scale_x1_5) != null)
            views.findViewById(R.id.cl_scale_x1_5).setOnClickListener(this::onScale15Click);

        if (views.findViewById(R.id.cl_scale_x1_8) != null)
            views.findViewById(R.id.cl_scale_x1_8).setOnClickListener(this::onScale18Click);
    }


    private void onScale1Click(View view) {
        setFontScale(1.0f);
    }

    private void onScale12Click(View view) {
        setFontScale(1.2f);
    }

    private void onScale13Click(View view) {
        setFontScale(1.3f);
    }

    private void onScale15Click(View view) {
        setFontScale(1.5f);
    }

    private void onScale18Click(View view) {
        setFontScale(1.8f);
    }

    private void setFontScale(final float scale) {
        if (!canWriteSettings()) {
            // The package: URI makes the system open the permission page for this app rather than
            // a list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext()
                    .getPackageName()));
            // The result comes back to onActivityResult under REQUEST_WRITE_SETTINGS.
            startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
            // Saved so the retry in onActivityResult applies the scale the user tapped. Only the
            // latest request is kept.
            preScale = scale;
            LogUtils2.logError(tag, "没有权限，去申请 mPreScale = " + preScale);
            return;
        }
        try {
            // An unset font_scale reads as the system default of 1.0.
            float curScale = Settings.System.getFloat(getActivity().getContentResolver(), "font_scale", 1.0f);
            // Exact float comparison. For example, tapping 1.3 when 1.3 is already stored ends
            // with the toast and no second write.
            if (curScale == scale) {
                ToastUtils3.showShort("该字体已完成设置");
                return;
            }
            Settings.System.putFloat(getActivity().getContentResolver(), "font_scale", scale);

            FontSettingSuccessDialog.newInstance().show(
                    getActivity().getSupportFragmentManager(),
                    getActivity().getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean canWriteSettings() {
        boolean canWrite = true;
        // Settings.System.canWrite exists only from API 23, so earlier levels are treated as
        // writable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(getContext());
        }
        return canWrite;
    }

    private static final int REQUEST_WRITE_SETTINGS = 1001;
    /**
     * Scale waiting for permission; it stays 0 until a request without permission sets it.
     */
    private float preScale;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            // Below API 23 the permission screen is never launched, because canWriteSettings
            // returns true there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getContext())) {
                    LogUtils2.logError(tag, "获取了权限");
                    // Permission is now held, so this call writes the setting instead of opening
                    // the screen again.
                    setFontScale(preScale);
                } else {
                    // On refusal only a log line is written; preScale keeps its value but is not
                    // applied.
                    LogUtils2.logError(tag, "您拒绝了权限");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the optional scale buttons that initView looks up.
        return R.layout.fragment_dzjsb;
    }

    @Override
    protected void lazyLoad(boolean firstVisiable) {

    }
}
