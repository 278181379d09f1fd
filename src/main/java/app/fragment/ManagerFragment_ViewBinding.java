/*
 * Wires the views of an inflated ManagerFragment layout into that fragment's fields, and later
 * clears them. The constructor looks up each view by id inside the given source view and stores it
 * on the target. unbind nulls the same five fields and can succeed only once per binding.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class ManagerFragment_ViewBinding implements Unbinder {
  private ManagerFragment target;

  /**
   * Each lookup throws if its id is absent from source or the view found is not of the requested
   * type, so construction either binds all five fields or fails.
   */
  public ManagerFragment_ViewBinding(ManagerFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.mStorageTopLayout = Utils.findRequiredViewAsType(source, R.id.fl_top_storage, "field 'mStorageTopLayout'", ViewGroup.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mStorage = Utils.findRequiredViewAsType(source, R.id.storage_info, "field 'mStorage'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ZzHorizontalProgressBar.class);
  }

  @Override
  public void unbind() {
    ManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.mStorageTopLayout = null;
    target.mSize = null;
    target.mStorage = null;
    target.mProgress = null;
  }
}
