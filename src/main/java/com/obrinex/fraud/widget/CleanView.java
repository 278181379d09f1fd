/*
 * Draws an animated cleaning panel with a ring, a size readout, a title, a description, two
 * scanning images, and a broom and rubbish pair shown at the end. startScan or startScanAnimation
 * spins the scan background for 2.5 s and shrinks the scanning rubbish in the last 500 ms.
 * switchState then reports completion through FinishListener after a delay measured from
 * startTime. playResultAnimation swaps the scan views for the broom, the rubbish and a rotating
 * ring. The state and startTime fields link these steps, and the animators live in fields so
 * cancelAnimators and detaching can stop them.
 */
package com.obrinex.fraud.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrinex.fraud.utils.AnimatorUtils;
import com.dalrevex.clearmaster.R;

/**
 * 垃圾清理动画效果
 */
public class CleanView extends ConstraintLayout {


    /**
     * 清理完成回调接口
     */
    public interface FinishListener {
        /**
         * Runs when the delayed step in switchState fires, or at once when the requested state is
         * already the current one.
         */
        void onFinishAnimator();
    }

    private GradientRingView ringView;
    private AutoChangeTextView_ sizeView;
    private TextView titleView;
    ImageView broomView;
    AutoPlayView rubbishView;
    private TextView descriptionView;
    private ImageView scanningBgView;
    private ImageView scanningRubbishView;

    /**
     * Holds 0 after init, 1 once a scan starts, and 2 or 0 after switchState; while it is 1 a
     * further startScanAnimation call does nothing.
     */
    private int state;
    /**
     * Set at construction and at each scan start; switchState delays by the time elapsed since
     * then, capped at 2000 ms.
     */
    private long startTime;
    /**
     * Created on the first playResultAnimation and reused afterwards until onDetachedFromWindow
     * drops it.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Created once on the first finished fade-in and reused; its bounce height is fixed at that
     * moment.
     */
    private ObjectAnimator translationAnimator;
    /**
     * Rebuilt on every scan start that gets past the state guard.
     */
    private ValueAnimator progressAnimator;
    public CleanView(Context context) {
        this(context, null);
    }

    public CleanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads only index 0 of the CleanView styleable; when true, the compact layout is inflated
        // instead of the full one.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleanView, defStyleAttr ,0);
        boolean isSmall = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // Inflates the children into this view, which must happen before initViews looks them up
        // by id.
        View.inflate(context, isSmall ? android.yoctsxi.axkc.R.layout.view_clean_small : android.yoctsxi.axkc.R.layout.view_clean, this);
        initViews();
    }

    private void initViews() {
        // Turning clipping off lets children such as the rotating ring and the bouncing broom draw
        // outside their own bounds.
        setClipChildren(false);
        setClipToPadding(false);

        ringView = findViewById(android.yoctsxi.axkc.R.id.gr_view);
        sizeView = findViewById(android.yoctsxi.axkc.R.id.size_tv);
        titleView = findViewById(android.yoctsxi.axkc.R.id.title_tv);
        broomView = findViewById(android.yoctsxi.axkc.R.id.broom_iv);
        rubbishView = findViewById(android.yoctsxi.axkc.R.id.rubbish_iv);
        descriptionView = findViewById(android.yoctsxi.axkc.R.id.description_tv);
        scanningBgView = findViewById(android.yoctsxi.axkc.R.id.scanning_bg);
        scanningRubbishView = findViewById(android.yoctsxi.axkc.R.id.scanning_rubbish);
        state = 0;
        startTime = System.currentTimeMillis();
        // The description stays hidden until setToggleDescriptionTv(true) is called.
        setToggleDescriptionTv(false);
    }

    public void setUseSmallUnit(boolean useSmallUnit) {
        sizeView.setUseSmallUnit(useSmallUnit);
    }

    /**
     * 修改SizeTv的字体
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        sizeView.setTypeface(typeface);
    }

    /**
     * 设置SiceTv的大小（long）
     * @param l
     */
    public void setSizeTv(long l) {
        // Shows the value immediately, unlike setSize, which animates to it, and hides the title;
        // setTitleTv does the reverse.
        sizeView.setSize(l);
        titleView.setVisibility(View.GONE);
    }

    /**
     * 动画播放变化结果
     * @param l
     */
    public void setSize(long l) {
        sizeView.animateTo(l);
    }

    public void setTextSize(float size) {
        sizeView.setTextSize(size);
    }

    public void setTitleTv() {
        titleView.setText("已优化");
        titleView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the size view's layout space, so views placed relative
        // to it do not move.
        sizeView.setVisibility(INVISIBLE);
    }

    /**
     * 设置描述内容
     * @param str
     */
    public void setDescriptionTv(String str) {
        descriptionView.setText(str);
    }

    /**
     * 是否显示描述内容
     * @param visible
     */
    public void setToggleDescriptionTv(boolean visible) {
        descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置外环颜色
     */
    public void setRingProgress(int fromColor, int toColor) {
        // Both colours are passed straight to the ring's own colour animation.
        ringView.animateColor(fromColor, toColor);
    }

    public void startScan() {
        startScanAnimation(null);
    }

    public void startScanAnimation(ScanStartListener listener) {

        if (state == 1) {
            return;
        }
        startTime = System.currentTimeMillis();
        state = 1;
        // The 0 to 1 value is never read; each frame is driven by the elapsed play time in
        // updateScanFrame.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.addUpdateListener(animation -> updateScanFrame(animation));

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        // With 2500 ms, the rubbish image changes only after 2000 ms of play.
        progressAnimator.setDuration(2500);
        progressAnimator.start();
    }

    private void updateScanFrame(ValueAnimator animation) {
        long time = animation.getCurrentPlayTime();
        // 0.05 × 4 gives 0.2 degrees per millisecond, so the background turns 500 degrees over the
        // full run.
        scanningBgView.setRotation(0.05f * 4 * time);
        // From here on, time is the remaining play time rather than the elapsed time.
        time = animation.getDuration() - time;
        // With 250 ms left, the rubbish has rotated (500-250)*0.3 = 75 degrees, and its scale and
        // alpha are 250/500 = 0.5; at the end it reaches 150 degrees with zero scale and alpha.
        if (time <= 500) {
            scanningRubbishView.setRotation((500-time) * 0.3f);
            scanningRubbishView.setScaleX(time / 500f);
            scanningRubbishView.setScaleY(time / 500f);
            scanningRubbishView.setAlpha(time / 500f);
        }
    }

    /**
     * 切换动画状态
     * @param state
     * @param listener
     */
    public void switchState(int state, FinishListener listener) {
        // An argument of 1 maps to 2, and any other value maps to 0.
        int newState = state == 1 ? 2 : 0;
        // Asking for the state already held only notifies the listener at once and skips the
        // delayed steps.
        if (this.state == newState) {
            if (listener != null) {
                listener.onFinishAnimator();
            }
            return;
        }
        this.state = newState;
        // For example, a scan started 1200 ms ago gives a 1200 ms delay, while one started 5000 ms
        // ago is capped at 2000 ms.
        long timeOff = System.currentTimeMillis() - startTime;
        long limit = 2000L;
        long offTime = Math.min(timeOff, limit);

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            if (listener != null) {
                listener.onFinishAnimator();
            }
            // Ends the ring rotation 800 ms after the listener runs, but only if
            // playResultAnimation has created it by then.
            new Handler().postDelayed(() -> {
                if (rotateAnimator != null) {
                    rotateAnimator.end();
                }
            }, 800);
        }, offTime);
    }

    public void playResultAnimation() {
        // Fades out the size and description over 100 ms, then swaps in the broom, the rubbish and
        // the ring in the listener below.
        ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(sizeView, "alpha", 1, 0);
        ObjectAnimator alphaOutAnim2 = ObjectAnimator.ofFloat(descriptionView, "alpha", 1, 0);
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1, 1);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1, 1);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(this, holderX, holderY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.playTogether(scaleAnim, alphaOutAnim, alphaOutAnim2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Runs after the fade-out: hides both scanning images, shows the ring and removes
                // the size and description from layout.
                hideScanViews();

                ringView.setVisibility(VISIBLE);
                sizeView.setVisibility(GONE);
                descriptionView.setVisibility(GONE);

                AnimatorSet animatorSet = new AnimatorSet();
                // Alpha is set to 0 before the views become visible, so they appear through the
                // fade-in rather than popping in fully opaque.
                broomView.setAlpha(0);
                broomView.setVisibility(VISIBLE);
                rubbishView.setAlpha(0);
                rubbishView.setVisibility(VISIBLE);
                ObjectAnimator alphaInAnim2 = ObjectAnimator.ofFloat(broomView, "alpha", 0, 1);
                ObjectAnimator alphaInAnim3 = ObjectAnimator.ofFloat(rubbishView, "alpha", 0, 1);
                PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1, 1);
                PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1, 1);
                ObjectAnimator scaleInAnim = ObjectAnimator.ofPropertyValuesHolder(CleanView.this, holderX, holderY);
                animatorSet.playTogether(alphaInAnim2, alphaInAnim3, scaleInAnim);
                animatorSet.setDuration(100);
                animatorSet.setInterpolator(new LinearInterpolator());

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        broomView.clearAnimation();
                        rubbishView.clearAnimation();
                        broomView.setAlpha(1);
                        rubbishView.setAlpha(1);
                        // On the first run, the bounce height is a tenth of the measured height;
                        // for example, 600 px gives a 0→60→0 px translationY.
                        if (translationAnimator == null) {
                            int heightOff = getMeasuredHeight() / 10;
                            translationAnimator = AnimatorUtils.createReverseAnimator(broomView, "translationY", 0.0f, heightOff, 0.0f);
                            translationAnimator.setDuration(800);
                            translationAnimator.setInterpolator(new LinearInterpolator());
                        }
                        translationAnimator.start();
                    }
                });

                animatorSet.start();

                // The ring rotation (0 to 360 degrees, 800 ms) starts together with the fade-in,
                // not after it.
                if (rotateAnimator == null) {
                    rotateAnimator = AnimatorUtils.createRestartAnimator(ringView, "rotation", 0.0f, 360.0f);
                    rotateAnimator.setDuration(800);
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                }
                rotateAnimator.start();
            }
        });

        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The rotation and progress animators are cancelled and dropped, so the next result
        // animation or scan builds new ones; the translation animator is only cancelled and kept.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = null;
    }


    public interface ScanStartListener {

    }

    /**
     * Called both when the result animation starts and from outside; it only hides the two
     * scanning images.
     */
    public void hideScanViews() {
        scanningBgView.setVisibility(GONE);
        scanningRubbishView.setVisibility(GONE);
    }

    /**
     * Stops the animators that exist but keeps their references, so a later playResultAnimation
     * restarts the same objects.
     */
    public void cancelAnimators() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (translationAnimator != null) {
            translationAnimator.cancel();
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }
}
