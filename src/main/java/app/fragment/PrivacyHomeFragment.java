package app.fragment;

import android.view.View;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.PreferenceUtils;

import dramerix.feed.fragment.BaseFragment;

/**
 * Home tab shown while the privacy policy is not accepted: the tools stay closed until the user
 * agrees; agreeing rebuilds the screen, whose home tab is then the full one.
 */
public class PrivacyHomeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privacy_home;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> {
            AppConfig.setPrivacyAccepted(true);
            PreferenceUtils.setCanUseNetwork(v.getContext().getApplicationContext(), true);
            if (getActivity() != null) {
                getActivity().recreate();
            }
        });
    }

    @Override
    protected void lazyLoad(boolean isFirst) {
    }
}
