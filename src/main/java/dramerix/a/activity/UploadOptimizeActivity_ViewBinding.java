package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

/**
 * Binds the five views of UploadOptimizeActivity from the given source view. Each lookup throws if
 * its view is missing or has the wrong type.
 */
public class UploadOptimizeActivity_ViewBinding implements Unbinder {
  private UploadOptimizeActivity target;

  public UploadOptimizeActivity_ViewBinding(UploadOptimizeActivity target, View source) {
    this.target = target;

    target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
    target.mAppBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mAppBack'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvSubDesc = Utils.findRequiredViewAsType(source, R.id.tv_sub_desc, "field 'mTvSubDesc'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    UploadOptimizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fields are nulled so the activity's views are no longer referenced after unbinding.
    this.target = null;

    target.mPAGView = null;
    target.mAppBack = null;
    target.mTvDesc = null;
    target.mTvSubDesc = null;
    target.mRecyclerView = null;
  }
}
