/*
 * Fills the six annotated fields of GuideTranMasterView from a source view by id, and clears them
 * again on unbind. The constructor fails if a required view is missing or has another type. unbind
 * works once, and a second call throws.
 */
package xxx.view;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class GuideTranMasterView_ViewBinding implements Unbinder {
    private GuideTranMasterView target;

    public GuideTranMasterView_ViewBinding(GuideTranMasterView target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the id is missing or the view
        // has the wrong type.
        target.mAnimButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mAnimButton'", AnimButton.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mTvStatus'", TextView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mTvScore'", TextView.class);
        target.mTvScoreUnit = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'mTvScoreUnit'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mPAGHand = Utils.findRequiredViewAsType(source, R.id.pag_view_hand, "field 'mPAGHand'", PAGView.class);
    }

    @Override
    public void unbind() {
        GuideTranMasterView target = this.target;
        // target is cleared before the fields, so a repeated call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAnimButton = null;
        target.mTvStatus = null;
        target.mTvScore = null;
        target.mTvScoreUnit = null;
        target.mTvTip = null;
        target.mPAGHand = null;
    }
}
