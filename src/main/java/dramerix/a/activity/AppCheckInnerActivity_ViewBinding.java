/*
 * Connects the activity's seven view fields to its layout and clears them again. The constructor
 * looks up each view by id under the source view, casting where a type is given, and unbind sets
 * every field back to null. Both keep the same set of fields, so a view added to one must be added
 * to the other.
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

public class AppCheckInnerActivity_ViewBinding implements Unbinder {
    private AppCheckInnerActivity target;

    /**
     * Each lookup is required, so a layout missing any of these ids fails here with a message
     * naming the field.
     */
    public AppCheckInnerActivity_ViewBinding(AppCheckInnerActivity target, View source) {
        this.target = target;

        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
        target.statusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
        target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
        target.mTvScanRisk = Utils.findRequiredViewAsType(source, R.id.tv_scan_risk, "field 'mTvScanRisk'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvScanLogo = Utils.findRequiredViewAsType(source, R.id.iv_scanning_logo, "field 'mIvScanLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running twice.
        AppCheckInnerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPAGView = null;
        target.statusBarHolder = null;
        target.mTvTitle = null;
        target.mBackBtn = null;
        target.mTvScanRisk = null;
        target.mRecyclerView = null;
        target.mIvScanLogo = null;
    }
}
