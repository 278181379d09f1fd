/*
 * Finds each bound view of QuickTransitionFragment in the inflated root by id and assigns it to
 * the matching field; unbind later clears those fields. findRequiredViewAsType fails when an id is
 * absent or the view has another type, and its message names the field.
 */
package dramerix.a.quick.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuickTransitionFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which marks the bindings as cleared.
     */
    private QuickTransitionFragment target;

    public QuickTransitionFragment_ViewBinding(QuickTransitionFragment target, View source) {
        this.target = target;

        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mBottomContainer'", LinearLayout.class);
        target.mTopInfoContainer = Utils.findRequiredViewAsType(source, R.id.top_info_container, "field 'mTopInfoContainer'", LinearLayout.class);
        target.mResultView = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mResultView'", TextView.class);
        target.mHintView = Utils.findRequiredViewAsType(source, R.id.result_hint, "field 'mHintView'", TextView.class);
        target.mResultInfoContainer = Utils.findRequiredViewAsType(source, R.id.result_info_container, "field 'mResultInfoContainer'", ConstraintLayout.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'btnClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        QuickTransitionFragment target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomContainer = null;
        target.mTopInfoContainer = null;
        target.mResultView = null;
        target.mHintView = null;
        target.mResultInfoContainer = null;
        target.btnClose = null;
    }
}
