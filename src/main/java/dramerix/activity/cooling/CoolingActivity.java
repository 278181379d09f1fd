package dramerix.activity.cooling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAdActivity;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.ReceiverUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.widget.CleanFinishView;
import com.obrinex.fraud.widget.FallingParticle;
import com.obrinex.fraud.widget.FallingView;
import com.obrinex.fraud.widget.TagTextView;
import com.obrinex.fraud.widget.TemperatureView;

import java.util.HashMap;
import java.util.Random;

public class CoolingActivity extends BaseScanActivity {

    TemperatureView temperatureView;
    TextView descriptionText;
    TextView cancelButton;
    CleanFinishView cleanFinishView;
    FallingView fallingView;
    ImageView icebergView;
    TagTextView tagTextView3;
    TagTextView tagTextView4;

    private int scanStatus;

    private float temperature;
    private boolean inForeground;
    private String finishDeepLink;

    private boolean destroyed;
    private int homeKeyCount;

    private boolean animStarted;

    private AnimatorSet animatorSet;
    TextView toolbarTitle;
    private int pageState;
    private String tempDelta;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CoolingActivity.class).putExtra("status", 0));
    }

    public static Intent getIntent(Context context, String finishDeepLink) {
        return new Intent(context, CoolingActivity.class).putExtra("status", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setFrom("_temperature_cooling");
        finishDeepLink = removeFinishDeepLink();
        BarUtils.setStatusBarLightMode(CoolingActivity.this, false);

        BarUtils.setStatusBarColor(CoolingActivity.this, getResources().getColor(R.color.color_4E41FF));

        cleanFinishView = findViewById(R.id.clean_finish_view);

        temperatureView = findViewById(R.id.temperature_view);
        descriptionText = findViewById(R.id.description_tv);
        cancelButton = findViewById(R.id.cancel_btn);
        if (null != cancelButton) {
            cancelButton.setOnClickListener(this::onCancelClicked);
        }

        fallingView = findViewById(R.id.fallingView);
        icebergView = findViewById(R.id.iv_iceberg);
        tagTextView3 = findViewById(R.id.tagTextView3);
        tagTextView4 = findViewById(R.id.tagTextView4);
        toolbarTitle = findViewById(R.id.toolbar);

        View backView = findViewById(R.id.back);
        if (null != backView) {
            backView.setOnClickListener(this::onBackClicked);
        }

        toolbarTitle.setText("手机降温");
        tempDelta = "";
        pageState = 4;

        registerBatteryReceiver();

        scanStatus = getIntent().getIntExtra("status", 2);
        FallingParticle snowParticle = new FallingParticle.Builder(getResources().getDrawable(R.mipmap.ic_snow))
                .setCount(7, true)
                .setSize(100, 100, true)
                .setSpeed(5, true, true)
                .build();

        fallingView.addParticles(snowParticle, 30);

        EventReporter.report("report_scan_scanning", new HashMap<String, String>() {{
            put("from", ParamUtils.toReportValue("_temperature_cooling"));
        }});
    }

    private void onCancelClicked(View view) {
        onViewClicked(view);
    }

    private void onBackClicked(View view) {
        onViewClicked(view);
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The battery reports its temperature in tenths of a degree
                CoolingActivity.this.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0f;
                Logger.d(TAG, "mTemperature=" + CoolingActivity.this.temperature);
                startScan();
            }
        }
    };

    @Override
    protected void initListeners() {
        setHomeKeyClickListener(homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                if (CoolingActivity.this.homeKeyCount < 1) {
                    reportScannerClick(3);
                    CoolingActivity.this.homeKeyCount = CoolingActivity.this.homeKeyCount + 1;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CoolingActivity.this.finishAndRemoveTask();
                } else {
                    CoolingActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeKeyCount--;
    }

    private void startScan() {
        if (this.animStarted) {
            return;
        }

        this.animStarted = true;

        switch (this.scanStatus) {
            case 0:
                this.temperatureView.setAngle(0);
                ValueAnimator animator = ValueAnimator.ofInt(20, currentAngle());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(2000L);
                animator.addUpdateListener(anim -> CoolingActivity.this.updateTempFromAnimator(anim));

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        EventReporter.report("report_scan_complete", new HashMap<String, String>() {{
                            put("from", ParamUtils.toReportValue("_temperature_cooling"));
                            put("isShowDialog", String.valueOf(CoolingActivity.this.isShowDialog()));
                        }});
                        if (CoolingActivity.this.temperature > 30.0f) {
                            descriptionText.setText("测试完毕");
                            RxTimer.delay(600L).subscribe(tick -> showIceberg(tick));
                        } else {
                            new Handler().postDelayed(() -> showNormalTemperature(), 1600L);
                        }
                    }

                    private void showIceberg(Long tick) throws Exception {
                        if (CoolingActivity.this.destroyed) {
                            return;
                        }
                        CoolingActivity.this.icebergView.setVisibility(View.VISIBLE);
                        CoolingActivity.this.startCooling();
                    }

                    private void showNormalTemperature() {
                        if (CoolingActivity.this.destroyed) {
                            return;
                        }
                        descriptionText.setText("手机温度正常");
                        CoolingActivity.this.pageState = 4;
                        RxTimer.delay(1000L).subscribe(tick -> finishAfterCheck(tick));
                    }

                    private void finishAfterCheck(Long tick) throws Exception {
                        if (inForeground) {
                            CommonFinishAdActivity.start(mContext, "_temperature_cooling", "0", finishDeepLink, getNoticeLocation());
                            CoolingActivity.this.finish();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CoolingActivity.this.finishAndRemoveTask();
                        } else {
                            CoolingActivity.this.finish();
                        }
                    }
                });


                animator.start();
                break;
            case 2:
                descriptionText.setText("降温完成");
                this.pageState = 3;
                this.temperatureView.setVisibility(View.INVISIBLE);
                showFinishView();
                break;
            case 1:
                this.temperatureView.setAngle(0);
                if (temperature < 30f) {
                    float f = new Random().nextInt(49) + 10;
                    temperature += (f / 10f);
                }
                ValueAnimator animator2 = ValueAnimator.ofInt(20, currentAngle());
                animator2.setInterpolator(new AccelerateDecelerateInterpolator());
                animator2.setDuration(2000L);
                animator2.addUpdateListener(anim -> CoolingActivity.this.updateAngleFromAnimator(anim));

                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        descriptionText.setText("测量完成");
                        CoolingActivity.this.cancelButton.setVisibility(View.VISIBLE);
                    }
                });


                animator2.start();
                break;
            default:
                break;
        }
    }

    private void updateTempFromAnimator(ValueAnimator animator) {
        final int val = (Integer) animator.getAnimatedValue();
        temperatureView.setAngle(val);
        temperatureView.setTempTv(((int) (val * 40 / 240f)) + 10 + "°C");
    }

    private void updateAngleFromAnimator(ValueAnimator animator) {
        final int val = (Integer) animator.getAnimatedValue();
        temperatureView.setAngle(val);
        temperatureView.setTempTv(((int) (val * 40 / 240f)) + 10 + "°C");
    }

    // Gauge angle for the current temperature: 6 degrees per °C above 10 °C
    private int currentAngle() {
        return (int) ((this.temperature - 10.0f) * 6.0f);
    }

    private void showFinishView() {
        this.cancelButton.setVisibility(View.GONE);
        this.cleanFinishView.setCurrentType(0);
        this.cleanFinishView.setToggleVisibility(View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.aty_clean_cooling;
    }

    @Override
    protected void setupTransition(boolean isSlide) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    @Override
    protected void onDestroy() {
        if (animatorSet != null && animatorSet.isRunning() && animatorSet.isStarted()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (batteryReceiver != null) {
            ReceiverUtils.unregisterReceiver(mContext, batteryReceiver);
        }
        super.onDestroy();
        destroyed = true;
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            reportScannerClick(1);
            showExitDialog(1);
        } else if (id == R.id.cancel_btn) {
            this.cancelButton.setVisibility(View.GONE);
            startCooling();
        }
    }

    private void reportScannerClick(final int buttonId) {
        EventReporter.report("report_scanner_button_click", new HashMap<String, String>() {{
            put("button", ParamUtils.toReportValue(buttonId));
            put("from", ParamUtils.toReportValue("_temperature_cooling"));
        }});
    }

    private void showExitDialog(int buttonId) {
        showBackTips(getString(R.string.cooling_exit_dialog_content), getString(R.string.cooling_exit_dialog_cancel_button));
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            reportScannerClick(2);
            showExitDialog(2);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    private void startCooling() {
        BarUtils.setStatusBarColor(
                CoolingActivity.this, getResources().getColor(R.color.color_61D1FA));

        tagTextView3.animateColors(
                600, getResources().getColor(R.color.color_61D1FA), getResources().getColor(R.color.color_4489FF));
        tagTextView4.animateColors(
                600, getResources().getColor(R.color.color_61D1FA), getResources().getColor(R.color.color_4489FF));
        tagTextView4.setVisibility(View.GONE);
        descriptionText.setText("手机降温中...");
        float f = new Random().nextInt(49) + 10;
        float temperatureDrop = (f / 10.0f);
        tempDelta = String.valueOf(temperatureDrop);
        pageState = 2;
        ValueAnimator animator = ValueAnimator.ofInt(
                currentAngle(),
                angleFromTemperature(this.temperature - temperatureDrop));
        animator.setDuration(1200L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(anim -> updateAngle(anim));

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                descriptionText.setText("已降温".concat("-").concat(temperatureDrop + "") + "°C");
                findViewById(R.id.tv_finish_content).setVisibility(View.VISIBLE);


                new Handler().postDelayed(() -> finishAfterCooling(temperatureDrop), 1100);
            }

            private void finishAfterCooling(float val) {
                if (CoolingActivity.this.destroyed) {
                    return;
                }

                if (inForeground) {
                    CommonFinishAdActivity.start(mContext, "_temperature_cooling", val + "", finishDeepLink, getNoticeLocation());
                    CoolingActivity.this.finish();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CoolingActivity.this.finishAndRemoveTask();
                } else {
                    CoolingActivity.this.finish();
                }
            }
        });
        animator.start();
    }

    private void updateAngle(ValueAnimator animator) {
        final int val = (Integer) animator.getAnimatedValue();
        temperatureView.setAngle(val);
        temperatureView.setTempTv(((int) (val * 40 / 240f)) + 10 + "°C");
    }

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ReceiverUtils.registerReceiver(mContext, batteryReceiver, filter);
    }

    private int angleFromTemperature(float temp) {
        return (int) ((temp - 10.0f) * 6.0f);
    }
}
