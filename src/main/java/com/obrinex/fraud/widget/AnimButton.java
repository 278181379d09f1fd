/*
 * Builds a button-like frame that shows a label, an optional icon and one of three attention
 * animations, set up from XML attributes or at runtime. The constructor reads text, color, size,
 * animation type and repeat count, and starts an animation only when both type and count are
 * non-zero. Type 1 runs the WaveView ripple. Types 2 and 3 replay a scale pulse or a shake every
 * three seconds through an Rx countdown whose Disposable is kept in a field. startWave calls
 * stopWave before it starts anything, so one instance never runs two timers at once, and
 * clearViews stops the ripple and timer as well.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.RxTimer;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AnimButton extends BaseFrameLayout {
    /**
     * 波纹
     */
    private WaveView waveView;
    private TextView textView;
    private ImageView iconView;
    /**
     * Values read from XML in the constructor; textSize is in pixels.
     */
    private String text;
    private int textSize;
    private int textColor;
    private int animType;
    private int repeatCount;
    /**
     * Subscription of the repeat timer for types 2 and 3; stopWave disposes it and resets it to
     * null.
     */
    private Disposable timerDisposable;
    /**
     * startWave sets this for every type, including types that animate nothing, and only stopWave
     * clears it.
     */
    private boolean waving;

    public AnimButton(Context context) {
        this(context, null);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Attribute indices used below are 0 repeat count, 1 animation type, 2 text, 3 text
            // color and 4 text size. An exception anywhere in this block is caught and ignored, so
            // fields keep whatever values were reached.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.AnimButton);
            text = typedArray.getString(2);
            // The text is stored either way, but color and size are read and applied only when
            // textView already exists here.
            if (textView != null) {
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                }
                textColor = typedArray.getColor(3, getResources().getColor(R.color.color_white));
                textView.setTextColor(textColor);
                // The default of 12 is a pixel value, because getDimensionPixelSize returns pixels
                // and the size is applied in COMPLEX_UNIT_PX.
                textSize = typedArray.getDimensionPixelSize(4,
                        12);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            animType = typedArray.getInteger(1, 0);
            repeatCount = typedArray.getInteger(0, 0);
            // For example, type 2 with count 3 leads to startWave(2, 3, 6), while a count of 0
            // starts nothing.
            if (animType != 0 && repeatCount != 0) {
                startWaveDefault(animType, repeatCount);
            }
            typedArray.recycle();
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_anim_button;
    }

    @Override
    protected void initViews(View rootView) {
        // The hardware layer applies to this whole view, which is also the target of the scale and
        // rotate animations in playAnimation.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        waveView = (WaveView) rootView.findViewById(R.id.wave_view);
        textView = (TextView) rootView.findViewById(R.id.text);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(String text) {
        if (null != textView) {
            textView.setText(text);
        }
    }

    public void setText(int resId) {
        if (null != textView) {
            textView.setText(resId);
        }
    }

    public void setTextColor(int textColor) {
        if (null != textView) {
            textView.setTextColor(textColor);
        }
    }

    public void showPlayIcon() {
        if (null != iconView) {
            iconView.setVisibility(VISIBLE);
            // Clearing first stops any spin that setLoading started before the play image replaces
            // the loading image.
            iconView.clearAnimation();
            iconView.setImageResource(R.mipmap.ic_reward_video_play);
        }
    }

    public void setLoading(int style) {
        if (null != iconView) {
            //loading
            iconView.setImageResource(style == 0 ? R.mipmap.ic_reward_video_loading :
                    R.mipmap.ic_reward_video_loading2);
            // The pivot is at 0.5 of the icon's own width and height, so it spins about its
            // centre.
            RotateAnimation animation = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            // Scaling by 1 leaves the duration as it is, and the setDuration call after it fixes
            // one full turn at 1000 ms.
            animation.scaleCurrentDuration(1f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            iconView.setVisibility(VISIBLE);
            iconView.startAnimation(animation);
        }
    }

    public void startWaveDefault(int type, int repeatCount) {
        // Uses a ripple diffuse speed of 6.
        startWave(type, repeatCount, 6);
    }

    public void startWave(int type, int repeatCount, int diffuse) {
        // Stopping first disposes any running timer and halts the ripple, so repeated calls do not
        // stack timers.
        stopWave();
        waving = true;
        // If waveView is null, type 1 falls into the timer branch, where playAnimation does
        // nothing for type 1.
        if (null != waveView && type == 1) {
            waveView.setVisibility(VISIBLE);
            waveView.setDiffuseSpeed(diffuse);
            waveView.start();
            waveView.setRepeatCount(repeatCount);
        } else {
            //每隔3秒播放动画
            playAnimation(type);
            // The count passed is repeatCount - 1, since one play already happened; a count of 0
            // or less passes Integer.MAX_VALUE. For example, repeatCount 3 passes 2 with a
            // three-second step.
            timerDisposable = RxTimer.countdown(3L, repeatCount > 0 ? repeatCount - 1 :
                    Integer.MAX_VALUE, TimeUnit.SECONDS)
                    .subscribe(aLong -> {
                                // A tick whose value is 0 does not replay the animation.
                                if (aLong != 0) {
                                    playAnimation(type);
                                }
                            },
                            throwable -> {
                                // After an error Rx sends no more ticks, so the replays end and
                                // only the log remains.
                                Logger.error("countDown error");
                            });
        }
    }

    public boolean isWaving() {
        return waving;
    }

    /**
     * Types other than 2 and 3, and type 3 below API 23, leave the current animation unchanged.
     */
    public void playAnimation(int type) {
        if (type == 2) {//放大缩小
            this.clearAnimation();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(2000);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            // CycleInterpolator outputs a sine from -1 to 1, so the view pulses between 95% and
            // 105% four times within 2000 ms.
            scaleAnimation.setInterpolator(new CycleInterpolator(4));
            this.setAnimation(scaleAnimation);
        } else if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//摇晃
            this.clearAnimation();
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            // With the sine output the view rocks between -10 and 10 degrees about its centre, two
            // cycles within 500 ms.
            rotateAnimation.setInterpolator(new CycleInterpolator(2));
            this.setAnimation(rotateAnimation);
        }
    }

    /**
     * Each step checks for null and the disposable is reset to null, so calling this when nothing
     * runs does nothing harmful.
     */
    public void stopWave() {
        if (null != waveView) {
            waveView.stop();
        }
        if (null != timerDisposable) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        waving = false;
    }

    @Override
    public void clearViews() {
        super.clearViews();
        // After base cleanup no countdown is left to keep calling playAnimation on the cleared
        // view.
        this.stopWave();
    }
}
