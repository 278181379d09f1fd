/*
 * Header view that shows a status line, a score with its unit, a set of guide widgets and three
 * PAG animations, built on CleanTopView. bindView attaches the child views and starts the hand
 * animation at once. A caller then runs startAnim1; when that animation ends it calls startAnim2,
 * and the second view's start listener stops and hides the first, so the two stages play one after
 * the other. resumeAnim2 and stopAnim2 control the second stage afterwards, and showGuide and
 * hideGuide switch the close button, tip text and tip icon on and off. Each view access is
 * null-checked because CleanTopKbql_ViewBinding.unbind sets these fields back to null.
 */
package dramerix.view;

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

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleanTopKbql extends CleanTopView {

    public static final String logTag = "CleanTopKbql";

    public CleanTopKbql(Context context) {
        super(context);
    }

    public CleanTopKbql(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanTopKbql(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These fields are package-visible so that CleanTopKbql_ViewBinding, in the same package, can
     * assign them and later clear them.
     */
    @BindView(R.id.status)
    TextView status_t;
    @BindView(R.id.score)
    TextView score_t;
    @BindView(R.id.score_unit)
    TextView score_unit_t;
    View ivTopBg;
    @BindView(R.id.top_click_layout)
    View top_click_layout;
    @BindView(R.id.iv_status_cleaned)
    ImageView iv_status_cleaned;
    @BindView(R.id.tv_deep_clear_tips)
    TextView tv_deep_clear_tips;
    @BindView(R.id.to_clear)
    AnimButton to_clear;
    @BindView(R.id.pag_anim)
    PAGView mPAGView1;
    @BindView(R.id.pag_anim2)
    PAGView mPAGView2;


    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.iv_tip)
    ImageView mIvTip;
    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;

    /**
     * Read again on every showGuide call, so a guide configuration that changes between calls is
     * picked up.
     */
    private GuideConfigBean guideConfig;

    /**
     * The listeners are kept so the previous one can be removed before a new one is added.
     * Otherwise every extra start call would leave another listener attached to the same view.
     */
    private PAGView.PAGViewListener mAnim1Listener;
    private PAGView.PAGViewListener mAnim2Listener;

    @Override
    protected void bindView(View view) {
        // Turning clipping off lets children such as the PAG views draw beyond their own bounds
        // and this view's padding.
        setClipChildren(false);
        setClipToPadding(false);
        ButterKnife.bind(view, this);
        // The hand animation starts as part of binding, so it runs as soon as the header is set
        // up, before any guide is shown.
        playHandAnim();
    }

    /**
     * Like the other setters, this does nothing while the field is null, for example after unbind
     * has cleared it.
     */
    public void setScoreText(String text) {
        if (score_t != null) {
            score_t.setText(text);
        }
    }

    public void setScoreUnitText(String text) {
        if (score_unit_t != null) {
            score_unit_t.setText(text);
        }
    }

    public void setStatusText(String text) {
        if (status_t != null) {
            status_t.setText(text);
        }
    }

    /**
     * The getters return the raw fields, so callers can receive null before binding or after
     * unbind.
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
        return ivTopBg;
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
    public PAGView getPAGHand() {
        return mPAGHand;
    }

    @Override
    public void startAnim1() {
        if (mPAGView1 != null) {
            mPAGView1.setVisibility(VISIBLE);
            // The composition is loaded from the application's assets on every call, so a restart
            // begins from a freshly set composition.
            PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(),
                    "mind_clean_top_animation1.pag");
            mPAGView1.setComposition(pagFile);
            // Removing the old listener first matters because onAnimationEnd calls startAnim2. Two
            // calls to startAnim1 would otherwise run startAnim2 twice when the first stage ends.
            if (mAnim1Listener != null) {
                mPAGView1.removeListener(mAnim1Listener);
            }
            mAnim1Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                        LogUtils2.logError(logTag, "startAnim1 onAnimationStart");
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.logError(logTag, "startAnim1 onAnimationEnd");
                    // This is the only link from stage one to stage two. Cancelling the first
                    // animation does not reach here, so stage two does not start on cancel.
                    startAnim2();
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    LogUtils2.logError(logTag, "startAnim1 onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    LogUtils2.logError(logTag, "startAnim1 onAnimationRepeat " + pagView.duration());
                }
            };
            mPAGView1.addListener(mAnim1Listener);
            mPAGView1.play();
        }
    }

    @Override
    public void resumeAnim2() {
        if (mPAGView2 != null) {
            // A view that is not VISIBLE goes through a full startAnim2, which loads the
            // composition and registers the listener. A visible but stopped view is only told to
            // play, without reloading.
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
            // both branches load the same animation
            if (MindClearFragment.isTypeCleanedRecently(113)) {
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(),
                        "mind_clean_top_animation2.pag");
            } else {
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(),
                        "mind_clean_top_animation2.pag");
            }
            mPAGView2.setRepeatCount(-1);
            if (mAnim2Listener != null) {
                mPAGView2.removeListener(mAnim2Listener);
            }
            mAnim2Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                        LogUtils2.logError(logTag, "startAnim2 onAnimationStart");
                    // The first view is stopped and hidden only when the second reports its start,
                    // so stage one stays on screen until stage two has begun. INVISIBLE keeps its
                    // layout space.
                    if (mPAGView1 != null) {
                        mPAGView1.stop();
                        mPAGView1.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.logError(logTag, "startAnim2 onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    LogUtils2.logError(logTag, "startAnim2 onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    LogUtils2.logError(logTag, "startAnim2 onAnimationRepeat" + pagView.duration());
                }
            };
            mPAGView2.addListener(mAnim2Listener);
            mPAGView2.setComposition(pagFile);
            mPAGView2.play();
        }
    }

    @Override
    public void stopAnim2() {
        // Stops only a view that is playing; when the view is null or already stopped, the call
        // does nothing.
        if (mPAGView2 != null && mPAGView2.isPlaying()) {
            mPAGView2.stop();
        }
    }

    @Override
    public void setAnimView1Visibility(int visibility) {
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
        // When the config is null, the text step is skipped, but the guide views below are still
        // shown with whatever text the tip view already holds.
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig != null) {
            String tipText = guideConfig.getTransparentNoticeText();
            int maxRate = guideConfig.getTransparentRandomMaxValue();
            int minRate = guideConfig.getTransparentRandomMinValue();
            // This picks an integer from minRate to maxRate inclusive. For example, with min 60
            // and max 80, Math.random() times 21 gives [0, 21), plus 60 gives [60, 81), and the
            // int cast truncates that to 60 through 80.
            int randomRate = (int) (Math.random() * (maxRate - minRate + 1) + minRate);
            // Both placeholders receive the same single random value, so "__RANDOM1__" and
            // "__RANDOM2__" always show one number.
            tipText = tipText.replace("__RANDOM1__", randomRate + "");
            tipText = tipText.replace("__RANDOM2__", randomRate + "");
            if (mTvTip != null) {
                mTvTip.setText(tipText);
            }
        }
        if (mIvClose != null) {
            mIvClose.setVisibility(VISIBLE);
            // Clicks on the close icon go to the fragment, which must therefore implement
            // View.OnClickListener.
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
     * This plays the hand animation from the view's own context assets. It is called only from
     * bindView.
     */
    private void playHandAnim() {
        if (mPAGHand != null) {
            mPAGHand.setVisibility(VISIBLE);
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(),
                    "tran_guide_clean_hand_animations.pag");
            mPAGHand.setComposition(pagFile);
            mPAGHand.setRepeatCount(-1);
            mPAGHand.play();
        }
    }

    /**
     * GONE removes the three guide views from layout entirely. The hand view and the animation
     * views are left as they are.
     */
    @Override
    public void hideGuide(MindClearFragment fragment) {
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

    /**
     * This header always inflates this fixed layout. CleanTopLayout, by contrast, can choose its
     * layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_clear_top_kbql;
    }
}
