/*
 * Connects an AdViewHolder to its layout: the constructor finds R.id.ad_container under source and
 * stores it in the holder, and unbind clears that field.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdViewHolder_ViewBinding implements Unbinder {

    private AdViewHolder target;

    public AdViewHolder_ViewBinding(AdViewHolder target, View source) {
        this.target = target;

        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AdViewHolder target = this.target;
        // target is nulled below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adContainer = null;
    }
}
