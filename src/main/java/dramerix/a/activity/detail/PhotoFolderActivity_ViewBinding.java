/*
 * Fills PhotoFolderActivity's five view fields from source by id and type, and unbind sets them
 * back to null exactly once. It installs no click listeners, because the activity wires its back
 * button itself in initViews.
 */
package dramerix.a.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.common.view.LoadingView;

public class PhotoFolderActivity_ViewBinding implements Unbinder {
    private PhotoFolderActivity target;

    public PhotoFolderActivity_ViewBinding(PhotoFolderActivity target, View source) {
        this.target = target;

        // Each lookup throws when the view is missing or has the wrong type, and the error names
        // the field.
        target.home = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home'", ImageView.class);
        target.tittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tittle'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", LoadingView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        PhotoFolderActivity target = this.target;
        // A second unbind throws, because the target was set to null by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.home = null;
            target.tittle = null;
            target.list = null;
            target.progress = null;
            target.empty = null;
        }
    }
}
