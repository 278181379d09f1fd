/*
 * Fills and clears ToolsViewHolder's icon and name fields: the constructor looks up each view by
 * id and required type, and unbind sets both fields back to null.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleanup.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToolsViewHolder_ViewBinding implements Unbinder {
  private ToolsViewHolder target;

  public ToolsViewHolder_ViewBinding(ToolsViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    ToolsViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
