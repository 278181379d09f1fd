/*
 * Connects the five views of SafeWifiInnerActivity to their layout ids and clears them again on
 * unbind. Each findRequiredViewAsType call fails with an error naming the field when the view is
 * missing or has the wrong type.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

public class SafeWifiInnerActivity_ViewBinding implements Unbinder {
  private SafeWifiInnerActivity target;

  public SafeWifiInnerActivity_ViewBinding(SafeWifiInnerActivity target, View source) {
    this.target = target;

    target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
    target.mAppBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mAppBack'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvSubDesc = Utils.findRequiredViewAsType(source, R.id.tv_sub_desc, "field 'mTvSubDesc'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SafeWifiInnerActivity target = this.target;
    // Once target is cleared, any later call to unbind throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the view references, so using them after unbind gives null.
    target.mPAGView = null;
    target.mAppBack = null;
    target.mTvDesc = null;
    target.mTvSubDesc = null;
    target.mRecyclerView = null;
  }
}
