/*
 * Binds adContainer for AdViewHolder: the constructor looks up ad_container in the source view and
 * assigns it, and unbind clears both the field and the stored holder.
 */
package xxx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdViewHolder_ViewBinding implements Unbinder {

    private AdViewHolder holder;

    public AdViewHolder_ViewBinding(AdViewHolder target, View source) {
        this.holder = target;
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AdViewHolder target = this.holder;
        // The holder is nulled on the first unbind, so a second call reaches this exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.adContainer = null;
        }
    }
}
