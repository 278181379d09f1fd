/*
 * Binds the eight view fields of a CleanWeChatClearAdapter.ClearHolder to child views of an item
 * view, found by id, and later clears them. The constructor must run before the holder uses those
 * fields, and unbind can run only once after that.
 */
package xxx.adapter;

import android.antifraud.app.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CleanWeChatClearAdapter$ClearHolder_ViewBinding implements Unbinder {
  private CleanWeChatClearAdapter.ClearHolder target;

  @UiThread
  public CleanWeChatClearAdapter$ClearHolder_ViewBinding(CleanWeChatClearAdapter.ClearHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class, and the quoted field name goes into that error message. Field and id names
    // differ in places: check_img fills ivRight and logo_iv fills icon.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'ivRight'", ImageView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'tvSize'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'icon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'tvSubtitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvScanState = Utils.findRequiredViewAsType(source, R.id.tv_scan_state, "field 'tvScanState'", TextView.class);
  }

  @Override
  public void unbind() {
    CleanWeChatClearAdapter.ClearHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be undone only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.ivRight = null;
    target.tvSize = null;
    target.icon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.progressBar = null;
    target.tvScanState = null;
  }
}
