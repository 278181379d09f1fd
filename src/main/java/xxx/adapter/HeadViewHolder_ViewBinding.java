/*
 * Connects HeadViewHolder's `head` field to the TextView with that id under `source`, and clears
 * the field again in `unbind`. `unbind` can succeed only once.
 */
package xxx.adapter;

import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HeadViewHolder_ViewBinding implements Unbinder {
    private HeadViewHolder target;

    @UiThread
    public HeadViewHolder_ViewBinding(HeadViewHolder target, View source) {
        this.target = target;

        // Throws if no view has this id or the view is not a TextView; the string names the field
        // in that error message.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
    }

    @Override
    public void unbind() {
        HeadViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the field, so a second `unbind` hits the check above and
        // throws.
        this.target = null;

        target.head = null;
    }
}
