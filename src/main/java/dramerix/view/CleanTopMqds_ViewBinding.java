/*
 * Binds the views of an inflated layout into the view fields of a CleanTopMqds object, and clears
 * them again later. The constructor looks up each required view in source by its resource id. It
 * writes each one straight into a field of the target, so the binding must exist before those
 * fields are read. unbind then drops the target reference and sets every field it assigned back to
 * null.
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

public class CleanTopMqds_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value marks the binding as already released.
   */
  private CleanTopMqds target;

  public CleanTopMqds_ViewBinding(CleanTopMqds target, View source) {
    this.target = target;

    // A missing id makes ButterKnife throw an IllegalStateException that names the quoted field.
    // The AsType form also checks that the found view has the given class.
    target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
    target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
    target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
    // Looked up as a plain View with no class check, so any widget type may carry this id.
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
    // A second unbind call fails here instead of quietly repeating the clearing.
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
