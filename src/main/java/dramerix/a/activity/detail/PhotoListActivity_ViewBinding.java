/*
 * Looks up each view of the photo list layout by id inside the given root view and assigns it to
 * the matching field of PhotoListActivity. unbind later sets every one of those fields to null so
 * the activity no longer holds its views. Each lookup fails with an exception naming the field if
 * the id is missing or the view has another type.
 */
package dramerix.a.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.common.view.LoadingView;

public class PhotoListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private PhotoListActivity activity;

  public PhotoListActivity_ViewBinding(PhotoListActivity acti, View source) {
    this.activity = acti;
    // Every id must exist in the layout under source, and each view must have the type given here.
    acti.home = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home'", ImageView.class);
    acti.tittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tittle'", TextView.class);
    acti.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    acti.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LoadingView.class);
    acti.deleteTextView = Utils.findRequiredViewAsType(source, R.id.clean_text_view, "field 'deleteTextView'", TextView.class);
    acti.mSelectAll = Utils.findRequiredViewAsType(source, R.id.select, "field 'mSelectAll'", CheckBox.class);
    acti.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PhotoListActivity acti = this.activity;
    if (acti == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a second unbind call throws instead of running again.
    this.activity = null;

    acti.home = null;
    acti.tittle = null;
    acti.list = null;
    acti.progress = null;
    acti.deleteTextView = null;
    acti.mSelectAll = null;
    acti.empty = null;
  }
}
