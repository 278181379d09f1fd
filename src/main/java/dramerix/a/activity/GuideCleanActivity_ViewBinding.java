/*
 * Binds the eight views of GuideCleanActivity by id from the source view into its fields, and
 * unbind sets them back to null. findRequiredViewAsType fails when a view is missing or has the
 * wrong type, and its message names the quoted field. No click listeners are set here, because
 * GuideCleanActivity wires its own.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;

public class GuideCleanActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which clears it so the binding no longer refers to the activity.
     */
    private GuideCleanActivity target;

    public GuideCleanActivity_ViewBinding(GuideCleanActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mAnimBtn = Utils.findRequiredViewAsType(source, R.id.anim_btn, "field 'mAnimBtn'", AnimButton.class);
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
        target.mLottieAnimationHand = Utils.findRequiredViewAsType(source, R.id.lav_anim_hand, "field 'mLottieAnimationHand'", LottieAnimationView.class);
        target.mIvStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_item1, "field 'mIvStatus1'", ImageView.class);
        target.mIvStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_item2, "field 'mIvStatus2'", ImageView.class);
        target.mIvStatus3 = Utils.findRequiredViewAsType(source, R.id.iv_status_item3, "field 'mIvStatus3'", ImageView.class);
    }

    @Override
    public void unbind() {
        GuideCleanActivity target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mAnimBtn = null;
        target.mLottieAnimationView = null;
        target.mLottieAnimationHand = null;
        target.mIvStatus1 = null;
        target.mIvStatus2 = null;
        target.mIvStatus3 = null;
    }
}
