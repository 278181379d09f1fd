/*
 * Drives a header view whose score and status text are set by callers, with three PAG animations.
 * A one-shot intro plays in mPAGView1 and hands off to a repeating animation in mPAGView2. A
 * repeating hand animation starts as soon as the views are bound. Views are filled in by
 * ButterKnife in bindViews, so every method null-checks its view and does nothing before binding.
 * bindFragment fills a tip from the guide config with a random number and sends close clicks to
 * the fragment, and hideTips hides that tip group again.
 */
package xxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import app.fragment.MindClearFragment;
import xxx.utils.GuideConfigManager;

public class CleanTopMqds extends CleanTopView {

    /**
     * Used as the log tag for every animation listener message below.
     */
    public static final String TAG;

    static {
        TAG = "CleanTopMqds";
    }

    @BindView(R.id.status)
    TextView status_t;

    @BindView(R.id.score)
    TextView score_t;

    @BindView(R.id.score_unit)
    TextView score_unit_t;

    View iv_top_bg;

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
     * Refreshed from GuideConfigManager on each bindFragment call and only read there.
     */
    private GuideConfigBean guideConfig;
    /**
     * Each of these holds the listener last added to its PAG view, so the next start call can
     * remove it before adding a new one.
     */
    private PAGView.PAGViewListener mIntroListener;
    private PAGView.PAGViewListener mLoopListener;

    public CleanTopMqds(Context context) {
        super(context);
    }

    public CleanTopMqds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanTopMqds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_clear_top_mqds;
    }

    @Override
    protected void bindViews(View view) {
        // Children may draw outside this view's bounds and padding. The bind must come before
        // playHandAnim, because mPAGHand is null until ButterKnife.bind fills it.
        setClipChildren(false);
        setClipToPadding(false);
        ButterKnife.bind(this, view);
        playHandAnim();
    }

    /**
     * These setters are no-ops until bindViews has run, because the fields are still null.
     */
    public void setScoreText(String scoreText) {
        if (score_t != null) {
            score_t.setText(scoreText);
        }
    }

    public void setScoreUnitText(String scoreUnitText) {
        if (score_unit_t != null) {
            score_unit_t.setText(scoreUnitText);
        }
    }

    public void setStatusText(String text) {
        if (status_t != null) {
            status_t.setText(text);
        }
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

    @Override
    public PAGView getPAGHand() {
        return mPAGHand;
    }

    @Override
    public void startIntroAnim() {
        // Each call reloads the intro asset and makes mPAGView1 visible again, even if a previous
        // loop start had hidden it.
        if (mPAGView1 != null) {
            mPAGView1.setVisibility(VISIBLE);
            PAGFile file = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation1.pag");
            mPAGView1.setComposition(file);
            // The previous call's listener is replaced, so one end starts the loop once.
            mPAGView1.removeListener(mIntroListener);
            mIntroListener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim1 onAnimationStart");
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim1 onAnimationEnd");
                    // Only a normal end chains into the loop; a cancelled intro just logs and the
                    // loop does not start.
                    startLoopAnim();
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim1 onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim1 onAnimationRepeat " + pagView.duration());
                }
            };
            mPAGView1.addListener(mIntroListener);
            mPAGView1.play();
        }
    }

    @Override
    public void resumeLoopAnim() {
        if (mPAGView2 != null) {
            // If the loop view is not visible, the full setup in startLoopAnim runs and reloads
            // the asset and listener. If it is visible, play is called only when it is stopped, so
            // a running loop is left alone.
            if (mPAGView2.getVisibility() != VISIBLE) {
                startLoopAnim();
            } else {
                if (!mPAGView2.isPlaying()) {
                    mPAGView2.play();
                }
            }
        }
    }

    @Override
    public void startLoopAnim() {
        if (mPAGView2 != null) {
            mPAGView2.setVisibility(VISIBLE);
            PAGFile file;
            if (MindClearFragment.isTypeEnabled(113)) {
                file = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
            } else {
                file = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
            }
            //设置循环次数
            mPAGView2.setRepeatCount(-1);
            mPAGView2.removeListener(mLoopListener);
            mLoopListener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim2 onAnimationStart");
                    // The intro is stopped and hidden only when the loop reports its start, not
                    // when startLoopAnim is called, so the intro stays on screen until that
                    // moment.
                    if (mPAGView1 != null) {
                        mPAGView1.stop();
                        mPAGView1.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim2 onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim2 onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {
                    LogUtils2.log(TAG, "startAnim2 onAnimationRepeat" + pagView.duration());
                }
            };
            // The listener is attached before setComposition and play so it is already in place
            // when play fires the start callback.
            mPAGView2.addListener(mLoopListener);
            mPAGView2.setComposition(file);
            mPAGView2.play();
        }
    }

    @Override
    public void stopLoopAnim() {
        if (mPAGView2 != null) {
            // This stops a playing loop without hiding it, so a later resumeLoopAnim finds the
            // view visible and only calls play.
            if (mPAGView2.isPlaying()) {
                mPAGView2.stop();
            }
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
    public void bindFragment(MindClearFragment fragment) {

        // Re-read on every call. With no config, the tip text keeps its previous value, but the
        // close icon and tips below are still shown.
        guideConfig = GuideConfigManager.getInstance().getGuideConfig();
        if (guideConfig != null) {
            String transparentNoticeText = guideConfig.getTransparentNoticeText();
            int randomMaxValue = guideConfig.getTransparentRandomMaxValue();
            int randomMinValue = guideConfig.getTransparentRandomMinValue();

            // Yields an integer from min to max inclusive. With min 3 and max 7, Math.random() in
            // [0,1) times 5 plus 3 lies in [3,8), and the int cast gives 3 to 7.
            String random = (int) (Math.random()*(randomMaxValue-randomMinValue+1) + randomMinValue) + "";

            // Both placeholders get the same number; text without either placeholder passes
            // through unchanged.
            String tip = transparentNoticeText.replace("__RANDOM1__", random).replace("__RANDOM2__", random);

            if (mTvTip != null) {
                mTvTip.setText(tip);
            }
        }

        if (mIvClose != null) {
            mIvClose.setVisibility(VISIBLE);
            // fragment must be a View.OnClickListener, so taps on the close icon are handled by
            // it.
            mIvClose.setOnClickListener(fragment);
        }
        if (mTvTip != null) {
            mTvTip.setVisibility(VISIBLE);
        }
        if (mIvTip != null) {
            mIvTip.setVisibility(VISIBLE);
        }
    }

    private void playHandAnim() {
        if (mPAGHand != null) {
            mPAGHand.setVisibility(VISIBLE);
            // Loads from this view's own context, unlike the other animations, and repeats with no
            // listener; nothing in this class stops it.
            PAGFile file = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
            mPAGHand.setComposition(file);
            mPAGHand.setRepeatCount(-1);
            mPAGHand.play();
        }
    }

    @Override
    public void hideTips(MindClearFragment fragment) {
        // Hides the same three views that bindFragment shows, leaving the tip text as it was.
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
