/*
 * Connects CleanTopSsql's annotated view fields to the views found inside a given source view,
 * using ButterKnife's Utils lookups, and releases them again. The constructor assigns all fourteen
 * fields at once. unbind sets each field back to null and may run only once for each binding.
 */
package dramerix.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class CleanTopSsql_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and unbind uses it to detect a second call.
   */
  private CleanTopSsql target;

  public CleanTopSsql_ViewBinding(CleanTopSsql target, View source) {
    this.target = target;

    // findRequiredView calls throw when the id is missing from source, so a layout that lacks any
    // of these ids fails here at bind time; the quoted text names the field in that error. The
    // AsType variants also cast the view to the given class.
    target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
    target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
    target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
    // These two fields are plain Views in CleanTopSsql, so no cast is needed.
    target.iv_top_bg = Utils.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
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
    // The target is copied to a local before the field is cleared, so its views can still be set
    // to null below.
    CleanTopSsql target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, CleanTopSsql's setters and animation methods find null fields and skip their
    // work, and its getters return null.
    target.status_t = null;
    target.score_t = null;
    target.score_unit_t = null;
    target.iv_top_bg = null;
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
