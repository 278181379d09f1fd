/*
 * Generated ButterKnife binding for VirusUpdateActivity: it looks up its four views by id in the
 * source view and assigns them to the target's fields. findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind nulls those fields and drops the target, so a second
 * unbind throws.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.libpag.PAGView;

public class VirusUpdateActivity_ViewBinding implements Unbinder {
    private VirusUpdateActivity target;

    public VirusUpdateActivity_ViewBinding(VirusUpdateActivity target, View source) {
        this.target = target;

        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.home_button = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'home_button'", ImageView.class);
        target.mPAGView = Utils.findRequiredViewAsType(source, R.id.pag_view, "field 'mPAGView'", PAGView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

    }

    @Override
    public void unbind() {
        VirusUpdateActivity target = this.target;
        // Because target is set to null on the first call, calling unbind twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProgress = null;
        target.home_button = null;
        target.mPAGView = null;
        target.tv_title = null;

    }
}
