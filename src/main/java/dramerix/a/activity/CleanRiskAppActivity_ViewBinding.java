/*
 * Connects a CleanRiskAppActivity to its seven views. The constructor, reached through
 * ButterKnife.bind in the activity's onCreate, looks each view up by id under the given root and
 * assigns it to the matching field. unbind nulls those fields and the stored target.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CleanRiskAppActivity_ViewBinding implements Unbinder {
  private CleanRiskAppActivity target;

  public CleanRiskAppActivity_ViewBinding(CleanRiskAppActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.statusBarHolder = Utils.findRequiredViewAsType(source, R.id.status_bar_holder, "field 'statusBarHolder'", Space.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mIvBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvRiskTitle = Utils.findRequiredViewAsType(source, R.id.tv_risk_title, "field 'mTvRiskTitle'", TextView.class);
    target.mTvRiskHint = Utils.findRequiredViewAsType(source, R.id.tv_risk_hint, "field 'mTvRiskHint'", TextView.class);
    target.mTvIgnore = Utils.findRequiredViewAsType(source, R.id.tv_ignore, "field 'mTvIgnore'", TextView.class);
    target.mClTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'mClTop'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CleanRiskAppActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarHolder = null;
    target.mIvBack = null;
    target.mRecyclerView = null;
    target.mTvRiskTitle = null;
    target.mTvRiskHint = null;
    target.mTvIgnore = null;
    target.mClTop = null;
  }
}
