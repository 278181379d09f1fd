/*
 * Binds AdSettingActivity's back icon, title and ad switch from the given root view, and clears
 * them again on unbind. Both steps act on the same target, which is held until unbind.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdSettingActivity_ViewBinding implements Unbinder {
    private AdSettingActivity target;

    /**
     * Each lookup is required, so a missing or wrongly typed view fails here with the field name
     * in the message.
     */
    public AdSettingActivity_ViewBinding(AdSettingActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mAdSwitch = Utils.findRequiredViewAsType(source, R.id.switch_ad_recommendation, "field 'mAdSwitch'", Switch.class);
    }

    /**
     * Can be called only once: the target is cleared first, and a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        AdSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mAdSwitch = null;
    }
}
