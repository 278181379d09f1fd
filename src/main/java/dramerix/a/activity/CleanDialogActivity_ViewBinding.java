/*
 * Connects a CleanDialogActivity to its six views: the constructor looks each one up by id under
 * the given root view and stores it in the matching activity field, and unbind releases those
 * references. Build it after the layout is set, and call unbind at most once.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CleanDialogActivity_ViewBinding implements Unbinder {
  private CleanDialogActivity target;

  public CleanDialogActivity_ViewBinding(CleanDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name is used in that error message.
    target.ad_linear_view = Utils.findRequiredViewAsType(source, R.id.ad_linear_view, "field 'ad_linear_view'", LinearLayout.class);
    target.card_layout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'card_layout'", LinearLayout.class);
    target.close_view = Utils.findRequiredViewAsType(source, R.id.close_view, "field 'close_view'", ImageView.class);
    target.message_tip = Utils.findRequiredViewAsType(source, R.id.message_tip, "field 'message_tip'", TextView.class);
    target.begin_view = Utils.findRequiredViewAsType(source, R.id.begin_view, "field 'begin_view'", TextView.class);
    target.ads_default = Utils.findRequiredViewAsType(source, R.id.ads_default, "field 'ads_default'", ImageView.class);
  }

  @Override
  public void unbind() {
    CleanDialogActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad_linear_view = null;
    target.card_layout = null;
    target.close_view = null;
    target.message_tip = null;
    target.begin_view = null;
    target.ads_default = null;
  }
}
