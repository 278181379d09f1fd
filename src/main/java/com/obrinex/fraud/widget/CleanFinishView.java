/*
 * A completion screen that animates a main image, several star icons and a pulsing circle. The
 * constructor inflates the layout, sets iconSize to 26.4% of the screen width, looks up the child
 * views and defaults type to 2. setToggleVisibility either cancels the animations and hides the
 * view, or runs a 400 ms scale-and-fade entrance whose start triggers playAnimation. playAnimation
 * rebuilds the shared animatorSet on every call and picks the image, stars and rotation by type,
 * adding the circle pulse in every case; setCurrentType should therefore be called before the
 * animation starts.
 */
package com.obrinex.fraud.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Random;

/**
 * 自定义清理完成控件
 */
public class CleanFinishView extends ConstraintLayout {

    /**
     * Replaced by playAnimation on every call; the helper methods add their animators to it, so it
     * must be created before any of them run.
     */
    private AnimatorSet animatorSet;
    private ImageView mainImage;
    private ImageView starRightDown;
    private ImageView starLeftTop;
    private ImageView starRightUp;
    private ImageView starLeftDown;
    private ImageView starRightOuter;
    private ImageView circleBigView;
    /**
     * Read only in playAnimation: 0 shows the cup, 1 the lighting image and 2 the nice image; any
     * other value changes no image and adds only the circle pulse.
     */
    public int type;
    /**
     * Used as the rotation pivot for the main image; on a 1080-pixel-wide screen it is 1080 *
     * 0.264 = 285.12, truncated to 285.
     */
    private final int iconSize;
    private GradientRadialCircleView gradientCircleView;

    public CleanFinishView(Context context) {
        this(context, null);
    }

    public CleanFinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_clean_finish, this);
        iconSize = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.264F);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        circleBigView = findViewById(R.id.circle_big_iv);
        starRightDown = findViewById(R.id.star_rd);
        gradientCircleView = findViewById(R.id.grc_view);
        starLeftTop = findViewById(R.id.star_lt);
        starRightUp = findViewById(R.id.star_rui);
        starRightOuter = findViewById(R.id.star_ruo);
        starLeftDown = findViewById(R.id.star_ldi);
        mainImage = findViewById(R.id.main_iv);
        // Lets child views such as the scaled circle and the stars draw outside their own bounds.
        setClipChildren(false);
        setCurrentType(2);
    }

    /**
     * 播放呼吸灯式的出现动画。
     *
     * @param visibility 是否出现。
     */
    public void setToggleVisibility(final int visibility) {
        // Any value other than VISIBLE hides the view at once, with no exit animation.
        if (visibility != VISIBLE) {
            cancelAnimator();
            setVisibility(visibility);
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                    PropertyValuesHolder.ofFloat("scaleY", 0, 1),
                    PropertyValuesHolder.ofFloat("alpha", 0.5F, 1.0F));
            objectAnimator.setDuration(400L);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets the circle to the requested visibility (VISIBLE) once the entrance has
                    // finished.
                    circleBigView.setVisibility(visibility);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The view is made visible and the inner animations start at the beginning of
                    // the entrance, so they play while the view grows from scale 0.
                    CleanFinishView.this.setVisibility(visibility);
                    CleanFinishView.this.playAnimation();
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * 取消动画。
     */
    private void cancelAnimator() {
        // Only a set that is both started and running is cancelled and cleared; in any other state
        // animatorSet is kept as it is.
        if (animatorSet != null && animatorSet.isRunning() && animatorSet.isStarted()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * @param type 设置当前的清理类型。
     */
    public void setCurrentType(int type) {
        this.type = type;
    }

    /**
     * 多合一出现动画。
     */
    public void playAnimation() {
        // Cancels the previous set first so its endlessly repeating animators stop before the new
        // set replaces them.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // These two stars are used only by type 0, so they are hidden again on every call before
        // the switch.
        starLeftDown.setVisibility(GONE);
        starRightOuter.setVisibility(GONE);
        //显示所有闪烁部件
        starRightUp.setVisibility(VISIBLE);
        starRightDown.setVisibility(VISIBLE);
        starLeftTop.setVisibility(VISIBLE);
        gradientCircleView.setVisibility(VISIBLE);

        switch (type) {
            case 0:
                starLeftDown.setVisibility(VISIBLE);
                starRightOuter.setVisibility(VISIBLE);
                // Type 0 swaps starRightUp for the lower-left and outer-right stars.
                starRightUp.setVisibility(GONE);
                mainImage.setImageResource(R.mipmap.lh_cl_finish_cup);
                startTwinkle(starRightDown, starLeftTop, starLeftDown, starRightOuter);
                animateCupRotation();
                break;
            case 1:
                mainImage.setImageResource(R.mipmap.lh_cl_finish_lighting);
                startTwinkle(starRightDown, starLeftTop, starRightUp);
                break;
            case 2:
                mainImage.setImageResource(R.mipmap.lh_cl_finish_nice);
                startTwinkle(starRightDown, starLeftTop, starRightUp);
                animateNiceRotation();
                break;
            default:
                break;
        }
        // Runs after the switch, so the circle pulse is added for every type, including the
        // default case.
        pulseCircle();
        animatorSet.start();
    }

    /**
     * 图片的自旋动画
     */
    private void animateCupRotation() {
        // Integer division places the pivot at the centre of an icon that is iconSize wide; with
        // iconSize 285 the pivot is at 142.
        mainImage.setPivotX(iconSize / 2);
        mainImage.setPivotY(iconSize / 2);
        // Over each 1200 ms cycle the image tilts to -5° at 20%, swings to 8° at 80% and returns
        // to 0° at the end, then restarts.
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.2f, -5f),
                Keyframe.ofFloat(0.8f, 8f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(mainImage, rotationHolder);
        bounceAnimator.setDuration(1200);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ObjectAnimator.RESTART);
        animatorSet.playTogether(bounceAnimator);
    }

    /**
     * 图片的自旋动画
     */
    private void animateNiceRotation() {
        // The pivot sits at the bottom-left corner, so the image rocks around it: 2° at 20%, -8°
        // at 60% and back to 0° at the end of each 1000 ms cycle.
        mainImage.setPivotX(0);
        mainImage.setPivotY(iconSize);
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.2f, 2f),
                Keyframe.ofFloat(0.6f, -8f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(mainImage, rotationHolder);
        bounceAnimator.setDuration(1000);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ObjectAnimator.RESTART);
        animatorSet.playTogether(bounceAnimator);
    }

    /**
     * Circle的放大动画
     */
    private void pulseCircle() {
        // The circle stays hidden until its animator actually starts, so it is not shown at full
        // size before the first frame.
        circleBigView.setVisibility(GONE);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
        // While the circle grows from 0.7 to 1.0 it fades from 0.6 to 0, giving a ripple that
        // repeats every 1200 ms.
        PropertyValuesHolder scaleAlpha = PropertyValuesHolder.ofFloat("alpha", 0.6f, 0f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(circleBigView, scaleXHolder, scaleYHolder, scaleAlpha);
        scaleAnimator.setDuration(1200);
        scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                circleBigView.setVisibility(VISIBLE);
            }
        });
        animatorSet.playTogether(scaleAnimator);
    }

    /**
     * 星星的闪烁动画。
     */
    private void startTwinkle(View... views) {
        int count = views.length;
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            View view = views[i];
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            anim.setDuration(300);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            // REVERSE makes each star fade 0→1→0 over a 600 ms round trip.
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            // The first star (i = 0) always starts after 20 ms; for i = 2 the delay is 20 plus an
            // even number from 0 to 78 ms, so the stars fall out of step with each other.
            anim.setStartDelay(random.nextInt(40) * i + 20);
            // Each call adds one more animator to the shared set, so all the stars start together
            // with the rest of the set.
            animatorSet.playTogether(anim);
        }
    }
}
