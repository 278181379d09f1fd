/*
 * Binds the views of GuideCommonActivity and connects the back icon to back() and the clean button
 * to startClean() through debouncing click listeners. Each lookup fails if the id is missing or
 * the view is the wrong type. unbind nulls every field and detaches both listeners, and it throws
 * if it is called twice.
 */
package dramerix.a.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;

public class GuideCommonActivity_ViewBinding implements Unbinder {
    private GuideCommonActivity target;

    /**
     * Kept so unbind can remove the listeners it attached, because the target's fields are cleared
     * first.
     */
    private View backView;
    private View startCleanView;

    public GuideCommonActivity_ViewBinding(GuideCommonActivity target, View source) {
        this.target = target;

        View view;
        // The view is looked up once, cast for the field and reused for the listener. The error
        // message names both the field and the method it serves.
        target.mIvBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'back'"), R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops repeat taps that arrive while an earlier one is still
        // pending, so back() is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mAnimBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.anim_btn, "field 'mAnimBtn' and method 'startClean'"), R.id.anim_btn, "field 'mAnimBtn'", AnimButton.class);
        startCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startClean();
            }
        });
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
        target.mAnimLoop = Utils.findRequiredViewAsType(source, R.id.lav_loop, "field 'mAnimLoop'", LottieAnimationView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mTvScanPath = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvScanPath'", TextView.class);
        // These two are bound as plain View with no cast, so any view type with these ids is
        // accepted.
        target.pathBackground = Utils.findRequiredView(source, R.id.scan_path_background, "field 'pathBackground'");
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    }

    @Override
    public void unbind() {
        GuideCommonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mAnimBtn = null;
        target.mLottieAnimationView = null;
        target.mAnimLoop = null;
        target.mLlContent = null;
        target.mTvScanPath = null;
        target.pathBackground = null;
        target.mBackground = null;

        // Detaching the listeners keeps a later tap from calling back() or startClean() on a
        // target whose view fields are already null.
        backView.setOnClickListener(null);
        backView = null;
        startCleanView.setOnClickListener(null);
        startCleanView = null;
    }
}
