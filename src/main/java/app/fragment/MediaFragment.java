/*
 * Shows a media screen with a settings icon and one entry. The icon reports a click event and
 * opens SettingsActivity, and the entry opens a fixed web page in MediaWebViewActivity.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.detail.SettingsActivity;
import dramerix.activity.MediaWebViewActivity;
import dramerix.feed.fragment.BaseFragment;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;

public class MediaFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bzlsj;
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {

    }

    @Override
    protected void initView(View rootView) {
        View backView = rootView.findViewById(R.id.settings_image_view);
        if (backView != null) {
            backView.setOnClickListener((view)->{openSettings(view); });
        }
        View mediaItem = rootView.findViewById(R.id.id_appstroe_main_item_1);
        if (mediaItem != null) {
            mediaItem.setOnClickListener((view)->{openMediaPage(view);});
        }
    }

    /**
     * Reporting comes before the launch. Any exception from either step is caught and dropped, so
     * the tap cannot crash the screen.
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

    /**
     * This method is static and gets the application context from InitApp, so it uses no fragment
     * state and does not need getActivity to return non-null.
     */
    private static void openMediaPage(View v) {
        MediaWebViewActivity.start(InitApp.getAppContext(), "https://html.media.example/pic/index.html", true, 1, 0);
    }
}
