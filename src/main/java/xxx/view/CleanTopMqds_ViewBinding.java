/*
 * Connects CleanTopMqds's view fields to the views under a root view. The constructor finds
 * thirteen ids, including the PAG views pag_anim and pag_anim2 that CleanTopMqds animates. unbind
 * nulls the same fields.
 */
package xxx.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class CleanTopMqds_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as spent.
   */
  private CleanTopMqds target;

  /**
   * A missing id or a view of the wrong type throws here, so the root passed in must hold all
   * thirteen views. The quoted field name is used in that error message.
   */
  public CleanTopMqds_ViewBinding(CleanTopMqds target, View source) {
    this.target = target;

    target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
    target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
    target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
    // iv_top_bg is not assigned here, unlike in CleanTopMaster_ViewBinding, so CleanTopMqds keeps
    // whatever value that field already has.
    target.top_click_layout = Utils.findRequiredView(source, R.id.top_click_layout, "field 'top_click_layout'");
    target.iv_status_cleaned = Utils.findRequiredViewAsType(source, R.id.iv_status_cleaned, "field 'iv_status_cleaned'", ImageView.class);
    target.tv_deep_clear_tips = Utils.findRequiredViewAsType(source, R.id.tv_deep_clear_tips, "field 'tv_deep_clear_tips'", TextView.class);
    target.to_clear = Utils.findRequiredViewAsType(source, R.id.to_clear, "field 'to_clear'", AnimButton.class);
    target.mPAGView1 = Utils.findRequiredViewAsType(source, R.id.pag_anim, "field 'mPAGView1'", PAGView.class);
    target.mPAGView2 = Utils.findRequiredViewAsType(source, R.id.pag_anim2, "field 'mPAGView2'", PAGView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mIvTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'mIvTip'", ImageView.class);
    target.mPAGHand = Utils.findRequiredViewAsType(source, R.id.pag_view_hand, "field 'mPAGHand'", PAGView.class);
  }

  @Override
  public void unbind() {
    CleanTopMqds target = this.target;
    // A second unbind throws because the first one cleared target. After unbind, the setters and
    // animation methods on CleanTopMqds become no-ops again through their null checks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_t = null;
    target.score_t = null;
    target.score_unit_t = null;
    target.top_click_layout = null;
    target.iv_status_cleaned = null;
    target.tv_deep_clear_tips = null;
    target.to_clear = null;
    target.mPAGView1 = null;
    target.mPAGView2 = null;
    target.mIvClose = null;
    target.mTvTip = null;
    target.mIvTip = null;
    target.mPAGHand = null;
  }
}
