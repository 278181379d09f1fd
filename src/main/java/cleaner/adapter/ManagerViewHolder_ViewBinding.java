/*
 * ButterKnife binder that looks up the icon, name and size views in a row and sets them on a
 * ManagerViewHolder, then clears them again on unbind.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleanup.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ManagerViewHolder_ViewBinding implements Unbinder {
  private ManagerViewHolder target;

  public ManagerViewHolder_ViewBinding(ManagerViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing or has another type, so a layout
    // mismatch fails at bind time.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
  }

  @Override
  public void unbind() {
    ManagerViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.size = null;
  }
}
