/*
 * Connects CleanTopKbql's @BindView fields to views in an inflated hierarchy and clears them
 * again. The constructor looks up each of the thirteen ids in source and writes the result
 * straight into the target's package-visible fields. unbind nulls the same fields, which turns the
 * view's null-checked setters into no-ops, and it may succeed only once for each binding.
 */
package dramerix.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.widget.AnimButton;

import org.libpag.PAGView;

public class CleanTopKbql_ViewBinding implements Unbinder {
    private CleanTopKbql target;

    /**
     * Utils.findRequiredViewAsType throws IllegalStateException when an id is absent or the view
     * has another type, and it names the quoted field in the message. findRequiredView, used for
     * top_click_layout, checks only that the view exists.
     */
    public CleanTopKbql_ViewBinding(CleanTopKbql target, View source) {
        this.target = target;

        target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
        target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
        target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
        target.top_click_layout = Utils.findRequiredView(source, R.id.top_click_layout, "field 'top_click_layout'");
        target.iv_status_cleaned = Utils.findRequiredViewAsType(source, R.id.iv_status_cleaned, "field 'iv_status_cleaned'", ImageView.class);
        target.tv_deep_clear_tips = Utils.findRequiredViewAsType(source, R.id.tv_deep_clear_tips, "field 'tv_deep_clear_tips'", TextView.class);
        target.to_clear = Utils.findRequiredViewAsType(source, R.id.to_clear, "field 'to_clear'", AnimButton.class);
        target.mPAGView1 = Utils.findRequiredViewAsType(source, R.id.pag_anim, "field 'mPAGView1'", PAGView.class);
        target.mPAGView2 = Utils.findRequiredViewAsType(source, R.id.pag_anim2, "field 'mPAGView2'", PAGView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mIvTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'mIvTip'", ImageView.class);
        target.mPAGHand = Utils.findRequiredViewAsType(source, R.id.pag_view_hand, "field 'mPAGHand'", PAGView.class);

    }

    @Override
    public void unbind() {
        // this.target is cleared before the fields are nulled, so a second unbind finds null and
        // throws instead of clearing twice.
        CleanTopKbql target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.status_t = null;
        target.score_t = null;
        target.score_unit_t = null;
        target.top_click_layout = null;
        target.iv_status_cleaned = null;
        target.tv_deep_clear_tips = null;
        target.to_clear = null;
        target.mPAGView1 = null;
        target.mPAGView2 = null;
        target.mIvClose = null;
        target.mTvTip = null;
        target.mIvTip = null;
        target.mPAGHand = null;
    }
}
