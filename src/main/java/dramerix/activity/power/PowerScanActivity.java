/*
 * Runs a charging-acceleration scan screen: it rotates the background, pulses a halo and cycles
 * three status messages on stateText, then reports completion, opens CommonFinishAdActivity with
 * the scene and the deep link captured at start, and finishes itself. Each message change is a
 * ping-pong between the two text AnimatorSets, with textIndex as the shared counter. The back key
 * and the title back button each report a click and show an exit prompt, while the home key
 * reports at most once per backPressCount window and closes the task. Static helpers build result
 * texts whose figures are random but banded by a count.
 */
package dramerix.activity.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.Presenter.ScanPresenter;
import app.contract.ScanContract2;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAdActivity;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.widget.TagTextView;
import com.vallaria.ad.utils.DensityUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Random;

/**
 * 充电加速动画
 */
public class PowerScanActivity  extends BaseScanActivity
        implements View.OnClickListener, ScanContract2.ScanCallback {

    public static final String TAG = "PowerScanActivity";

    /**
     * Public intent extra key; this class does not read it.
     */
    public static final String EXTRA_KEY_SCAN_CHECK_CONFIG = "check_config";

    private ScanPresenter presenter;

    View statusBarHolder;
    View backButton;
    TextView titleText;
    ConstraintLayout scanLayout;
    ImageView chargeRing;
    TagTextView tagText;
    ImageView bgImage;
    ImageView chargeHalo1;
    ImageView chargeHalo2;
    ImageView stripeImage;

    TextView stateText;
    private ObjectAnimator rotationAnimator;
    private AnimatorSet haloAnimator;
    private AnimatorSet textSequence;
    private AnimatorSet textEnterSet;
    /**
     * Shown in order, one per pass of textSequence; the length, 3, decides how many passes run
     * before the screen completes.
     */
    private final String[] scanMessages = new String[]
            {"正在优化系统后台", "优化耗电应用", "充电智能调配中..."};
    /**
     * Index into scanMessages; it is advanced only in textSequence's end listener.
     */
    private int textIndex;
    private boolean resumed;
    /**
     * Read from the "scene" extra (default 0) and passed on as a string to the finish screen.
     */
    private int scene;
    /**
     * Gates the home-key report: it is reported only while this is below 1, and onNewIntent lowers
     * it again.
     */
    private int backPressCount;
    private final boolean enabled = false;
    /**
     * Taken once in initData and handed to CommonFinishAdActivity when the text sequence runs out.
     */
    private String finishDeepLink;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        setFrom("_clear_app");

        statusBarHolder = findViewById(R.id.status_bar_holder);
        titleText = findViewById(R.id.app_title);
        backButton = findViewById(R.id.app_back);
        scanLayout = findViewById(R.id.power_scan_view);
        chargeRing = findViewById(R.id.iv_charge_ring);
        tagText = findViewById(R.id.tagTextView);
        bgImage = findViewById(R.id.iv_power_scan_bg);
        chargeHalo1 = findViewById(R.id.iv_charge_halo1);
        chargeHalo2 = findViewById(R.id.iv_charge_halo2);
        stripeImage = findViewById(R.id.iv_stripe);
        stateText = findViewById(R.id.tv_state);
        // All views are looked up before startScan below, because the animators target them
        // directly.
        scene = getIntent().getIntExtra("scene", 0);

        initStatusBar();
        backButton.setOnClickListener(v -> onBackClick(v));
        // Stored before the animations start so the end-of-sequence listener can forward it.
        finishDeepLink = removeFinishDeepLink();
        startScan();
        loadIntentExtras(getIntent());

        EventReporter.report("report_scan_scanning", new HashMap<String, String>() {{
            put("from", ParamUtils.getParam("_clear_app"));
        }});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_scan;
    }

    private void initStatusBar() {
        // API 23 and lower get an opaque black status bar, newer versions a transparent one that
        // shows the layout beneath.
        BarUtils.setStatusBarColor(this,
                android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                        getResources().getColor(R.color.color_black) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        // The placeholder is at least the min_status_bar_height dimension, even if the reported
        // bar height is smaller.
        int height = Math.max(BarUtils.getStatusBarHeight(),
                getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = height;
    }

    private void startScan() {
        startAnimations();
    }

    @Override
    protected void initListeners() {
        // The listener is also kept in a field, so it stays strongly referenced while this
        // activity lives.
        setHomeKeyClickListener(homeKeyListener = this::onHomeKeyPressed);
    }

    private void onHomeKeyPressed() {
        // Reports button 3 only the first time; any later home press just closes the screen
        // without a second event.
        if (backPressCount < 1) {
            reportButtonClick(3);
            backPressCount++;
        }
        // On API 21 and above the whole task is removed, so the screen leaves recents too; older
        // versions just finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        // Created here and detached in onDestroy; this activity is its ScanCallback.
        presenter = new ScanPresenter(mContext, this);
    }

    @Override
    protected void setupTransition(boolean enter) {
        Glide.with(this)
                .load(R.mipmap.ic_charge_line)
                .into(stripeImage);

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        if (haloAnimator != null) {
            haloAnimator.cancel();
        }
        if (textEnterSet != null) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
            // otherwise advance textIndex and restart the other set or launch the finish screen
            // during destruction.
            textEnterSet.removeAllListeners();
            textEnterSet.cancel();
        }
        if (textSequence != null) {
            textSequence.removeAllListeners();
            textSequence.cancel();
        }
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void startActivity(Context context, int scene, String finishDeepLink) {
        Intent intent = new Intent(context, PowerScanActivity.class);
        // NEW_TASK is required because callers may pass a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scene", scene);
        intent.putExtra("finishDeepLink", finishDeepLink);
        context.startActivity(intent);

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PowerScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, PowerScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void reportButtonClick(int button) {
        EventReporter.report("report_scanner_button_click", new HashMap<String, String>() {{
             put("button", ParamUtils.getParam(button));
             put("from", ParamUtils.getParam("_clear_app"));
         }});
    }

    private void onBackClick(View v) {
        // Button 1 is the title back arrow; the hardware back key reports 2 in onKeyDown.
        reportButtonClick(1);
        showExitDialog(1);
    }

    private void showExitDialog(int type) {
        // The prompt text comes from string resources; the type argument does not change it.
        showBackTips(getString(R.string.power_scan_exit_dialog_content),
                getString(R.string.power_scan_exit_dialog_cancel_button));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the default back handling never runs from this key; leaving
        // the screen goes through the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportButtonClick(2);
            showExitDialog(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startAnimations() {
        startBackgroundRotation();
        startHaloPulse();
        startTextSequence();
    }

    private void startBackgroundRotation() {
        // Negative end value spins counterclockwise; one turn takes 3 s, repeats forever and
        // starts after 1 s.
        rotationAnimator = ObjectAnimator.ofFloat(bgImage, "rotation", 0f, -360f);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setStartDelay(1000);
        rotationAnimator.start();
    }

    private void startHaloPulse() {
        // All three properties go 0.75 → 1 → 0.75 over the set's 2 s duration, so the halo swells
        // and fades in a loop.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(chargeHalo2, "scaleX", 0.75f, 1f, 0.75f);
        scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(chargeHalo2, "scaleY", 0.75f, 1f, 0.75f);
        scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator halo2Anim = ObjectAnimator.ofFloat(chargeHalo2, "alpha", 0.75f, 1f, 0.75f);
        halo2Anim.setRepeatCount(ObjectAnimator.INFINITE);

        haloAnimator = new AnimatorSet();
        haloAnimator.playTogether(scaleXAnim, scaleYAnim, halo2Anim);
        haloAnimator.setStartDelay(1000);
        haloAnimator.setDuration(2000);
        haloAnimator.setInterpolator(new LinearInterpolator());
        // The halo only becomes visible when the set actually starts, after the 1 s delay.
        haloAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chargeHalo2.setVisibility(View.VISIBLE);
            }
        });
        haloAnimator.start();
    }

    private void startTextSequence() {
        textIndex = 0;
        stateText.setText(scanMessages[textIndex]);
        // Dims the text to half and back over 2 s as a pulse before the exit.
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(stateText, "alpha", 1f, 0.5f, 1f);
        alphaUp.setDuration(2000);

        // A single value animates from the current translation up 20 dp.
        ObjectAnimator translateUpAnim = ObjectAnimator.ofFloat(stateText, "translationY", -DensityUtil.dp2px(getApplicationContext(), 20));
        translateUpAnim.setDuration(1000);

        ObjectAnimator alphaDownAnim = ObjectAnimator.ofFloat(stateText, "alpha", 1f, 0f);
        alphaDownAnim.setDuration(1000);

        textSequence = new AnimatorSet();
        // Combined with the next line, the order becomes: alphaUp for 2 s, then translateUp and
        // alphaDown together for 1 s, so the text rises and fades out.
        textSequence.playSequentially(alphaUp, translateUpAnim);
        textSequence.playTogether(translateUpAnim, alphaDownAnim);
        // The delay applies on every restart, so each message lasts 1 s wait + 2 s pulse + 1 s
        // exit, then the 1 s entry.
        textSequence.setStartDelay(1000);
        textSequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With three messages, the third end brings the index to 3 and takes the
                // completion branch.
                textIndex++;
                if (textIndex < scanMessages.length) {
                    stateText.setText(scanMessages[textIndex]);
                    // textEnterSet is assigned below before this listener can first fire, since
                    // the set's 1 s delay keeps it from ending right away.
                    textEnterSet.start();
                } else {
                    EventReporter.report("report_scan_complete", new HashMap<String, String>() {{
                         put("from", ParamUtils.getParam("_clear_app"));
                         put("isShowDialog", String.valueOf(showDialog));
                     }});
                    // The scene is sent as a string; finish() then closes this screen so back from
                    // the next one does not return here.
                    CommonFinishAdActivity.start(getApplicationContext(),
                            "_clear_app",
                            scene + "", finishDeepLink, getNoticeLocation());
                    finish();
                }
            }
        });
        textSequence.start();

        // Starts 20 dp below rest and moves to 0, so the next message rises into place as it fades
        // in.
        ObjectAnimator translateDownAnim = ObjectAnimator.ofFloat(stateText, "translationY", DensityUtil.dp2px(getApplicationContext(), 20), 0f);
        translateDownAnim.setDuration(1000);

        ObjectAnimator alphaInAnim = ObjectAnimator.ofFloat(stateText, "alpha", 0f, 1f);
        alphaInAnim.setDuration(1000);

        textEnterSet = new AnimatorSet();
        textEnterSet.playTogether(translateDownAnim, alphaInAnim);
        textEnterSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closes the loop: each entry finishes by replaying the pulse-and-exit sequence
                // for the new text.
                textSequence.start();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
        // Lowering the counter lets the next home press report again; with no earlier home press
        // it drops to -1, allowing two more reports.
        backPressCount--;
    }

    private void loadIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The extra is only logged; nothing else depends on it.
            boolean formNotify = intent.getBooleanExtra("from_notification", false);
            Logger.log(TAG, "formNotify = " + formNotify);
        } catch (Exception e) {
            // ignore
        }
    }

    public static String[] getClearGarbageText(int count) {
        Random random = new Random();
        // Picks one of three templates with equal chance; the first array element is the full
        // sentence and the rest are its figures.
        int state = random.nextInt(3);
        if (state == 0) {
            // 手机加速，延长待机时长
            String speed;
            String duration;
            if (count > 500) {
                // Math.random()*11+10 truncates to 10–20; the duration expression gives 20–40. The
                // smaller branch gives 5–10 and 10–20.
                speed = (int) (Math.random() * 11 + 10) + "%";
                duration = (int) (Math.random() * (41 - 20) + 20) + "分钟";
            } else {
                speed = (int) (Math.random() * 6 + 5) + "%";
                duration = (int) (Math.random() * 11 + 10) + "分钟";
            }
            return new String[]{"手机加速 " + speed + "，延长待机 " + duration, speed, duration};
        } else if (state == 1) {
            // 清理了 10 个卸载残留
            count = (int) Math.ceil(count / 20f);
            String num = String.format("%s个", count);
            return new String[]{"已清理 " + num + " 卸载残留文件", num};
        } else {
            // 清理了多个应用缓存
            String num = (int) Math.min(10.0, Math.ceil(count / 20f)) + "个应用";
            return new String[]{"已清理 " + num + " 的缓存垃圾", num};
        }
    }

    public static String[] getClearAppText(int count) {
        // Two templates with equal chance; each returns the sentence plus its single figure.
        int state = new Random().nextInt(2);
        if (state == 0) {
            // 预计增加 10 分钟使用时长
            String duration;
            if (count <= 2) {
                // Bands widen with the count: ≤2 gives 10–20 min, ≤4 gives 20–40, ≤6 gives 30–50,
                // ≤8 gives 40–60 with 60 written as one hour.
                duration = (int) (Math.random() * 11 + 10) + "分钟";
            } else if (count <= 4) {
                duration = (int) (Math.random() * 21 + 20) + "分钟";
            } else if (count <= 6) {
                duration = (int) (Math.random() * 21 + 30) + "分钟";
            } else if (count <= 8) {
                int temp = (int) (Math.random() * 21 + 40);
                if (temp == 60) {
                    duration = "1小时";
                } else {
                    duration = temp + "分钟";
                }
            } else {
                // Above 8 the value is 60–90 minutes shown as hours with one decimal, e.g. 72 →
                // 1.2.
                int time = (int) (Math.random() * 31 + 60);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                duration = decimalFormat.format((float) time / 60) + "小时";
            }
            return new String[]{"预计增加 " + duration + " 使用时长", duration};

        } else {
            // 预计为您节省电量 25%
            String powerPercent;
            if (count <= 2) {
                // Percent bands: ≤2 gives 5–8, ≤4 gives 8–12, ≤6 gives 12–16, ≤8 gives 16–20,
                // above that 20–45.
                powerPercent = (int) (Math.random() * 4 + 5) + "%";
            } else if (count <= 4) {
                powerPercent = (int) (Math.random() * 5 + 8) + "%";
            } else if (count <= 6) {
                powerPercent = (int) (Math.random() * 5 + 12) + "%";
            } else if (count <= 8) {
                powerPercent = (int) (Math.random() * 5 + 16) + "%";
            } else {
                powerPercent = (int) (Math.random() * 26 + 20) + "%";
            }
            return new String[]{"预计为您节省电量 " + powerPercent, powerPercent};
        }
    }


    public static int getRandomAppNum() {
        // A value 0–99 taken mod 10 is below 8 in 80% of cases, giving 1–5 from mod 5 + 1; the
        // other 20% give 5–10 from mod 6 + 5.
        if ((int) (Math.random() * 100) % 10 < 8) {
            return (int) (Math.random() * 100) % 5 + 1;
        } else {
            return (int) (Math.random() * 100) % 6 + 5;
        }
    }

}
