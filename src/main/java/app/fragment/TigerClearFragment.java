package app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.utils.DeepLinkLauncher;
import butterknife.ButterKnife;
import dramerix.a.activity.MineActivity;
import dramerix.a.activity.ProtectionActivity;
import dramerix.feed.fragment.BaseFragment;

import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.view.ReboundScrollView;
import com.obrinex.fraud.utils.OpenUtils;
import com.youth.banner.Banner;

/**
 * Home tab of the tiger flavour: the protected days, the notice and "mine" icons, and a footer
 * button that opens junk cleaning; the close icon hides the footer. Views come from
 * TigerClearFragment_ViewBinding.
 */
public class TigerClearFragment extends BaseFragment {

    Banner banner;
    ImageView mine_image_view;
    ImageView notice_image_view;
    ReboundScrollView reboundScrollView;
    ViewGroup top_layout;
    ViewGroup list_item_layout;
    ViewGroup list_item_layout_style2;
    ViewGroup list_item_layout2;
    ViewGroup list_item_layout3;
    ViewGroup list_footer_item;
    TextView tv_protect_days;
    TextView bt_footer;
    ImageView iv_close;

    @Override
    protected int getLayoutId() {
        return R.layout.tiger_clear_main;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        notice_image_view.setOnClickListener(v -> startActivity(new Intent(v.getContext(), ProtectionActivity.class)));
        mine_image_view.setOnClickListener(v -> startActivity(new Intent(v.getContext(), MineActivity.class)));
        bt_footer.setOnClickListener(v -> OpenUtils.openUrl(v.getContext(),
                DeepLinkLauncher.deepLinkPrefix + "rubbish_clean&need_unlock=true&notice_type=home_list"));
        iv_close.setOnClickListener(v -> list_footer_item.setVisibility(View.GONE));
    }

    @Override
    protected void lazyLoad(boolean isFirst) {
        tv_protect_days.setText(getString(R.string.tiger_protect_days, ConfigPreferences.getInstance().getProtectTimeDays()));
    }
}
