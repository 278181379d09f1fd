/*
 * Header view that shows a status line, a score with its unit, guide widgets and three PAG
 * animations, with a layout chosen when it is constructed. The two-argument constructor stores a
 * layout resource id and then inflates, and getLayoutId falls back to a default layout when that
 * id is 0. bindView finds every child with findViewById and starts the hand animation.
 * startAnim1's end triggers startAnim2, and the second view's start hides the first. Because a
 * layout variant may leave out any of these ids, each view access is null-checked.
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

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.LogUtils2;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleanTopLayout extends CleanTopView {

    public static final String logTag = "CleanTopLayout";

    public CleanTopLayout(Context context, int typeLogic) {
        super(context, false);
        // Fields are assigned only after super returns, so any getLayoutId call made inside super
        // would still read 0. Passing false to super and calling initLayout after this assignment
        // lets the chosen layout id take effect.
        this.layoutVariant = typeLogic;
        initLayout(context);
    }

    /**
     * Holds a layout resource id. It stays 0 under the other constructors, which makes getLayoutId
     * use the default layout.
     */
    private int layoutVariant;

    public CleanTopLayout(Context context) {
        super(context);
    }

    public CleanTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        int layoutId = layoutVariant;
        // 0 falls back to the default layout
        return layoutId == 0 ? R.layout.layout_clear_top_mqds : layoutId;
    }

    @BindView(R.id.status)
    TextView status_t;
    @BindView(R.id.score)
    TextView score_t;
    @BindView(R.id.score_unit)
    TextView score_unit_t;
    View ivTopBg;
    View topClickLayout;
    ImageView ivStatusCleaned;
    TextView tvDeepClearTips;
    AnimButton toClear;
    PAGView animView1;
    PAGView animView2;


    ImageView ivClose;
    TextView tipText;
    ImageView ivTip;
    PAGView handView;

    private GuideConfigBean guideConfig;

    /**
     * The listeners are kept so the previous one can be detached before a new one is added.
     * Otherwise repeated starts would chain startAnim2 more than once.
     */
    private PAGView.PAGViewListener anim1Listener;
    private PAGView.PAGViewListener anim2Listener;

    @Override
    protected void bindView(View view) {
        // findViewById returns null for any id that the chosen layout lacks, and the later null
        // checks let such a variant work without those views.
        status_t = view.findViewById(R.id.status);
        score_t = view.findViewById(R.id.score);
        score_unit_t = view.findViewById(R.id.score_unit);
        topClickLayout = view.findViewById(R.id.top_click_layout);
        ivStatusCleaned = view.findViewById(R.id.iv_status_cleaned);
        tvDeepClearTips = view.findViewById(R.id.tv_deep_clear_tips);
        toClear = view.findViewById(R.id.to_clear);
        animView1 = view.findViewById(R.id.pag_anim);
        animView2 = view.findViewById(R.id.pag_anim2);
        ivClose = view.findViewById(R.id.iv_close);
        tipText = view.findViewById(R.id.tv_tip);
        ivTip = view.findViewById(R.id.iv_tip);
        handView = view.findViewById(R.id.pag_view_hand);
        // With clipping off, children such as the PAG views can draw past their bounds and this
        // view's padding.
        setClipChildren(false);
        setClipToPadding(false);
        // The hand animation starts as soon as binding finishes.
        playHandAnim();
    }

    /**
     * Does nothing while the field is null, which covers layouts without the view and the state
     * after unbind.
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
     * The getters can return null when the current layout has no view with that id.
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
        return topClickLayout;
    }

    @Override
    public ImageView getIv_status_cleaned() {
        return ivStatusCleaned;
    }

    @Override
    public TextView getTv_deep_clear_tips() {
        return tvDeepClearTips;
    }

    @Override
    public AnimButton getTo_clear() {
        return toClear;
    }

    @Override
    public PAGView getPAGHand() {
        return handView;
    }

    @Override
    public void startAnim1() {
        if (animView1 != null) {
            animView1.setVisibility(VISIBLE);
            // The composition is reloaded from application assets on every call.
            PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(),
                    "mind_clean_top_animation1.pag");
            animView1.setComposition(pagFile);
            // Without this removal, each extra startAnim1 call would add a listener, and the end
            // of stage one would start stage two once per listener.
            if (anim1Listener != null) {
                animView1.removeListener(anim1Listener);
            }
            anim1Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                        LogUtils2.logError(logTag, "startAnim1 onAnimationStart");
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    LogUtils2.logError(logTag, "startAnim1 onAnimationEnd");
                    // Only a normal end moves on to stage two. A cancel just logs.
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
            animView1.addListener(anim1Listener);
            animView1.play();
        }
    }

    @Override
    public void resumeAnim2() {
        if (animView2 != null) {
            // A view that is not VISIBLE is restarted in full, with composition and listener set
            // up again. A visible but stopped view only resumes playing.
            if (animView2.getVisibility() != VISIBLE) {
                startAnim2();
            } else {
                if (!animView2.isPlaying()) {
                    animView2.play();
                }
            }
        }
    }

    @Override
    public void startAnim2() {
        if (animView2 != null) {
            animView2.setVisibility(VISIBLE);
            PAGFile pagFile;
            // both branches load the same animation
            if (MindClearFragment.isTypeCleanedRecently(113)) {
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(),
                        "mind_clean_top_animation2.pag");
            } else {
                pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(),
                        "mind_clean_top_animation2.pag");
            }
            animView2.setRepeatCount(-1);
            if (anim2Listener != null) {
                animView2.removeListener(anim2Listener);
            }
            anim2Listener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                        LogUtils2.logError(logTag, "startAnim2 onAnimationStart");
                    // The first view stays on screen until the second reports its start, then it
                    // is stopped and made INVISIBLE, which keeps its layout space.
                    if (animView1 != null) {
                        animView1.stop();
                        animView1.setVisibility(INVISIBLE);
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
            animView2.addListener(anim2Listener);
            animView2.setComposition(pagFile);
            animView2.play();
        }
    }

    @Override
    public void stopAnim2() {
        // Acts only on a view that exists and is playing.
        if (animView2 != null && animView2.isPlaying()) {
            animView2.stop();
        }
    }

    @Override
    public void setAnimView1Visibility(int visibility) {
        if (animView1 != null) {
            animView1.setVisibility(visibility);
        }
    }

    @Override
    public void setAnimView2Visibility(int visibility) {
        if (animView2 != null) {
            animView2.setVisibility(visibility);
        }
    }

    @Override
    public void showGuide(MindClearFragment fragment) {
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig != null) {
            // This local String shadows the TextView field of the same name, so the view is
            // reached through this.tipText below.
            String tipText = guideConfig.getTransparentNoticeText();
            int maxRate = guideConfig.getTransparentRandomMaxValue();
            int minRate = guideConfig.getTransparentRandomMinValue();
            // Gives an integer in [minRate, maxRate]. For example, with min 5 and max 9,
            // Math.random() times 5 plus 5 lies in [5, 10), and truncation yields 5 through 9.
            int randomRate = (int) (Math.random() * (maxRate - minRate + 1) + minRate);
            tipText = tipText.replace("__RANDOM1__", randomRate + "");
            // Both placeholders are filled with the same number.
            tipText = tipText.replace("__RANDOM2__", randomRate + "");
            if (this.tipText != null) {
                this.tipText.setText(tipText);
            }
        }
        if (ivClose != null) {
            ivClose.setVisibility(VISIBLE);
            // The fragment receives the close clicks, so it must implement View.OnClickListener.
            ivClose.setOnClickListener(fragment);
        }
        // The guide views become visible even when no config was found, keeping any earlier tip
        // text.
        if (this.tipText != null) {
            this.tipText.setVisibility(VISIBLE);
        }
        if (ivTip != null) {
            ivTip.setVisibility(VISIBLE);
        }
    }

    /**
     * Loads and plays the hand animation from this view's context assets. It runs only from
     * bindView.
     */
    private void playHandAnim() {
        if (handView != null) {
            handView.setVisibility(VISIBLE);
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(),
                    "tran_guide_clean_hand_animations.pag");
            handView.setComposition(pagFile);
            handView.setRepeatCount(-1);
            handView.play();
        }
    }

    /**
     * GONE removes the close icon, tip text and tip icon from layout; the animation views are left
     * unchanged.
     */
    @Override
    public void hideGuide(MindClearFragment fragment) {
        if (ivClose != null) {
            ivClose.setVisibility(GONE);
        }
        if (this.tipText != null) {
            this.tipText.setVisibility(GONE);
        }
        if (ivTip != null) {
            ivTip.setVisibility(GONE);
        }
    }
}
