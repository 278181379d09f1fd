/*
 * Shows a settings screen with a single switch for ad recommendation, backed by the boolean key
 * ad_recommendation in the common preferences. onCreate sets a white light status bar and binds
 * the views with ButterKnife before initSettings uses them.
 */
package dramerix.a.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseHomeKeyReceiverActivity;
import app.marker.AdMarker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.utils.PreferenceUtils;

public class AdSettingActivity extends BaseHomeKeyReceiverActivity implements AdMarker {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.switch_ad_recommendation)
    Switch mAdSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_settings);
        BarUtils.setStatusBarColor(this, Color.WHITE);
        BarUtils.setStatusBarLightMode(this, true);
        ButterKnife.bind(this);

        initSettings();
    }

    /**
     * Each view is null-checked before use, so a missing view only disables its part of the
     * screen.
     */
    private void initSettings() {
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.settings_ad_settings);
        }

        if (mIvBack != null) {
            mIvBack.setOnClickListener(this::onBackClicked);
        }

        if (mAdSwitch != null) {
            // 获取开关状态
            boolean checked = PreferenceUtils.getBoolean(getApplicationContext(), "common", "ad_recommendation", true);
            // The state is set before the listener is attached, so loading the stored value does
            // not write it back.
            mAdSwitch.setChecked(checked);
            mAdSwitch.setOnCheckedChangeListener(this::onAdSwitchChanged);
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Saves synchronously on every toggle, so the value is stored as soon as the switch changes.
     */
    private void onAdSwitchChanged(CompoundButton button, boolean checked) {
        PreferenceUtils.saveBooleanSync(getApplicationContext(), "common", "ad_recommendation", checked);
    }
}
