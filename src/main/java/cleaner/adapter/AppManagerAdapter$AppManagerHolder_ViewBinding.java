/*
 * Fills the four view fields of an AppManagerAdapter.AppManagerHolder from its row layout and
 * clears them on unbind. The constructor must run before the holder's bind touches those fields,
 * and unbind may run only once, leaving the fields null.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppManagerAdapter$AppManagerHolder_ViewBinding implements Unbinder {

    private AppManagerAdapter.AppManagerHolder target;

    public AppManagerAdapter$AppManagerHolder_ViewBinding(AppManagerAdapter.AppManagerHolder target,
                                                          View source) {
        this.target = target;

        // Each lookup needs a view with that id and type under source, and throws otherwise; the
        // quoted field name labels that error.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'",
                ConstraintLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
    }

    @Override
    public void unbind() {
        AppManagerAdapter.AppManagerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail the check above instead of touching
        // the holder again.
        this.target = null;

        target.content = null;
        target.icon = null;
        target.name = null;
        target.open = null;
    }
}
