package app.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.utils.DeepLinkLauncher;
import dramerix.feed.fragment.BaseFragment;

import com.obrinex.fraud.utils.OpenUtils;

/**
 * Battery home tab: the battery level and whether it charges, read each time the tab shows, and a
 * button that opens battery optimisation.
 */
public class BatteryHomeFragment extends BaseFragment {

    private TextView levelText;
    private TextView stateText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_battery_home;
    }

    @Override
    protected void initView(View view) {
        levelText = view.findViewById(R.id.tv_battery_level);
        stateText = view.findViewById(R.id.tv_battery_state);
        view.findViewById(R.id.tv_battery_optimize).setOnClickListener(v -> OpenUtils.openUrl(v.getContext(),
                DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true&notice_type=home_list"));
    }

    @Override
    protected void lazyLoad(boolean isFirst) {
        Intent battery = requireContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / Math.max(1, battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        levelText.setText(level + "%");
        stateText.setText(status == BatteryManager.BATTERY_STATUS_CHARGING ? R.string.battery_home_charging
                : status == BatteryManager.BATTERY_STATUS_FULL ? R.string.battery_home_full : R.string.battery_home_discharging);
    }
}
