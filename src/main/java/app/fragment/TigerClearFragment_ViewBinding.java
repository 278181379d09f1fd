/*
 * Looks up thirteen required views in a TigerClearFragment layout by id, casts each to its field's
 * type and stores it on the fragment. unbind clears those same thirteen fields. No click listeners
 * are attached, so only the target reference is kept. A second unbind throws, because the first
 * one nulls target.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.clearmaster.view.ReboundScrollView;
import com.youth.banner.Banner;

public class TigerClearFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind. The check in unbind relies on this to detect a repeated call.
     */
    private TigerClearFragment target;

    public TigerClearFragment_ViewBinding(TigerClearFragment target, View view) {
        this.target = target;
        // The layout id home_banner differs from the field name banner. If the id is absent or the
        // view is not a Banner, the error names 'banner'.
        target.banner = Utils.findRequiredViewAsType(view, R.id.home_banner, "field 'banner'", Banner.class);
        target.mine_image_view = Utils.findRequiredViewAsType(view, R.id.mine_image_view, "field 'mine_image_view'", ImageView.class);
        target.notice_image_view = Utils.findRequiredViewAsType(view, R.id.notice_image_view, "field 'notice_image_view'", ImageView.class);
        // The view found at scroll_layout must be a ReboundScrollView or a subclass for the cast
        // to succeed.
        target.reboundScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_layout, "field 'reboundScrollView'", ReboundScrollView.class);
        target.top_layout = Utils.findRequiredViewAsType(view, R.id.top_layout, "field 'top_layout'", ViewGroup.class);
        target.list_item_layout = Utils.findRequiredViewAsType(view, R.id.list_item_layout, "field 'list_item_layout'", ViewGroup.class);
        target.list_item_layout_style2 = Utils.findRequiredViewAsType(view, R.id.list_item_layout_style2, "field 'list_item_layout_style2'", ViewGroup.class);
        target.list_item_layout2 = Utils.findRequiredViewAsType(view, R.id.list_item_layout2, "field 'list_item_layout2'", ViewGroup.class);
        target.list_item_layout3 = Utils.findRequiredViewAsType(view, R.id.list_item_layout3, "field 'list_item_layout3'", ViewGroup.class);
        target.list_footer_item = Utils.findRequiredViewAsType(view, R.id.list_footer_item, "field 'list_footer_item'", ViewGroup.class);
        target.tv_protect_days = Utils.findRequiredViewAsType(view, R.id.tv_protect_days, "field 'tv_protect_days'", TextView.class);
        target.bt_footer = Utils.findRequiredViewAsType(view, R.id.bt_footer, "field 'bt_footer'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local keeps the fragment reachable after target is nulled, so each of the fields
        // below can still be cleared.
        TigerClearFragment iPaizhaoFragment = this.target;
        if (iPaizhaoFragment != null) {
            this.target = null;
            iPaizhaoFragment.banner = null;
            iPaizhaoFragment.mine_image_view = null;
            iPaizhaoFragment.notice_image_view = null;
            iPaizhaoFragment.reboundScrollView = null;
            iPaizhaoFragment.top_layout = null;
            iPaizhaoFragment.list_item_layout = null;
            iPaizhaoFragment.list_item_layout_style2 = null;
            iPaizhaoFragment.list_item_layout2 = null;
            iPaizhaoFragment.list_item_layout3 = null;
            iPaizhaoFragment.list_footer_item = null;
            iPaizhaoFragment.tv_protect_days = null;
            iPaizhaoFragment.bt_footer = null;
            iPaizhaoFragment.iv_close = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
