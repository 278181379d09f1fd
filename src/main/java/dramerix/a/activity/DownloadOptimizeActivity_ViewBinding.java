/*
 * ButterKnife binding for DownloadOptimizeActivity. The constructor looks up the five views by id
 * and assigns them to the activity's fields, and findRequiredViewAsType fails if a view is missing
 * or has the wrong type. unbind nulls those fields and drops the target, so it can run only once.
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

public class DownloadOptimizeActivity_ViewBinding implements Unbinder {
  private DownloadOptimizeActivity target;

  public DownloadOptimizeActivity_ViewBinding(DownloadOptimizeActivity target, View source) {
    this.target = target;

    target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
    target.mAppBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mAppBack'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvSubDesc = Utils.findRequiredViewAsType(source, R.id.tv_sub_desc, "field 'mTvSubDesc'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadOptimizeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPAGView = null;
    target.mAppBack = null;
    target.mTvDesc = null;
    target.mTvSubDesc = null;
    target.mRecyclerView = null;
  }
}
