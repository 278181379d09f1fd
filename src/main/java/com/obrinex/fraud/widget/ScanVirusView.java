/*
 * Plays an animated scan inside a ConstraintLayout. First two images spin while a percent counter
 * climbs. Then three virus images and a shield scale in one after another, pause, and scale out in
 * a different order. Last, the shield scales back in. runStep picks the stage: start() runs stage
 * 0, the end of the scale-out runs stage 2, and nothing shown here calls stage 1, which is public.
 * Chained animation-end callbacks share virusViews and currentIndex, so one chain must finish
 * before the next begins.
 */
package com.obrinex.fraud.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.fraud.app.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.SpannableTextUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ScanVirusView extends ConstraintLayout {

    private static final String TAG = "ScanVirusView";

    ImageView progressImage;
    ImageView scanImage;
    ImageView shieldImage;
    ImageView virusImage1;
    ImageView virusImage2;
    ImageView virusImage3;
    TextView progressText;

    private ObjectAnimator progressAnimator;
    private ObjectAnimator scanAnimator;
    private Disposable timerDisposable;
    private Disposable delayDisposable;

    private CleanListener cleanListener;
    /**
     * Three virus images plus the shield; the array is refilled in a different order for the
     * scale-out.
     */
    private final View[] virusViews = new View[4];
    /**
     * Index of the view now animating; it counts up during scale-in and down during scale-out.
     */
    private int currentIndex;

    /**
     * This constructor does not inflate the layout, so the child view fields stay null and start()
     * needs one of the other constructors.
     */
    public ScanVirusView(Context context) {
        super(context);
    }

    public ScanVirusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    public ScanVirusView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attibutes) {
        LayoutInflater.from(context).inflate(R.layout.layout_scan_virus, this, true);
        this.progressImage = findViewById(R.id.iv_progress);
        this.scanImage = findViewById(R.id.iv_scan);
        this.shieldImage = findViewById(R.id.iv_shield);
        this.virusImage1 = findViewById(R.id.iv_virus_1);
        this.virusImage2 = findViewById(R.id.iv_virus_2);
        this.virusImage3 = findViewById(R.id.iv_virus_3);
        this.progressText = findViewById(R.id.tv_progress);
    }

    public void start() {
        runStep(0);
    }

    /**
     * Any step other than 0, 1 or 2 does nothing.
     */
    public void runStep(int step) {
        switch (step) {
            case 0:
                startProgress(3500);
                break;
            case 1:
                showVirusesSequence();
                break;
            case 2:
                showFinalView(shieldImage);
                break;
        }
    }

    /**
     * durationMs only sets how long the counter runs; both spinners repeat forever until something
     * cancels them.
     */
    private void startProgress(final int durationMs) {
        if (null != cleanListener)
            cleanListener.onProgressStart();
        virusImage1.setVisibility(GONE);
        virusImage2.setVisibility(GONE);
        virusImage3.setVisibility(GONE);
        shieldImage.setVisibility(GONE);
        progressText.setVisibility(VISIBLE);
        progressAnimator = ObjectAnimator.ofFloat(progressImage, "rotation", 0f, -360f);
        progressAnimator.setDuration(1500);
        progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
        scanAnimator = ObjectAnimator.ofFloat(scanImage, "rotation", 0f, 360f);
        scanAnimator.setDuration(1000);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.start();

        // One tick every 100 ms; progress is the elapsed share of durationMs
        timerDisposable = RxTimer.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .subscribe(t -> {
                    // Each tick t stands for t*100 ms. For example, t=10 gives 10*100/3500*100 =
                    // 28.57, shown as 28; t=35 gives exactly 100; t=36 fails the test and stops
                    // everything, so 36 ticks are shown.
                    if (100 * t <= durationMs) {
                        long progress = (long) (t * 100f / durationMs * 100f);

                        SpannableTextUtils.setPercentText(progressText, "" + progress);
                    } else {
                        // Passing durationMs ends stage 0: the listener is told, both spinners
                        // stop and the timer disposes of itself from its own callback.
                        if (null != cleanListener)
                            cleanListener.onScanStop();
                        if (null != progressAnimator)
                            progressAnimator.cancel();
                        if (null != scanAnimator)
                            scanAnimator.cancel();
                        timerDisposable.dispose();
                    }
                });
    }

    private void showVirusesSequence() {
        if (null != cleanListener)
            cleanListener.onScanStart();
        // Resetting the index lets the scale-in chain start from the first virus image every time
        // this stage runs.
        currentIndex = 0;
        virusViews[0] = virusImage1;
        virusViews[1] = virusImage2;
        virusViews[2] = virusImage3;
        virusViews[3] = shieldImage;
        scaleInView(virusViews[currentIndex]);
    }

    private void scaleInView(final View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f).setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f).setDuration(300);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each finished scale-in starts the next one. After the fourth, about 1.2 s in, a
                // 3 s pause leads into the reverse pass.
                if (++currentIndex < virusViews.length) {
                    scaleInView(virusViews[currentIndex]);
                } else {
                    delayDisposable = RxTimer.delay(3000L)
                            .subscribe(unUSE -> {
                                hideVirusesInReverse();
                            });
                }
            }
        });
        // The view is made visible before the scale starts from 0, so it grows into view instead
        // of appearing only at the end.
        target.setVisibility(VISIBLE);
        animatorSet.start();
    }

    private void hideVirusesInReverse() {
        // The scale-out walks from index 3 down to 0, so views vanish in the order virus 3, virus
        // 1, virus 2, shield.
        virusViews[0] = shieldImage;
        virusViews[1] = virusImage2;
        virusViews[2] = virusImage1;
        virusViews[3] = virusImage3;

        currentIndex = virusViews.length - 1;
        scaleOutView(virusViews[currentIndex]);
    }

    private void scaleOutView(final View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f).setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f).setDuration(300);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the shield at index 0 finishes, the index becomes -1; the listener hears
                // onScanFinish and stage 2 begins.
                if (--currentIndex >= 0) {
                    scaleOutView(virusViews[currentIndex]);
                } else {
                    if (null != cleanListener)
                        cleanListener.onScanFinish();
                    runStep(2);
                }
                // On the last pass the target is the shield, so it is hidden here just after stage
                // 2 starts scaling it in. It shows again only when that scale-in ends.
                target.setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * onScanStop can fire here a second time, because the counter's end also calls it.
     */
    private void showFinalView(final View target) {
        if (null != cleanListener)
            cleanListener.onScanStop();
        if (null != progressAnimator)
            progressAnimator.cancel();
        if (null != scanAnimator)
            scanAnimator.cancel();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f).setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f).setDuration(300);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(VISIBLE);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != timerDisposable)
            timerDisposable.dispose();
        if (null != delayDisposable)
            delayDisposable.dispose();
        if (null != progressAnimator)
            progressAnimator.cancel();
        if (null != scanAnimator)
            scanAnimator.cancel();
    }

    public void setOnCleanListener(CleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }

    /**
     * In a full run that includes stage 1, the callbacks arrive as onProgressStart, onScanStop,
     * onScanStart, onScanFinish, then onScanStop again.
     */
    public interface CleanListener {
        void onProgressStart();

        void onScanStart();

        void onScanFinish();

        void onScanStop();
    }
}
