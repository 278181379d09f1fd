package app.fragment;

import android.content.Intent;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;

import dramerix.a.activity.detail.SettingsActivity;
import dramerix.feed.fragment.BaseFragment;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;

/**
 * Same structure as MiniHomeFragment, with a different layout and set of pages.
 */
public class AppStoreFragment2 extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tkql;
    }


    @Override
    protected void initView(View view) {

        // Every lookup is null-checked, so the layout may leave out any of these views.
        @Nullable View settingsImageView = view.findViewById(R.id.settings_image_view);
        if( settingsImageView != null) {
            settingsImageView.setOnClickListener((v) -> openSettings(v));
        }

        @Nullable View item1View = view.findViewById(R.id.id_appstroe_main_item_1);
        if( item1View != null) {
            item1View.setOnClickListener((v) -> openQuickClean(v));
        }

        @Nullable View item2View = view.findViewById(R.id.id_appstroe_main_item_2);
        if( item2View != null) {
            item2View.setOnClickListener((v) -> openDeviceCooling(v));
        }

        @Nullable View item3View = view.findViewById(R.id.id_appstroe_main_item_3);
        if( item3View != null) {
            item3View.setOnClickListener((v) -> openAdClean(v));
        }

        @Nullable View item4View = view.findViewById(R.id.id_appstroe_main_item_4);
        if( item4View != null) {
            item4View.setOnClickListener((v) -> openMemorySpeed(v));
        }

        @Nullable View item5View = view.findViewById(R.id.id_appstroe_main_item_5);
        if( item5View != null) {
            item5View.setOnClickListener((v) -> openMalwareClean(v));
        }

        @Nullable View item6View = view.findViewById(R.id.id_appstroe_main_item_6);
        if( item6View != null) {
            item6View.setOnClickListener((v) -> openNetworkSpeed(v));
        }

    }

    /**
     * The event is reported before the intent is built, so it is counted even if the launch
     * throws. Exceptions are swallowed silently.
     */
    private void openSettings(View v){
        try {
            EventReporter.reportEvent("report_personal_setting_click");
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Each tile link differs only in pageName.
     */
    private void openQuickClean(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=quick_clean");
    }

    private void openDeviceCooling(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=device_cooling");
    }

    private void openAdClean(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=ad_clean");
    }

    private void openMemorySpeed( View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=memory_speed");
    }

    private void  openMalwareClean(View v){
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=malware_clean");
    }

    private void openNetworkSpeed(View v){
        OpenUtils.openUrl(getContext(), "lockscreen://__PKG_NAME__/page?pageName=network_speed");
    }

    @Override
    protected void lazyLoad(boolean isVisible) {

    }

}
