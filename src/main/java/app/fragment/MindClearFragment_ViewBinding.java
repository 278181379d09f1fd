/*
 * Binds twenty views of a MindClearFragment layout to the fragment's fields and releases them on
 * unbind. Construction resolves each id against the source view and assigns the result to the
 * target straight away. unbind detaches the target first and then nulls the same twenty fields. A
 * field added to one method needs a matching line in the other, or the fragment keeps a stale view
 * reference after unbinding.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.view.ReboundScrollView;

public class MindClearFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null marks a binding that has already been
   * released.
   */
  private MindClearFragment target;

  public MindClearFragment_ViewBinding(MindClearFragment target, View source) {
    this.target = target;

    target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
    target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
    target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
    target.iv_status_cleaned = Utils.findRequiredViewAsType(source, R.id.iv_status_cleaned, "field 'iv_status_cleaned'", ImageView.class);
    target.notice_image_view = Utils.findRequiredViewAsType(source, R.id.notice_image_view, "field 'notice_image_view'", ImageView.class);
    target.to_clear = Utils.findRequiredViewAsType(source, R.id.to_clear, "field 'to_clear'", AnimButton.class);
    target.reboundScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'reboundScrollView'", ReboundScrollView.class);
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ViewGroup.class);
    target.list_item_layout = Utils.findRequiredViewAsType(source, R.id.list_item_layout, "field 'list_item_layout'", ViewGroup.class);
    target.list_item_layout_style2 = Utils.findRequiredViewAsType(source, R.id.list_item_layout_style2, "field 'list_item_layout_style2'", ViewGroup.class);
    target.list_item_layout2 = Utils.findRequiredViewAsType(source, R.id.list_item_layout2, "field 'list_item_layout2'", ViewGroup.class);
    target.list_item_layout3 = Utils.findRequiredViewAsType(source, R.id.list_item_layout3, "field 'list_item_layout3'", ViewGroup.class);
    target.list_footer_item = Utils.findRequiredViewAsType(source, R.id.list_footer_item, "field 'list_footer_item'", ViewGroup.class);
    target.tv_protect_days = Utils.findRequiredViewAsType(source, R.id.tv_protect_days, "field 'tv_protect_days'", TextView.class);
    target.bt_footer = Utils.findRequiredViewAsType(source, R.id.bt_footer, "field 'bt_footer'", TextView.class);
    target.tv_deep_clear_tips = Utils.findRequiredViewAsType(source, R.id.tv_deep_clear_tips, "field 'tv_deep_clear_tips'", TextView.class);
    // These two use findRequiredView with no type argument, so the fields receive a plain View and
    // no type check is made; the layout may use any view class for these ids.
    target.iv_top_bg = Utils.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
    target.top_click_layout = Utils.findRequiredView(source, R.id.top_click_layout, "field 'top_click_layout'");
    // Both animation ids must resolve to LottieAnimationView instances in the layout, or binding
    // throws here.
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mLottieAnimationView2 = Utils.findRequiredViewAsType(source, R.id.lav_anim2, "field 'mLottieAnimationView2'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    MindClearFragment target = this.target;
    // A second unbind call throws instead of returning quietly, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the binding counts as released even if a
    // later line fails.
    this.target = null;

    target.status_t = null;
    target.score_t = null;
    target.score_unit_t = null;
    target.iv_status_cleaned = null;
    target.notice_image_view = null;
    target.to_clear = null;
    target.reboundScrollView = null;
    target.top_layout = null;
    target.list_item_layout = null;
    target.list_item_layout_style2 = null;
    target.list_item_layout2 = null;
    target.list_item_layout3 = null;
    target.list_footer_item = null;
    target.tv_protect_days = null;
    target.bt_footer = null;
    target.tv_deep_clear_tips = null;
    target.iv_top_bg = null;
    target.top_click_layout = null;
    target.mLottieAnimationView = null;
    target.mLottieAnimationView2 = null;
  }
}
