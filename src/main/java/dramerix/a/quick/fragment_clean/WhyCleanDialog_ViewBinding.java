/*
 * This is the generated ButterKnife binding for WhyCleanDialog. It assigns iv_play and routes taps
 * on ll_iknow to onClickIknow, failing if either id is missing. unbind clears the field and the
 * click listener, and a second call throws.
 */
package dramerix.a.quick.fragment_clean;

import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WhyCleanDialog_ViewBinding implements Unbinder {
  private WhyCleanDialog target;

  /**
   * The view is kept so unbind can remove its click listener.
   */
  private View iknowView;

  public WhyCleanDialog_ViewBinding(final WhyCleanDialog target, View source) {
    this.target = target;

    View view;
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_iknow, "method 'onClickIknow'");
    iknowView = view;
    // The debouncing wrapper ignores taps that arrive before the previous one has been handled, so
    // a quick double tap normally leads to one onClickIknow call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIknow();
      }
    });
  }

  @Override
  public void unbind() {
    WhyCleanDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_play = null;

    iknowView.setOnClickListener(null);
    iknowView = null;
  }
}
