/*
 * Fills the activity's seven view fields from the inflated layout by id and clears them again on
 * unbind, in the form ButterKnife.bind and Unbinder expect.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class FunctionFullActivity_ViewBinding implements Unbinder {
  private FunctionFullActivity activity;

  public FunctionFullActivity_ViewBinding(FunctionFullActivity activity, View view) {
    this.activity = activity;

    // The required lookups throw with the quoted field name when an id is missing from the layout,
    // so binding fails in onCreate instead of leaving a null field.
    activity.mLayoutBg = Utils.findRequiredView(view, R.id.layout_bg, "field 'mLayoutBg'");
    activity.mIvClose = Utils.findRequiredView(view, R.id.iv_close, "field 'mIvClose'");
    activity.mIvTop = Utils.findRequiredViewAsType(view, R.id.iv_top, "field 'mIvTop'", ImageView.class);
    activity.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    activity.mTvText = Utils.findRequiredViewAsType(view, R.id.tv_text, "field 'mTvText'", TextView.class);
    activity.mAnimBtn = Utils.findRequiredViewAsType(view, R.id.anim_btn, "field 'mAnimBtn'", AnimButton.class);
    activity.mPAGHand = Utils.findRequiredViewAsType(view, R.id.pag_view_hand, "field 'mPAGHand'", PAGView.class);
  }

  @Override
  public void unbind() {
    FunctionFullActivity activity = this.activity;
    // Unbind may run only once; a second call throws because the activity reference was already
    // cleared.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields so the binding stops holding the activity.
    this.activity = null;

    activity.mLayoutBg = null;
    activity.mIvClose = null;
    activity.mIvTop = null;
    activity.mTvTitle = null;
    activity.mTvText = null;
    activity.mAnimBtn = null;
    activity.mPAGHand = null;
  }
}
