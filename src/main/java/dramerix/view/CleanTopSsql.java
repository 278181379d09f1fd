/*
 * A top panel view that shows a score, a unit, status text and a two-stage PAG animation, and can
 * overlay a guide made of a tip, a close button and a looping hand animation. startAnim1 plays the
 * first animation, and its end listener calls startAnim2. startAnim2's start listener then stops
 * and hides the first view, so only one stage plays at a time. resumeAnim2 and stopAnim2 let a
 * caller pause and continue the second stage, and showGuide and hideGuide switch the guide widgets
 * together. CleanTopSsql_ViewBinding fills every view field and clears it again, which is why each
 * method checks its view for null first.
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

public class CleanTopSsql extends CleanTopView {
  /**
   * Tag for the log lines written by the animation listeners.
   */
  public static final String TAG = "CleanTopSsql";

  public CleanTopSsql(Context context) {
    super(context);
  }

  public CleanTopSsql(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CleanTopSsql(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void bindView(View rootView) {
    ButterKnife.bind(rootView, this);
  }

  /**
   * CleanTopSsql_ViewBinding fills these from the ids in layout_clear_top_ssql, and its unbind
   * sets them back to null.
   */
  @BindView(R.id.status) TextView status_t;
  @BindView(R.id.score) TextView score_t;
  @BindView(R.id.score_unit) TextView score_unit_t;
  @BindView(R.id.iv_top_bg) View iv_top_bg;
  @BindView(R.id.top_click_layout) View top_click_layout;
  @BindView(R.id.iv_status_cleaned) ImageView iv_status_cleaned;
  @BindView(R.id.tv_deep_clear_tips) TextView tv_deep_clear_tips;
  @BindView(R.id.to_clear) AnimButton to_clear;
  /**
   * mPAGView1 plays the intro once, and mPAGView2 plays the follow-up, which startAnim2 sets to
   * repeat.
   */
  @BindView(R.id.pag_anim) PAGView mPAGView1;
  @BindView(R.id.pag_anim2) PAGView mPAGView2;

  @BindView(R.id.iv_close) ImageView mIvClose;
  @BindView(R.id.tv_tip) TextView mTvTip;
  @BindView(R.id.iv_tip) ImageView mIvTip;
  @BindView(R.id.pag_view_hand) PAGView mPAGHand;

  private GuideConfigBean guideConfig;
  /**
   * These are kept so the next startAnim1 or startAnim2 call can remove the listener it added
   * before; without them each call would add another listener and the callbacks would fire several
   * times.
   */
  private PAGView.PAGViewListener mAnim1Listener;
  private PAGView.PAGViewListener mAnim2Listener;

  /**
   * If the view has been unbound, the setters ignore the call instead of throwing.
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

  public void setStatusText(String statusText) {
    if (status_t != null) {
      status_t.setText(statusText);
    }
  }

  /**
   * These override CleanTopView's null-returning getters and expose this layout's views to callers
   * that only hold a CleanTopView.
   */
  @Override public TextView getStatus_t() {
    return status_t;
  }

  @Override public TextView getScore_t() {
    return score_t;
  }

  @Override public TextView getScore_unit_t() {
    return score_unit_t;
  }

  @Override public View getIv_top_bg() {
    return iv_top_bg;
  }

  @Override public View getTop_click_layout() {
    return top_click_layout;
  }

  @Override public ImageView getIv_status_cleaned() {
    return iv_status_cleaned;
  }

  @Override public TextView getTv_deep_clear_tips() {
    return tv_deep_clear_tips;
  }

  @Override public AnimButton getTo_clear() {
    return to_clear;
  }

  @Override public void startAnim1() {
    if (mPAGView1 != null) {
      mPAGView1.setVisibility(VISIBLE);
      // A new composition is loaded from assets on each call before play is started.
      PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation1.pag");
      mPAGView1.setComposition(pagFile);
      // The listener of an earlier call is replaced, so one end starts the second animation once.
      mPAGView1.removeListener(mAnim1Listener);
      mAnim1Listener = new PAGView.PAGViewListener() {
        @Override public void onAnimationStart(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim1 onAnimationStart");
        }

        @Override public void onAnimationEnd(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim1 onAnimationEnd");
          // The second stage starts only when the first one ends, not when it is cancelled.
          startAnim2();
        }

        @Override public void onAnimationCancel(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim1 onAnimationCancel");
        }

        @Override public void onAnimationRepeat(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim1 onAnimationRepeat " + pagView.duration());
        }
      };
      mPAGView1.addListener(mAnim1Listener);
      mPAGView1.play();
    }
  }

  @Override public void resumeAnim2() {
    if (mPAGView2 != null) {
      // If the view is not VISIBLE, the full startAnim2 setup runs, with a new composition,
      // listener and repeat count; if it is visible but stopped, play() continues without
      // reloading anything.
      if (mPAGView2.getVisibility() != VISIBLE) {
        startAnim2();
      } else {
        if (!mPAGView2.isPlaying()) {
          mPAGView2.play();
        }
      }
    }
  }

  @Override public void startAnim2() {
    if (mPAGView2 != null) {
      mPAGView2.setVisibility(VISIBLE);
      PAGFile pagFile;
      // Both branches currently load the same animation.
      if (MindClearFragment.isTypeCleanedRecently(113)) {
        pagFile =
            PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
      } else {
        pagFile =
            PAGFile.Load(InitApp.getAppContext().getAssets(), "mind_clean_top_animation2.pag");
      }
      mPAGView2.setRepeatCount(-1);
      mPAGView2.removeListener(mAnim2Listener);
      mAnim2Listener = new PAGView.PAGViewListener() {
        @Override public void onAnimationStart(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim2 onAnimationStart");
          // The first view is hidden only once the second one has started playing, so one of them
          // stays on screen during the switch.
          if (mPAGView1 != null) {
            mPAGView1.stop();
            mPAGView1.setVisibility(INVISIBLE);
          }
        }

        @Override public void onAnimationEnd(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim2 onAnimationEnd");
        }

        @Override public void onAnimationCancel(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim2 onAnimationCancel");
        }

        @Override public void onAnimationRepeat(PAGView pagView) {
          LogUtils2.logError(TAG, "startAnim2 onAnimationRepeat" + pagView.duration());
        }
      };
      // The listener is attached before setComposition and play, so the start callback, which
      // hides the first view, cannot be missed.
      mPAGView2.addListener(mAnim2Listener);
      mPAGView2.setComposition(pagFile);
      mPAGView2.play();
    }
  }

  @Override public void stopAnim2() {
    if (mPAGView2 != null) {
      // Only a view that is playing gets stopped, so calling this again has no effect.
      if (mPAGView2.isPlaying()) {
        mPAGView2.stop();
      }
    }
  }

  @Override public void setAnimView1Visibility(int visibility) {
    if (mPAGView1 != null) {
      mPAGView1.setVisibility(visibility);
    }
  }

  @Override public void setAnimView2Visibility(int visibility) {
    if (mPAGView2 != null) {
      mPAGView2.setVisibility(visibility);
    }
  }

  @Override public void showGuide(MindClearFragment fragment) {
    // The config is read again on each call; if it is null, the tip keeps its earlier text but the
    // guide widgets are still shown.
    GuideConfigBean guideConfigTemp = CleanConfigUtils.getInstance().getGuideConfig();
    guideConfig = guideConfigTemp;
    if (guideConfigTemp != null) {
      String transparentNoticeText = guideConfigTemp.getTransparentNoticeText();
      int maxCount = guideConfigTemp.getTransparentRandomMaxValue();
      int minCount = guideConfigTemp.getTransparentRandomMinValue();
      // The result is a whole number from minCount to maxCount. For example, with min 3 and max 7
      // the range is 5, random times 5 lies in [0,5), adding 3 gives [3,8), and the int cast
      // truncates this to 3..7.
      String text = String.valueOf((int) (minCount + (((maxCount - minCount) + 1) * Math.random())));
      // Both placeholders get the same number, so a notice that uses it twice shows one value.
      transparentNoticeText = transparentNoticeText.replace("__RANDOM1__", text).replace("__RANDOM2__", text);
      if (mTvTip != null) {
        mTvTip.setText(transparentNoticeText);
      }
    }
    if (mIvClose != null) {
      mIvClose.setVisibility(View.VISIBLE);
      // Clicks on the close button go to the fragment's onClick.
      mIvClose.setOnClickListener(fragment);
    }
    if (mTvTip != null) {
      mTvTip.setVisibility(View.VISIBLE);
    }
    if (mIvTip != null) {
      mIvTip.setVisibility(View.VISIBLE);
    }
    if (mPAGHand != null) {
      mPAGHand.setVisibility(View.VISIBLE);
      PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
      mPAGHand.setComposition(pagFile);
      mPAGHand.setRepeatCount(-1);
      mPAGHand.play();
    }
  }

  /**
   * This undoes showGuide. GONE is used rather than INVISIBLE so the guide widgets stop taking
   * layout space, and the hand animation is stopped as well as hidden so it is not left playing.
   */
  @Override public void hideGuide(MindClearFragment fragment) {
    if (mIvClose != null) {
      mIvClose.setVisibility(View.GONE);
    }
    if (mTvTip != null) {
      mTvTip.setVisibility(View.GONE);
    }
    if (mIvTip != null) {
      mIvTip.setVisibility(View.GONE);
    }
    if (mPAGHand != null) {
      mPAGHand.setVisibility(View.GONE);
      if (mPAGHand.isPlaying()) {
        mPAGHand.stop();
      }
      mPAGHand.clearAnimation();
    }
  }

  /**
   * This is the layout resource whose ids CleanTopSsql_ViewBinding looks up.
   */
  @Override protected int getLayoutId() {
    return R.layout.layout_clear_top_ssql;
  }
}
