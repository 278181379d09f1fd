/*
 * Finds the six views by id and stores them in the activity's fields; unbind sets those fields
 * back to null.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

public class FlowMonitoringInnerActivity_ViewBinding implements Unbinder {
  private FlowMonitoringInnerActivity target;

  public FlowMonitoringInnerActivity_ViewBinding(FlowMonitoringInnerActivity target, View You) {
    this.target = target;

    // Each findRequired call throws if the view is missing or has the wrong type, and the quoted
    // field name appears in that message.
    target.mPAGView = Utils.findRequiredViewAsType(You, R.id.anim_view, "field 'mPAGView'", PAGView.class);
    target.statusBarHolder = Utils.findRequiredView(You, R.id.status_bar_holder, "field 'statusBarHolder'");
    target.mTvTitle = Utils.findRequiredViewAsType(You, R.id.app_title, "field 'mTvTitle'", TextView.class);
    target.mBackBtn = Utils.findRequiredView(You, R.id.app_back, "field 'mBackBtn'");
    target.mRecyclerView = Utils.findRequiredViewAsType(You, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(You, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    FlowMonitoringInnerActivity target = this.target;
    // A second unbind call fails here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPAGView = null;
    target.statusBarHolder = null;
    target.mTvTitle = null;
    target.mBackBtn = null;
    target.mRecyclerView = null;
    target.mTvProgress = null;
  }
}
