/*
 * Binds the activity's six annotated fields to views found by resource id under the given root,
 * and unbind sets them back to null. Every lookup is required, so a missing id fails construction
 * with the quoted field name in the message. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

public class FraudPreventionInnerActivity_ViewBinding implements Unbinder {
    private FraudPreventionInnerActivity target;

    public FraudPreventionInnerActivity_ViewBinding(FraudPreventionInnerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class, while findRequiredView, used for
        // the two plain View fields, only checks that the view exists.
        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
        target.statusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
        target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
        target.mTvScanProgress = Utils.findRequiredViewAsType(source, R.id.tv_scan_progress, "field 'mTvScanProgress'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FraudPreventionInnerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPAGView = null;
        target.statusBarHolder = null;
        target.mTvTitle = null;
        target.mBackBtn = null;
        target.mTvScanProgress = null;
        target.mRecyclerView = null;
    }
}
