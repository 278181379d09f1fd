/*
 * The top panel of the cleaning screen, showing status, score, a clear button and a layered set of
 * PAG animations. Binding fills the view fields and starts the looping hand animation. startAnim1
 * plays a one-shot intro whose end starts startAnim2; when the second animation starts it stops
 * and hides the first. resumeAnim2, stopAnim2 and the visibility setters let the owning fragment
 * pause and restore that loop. showGuide and hideGuide switch a tip overlay on and off, with
 * showGuide filling the tip from the guide config with a random number.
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

public class CleanTopCsql extends CleanTopView {

    public static final String TAG = "CleanTopCsql";
    @BindView(R.id.status)
    TextView status_t;

    @BindView(R.id.score)
    TextView score_t;

    @BindView(R.id.score_unit)
    TextView score_unit_t;

    @BindView(R.id.to_clear)
    AnimButton to_clear;
    @BindView(R.id.top_click_layout)
    View top_click_layout;

    View topBg;

    @BindView(R.id.iv_status_cleaned)
    ImageView iv_status_cleaned;

    @BindView(R.id.tv_deep_clear_tips)
    TextView tv_deep_clear_tips;

    @BindView(R.id.pag_anim)
    PAGView mPAGView1;

    @BindView(R.id.pag_anim2)
    PAGView mPAGView2;

    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;

    @BindView(R.id.iv_close)
    ImageView mIvClose;

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @BindView(R.id.iv_tip)
    ImageView mIvTip;

    @BindView(R.id.btn_outside_bg)
    View mBtnOutSideBg;

    /**
     * Refreshed on each showGuide call, not cached across calls.
     */
    private GuideConfigBean guideConfig;

    /**
     * Kept so a repeated start can remove the previous listener before adding a new one.
     */
    private PAGView.PAGViewListener mAnim1Listener;

    private PAGView.PAGViewListener mAnim2Listener;


    public CleanTopCsql(Context context) {
        super(context);
    }

    public CleanTopCsql(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanTopCsql(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Clipping is turned off so the animations and the hand may draw past this view's bounds;
     * startHandAnim comes after the bind because it reads mPAGHand and does nothing while that is
     * null.
     */
    @Override
    protected void bindView(View root) {
        setClipChildren(false);
        setClipToPadding(false);
        ButterKnife.bind(root, this);
        startHandAnim();
    }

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

    @Override
    protected int getLayoutId() {
        return R.layout.layout_clear_top_csql;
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
        return topBg;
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
            mPAGView1.setVisibility(View.VISIBLE);
            // Loaded from the application context's assets; the composition is replaced on every
            // call, restarting the intro.
            PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation1.pag");
            mPAGView1.setComposition(pagFile);
            // Without removing the old listener, each call would add another one and a single
            // animation end would start startAnim2 several times.
            if (mAnim1Listener != null) mPAGView1.removeListener(mAnim1Listener);
            mAnim1Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim1 onAnimationStart");
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim1 onAnimationEnd");
                    // This is the handoff from the intro to the looping animation.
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
        // Hidden means the loop was never started or was hidden, so it is rebuilt from scratch;
        // visible but stopped means it is resumed with play(); a playing loop is left alone.
        if (mPAGView2 != null) {
            if (mPAGView2.getVisibility() != View.VISIBLE) {
                startAnim2();
            } else if (!mPAGView2.isPlaying()) {
                mPAGView2.play();
            }
        }
    }

    @Override
    public void startAnim2() {
        if (mPAGView2 != null) {
            mPAGView2.setVisibility(View.VISIBLE);
            PAGFile pagFile = null;
            if (MindClearFragment.isTypeCleanedRecently(113)) {
                //两种情况使用同一个 pag
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
            } else {
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
            }
            // Set before play so the loop repeats instead of ending after one pass.
            mPAGView2.setRepeatCount(-1);
            if (mAnim2Listener != null) mPAGView2.removeListener(mAnim2Listener);
            mAnim2Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    LogUtils2.logError(TAG, "startAnim2 onAnimationStart");
                    // The intro is stopped and hidden only once the second animation has actually
                    // started, so there is no empty frame between them.
                    if (mPAGView1 != null) {
                        mPAGView1.stop();
                        mPAGView1.setVisibility(View.INVISIBLE);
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
            // The listener is attached before the composition is set, so the start callback is not
            // missed when play begins.
            mPAGView2.addListener(mAnim2Listener);
            mPAGView2.setComposition(pagFile);
            mPAGView2.play();
        }
    }

    @Override
    public void stopAnim2() {
        // Stopping only when playing keeps this call harmless on a loop that never started.
        if (mPAGView2 !=null && mPAGView2.isPlaying()) {
            mPAGView2.stop();
        }
    }

    @Override
    public void setAnimView1Visibility(int visibility) {
        if (mPAGView1 != null)
            mPAGView1.setVisibility(visibility);
    }

    @Override
    public void setAnimView2Visibility(int visibility) {
        if (mPAGView2 != null)
            mPAGView2.setVisibility(visibility);
    }

    @Override
    public void showGuide(MindClearFragment fragment) {
        // When no guide config exists the tip text is left as it was, but the close icon, tip and
        // tip image are still made visible below.
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig != null) {
            String tip = guideConfig.getTransparentNoticeText();
            int max = guideConfig.getTransparentRandomMaxValue();
            int min = guideConfig.getTransparentRandomMinValue();
            // Gives a whole number from min to max inclusive: with min 10 and max 20,
            // Math.random() times 11 plus 10 lies in [10, 21), and the int cast turns that into 10
            // through 20.
            double random = Math.random() * (max - (min) + 1) + (min);
            String randomValue = "" + (int)random;
            // Both placeholders receive the same number, not two separate draws.
            tip = tip.replace("__RANDOM1__", randomValue);
            tip = tip.replace("__RANDOM2__", randomValue);
            if (mTvTip != null)
                mTvTip.setText(tip);
        }
        if (mIvClose != null) {
            mIvClose.setVisibility(View.VISIBLE);
            // Clicks on the close icon go to the fragment, which acts as the click listener.
            mIvClose.setOnClickListener(fragment);
        }
        if (mTvTip != null) {
            mTvTip.setVisibility(View.VISIBLE);
        }

        if (mIvTip != null) {
            mIvTip.setVisibility(View.VISIBLE);
        }

        if (mBtnOutSideBg != null) {
            // The background under the button is removed while the guide shows; hideGuide puts a
            // rounded drawable back.
            mBtnOutSideBg.setBackground(null);
        }
    }

    /**
     * Loops the hand animation without end; it is started once from bindView, not from the guide
     * methods.
     */
    private void startHandAnim() {
        if (mPAGHand != null) {
            mPAGHand.setVisibility(View.VISIBLE);
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
            mPAGHand.setComposition(pagFile);
            mPAGHand.setRepeatCount(-1);
            mPAGHand.play();
        }
    }

    @Override
    public void hideGuide(MindClearFragment fragment) {
        if (mIvClose != null) {
            mIvClose.setVisibility(View.GONE);
        }
        if (mTvTip != null) {
            mTvTip.setVisibility(View.GONE);
        }
        if (mIvTip != null) {
            mIvTip.setVisibility(View.GONE);
        }
        if (mBtnOutSideBg != null) {
            // Restores the rounded background removed by showGuide, so the two methods are meant
            // to be called in pairs.
            mBtnOutSideBg.setBackgroundResource(R.drawable.btn_top_radius_50_eef1f8_shape);
        }
    }

}
