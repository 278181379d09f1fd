package dramerix.a.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;

public class GuideVirusActivity_ViewBinding implements Unbinder {
  private GuideVirusActivity target;

  public GuideVirusActivity_ViewBinding(GuideVirusActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAnimBtn = Utils.findRequiredViewAsType(source, R.id.anim_btn, "field 'mAnimBtn'", AnimButton.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mLottieAnimationHand = Utils.findRequiredViewAsType(source, R.id.lav_anim_hand, "field 'mLottieAnimationHand'", LottieAnimationView.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.cl_item1, "field 'mTipsLayout'", ViewGroup.class);
    target.mTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_item1, "field 'mTipsTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideVirusActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mAnimBtn = null;
    target.mLottieAnimationView = null;
    target.mLottieAnimationHand = null;
    target.mTipsLayout = null;
    target.mTipsTitle = null;
  }
}
