/*
 * Connects GuideResultFragment's view fields to views in its inflated layout by resource id. The
 * constructor looks up each required view by id and type in the source view. A missing view or a
 * type that does not match throws during binding. unbind() nulls the same fields and drops the
 * target, so calling it a second time throws IllegalStateException.
 */
package dramerix.a.quick.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleaner.main.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class GuideResultFragment_ViewBinding implements Unbinder {
  private GuideResultFragment target;

  public GuideResultFragment_ViewBinding(GuideResultFragment target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mIvGuideBg = Utils.findRequiredViewAsType(source, R.id.iv_guide_bg, "field 'mIvGuideBg'", ImageView.class);
    target.mResultView = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mResultView'", TextView.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.result_hint, "field 'mHintView'", TextView.class);
    target.cleanLayout = Utils.findRequiredViewAsType(source, R.id.cl_clean, "field 'cleanLayout'", ViewGroup.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.anim_button, "field 'button'", AnimButton.class);
    target.mPAGHand = Utils.findRequiredViewAsType(source, R.id.pag_view_hand, "field 'mPAGHand'", PAGView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read and cleared before any field is nulled, so the null check turns a
    // repeated unbind into an exception rather than a silent no-op.
    GuideResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mIvGuideBg = null;
    target.mResultView = null;
    target.mHintView = null;
    target.cleanLayout = null;
    target.mTvDesc = null;
    target.mTvTip = null;
    target.button = null;
    target.mPAGHand = null;
    target.adContainer = null;
  }
}
