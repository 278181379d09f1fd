package dramerix.activity.cooling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.TagTextView;

public class Cooling2Activity extends BaseScanActivity implements View.OnClickListener {
    private TagTextView tagTextView;
    private LottieAnimationView animView;

    private ImageView backButton;
    private TextView descText;


    private String finishDeepLink;

    @Override
    protected void initData() {
        setFrom("_temperature_cooling");
        finishDeepLink = removeFinishDeepLink();

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_DD691C));
        BarUtils.setStatusBarLightMode(Cooling2Activity.this, false);

        tagTextView = findViewById(R.id.tagTextView);
        animView = findViewById(R.id.anim_view);

        backButton = findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);

        backButton.setOnClickListener(this);

        playAnimation();
    }

    private void playAnimation() {
        animView.setAnimation("cooling_animations.json");
        animView.setRenderMode(RenderMode.AUTOMATIC);
        animView.addAnimatorUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                    }
                }
        );
        animView.addAnimatorListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                if (!adExposed) {
                    onHalfAdExposed();
                }
            }
        });

        animView.playAnimation();
        tagTextView.postDelayed(this::switchToBlue, 2000);
    }

    private void switchToBlue() {
        tagTextView.animateColors(800, 0xdd691c, 0x2466cb);
        BarUtils.setStatusBarColor(Cooling2Activity.this, getResources().getColor(R.color.color_2466CB));
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, Cooling2Activity.class).putExtra("status", 0));
    }

    public static Intent getIntent(
            Context context, String firstCoolNumber, String coolNumber, String finishDeepLink, CleanExtraBean bean) {
        float firstTemp = NumberParseUtil.parseFloatOrDefault(firstCoolNumber, 6f);
        float coolTemp = NumberParseUtil.parseFloatOrDefault(coolNumber, 1f);
        return new Intent(context, Cooling2Activity.class).putExtra("status", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", bean)
                .putExtra(BaseScanActivity.INTENT_EXTRA_MAX_NUM, firstTemp)
                .putExtra(BaseScanActivity.INTENT_EXTRA_MIN_NUM, coolTemp);
    }


    @Override
    protected void initView() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_cooling2;
    }

    @Override
    protected void setupTransition(boolean isSlide) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animView != null && animView.isAnimating()) {
            animView.cancelAnimation();

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            showExitNotice(1);
        }
    }

    @Override
    protected void onAdClosed(boolean adLoaded) {

        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.EXPOSED);
        }
        float firstTemp = getIntent().getFloatExtra(INTENT_EXTRA_MAX_NUM, 6f);
        // Random cooled amount between the min and max extras, with one decimal place
        float coolTemp = RandomUtils.randomInt((int) (getIntent().getFloatExtra(INTENT_EXTRA_MIN_NUM, 1f) * 10), (int) (firstTemp * 10)) / 10f;
        CommonFinishAd2Activity.start(Cooling2Activity.this, "_temperature_cooling", String.valueOf(coolTemp), finishDeepLink, extraBean, adLoaded);

    }

    @Override
    protected void onHalfAdExposed() {


        scanCompleteAndReport();
        boolean bInterceptFinish = ScanDialogManager.getInstance().isDialogShowing();

        if (bInterceptFinish) {
            return;
        }

        if (null != animView) {
            animView.cancelAnimation();
        }

        tryFinishScan();
    }

}
