/*
 * Displays a byte count as an MB figure and animates it between values, with the unit optionally
 * shrunk and bolded. Values are interpolated as longs by evaluateSize through a linear
 * ValueAnimator, and each frame formats the current value and sets it as the text. animateTo
 * reuses one animator created on first use, starts from the field size that every frame updates,
 * and reports the end to the latest listener. animateFromTo builds a new animator on each call
 * from an explicit start value and never writes size. Durations grow with the distance in MB and
 * are at least 1000 ms.
 */
package com.obrinex.fraud.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.SizeFormatter;
import com.vallaria.yoyoplat.util.LogUtil;

import java.text.DecimalFormat;

public class AutoChangeTextView_ extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener{
    private final String tag = AutoChangeTextView_.class.getSimpleName();

    public AutoChangeTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoChangeTextView_(Context context) {
        this(context, null);
    }

    public AutoChangeTextView_(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public interface SizeChangeListener {
        void changeFinish(long finalSize);
    }

    /**
     * Routes interpolation through evaluateSize so ValueAnimator.ofObject can animate Long values.
     */
    TypeEvaluator<Long> evaluator =
            (TypeEvaluator<Long>) (fraction, startValue, endValue) -> evaluateSize(fraction, startValue, endValue);

    /**
     * When true, every render path puts the unit in small bold text.
     */
    private boolean useSmallUnit = false;

    /**
     * Re-renders the current size at once so the style change shows without waiting for an
     * animation frame.
     */
    public void setUseSmallUnit(boolean b) {
        useSmallUnit = b;
        String[] afterFormat = SizeFormatter.format(size);
        String text = afterFormat[0] + afterFormat[1];
        if (b) {
            SpannableString newStringBuilder = new SpannableString(text);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.46f);
            // Spans cover only the unit, from the end of the number to the end of the text; for
            // example, a four-character number plus a two-character unit gets spans over 4 to 6 at
            // 46% size.
            newStringBuilder.setSpan(sizeSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            newStringBuilder.setSpan(boldSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(newStringBuilder);
        } else {
            setText(text);
        }
    }

    /**
     * Sets the value without animating, and the next animateTo starts from it.
     */
    public void setSize(long i) {
        size = i;
        String[] afterFormat = SizeFormatter.format(i);
        String text = afterFormat[0] + afterFormat[1];
        if (useSmallUnit) {
            SpannableString newStringBuilder = new SpannableString(text);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.46f);
            newStringBuilder.setSpan(sizeSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            newStringBuilder.setSpan(boldSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(newStringBuilder);
        } else {
            setText(text);
        }
    }

    public void animateFromTo(long fromSize, long targetSize, SizeChangeListener listener) {
        LogUtil.logError("size:" + targetSize + "___" + size);
        // Equal endpoints return before any animator exists, so the listener is not called in that
        // case.
        if (fromSize == targetSize) return;
        // A one-element array lets the anonymous listener flip a flag that a captured local could
        // not change.
        final boolean[] pause = {false};
        long animateSize = targetSize - fromSize;
        // Half the absolute distance; for example, 100 MB to 300 MB gives 100 MB, and the update
        // listener compares the current value against it.
        final long pauseSize = Math.abs(animateSize) / 2;
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, fromSize, targetSize);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            // Reports targetSize rather than the last animated value.
                            listener.changeFinish(targetSize);
                        }
                    }
                });
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        long currentSize = (Long) animation.getAnimatedValue();
                        String[] afterFormat = SizeFormatter.format(currentSize);
                        String text = afterFormat[0] + afterFormat[1];
                        if (useSmallUnit) {
                            SpannableString newStringBuilder = new SpannableString(text);
                            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.46f);
                            newStringBuilder.setSpan(sizeSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            newStringBuilder.setSpan(boldSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setText(newStringBuilder);
                        } else {
                            setText(text);
                        }
                        // The first frame whose value lies within 1232896 of pauseSize sets the
                        // flag, so the log line fires at most once per call.
                        long delta = Math.abs(pauseSize - currentSize);
                        if (delta < 1232896L && !pause[0]) {
                            Logger.log(tag, "PAUSE：currentSize=" + currentSize);
                            pause[0] = true;
                        }
                    }
                });
        if (animator.isRunning() && animator.isStarted()) {
            animator.cancel();
        }
        animator.setObjectValues(fromSize, targetSize);
        long deltaSize = Math.abs(animateSize);
        // compared > 0 means the distance is over 500 MB, which picks 1 ms per MB instead of 10.
        // For example, 200 MB gives 2000 ms, and 800 MB gives 800 ms, which is raised to the 1000
        // ms floor.
        int compared = Long.compare(deltaSize, 500 * 1048576L);
        animator.setDuration(Math.max((deltaSize * (compared > 0 ? 1 : 10) / 1048576L), 1000));
        animator.start();
    }

    public void animateTo(long newSize) {
        animateTo(newSize, null);
    }

    private long size = 0;
    private ValueAnimator animator;
    private SizeChangeListener sizeChangeListener;

    /**
     * One animator is shared and created lazily. Its end listener is attached only at creation and
     * calls the listener given on the latest call.
     */
    public void animateTo(long newSize, SizeChangeListener listener) {
        LogUtil.logError("size:" + newSize + "___" + size);
        // When the target equals the shown value the call returns here, and the listener is not
        // called.
        if (size == newSize) return;
        if (null == animator) {
            // Creation needs start and end values; both are set again below on every call anyway.
            animator = ValueAnimator.ofObject(evaluator, size, newSize);
            animator.setInterpolator(new LinearInterpolator());
            AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (sizeChangeListener != null) {
                        sizeChangeListener.changeFinish(size);
                    }
                }
            };
            animator.addListener(listenerAdapter);
            // This class receives the frames, which keeps size equal to the displayed value.
            animator.addUpdateListener(this);
        }

        // ValueAnimator calls onAnimationEnd on cancel, so the previous listener is told the
        // partial size before it is replaced below.
        if (animator.isRunning() && animator.isStarted()) {
            animator.cancel();
        }

        sizeChangeListener = listener;
        // Starting from size, which mid-animation holds the last rendered value, lets a new target
        // continue from what is on screen.
        animator.setObjectValues(size, newSize);
        long deltaSize = Math.abs(newSize - size);
        int step = deltaSize > 500 * 1048576L ? 1 : 10;
        // For example, 300 MB down to 0 gives 300 × 10 = 3000 ms.
        animator.setDuration(Math.max((deltaSize * step / 1048576L), 1000));
        animator.start();

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Storing the frame value lets the end listener and later animateTo calls see where the
        // animation is.
        size = (Long)animation.getAnimatedValue();
        String[] afterFormat = formatSize(size);
        String text = afterFormat[0] + afterFormat[1];
        if (useSmallUnit) {
            SpannableString newStringBuilder = new SpannableString(text);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.46f);
            newStringBuilder.setSpan(sizeSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            newStringBuilder.setSpan(boldSpan, afterFormat[0].length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(newStringBuilder);
        } else {
            setText(text);
        }
    }

    private static Long evaluateSize(float fraction, Long startValue, Long endValue) {
        // The long difference is scaled in double and then cast back, truncating toward zero. For
        // example, 0 to 10485760 at fraction 0.5 gives 5242880.
        return (long) (startValue + (double) fraction * (endValue - startValue));
    }

    public static String[] formatSize(long size) {
        // Dividing by 1048576 gives the figure that is labelled MB below.
        double mb = size / 1048576d;
        String[] result = new String[2];
        // DecimalFormat uses the default locale's symbols; if its decimal separator is not '.',
        // the trimming below is skipped and two decimals stay.
        String value = new DecimalFormat("#0.00").format(mb);
        if (value.contains(".")) {
            String[] arr = value.split("\\.");
            // Three or more integer digits drop the decimals, so 123.45 becomes "123". Two integer
            // digits keep one decimal, so 12.34 becomes "12.3". One digit keeps both decimals, as
            // in "1.50".
            if (arr[0].length() >= 3) {
                value = arr[0];
            } else if (arr[0].length() == 2 && arr[0].length() + arr[1].length() == 4) {
                value = arr[0] + "." + arr[1].charAt(0);
            }
        }
        result[0] = value;
        result[1] =  "MB";
        return result;
    }
}
