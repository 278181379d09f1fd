/*
 * Looks up the back button, list and title of the settings layout by id and assigns them to
 * SettingsActivity's fields. unbind sets them back to null, and a second unbind call throws. Each
 * lookup fails with an exception naming the field if the id is missing or the view has another
 * type.
 */
package dramerix.a.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity targ, View source) {
    this.target = targ;
    targ.home_button = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home_button'", ImageView.class);
    targ.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    targ.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity targ = this.target;
    if (targ == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so repeating unbind throws instead of clearing them twice.
    this.target = null;

    targ.home_button = null;
    targ.list = null;
    targ.tv_title = null;
  }
}
