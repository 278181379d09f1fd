package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the five views of SafeScanActivity by id. Each one is required, so a layout missing any of
 * them fails at bind time.
 */
public class SafeScanActivity_ViewBinding implements Unbinder {
  private SafeScanActivity target;

  public SafeScanActivity_ViewBinding(SafeScanActivity target, View source) {
    this.target = target;

    target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'ivIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.pag_view, "field 'circle'", ImageView.class);
    target.home_button = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home_button'", ImageView.class);
  }

  @Override
  public void unbind() {
    SafeScanActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same fields that onDestroy also clears.
    target.layoutList = null;
    target.ivIcon = null;
    target.title = null;
    target.circle = null;
    target.home_button = null;
  }
}
