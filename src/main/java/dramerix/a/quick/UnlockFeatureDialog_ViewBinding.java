/*
 * Connects UnlockFeatureDialog to its layout. The constructor finds each required view by id,
 * casts it and assigns it to the dialog's fields, then wires anim_button to onNext and
 * tv_sub_button to onCancel through debouncing listeners. unbind reverses all of this once.
 */
package dramerix.a.quick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

public class UnlockFeatureDialog_ViewBinding implements Unbinder {
  private UnlockFeatureDialog mTarget;

  private View mAnimButtonView;

  private View mSubButtonView;

  public UnlockFeatureDialog_ViewBinding(UnlockFeatureDialog target, View source) {
    this.mTarget = target;

    View view;
    // Each lookup fails at bind time if its id is missing from the layout or the view has the
    // wrong type.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.anim_button, "field 'mAnimButton' and method 'onNext'");
    target.mAnimButton = Utils.castView(view, R.id.anim_button, "field 'mAnimButton'", AnimButton.class);
    mAnimButtonView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_button, "method 'onCancel'");
    mSubButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockFeatureDialog target = this.mTarget;
    // mTarget is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mAnimButton = null;

    // Listeners are removed so the views no longer reference the dialog.
    mAnimButtonView.setOnClickListener(null);
    mAnimButtonView = null;

    mSubButtonView.setOnClickListener(null);
    mSubButtonView = null;
  }
}
