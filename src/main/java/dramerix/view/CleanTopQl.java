/*
 * Supplies a top section for the clean screen, built from the layout_clear_top_ql layout and
 * exposed to CleanTopView through overridden accessors. Two Lottie views form a chain: startAnim1
 * plays an intro once, and its end starts startAnim2. startAnim2 runs an endless loop that hides
 * the intro as soon as it begins, and stopAnim2 and resumeAnim2 pause and continue that loop.
 * showGuide and hideGuide toggle a guide overlay made of a configured tip text, a close icon that
 * reports clicks to the fragment, the clear button and a looping PAG hand animation.
 */
package dramerix.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.fragment.MindClearFragment;
import app.utils.CleanConfigUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleanTopQl extends CleanTopView {

    /**
     * These fields are package-private because CleanTopQl_ViewBinding, in the same package,
     * assigns them and sets them to null directly.
     */
    @BindView(R.id.status)
    TextView status_t;
    @BindView(R.id.score)
    TextView score_t;
    @BindView(R.id.score_unit)
    TextView score_unit_t;
    @BindView(R.id.iv_top_bg)
    View iv_top_bg;
    @BindView(R.id.top_click_layout)
    View top_click_layout;
    @BindView(R.id.iv_status_cleaned)
    ImageView iv_status_cleaned;
    @BindView(R.id.tv_deep_clear_tips)
    TextView tv_deep_clear_tips;
    @BindView(R.id.to_clear)
    AnimButton to_clear;
    @BindView(R.id.lav_anim)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.lav_anim2)
    LottieAnimationView mLottieAnimationView2;

    /**
     * Refreshed on every showGuide call and read only inside it.
     */
    private GuideConfigBean guideConfig;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;

    public CleanTopQl(Context context) {
        super(context);
    }

    public CleanTopQl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanTopQl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_clear_top_ql;
    }

    @Override
    protected void bindView(View view) {
        ButterKnife.bind(view,this);
    }

    /**
     * These overrides let CleanTopView and its callers reach this layout's views without knowing
     * their ids. Each one returns its field as it stands, which is null once the binding has been
     * cleared.
     */
    @Override
    public TextView getStatus_t() {
        return status_t;
    }

    @Override
    public TextView getScore_t() {
        return score_t;
    }

    @Override
    public TextView getScore_unit_t() {
        return score_unit_t;
    }

    @Override
    public View getIv_top_bg() {
        return iv_top_bg;
    }

    @Override
    public View getTop_click_layout() {
        return top_click_layout;
    }

    @Override
    public ImageView getIv_status_cleaned() {
        return iv_status_cleaned;
    }

    @Override
    public TextView getTv_deep_clear_tips() {
        return tv_deep_clear_tips;
    }

    @Override
    public AnimButton getTo_clear() {
        return to_clear;
    }

    /**
     * Plays the intro exactly once, with a repeat count of 0, and relies on its end callback to
     * move on to the looping second animation.
     */
    @Override
    public void startAnim1() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(VISIBLE);
            mLottieAnimationView.setAnimation("mind_clean_top_animation1.json");
            mLottieAnimationView.setImageAssetsFolder("mind_clean_top_animation1_images");
            mLottieAnimationView.setRepeatCount(0);
            // Old listeners are cleared first so that repeated calls don't stack several end
            // callbacks, each of which would start the second animation again.
            mLottieAnimationView.removeAllAnimatorListeners();
            mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startAnim2();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mLottieAnimationView.playAnimation();
        }
    }

    /**
     * Visibility marks whether the loop has been started. A view that is not VISIBLE gets a full
     * start, while a visible but stopped view resumes from the frame where stopAnim2 paused it.
     */
    @Override
    public void resumeAnim2() {
        if (mLottieAnimationView2 != null) {
            if (mLottieAnimationView2.getVisibility() != VISIBLE) {
                startAnim2();
            } else if (!mLottieAnimationView2.isAnimating()) {
                mLottieAnimationView2.resumeAnimation();
            }
        }
    }

    @Override
    public void startAnim2() {
        if (mLottieAnimationView2 != null) {
            mLottieAnimationView2.setVisibility(VISIBLE);
            // When MindClearFragment.isTypeCleanedRecently(113) is true the third animation's
            // assets are loaded; otherwise the second's are.
            if (MindClearFragment.isTypeCleanedRecently(113)) {
                mLottieAnimationView2.setAnimation("mind_clean_top_animation3.json");
                mLottieAnimationView2.setImageAssetsFolder("mind_clean_top_animation3_images");
            } else {
                mLottieAnimationView2.setAnimation("mind_clean_top_animation2.json");
                mLottieAnimationView2.setImageAssetsFolder("mind_clean_top_animation2_images");
            }
            mLottieAnimationView2.setRepeatCount(ValueAnimator.INFINITE);
            mLottieAnimationView2.removeAllAnimatorListeners();
            mLottieAnimationView2.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The intro is cancelled and made INVISIBLE when the loop starts, so reaching
                    // startAnim2 through resumeAnim2 also stops an intro that is still playing.
                    if (mLottieAnimationView != null) {
                        mLottieAnimationView.cancelAnimation();
                        mLottieAnimationView.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mLottieAnimationView2.playAnimation();
        }
    }

    /**
     * Pausing rather than cancelling keeps the current frame and leaves the view VISIBLE. The next
     * resumeAnim2 call therefore takes its resume branch instead of restarting.
     */
    @Override
    public void stopAnim2() {
        // Acts only when isAnimating() returns true.
        if (mLottieAnimationView2 != null && mLottieAnimationView2.isAnimating()) {
            mLottieAnimationView2.pauseAnimation();
        }
    }

    @Override
    public void setAnimView1Visibility(int visibility) {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(visibility);
        }
    }

    /**
     * Only visibility changes here. Hiding this view makes the next resumeAnim2 call restart the
     * loop through startAnim2, which also makes the asset choice again.
     */
    @Override
    public void setAnimView2Visibility(int visibility) {
        if (mLottieAnimationView2 != null) {
            mLottieAnimationView2.setVisibility(visibility);
        }
    }

    /**
     * The tip text is set only when a guide configuration exists. The close icon, the clear button
     * and the hand animation are shown in either case.
     */
    @Override
    public void showGuide(MindClearFragment mindClearFragment) {
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (null != guideConfig) {
            String text = guideConfig.getTransparentNoticeText();
            int maxValue = guideConfig.getTransparentRandomMaxValue();
            int minValue = guideConfig.getTransparentRandomMinValue();
            // Draws one integer with both bounds included. For min 3 and max 7, Math.random() * 5
            // + 3 lies in [3, 8), and the int cast yields 3 to 7; both placeholders get this same
            // number.
            String random = "" + (int) (Math.random() * ((maxValue - minValue) + 1) + minValue);
            text = text.replace("__RANDOM1__", random).replace("__RANDOM2__", random);
            if (null != mTvTip) {
                mTvTip.setText(text);
                mTvTip.setVisibility(VISIBLE);
            }
        }
        if (null != mIvClose) {
            mIvClose.setVisibility(VISIBLE);
            // Clicks on the close icon go to the fragment passed in, which serves as the click
            // listener.
            mIvClose.setOnClickListener(mindClearFragment);
        }
        if (null != to_clear) {
            to_clear.setVisibility(VISIBLE);
        }
        if (null != mPAGHand) {
            mPAGHand.setVisibility(VISIBLE);
            // The PAG file is loaded again from the app assets on every showGuide call and then
            // played in an endless loop.
            PAGFile pagFile = PAGFile.Load(this.getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
            mPAGHand.setComposition(pagFile);
            mPAGHand.setRepeatCount(ValueAnimator.INFINITE);
            mPAGHand.play();
        }
    }

    /**
     * Reverses showGuide by setting all four guide views to GONE; the tip's text is left as it
     * was.
     */
    @Override
    public void hideGuide(MindClearFragment mindClearFragment) {
        if (null != mIvClose) {
            mIvClose.setVisibility(GONE);
        }
        if (null != mTvTip) {
            mTvTip.setVisibility(GONE);
        }
        if (null != to_clear) {
            to_clear.setVisibility(GONE);
        }
        if (null != mPAGHand) {
            mPAGHand.setVisibility(GONE);
            // The hand is stopped only while it is playing, so calling this before showGuide, or
            // twice in a row, just hides the views.
            if (mPAGHand.isPlaying()) {
                mPAGHand.stop();
            }
            mPAGHand.clearAnimation();
        }
    }
}
