/*
 * Shows a flashlight screen whose button and background images follow the torch state that a
 * Flashlight helper reports. initView reads the state once to pick the on or off drawables. After
 * that, each click on the switch toggles the torch and reads the state again to redraw both
 * images. The more button opens the settings activity, and lazyLoad is empty because nothing is
 * loaded lazily.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import dramerix.feed.fragment.BaseFragment;
import dramerix.flashlight.Flashlight;

import com.obrinex.fraud.InitApp;

public class FlashlightHomeFragment extends BaseFragment {
    private ImageView switchView;
    private ImageView backgroundView;
    private ImageView moreView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_axsdt_home;
    }

    @Override
    protected void initView(View rootView) {
        switchView = rootView.findViewById(R.id.iv_home_switch);
        backgroundView = rootView.findViewById(R.id.iv_flashlight_background);
        moreView = rootView.findViewById(R.id.iv_home_more);
        // initView builds one Flashlight from the application context, and the click listener
        // below captures it, so the initial check and every later toggle use the same instance.
        Flashlight mFlashlight = new Flashlight(InitApp.getAppContext());
        // 手电筒初始状态
        if (mFlashlight.isOn()) {
            // 手电筒状态：开
            switchView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_button_on));
            backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_background_on));
        } else {
            // 手电筒状态：关
            switchView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_button_off));
            backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_background_off));
        }
        // 开关点击事件
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read again after toggling instead of being flipped locally, so the
                // icons always match what Flashlight reports as on or off.
                mFlashlight.toggle();
                if (mFlashlight.isOn()) {
                    // 手电筒状态：开
                    switchView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_button_on));
                    backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_background_on));
                } else {
                    // 手电筒状态：关
                    switchView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_button_off));
                    backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_background_off));
                }
            }
        });
        // 更多功能
        moreView.setOnClickListener(view -> openSettings(view));
    }

    private void openSettings(View view) {
        // getActivity() is the Intent context, so this relies on the fragment still being attached
        // when the more button is clicked.
        Intent intent = new Intent(getActivity(), ZcgjSettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void lazyLoad(boolean isLoadData) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
