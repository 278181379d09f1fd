/*
 * Connects QuickAnimFragment's header, animation, result text and loading views to ids in its
 * layout. The constructor looks up each view by id and type, and throws if a view is missing or of
 * another type. unbind() nulls each field and clears the target, so a second call throws
 * IllegalStateException.
 */
package dramerix.a.quick.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.cleaner.main.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class QuickAnimFragment_ViewBinding implements Unbinder {
  private QuickAnimFragment target;

  public QuickAnimFragment_ViewBinding(QuickAnimFragment target, View source) {
    this.target = target;

    target.mTopInfoContainer = Utils.findRequiredViewAsType(source, R.id.top_info_container, "field 'mTopInfoContainer'", LinearLayout.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.result_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.mResultView = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mResultView'", TextView.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.result_hint, "field 'mHintView'", TextView.class);
    target.mResultInfoContainer = Utils.findRequiredViewAsType(source, R.id.result_info_container, "field 'mResultInfoContainer'", ConstraintLayout.class);
    // The ad loading view must be a ConstraintLayout in the layout, or binding fails.
    target.mAdLoadingView = Utils.findRequiredViewAsType(source, R.id.ad_loading, "field 'mAdLoadingView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    QuickAnimFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopInfoContainer = null;
    target.mLottieAnimationView = null;
    target.mResultView = null;
    target.mHintView = null;
    target.mResultInfoContainer = null;
    target.mAdLoadingView = null;
  }
}
