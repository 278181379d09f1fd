package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

/**
 * Looks up each view by ID. findRequiredView throws if a view is missing from the layout, so a
 * layout change that drops an ID fails at bind time.
 */
public class FragmentArrangeInnerActivity_ViewBinding implements Unbinder {
    private FragmentArrangeInnerActivity target;

    public FragmentArrangeInnerActivity_ViewBinding(FragmentArrangeInnerActivity target, View source) {
        this.target = target;

        target.statusBarHolder = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPAGView'", PAGView.class);
        target.mPAGViewBottom1 = Utils.findRequiredViewAsType(source, R.id.anim_view1, "field 'mPAGViewBottom1'", PAGView.class);
        target.mPAGViewBottom2 = Utils.findRequiredViewAsType(source, R.id.anim_view2, "field 'mPAGViewBottom2'", PAGView.class);
        target.mPAGViewBottom3 = Utils.findRequiredViewAsType(source, R.id.anim_view3, "field 'mPAGViewBottom3'", PAGView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mIvBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        FragmentArrangeInnerActivity target = this.target;
        // Unbind is single-use; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fields are null, which the null checks in onDestroy allow for.
        target.statusBarHolder = null;
        target.mPAGView = null;
        target.mPAGViewBottom1 = null;
        target.mPAGViewBottom2 = null;
        target.mPAGViewBottom3 = null;
        target.mIvBack = null;
    }
}
