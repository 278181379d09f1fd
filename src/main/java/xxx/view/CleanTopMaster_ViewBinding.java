/*
 * Wires a CleanTopMaster's view fields to the views under a given root view. The constructor looks
 * up thirteen ids and stores each result on the target. unbind later nulls the same fields, so the
 * target holds no views after it runs.
 */
package xxx.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class CleanTopMaster_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding is spent.
   */
  private CleanTopMaster target;

  /**
   * Each lookup throws if source has no view with that id or the view is of another type, so a
   * layout lacking any of these views fails here rather than at first use. The quoted field name
   * is what appears in that error message.
   */
  public CleanTopMaster_ViewBinding(CleanTopMaster target, View source) {
    this.target = target;

    target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
    target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
    target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
    // iv_top_bg and top_click_layout are stored as plain View, with no type check or cast.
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
    CleanTopMaster target = this.target;
    // target is cleared right after the check, so a second unbind call throws instead of nulling
    // the fields again.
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
