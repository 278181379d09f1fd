/*
 * Binds the inflated top-section views into the fields of a CleanTopQl object and clears them on
 * unbind. The constructor resolves each required id in source and assigns the view directly to a
 * package-private field of the target. unbind drops the target reference and sets the same
 * thirteen fields to null, after which the CleanTopQl accessors return null.
 */
package dramerix.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class CleanTopQl_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as released.
   */
  private CleanTopQl target;

  public CleanTopQl_ViewBinding(CleanTopQl target, View source) {
    this.target = target;

    // A missing id makes ButterKnife throw an IllegalStateException that names the quoted field,
    // and the AsType form also checks the view's class. A layout that lacks any of these views
    // therefore fails at bind time.
    target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
    target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
    target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
    // Looked up as a plain View with no class check.
    target.iv_top_bg = Utils.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
    target.top_click_layout = Utils.findRequiredView(source, R.id.top_click_layout, "field 'top_click_layout'");
    target.iv_status_cleaned = Utils.findRequiredViewAsType(source, R.id.iv_status_cleaned, "field 'iv_status_cleaned'", ImageView.class);
    target.tv_deep_clear_tips = Utils.findRequiredViewAsType(source, R.id.tv_deep_clear_tips, "field 'tv_deep_clear_tips'", TextView.class);
    target.to_clear = Utils.findRequiredViewAsType(source, R.id.to_clear, "field 'to_clear'", AnimButton.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mLottieAnimationView2 = Utils.findRequiredViewAsType(source, R.id.lav_anim2, "field 'mLottieAnimationView2'", LottieAnimationView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mPAGHand = Utils.findRequiredViewAsType(source, R.id.pag_view_hand, "field 'mPAGHand'", PAGView.class);
  }

  @Override
  public void unbind() {
    CleanTopQl target = this.target;
    // A second unbind call fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_t = null;
    target.score_t = null;
    target.score_unit_t = null;
    target.iv_top_bg = null;
    target.top_click_layout = null;
    target.iv_status_cleaned = null;
    target.tv_deep_clear_tips = null;
    target.to_clear = null;
    target.mLottieAnimationView = null;
    target.mLottieAnimationView2 = null;
    target.mIvClose = null;
    target.mTvTip = null;
    target.mPAGHand = null;
  }
}
