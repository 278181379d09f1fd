/*
 * Binds the content, icon, name and open views of AppManagerAdapter.AppManagerHolder from the
 * source view, and unbind releases them. findRequiredViewAsType throws if a view id is missing or
 * has the wrong type, so the layout must contain all four views.
 */
package xxx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppManagerAdapter$AppManagerHolder_ViewBinding implements Unbinder {

    private AppManagerAdapter.AppManagerHolder target;

    public AppManagerAdapter$AppManagerHolder_ViewBinding(AppManagerAdapter.AppManagerHolder target, View source) {
        this.target = target;
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ConstraintLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
    }

    @Override
    public void unbind() {
        AppManagerAdapter.AppManagerHolder holder = this.target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any later unbind call throws instead of clearing the
            // views again.
            this.target = null;
            holder.content = null;
            holder.icon = null;
            holder.name = null;
            holder.open = null;
        }
    }
}
