/*
 * Builds a tool menu screen on the BaseFragment hooks: getLayoutId names the layout, and initView
 * binds a settings icon plus seven tool entries to click handlers. The settings handler reports a
 * click event and starts SettingsActivity. Every other handler passes a fixed custom-scheme page
 * URL to OpenUtils.openUrl; the URLs differ in their pageName query value, and one also differs in
 * its scheme. No state is kept between clicks.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.detail.SettingsActivity;
import dramerix.feed.fragment.BaseFragment;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;

public class AppStoreFragment extends BaseFragment  {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fzpds;
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {

    }

    @Override
    protected void initView(View rootView) {
        // Each lookup is null-checked, so a layout that omits any of these ids still loads, and
        // that entry simply gets no handler.
        View backView = rootView.findViewById(R.id.settings_image_view);
        if (backView != null) {
            backView.setOnClickListener(this::openSettings);
        }
        View viewById = rootView.findViewById(R.id.to_clear);
        if (viewById != null) {
            viewById.setOnClickListener(this::openCleanPage);
        }
        View payCheck = rootView.findViewById(R.id.id_appstroe_main_item_1);
        if (payCheck != null) {
            payCheck.setOnClickListener(this::openPayCheck);
        }
        View wechatCheck = rootView.findViewById(R.id.id_appstroe_main_item_2);
        if (wechatCheck != null) {
            wechatCheck.setOnClickListener(this::openWechatCheck);
        }
        View memorySpeed = rootView.findViewById(R.id.id_appstroe_main_item_3);
        if (memorySpeed != null) {
            memorySpeed.setOnClickListener(this::openMemorySpeed);
        }
        View itemClean = rootView.findViewById(R.id.id_appstroe_main_item_4);
        if (itemClean != null) {
            itemClean.setOnClickListener(this::openMalwareClean);
        }
        View virusItem = rootView.findViewById(R.id.id_appstroe_main_item_5);
        if (virusItem != null) {
            virusItem.setOnClickListener(this::openVirusClean);
        }
        View appCheck = rootView.findViewById(R.id.id_appstroe_main_item_6);
        if (appCheck != null) {
            appCheck.setOnClickListener(this::openAppCheck);
        }
    }

    /**
     * The event is reported before the launch, so a tap is counted even when starting the activity
     * fails. Any exception from either step is caught and dropped, which leaves the screen as it
     * was.
     */
    private void openSettings(View view) {
        try {
            EventReporter.report("report_personal_setting_click");
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openCleanPage(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=fraud_prevention_clean");
    }

    private void openPayCheck(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=pay_check");
    }

    private void openWechatCheck(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=wechat_check");
    }

    private void openMemorySpeed(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=memory_speed");
    }

    private void openMalwareClean(View view) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=malware_clean");
    }

    private void openVirusClean(View view) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=virus_clean");
    }

    private void openAppCheck(View view) {
        // This entry uses a different URL scheme from the other six pages. Among those six, only
        // the pageName value varies.
        OpenUtils.openUrl(getContext(), "lockscreen://__PKG_NAME__/page?pageName=app_check");
    }
}
