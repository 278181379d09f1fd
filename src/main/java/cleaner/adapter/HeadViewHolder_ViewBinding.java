/*
 * ButterKnife view binding for HeadViewHolder: the constructor sets the head field from the source
 * view, and unbind clears it.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HeadViewHolder_ViewBinding implements Unbinder {
    private HeadViewHolder target;

    public HeadViewHolder_ViewBinding(HeadViewHolder target, View source) {
        this.target = target;

        // Throws if the view has no R.id.head or that view is not a TextView.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
    }

    @Override
    public void unbind() {
        HeadViewHolder target = this.target;
        // The first unbind clears target, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
    }
}
