/*
 * Binds and clears only the three @BindView text fields of CleanTopLayout; the other views are
 * looked up in CleanTopLayout.bindView.
 */
package dramerix.view;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CleanTopLayout_ViewBinding implements Unbinder {
    private CleanTopLayout target;

    public CleanTopLayout_ViewBinding(CleanTopLayout target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the layout lacks the id or the view is not
        // a TextView.
        target.status_t = Utils.findRequiredViewAsType(source, R.id.status, "field 'status_t'", TextView.class);
        target.score_t = Utils.findRequiredViewAsType(source, R.id.score, "field 'score_t'", TextView.class);
        target.score_unit_t = Utils.findRequiredViewAsType(source, R.id.score_unit, "field 'score_unit_t'", TextView.class);
    }

    @Override
    public void unbind() {
        CleanTopLayout target = this.target;
        // A second unbind throws, because this.target is cleared before the fields are nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.status_t = null;
        target.score_t = null;
        target.score_unit_t = null;
    }
}
