/*
 * Presents tool shortcuts. Four open deep links built on DeepLinkLauncher.deepLinkPrefix, three
 * start activities, and one toggles a flashlight after a camera permission request. onCreateView
 * binds the views, creates the Flashlight and sets the flashlight icon to match its current state.
 * onClick, wired by the binding, dispatches on the clicked view's id, and onDestroyView releases
 * the binding.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import dramerix.a.activity.DeviceStatusActivity;
import dramerix.a.activity.FontSizeActivity;
import dramerix.a.activity.RulerActivity;
import dramerix.flashlight.Flashlight;
import app.utils.DeepLinkLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.utils.OpenUtils;

public class WifiPxsjToolsFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView from the activity. The flashlight branch of onClick uses it.
     */
    private Flashlight flashlight;
    @BindView(R.id.tool_flashlight)
    ImageView tool_flashlight;
    private Unbinder unbinder;

    @Override
    @OnClick({2131297897, 2131297898, 2131297899, 2131297900, 2131297901, 2131297902, 2131297903, 2131297896})
    public void onClick(View view) {
        // Each case returns directly. Any other id reaches default and does nothing.
        switch (view.getId()) {
            case R.id.ll_appstroe_main_item_1:
                // Every deep link ends with the same need_unlock=true&notice_type=tools pair; only
                // the feature name in front of it changes.
                OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true&notice_type=tools");
                return;
            case R.id.ll_appstroe_main_item_2:
                OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "safe_wifi&need_unlock=true&notice_type=tools");
                return;
            case R.id.ll_appstroe_main_item_3:
                OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "virus_clean&need_unlock=true&notice_type=tools");
                return;
            case R.id.ll_appstroe_main_item_4:
                OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true&notice_type=tools");
                return;
            case R.id.ll_appstroe_main_item_5:
                // Any exception from starting the activity is caught and ignored, so a failed
                // launch leaves the screen as it was.
                try {
                    Intent intent = new Intent(getContext(), RulerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case R.id.ll_appstroe_main_item_6:
                try {
                    Intent intent2 = new Intent(getContext(), FontSizeActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case R.id.ll_appstroe_main_item_7:
                // The toggle runs only in onGranted. onDenied leaves the flashlight and its icon
                // unchanged.
                PermissionUtils.permission(new String[]{"CAMERA"}).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        WifiPxsjToolsFragment.this.flashlight.toggle();
                        // The grant can arrive after unbinding, so the icon is updated only while
                        // the bound field is still set.
                        if (WifiPxsjToolsFragment.this.tool_flashlight != null) {
                            // The icon follows the state after the toggle: ic_tools_item5 when on,
                            // ic_tools_item5_1 when off.
                            WifiPxsjToolsFragment.this.tool_flashlight.setBackgroundResource(WifiPxsjToolsFragment.this.flashlight.isOn() ? R.drawable.ic_tools_item5 : R.drawable.ic_tools_item5_1);
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
                return;
            case R.id.ll_appstroe_main_item_8:
                try {
                    Intent intent3 = new Intent(getContext(), DeviceStatusActivity.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_pxsj_tools, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, inflate);
        // Created after binding, so the icon below can be set from the flashlight's current state.
        this.flashlight = new Flashlight(getActivity());
        boolean isOn = this.flashlight.isOn();
        // tool_flashlight is read straight after bind, which has either filled it or already
        // thrown.
        this.tool_flashlight.setBackgroundResource(isOn ? R.drawable.ic_tools_item5 : R.drawable.ic_tools_item5_1);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }
}
