/*
 * Binds the activity's six annotated views from a root view and clears them again on unbind.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

public class PaySecurityProtectionActivity_ViewBinding implements Unbinder {
    private PaySecurityProtectionActivity target;

    /**
     * Each lookup fails with an exception naming the field if the layout lacks that id, so the
     * layout and the annotations must stay in step.
     */
    public PaySecurityProtectionActivity_ViewBinding(PaySecurityProtectionActivity target, View source) {
        this.target = target;

        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
        target.statusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
        target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
        target.mTvScanProgress = Utils.findRequiredViewAsType(source, R.id.tv_scan_progress, "field 'mTvScanProgress'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaySecurityProtectionActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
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
