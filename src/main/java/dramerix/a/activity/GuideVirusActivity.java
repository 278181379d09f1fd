package dramerix.a.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.quick.base.ui.CleanBaseActivity;
import app.quick.security.ui.VirusDetectionActivity;
import app.marker.ResultMarker;
import app.utils.CleanConfigUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.TimeThrottle;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.utils.BrandUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GuideVirusActivity extends CleanBaseActivity implements ResultMarker {
  private final String tag = "GuideVirusActivity";
  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_title_item1)
  TextView mTipsTitle;
  @BindView(R.id.cl_item1)
  ViewGroup mTipsLayout;
  @BindView(R.id.anim_btn)
  AnimButton mAnimBtn;
  @BindView(R.id.lav_anim)
  LottieAnimationView mLottieAnimationView;
  @BindView(R.id.lav_anim_hand)
  LottieAnimationView mLottieAnimationHand;
  private GuideConfigBean guideConfig;
  //动画是否播完
  private boolean animationFinished = false;
  //是否被手动点击
  private boolean manualRunClicked = false;
  private Disposable countDownDisposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //禁止返回
    setCanBack(false);
    guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
    LogUtils2.logDebug(tag, "mGuideConfigBean = " + GsonUtils.toJson(guideConfig));
    if (null == guideConfig) {
      finish();
      return;
    }
    setContentView(R.layout.activity_guide_virus);
    ButterKnife.bind(this);
    BarUtils.setStatusBarColor(GuideVirusActivity.this, 0xFF2BADE3);
    BarUtils.setStatusBarLightMode(GuideVirusActivity.this, false);
    initView();
    PreferenceUtils.savePreference(getApplicationContext(), "lastRunGuideTime", System.currentTimeMillis(), "common");
    EventReporter.reportEvent("report_guide_page_show", new HashMap<String, String>() {{
      put("guideType", "引导病毒查杀");
    }});
  }

  @Override
  protected void initView() {
    if (null == guideConfig) {
      finish();
      return;
    }
    if (null != mTipsTitle) {
      mTipsTitle.setText(RandomUtils.randomInt(guideConfig.getVirusRandomMinValue(), guideConfig.getVirusRandomMaxValue()) + "");
    }
    if (null != mLottieAnimationView) {
      mLottieAnimationView.setRepeatCount(0);
      mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          showGuideTips();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          //被关闭掉动画也算播完了
          animationFinished = true;
          setCanBack(true);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
      mLottieAnimationView.playAnimation();
    }
    if (null != mTvTitle) {
      String title = "提示";
      if (guideConfig.isBrandDisplay()) {
        title = getBrandName() + "提示";
      }
      mTvTitle.setText(title);
    }
    if (null != mIvBack) {
      mIvBack.setOnClickListener(view -> onBackClick(view));
    }
    if (null != mAnimBtn) {
      mAnimBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (TimeThrottle.isDefaultIntervalPassed()) {
            manualRunClicked = true;
            try {
              Intent intent = new Intent(GuideVirusActivity.this.getApplicationContext(), VirusDetectionActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.putExtra("clean_type", 26);
              startActivity(intent);
              EventReporter.reportEvent("report_guide_page_click", new HashMap<String, String>() {{
                put("guideType", "引导病毒查杀");
                put("runType", "手动点击执行");
              }});
              finish();
            } catch (Exception exception) {
              LogUtils2.logError(tag, "startActivity Exception " + exception);
            }
          }
        }
      });
    }
  }

  private void onBackClick(View view) {
    if (canBack()) {
      EventReporter.reportEvent("report_guide_page_back", new HashMap<String, String>() {{
        put("guideType", "引导病毒查杀");
        put("exitType", "点击右上角返回按钮");
        put("canBack", "允许返回");
      }});
      if (null != mAnimBtn) {
        mAnimBtn.stopWave();
      }
      finish();
    } else {
      ToastUtils3.showShort("正在扫描，请等待...");
      EventReporter.reportEvent("report_guide_page_back", new HashMap<String, String>() {{
        put("guideType", "引导病毒查杀");
        put("exitType", "点击右上角返回按钮");
        put("canBack", "不允许返回");
      }});
    }
  }

  private String getBrandName() {
    if (Build.BRAND != null) {
      if (BrandUtils.isMeizu()) {
        return "魅族";
      }
      if (BrandUtils.isOppo()) {
        return "OPPO";
      }
      if (BrandUtils.isVivo()) {
        return "VIVO";
      }
      if (BrandUtils.isXiaomi()) {
        return "小米";
      }
      if (BrandUtils.isHuawei()) {
        return "华为";
      }
    }
    return "";
  }

  private void showGuideTips() {
    animationFinished = true;
    setCanBack(true);
    if (null != mTipsLayout) {
      mTipsLayout.setVisibility(View.VISIBLE);
    }
    if (null != mLottieAnimationHand && !mLottieAnimationHand.isAnimating()) {
      mLottieAnimationHand.setVisibility(View.VISIBLE);
      mLottieAnimationHand.setRepeatCount(ValueAnimator.INFINITE);
      mLottieAnimationHand.playAnimation();
    }

    if (null != mAnimBtn) {
      if (guideConfig.isButtonCountdownExecute()) {
        mAnimBtn.getTextView().setText("  立即清理 3");
        countDownDisposable = RxTimer.countdown(1L, 2L, TimeUnit.SECONDS)
            .subscribe(this::onCountDown, GuideVirusActivity::onCountDownError);
      }
      if (null != mAnimBtn) {
        if (guideConfig.isButtonDynamic()) {
          mAnimBtn.startWaveDefault(guideConfig.getDynamicWay(), -1);
        }
      }
    }
  }

  private void onCountDown(Long aLong) throws Exception {
    LogUtils2.logDebug(tag, "countDown aLong = " + aLong);
    if (null != mAnimBtn && null != mAnimBtn.getTextView()) {
      mAnimBtn.getTextView().setText("  立即清理 " + (aLong > 0 ? aLong : " "));
      if (aLong == 0 && !isFinishing() && !manualRunClicked && TimeThrottle.isDefaultIntervalPassed()) {
        try {
          Intent intent = new Intent(getApplicationContext(), VirusDetectionActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          EventReporter.reportEvent("report_guide_page_click", new HashMap<String, String>() {{
            put("guideType", "引导病毒查杀");
            put("runType", "倒计时自动执行");
          }});
          finish();
        } catch (Exception exception) {
          LogUtils2.logError(tag, "startActivity Exception " + exception);
        }
      }
    }
  }

  private static void onCountDownError(Throwable throwable) throws Exception {
    LogUtils2.logVerbose("countDown error");
  }

  @Override
  protected void onDestroy() {
    if (null != countDownDisposable && !countDownDisposable.isDisposed()) {
      countDownDisposable.dispose();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    if (canBack()) {
      EventReporter.reportEvent("report_guide_page_back", new HashMap<String, String>() {{
        put("guideType", "引导病毒查杀");
        put("exitType", "点击返回键");
        put("canBack", "允许返回");
      }});
      super.onBackPressed();
    } else {
      ToastUtils3.showShort("正在扫描，请等待...");
      EventReporter.reportEvent("report_guide_page_back", new HashMap<String, String>() {{
        put("guideType", "引导病毒查杀");
        put("exitType", "点击返回键");
        put("canBack", "不允许返回");
      }});
    }
  }
}
