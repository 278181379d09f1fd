/*
 * Assigns NetworkCheckInnerActivity's four bound view fields from the given root view and clears
 * them again on unbind.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

public class NetworkCheckInnerActivity_ViewBinding implements Unbinder {
  private NetworkCheckInnerActivity target;

  public NetworkCheckInnerActivity_ViewBinding(NetworkCheckInnerActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view has another
    // type, and names the field in the message.
    target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
    target.mAppBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mAppBack'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    NetworkCheckInnerActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails with this exception instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPAGView = null;
    target.mAppBack = null;
    target.mTvDesc = null;
    target.mTvProgress = null;
  }
}
