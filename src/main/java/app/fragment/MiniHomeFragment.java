package app.fragment;

import android.content.Intent;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;

import dramerix.a.activity.detail.SettingsActivity;
import dramerix.feed.fragment.BaseFragment;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;

public class MiniHomeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fzpds_mini;
    }


    @Override
    protected void initView(View view) {

        // Every lookup is null-checked, so the layout may leave out any of these views and the
        // rest still get listeners.
        @Nullable View settingsImageView = view.findViewById(R.id.settings_image_view);
        if( settingsImageView != null) {
            settingsImageView.setOnClickListener((v) -> openSettings(v));
        }

        @Nullable View item1View = view.findViewById(R.id.id_appstroe_main_item_1);
        if( item1View != null) {
            item1View.setOnClickListener((v) -> openFraudPreventionClean(v));
        }

        @Nullable View item2View = view.findViewById(R.id.id_appstroe_main_item_2);
        if( item2View != null) {
            item2View.setOnClickListener((v) -> openMalwareClean(v));
        }

        @Nullable View item3View = view.findViewById(R.id.id_appstroe_main_item_3);
        if( item3View != null) {
            item3View.setOnClickListener((v) -> openPayCheck(v));
        }

        @Nullable View item4View = view.findViewById(R.id.id_appstroe_main_item_4);
        if( item4View != null) {
            item4View.setOnClickListener((v) -> openWechatCheck(v));
        }

        @Nullable View item5View = view.findViewById(R.id.id_appstroe_main_item_5);
        if( item5View != null) {
            item5View.setOnClickListener((v) -> openVirusClean(v));
        }

        @Nullable View item6View = view.findViewById(R.id.id_appstroe_main_item_6);
        if( item6View != null) {
            item6View.setOnClickListener((v) -> openUpdateVirusReservoir(v));
        }

    }

    /**
     * The click event is reported before the intent is built, so it is recorded even if starting
     * the activity throws. Any exception is swallowed and the click has no further effect.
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
     * pageName selects the destination page. The malware_clean value is shared with
     * AppStoreFragment2.
     */
    private void openFraudPreventionClean(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=fraud_prevention_clean");
    }

    private void  openMalwareClean(View v){
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=malware_clean");
    }

    private void openPayCheck(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=pay_check");
    }

    private void openWechatCheck(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=wechat_check");
    }

    private void openVirusClean(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=virus_clean");
    }

    private void openUpdateVirusReservoir(View v) {
        OpenUtils.openUrl(getContext(), "clearmaster://__PKG_NAME__/page?pageName=update_virus_reservoir");
    }


    /**
     * Visibility changes load nothing; all wiring happens once in initView.
     */
    @Override
    protected void lazyLoad(boolean isVisible) {

    }

}
