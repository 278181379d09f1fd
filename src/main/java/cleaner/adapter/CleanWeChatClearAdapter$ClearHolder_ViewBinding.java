/*
 * Binds the eight view fields of a ClearHolder to views found by id in its row layout, and undoes
 * that binding. The constructor looks up each id in the given source view and stores the typed
 * result on the target holder. Unbind later sets the same fields to null so the holder stops
 * referencing those views. Unbind clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CleanWeChatClearAdapter$ClearHolder_ViewBinding implements Unbinder {
  private CleanWeChatClearAdapter.ClearHolder target;

  public CleanWeChatClearAdapter$ClearHolder_ViewBinding(CleanWeChatClearAdapter.ClearHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws, naming the quoted field, if the id is missing or the
    // view has another class, so the row layout must contain all eight ids.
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
