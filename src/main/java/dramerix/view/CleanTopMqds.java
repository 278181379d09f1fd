/*
 * Variant of the mind-clean header that plays its two staged animations in PAG views instead of
 * Lottie, and shows a guide tip made of an image and text. bindView binds the widgets and starts
 * the hand animation at once. As a result, showGuide and hideGuide only toggle the close button,
 * tip image and tip text. startAnim1 plays the first PAG clip, and its end listener calls
 * startAnim2, whose start listener stops and hides the first clip. The set*Text methods let
 * callers write the score and status directly, and every listener callback logs under TAG.
 */
package dramerix.view;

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

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleanTopMqds extends CleanTopView {
    /**
     * Log tag used by every listener callback in this view.
     */
    public static final String TAG = "CleanTopMqds";
    @BindView(R.id.score)
    TextView score_t;
    @BindView(R.id.score_unit)
    TextView score_unit_t;
    @BindView(R.id.status)
    TextView status_t;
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
     * First PAG view; when its clip ends, it hands over to mPAGView2.
     */
    @BindView(R.id.pag_anim)
    PAGView mPAGView1;
    @BindView(R.id.pag_anim2)
    PAGView mPAGView2;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_tip)
    ImageView mIvTip;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;
    private GuideConfigBean guideConfig;
    /**
     * The previous listener is removed before each new one is added, so repeated startAnim calls
     * leave only one listener per view, and one end event starts the second clip once.
     */
    private PAGView.PAGViewListener mAnim1Listener;
    private PAGView.PAGViewListener mAnim2Listener;

    public CleanTopMqds(Context context) {
        super(context);
    }

    public CleanTopMqds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanTopMqds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text setters do nothing while the target field is null, for example before binding.
     */
    public void setScoreText(String score) {
        if (score_t != null) {
            score_t.setText(score);
        }
    }

    public void setScoreUnitText(String scoreUnit) {
        if (score_unit_t != null) {
            score_unit_t.setText(scoreUnit);
        }
    }

    public void setStatusText(String status) {
        if (status_t != null) {
            status_t.setText(status);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_clear_top_mqds;
    }

    @Override
    protected void bindView(View inflate) {
        // With clipping turned off, child views may draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        ButterKnife.bind(inflate, this);
        // The hand animation starts as soon as the widgets are bound, not in showGuide.
        showHandAnim();
    }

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
     * Returns the hand view that bindView has already started.
     */
    @Override
    public PAGView getPAGHand() {
        return mPAGHand;
    }

    @Override
    public void startAnim1() {
        if (mPAGView1 != null) {
            mPAGView1.setVisibility(VISIBLE);

            // Assets are read through the application context, and the composition is replaced on
            // each call, so playback starts on the newly loaded file.
            PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation1.pag");
            mPAGView1.setComposition(pagFile);
            mPAGView1.removeListener(mAnim1Listener);
            mAnim1Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim1 onAnimationStart");
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim1 onAnimationEnd");
                    // Hand-off point: the second clip starts when the first one ends.
                    startAnim2();
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim1 onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim1 onAnimationRepeat " + pagView.duration());
                }
            };
            mPAGView1.addListener(mAnim1Listener);
            mPAGView1.play();
        }
    }

    @Override
    public void resumeAnim2() {
        if (mPAGView2 != null) {
            // A hidden view means startAnim2 never ran or the view was hidden by
            // setAnimView2Visibility, so the clip is loaded again. A visible view that is not
            // playing, as after stopAnim2, only gets play().
            if (mPAGView2.getVisibility() != VISIBLE) {
                startAnim2();
            } else {
                if (!mPAGView2.isPlaying()) {
                    mPAGView2.play();
                }
            }
        }
    }

    @Override
    public void startAnim2() {
        if (mPAGView2 != null) {
            mPAGView2.setVisibility(VISIBLE);
            PAGFile pagFile;
            if(MindClearFragment.isTypeCleanedRecently(113)) {
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
            }else{
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
            }

            mPAGView2.setRepeatCount(-1);
            mPAGView2.removeListener(mAnim2Listener);
            mAnim2Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim2 onAnimationStart");
                    // The first view is stopped only once the second clip has started; INVISIBLE
                    // keeps its layout space.
                    if (mPAGView1 != null) {
                        mPAGView1.stop();
                        mPAGView1.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim2 onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim2 onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim2 onAnimationRepeat" + pagView.duration());
                }
            };
            // The listener is attached before play() runs, so its start callback, which hides the
            // first view, is already registered when playback begins.
            mPAGView2.addListener(mAnim2Listener);
            mPAGView2.setComposition(pagFile);
            mPAGView2.play();
        }
    }

    @Override
    public void stopAnim2() {
        if (mPAGView2 != null) {
            // Here the clip is stopped rather than paused. resumeAnim2 then finds the view visible
            // but not playing and calls play() again.
            if (mPAGView2.isPlaying()) {
                mPAGView2.stop();
            }
        }
    }

    @Override
    public void setAnimView1Visibility(int visibility) {
        // Only visibility changes and playback is left alone. Hiding view 2 makes the next
        // resumeAnim2 reload the clip through startAnim2.
        if (mPAGView1 != null) {
            mPAGView1.setVisibility(visibility);
        }
    }

    @Override
    public void setAnimView2Visibility(int visibility) {
        if (mPAGView2 != null) {
            mPAGView2.setVisibility(visibility);
        }
    }

    @Override
    public void showGuide(MindClearFragment fragment) {
        // A null config leaves the tip text unchanged, yet the close button, tip text and tip
        // image are still made visible.
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig != null) {
            String noticeText = guideConfig.getTransparentNoticeText();
            int randomMax = guideConfig.getTransparentRandomMaxValue();
            int randomMin = guideConfig.getTransparentRandomMinValue();
            // Both placeholders get the same random integer in [randomMin, randomMax]
            String rm = "" + (int) (Math.random() * (randomMax - randomMin + 1) + randomMin);
            // Example: with min 0 and max 9 the factor is 10, so both placeholders get the same
            // value, from 0 through 9.
            noticeText = noticeText.replace("__RANDOM1__", rm).replace("__RANDOM2__", rm);
            if (mTvTip != null) {
                mTvTip.setText(noticeText);
            }
        }
        if (mIvClose != null) {
            mIvClose.setVisibility(VISIBLE);
            // Taps on the close button go to the fragment's click handler.
            mIvClose.setOnClickListener(fragment);
        }
        if (mTvTip != null) {
            mTvTip.setVisibility(VISIBLE);
        }
        if (mIvTip != null) {
            mIvTip.setVisibility(VISIBLE);
        }
    }

    /**
     * Loads the hand asset from this view's context and plays it; within this class it is called
     * only from bindView.
     */
    private void showHandAnim() {
        if (mPAGHand != null) {
            mPAGHand.setVisibility(VISIBLE);
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
            mPAGHand.setComposition(pagFile);
            mPAGHand.setRepeatCount(-1);
            mPAGHand.play();
        }
    }

    @Override
    public void hideGuide(MindClearFragment fragment) {
        // Hides only the guide views; the hand animation started in bindView keeps running and is
        // not hidden here.
        if (mIvClose != null) {
            mIvClose.setVisibility(GONE);
        }
        if (mTvTip != null) {
            mTvTip.setVisibility(GONE);
        }
        if (mIvTip != null) {
            mIvTip.setVisibility(GONE);
        }
    }
}
