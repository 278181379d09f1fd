/*
 * Looks up ManagerViewHolder's `icon`, `name` and `size` views by id under `source`, checking each
 * view's type, and sets all three to null in `unbind`. A second `unbind` throws instead of
 * clearing again.
 */
package xxx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ManagerViewHolder_ViewBinding implements Unbinder {
    private ManagerViewHolder target;

    @UiThread
    public ManagerViewHolder_ViewBinding(ManagerViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the string names
        // the field in that error message.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    }

    @Override
    public void unbind() {
        ManagerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later `unbind` fails at the check above.
        this.target = null;

        target.icon = null;
        target.name = null;
        target.size = null;
    }
}
