/*
 * Sets the activity's view fields to views found by id under a given root, and unbind sets them
 * back to null. Each required lookup throws if its view is missing, naming the field in the
 * message.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.TagTextView;

import org.libpag.PAGView;

public class CleanRubbishInnerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; it also marks whether unbind already ran.
     */
    private CleanRubbishInnerActivity target;

    public CleanRubbishInnerActivity_ViewBinding(CleanRubbishInnerActivity target, View source) {
        this.target = target;

        // The views are fetched with a cast to their declared types, so a layout view of the wrong
        // type fails here instead of later.
        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
        target.mAppBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mAppBack'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
        target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
        target.mTagTextView = Utils.findRequiredViewAsType(source, R.id.tagTextView, "field 'mTagTextView'", TagTextView.class);
        // The holder is looked up as a plain View, with no type cast.
        target.statusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
    }

    @Override
    public void unbind() {
        CleanRubbishInnerActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so any later unbind call fails at
        // the check above.
        this.target = null;

        target.mPAGView = null;
        target.mAppBack = null;
        target.mTvDesc = null;
        target.mTvProgress = null;
        target.mTvUnit = null;
        target.mTagTextView = null;
        target.statusBarHolder = null;
    }
}
