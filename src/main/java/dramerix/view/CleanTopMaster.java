/*
 * Header view for the mind-clean screen that shows a score, a status line and two Lottie
 * animations played in sequence, plus an optional guide overlay. startAnim1 plays the first
 * animation once, and its end listener calls startAnim2. The start listener of startAnim2 cancels
 * and hides the first view, so the two are never shown together. resumeAnim2 and stopAnim2
 * continue or pause the looping second animation, and the getters expose the bound widgets to
 * CleanTopView callers. showGuide fills a tip from the guide config and starts a PAG hand
 * animation, and hideGuide hides and stops it again.
 */
package dramerix.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleaner.app.R;

import app.fragment.MindClearFragment;
import app.utils.CleanConfigUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleanTopMaster extends CleanTopView {

    @BindView(R.id.score)
    TextView score_t;
    @BindView(R.id.score_unit)
    TextView score_unit_t;
    @BindView(R.id.status)
    TextView status_t;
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
    /**
     * First animation view; it plays once and hands over to mLottieAnimationView2 when it ends.
     */
    @BindView(R.id.lav_anim)
    LottieAnimationView mLottieAnimationView;
    /**
     * Second animation view; it loops and is paused, replayed or rebuilt by the Anim2 methods.
     */
    @BindView(R.id.lav_anim2)
    LottieAnimationView mLottieAnimationView2;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    /**
     * PAG view for the hand animation shown with the guide.
     */
    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;

    private GuideConfigBean guideConfig;
    /**
     * The listeners are kept so that the next startAnim1 or startAnim2 call can detach the
     * previous one. Otherwise each call would add another listener, and a single end event would
     * run startAnim2 several times.
     */
    private Animator.AnimatorListener mAnim1Listener;
    private Animator.AnimatorListener mAnim2Listener;

    public CleanTopMaster(Context context) {
        super(context);
    }

    public CleanTopMaster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanTopMaster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mind_clear_top_layout;
    }

    @Override
    protected void bindView(View inflate) {
        // Hands the inflated layout and this view to ButterKnife; the field assignments themselves
        // are made by CleanTopMaster_ViewBinding.
        ButterKnife.bind(inflate, this);
    }

    /**
     * The getters below return the bound widgets as they stand, which is null before binding or
     * after unbind.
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

    @Override
    public void startAnim1() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(VISIBLE);
            mLottieAnimationView.setAnimation("mind_clean_top_animation1.json");
            mLottieAnimationView.setImageAssetsFolder("mind_clean_top_animation1_images");
            // A repeat count of 0 plays the clip exactly once, so onAnimationEnd fires and the
            // chain into startAnim2 runs.
            mLottieAnimationView.setRepeatCount(0);
            if (mAnim1Listener != null) {
                mLottieAnimationView.removeAnimatorListener(mAnim1Listener);
            }
            mAnim1Listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hand-off point: the second, looping animation starts as soon as the first
                    // one ends.
                    startAnim2();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };
            mLottieAnimationView.addAnimatorListener(mAnim1Listener);
            mLottieAnimationView.playAnimation();
        }
    }

    @Override
    public void resumeAnim2() {
        if (mLottieAnimationView2 != null) {
            // A hidden second view means startAnim2 never ran or the view was hidden through
            // setAnimView2Visibility, so the asset and listener are set up from scratch. A visible
            // but idle view, such as one paused by stopAnim2, is replayed with playAnimation.
            if (mLottieAnimationView2.getVisibility() != VISIBLE) {
                startAnim2();
            } else {
                if (!mLottieAnimationView2.isAnimating()) {
                    mLottieAnimationView2.playAnimation();
                }
            }
        }
    }

    /**
     * A recent clean of slot 113 selects the animation3 asset set. Without it, the animation2 set is used.
     */
    @Override
    public void startAnim2() {
        // The view is made visible before play, so a later resumeAnim2 sees it as visible and only
        // replays it instead of reloading it.
        if (mLottieAnimationView2 != null) {
            mLottieAnimationView2.setVisibility(VISIBLE);
            if(MindClearFragment.isTypeCleanedRecently(113)) {
                mLottieAnimationView2.setAnimation("mind_clean_top_animation3.json");
                mLottieAnimationView2.setImageAssetsFolder("mind_clean_top_animation3_images");
            }else{
                mLottieAnimationView2.setAnimation("mind_clean_top_animation2.json");
                mLottieAnimationView2.setImageAssetsFolder("mind_clean_top_animation2_images");
            }
            // -1 is Lottie's infinite repeat count, so this animation never ends on its own; only
            // stopAnim2 or a restart halts it.
            mLottieAnimationView2.setRepeatCount(-1);
            if (mAnim2Listener != null) {
                mLottieAnimationView2.removeAnimatorListener(mAnim2Listener);
            }
            mAnim2Listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The first view is cancelled and hidden here, not in its own end listener, so
                    // it stays on screen until the second animation has started. INVISIBLE keeps
                    // its layout space.
                    if (mLottieAnimationView != null) {
                        mLottieAnimationView.cancelAnimation();
                        mLottieAnimationView.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };
            mLottieAnimationView2.addAnimatorListener(mAnim2Listener);

            mLottieAnimationView2.playAnimation();
        }
    }

    @Override
    public void stopAnim2() {
        if (mLottieAnimationView2 != null) {
            if (mLottieAnimationView2.isAnimating()) {
                // Pausing leaves the current frame on screen and the view visible, so resumeAnim2
                // replays it rather than calling startAnim2.
                mLottieAnimationView2.pauseAnimation();
            }
        }
    }

    @Override
    public void setAnimView1Visibility(int visibility) {
        if (mLottieAnimationView != null) {
            // These only switch visibility and leave playback untouched. Hiding view 2 makes the
            // next resumeAnim2 rerun startAnim2.
            mLottieAnimationView.setVisibility(visibility);
        }
    }

    @Override
    public void setAnimView2Visibility(int visibility) {
        if (mLottieAnimationView2 != null) {
            mLottieAnimationView2.setVisibility(visibility);
        }
    }

    @Override
    public void showGuide(MindClearFragment fragment) {
        // The config is read again on every call. When it is null, the tip keeps its previous text
        // and visibility, but the close button and the hand animation are still shown.
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig != null) {
            String noticeText = guideConfig.getTransparentNoticeText();
            int randomMax = guideConfig.getTransparentRandomMaxValue();
            int randomMin = guideConfig.getTransparentRandomMinValue();
            // Both placeholders get the same random integer in [randomMin, randomMax]
            String rm = "" + (int) (Math.random() * (randomMax - randomMin + 1) + randomMin);
            // Example: with min 3 and max 7 the factor is 5, so Math.random() times 5 plus 3 lies
            // in [3, 8), and the cast truncates it to a value from 3 through 7.
            noticeText = noticeText.replace("__RANDOM1__", rm).replace("__RANDOM2__", rm);
            if (mTvTip != null) {
                mTvTip.setText(noticeText);
                mTvTip.setVisibility(VISIBLE);
            }
        }
        if (mIvClose != null) {
            mIvClose.setVisibility(VISIBLE);
            // The fragment is the click listener, so a tap on the close button is handled by the
            // fragment.
            mIvClose.setOnClickListener(fragment);
        }
        if (mPAGHand != null) {
            mPAGHand.setVisibility(VISIBLE);
            // The hand asset is loaded from the app assets on each call, and hideGuide is what
            // stops it.
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
            mPAGHand.setComposition(pagFile);
            mPAGHand.setRepeatCount(-1);
            mPAGHand.play();
        }
    }

    @Override
    public void hideGuide(MindClearFragment fragment) {
        if (mIvClose != null) {
            mIvClose.setVisibility(GONE);
        }
        if (mTvTip != null) {
            mTvTip.setVisibility(GONE);
        }
        if (mPAGHand != null) {
            mPAGHand.setVisibility(GONE);
            // The view is stopped only while it plays. clearAnimation then drops any view
            // animation attached to it, and GONE removes the three guide views from the layout.
            if (mPAGHand.isPlaying()) {
                mPAGHand.stop();
            }
            mPAGHand.clearAnimation();
        }
    }
}
