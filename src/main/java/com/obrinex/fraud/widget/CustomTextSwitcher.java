/*
 * Shows the strings of an array one after another in a TextSwitcher, one every interval
 * milliseconds, using a Handler that re-posts its own message. Each child is a 20sp TextView built
 * by createTextView through the ViewFactory hook. Set the animations and texts with the chainable
 * setters first, then call startSwitching.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.yoctsxi.axkc.R;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;

public class CustomTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Context context;
    private String[] texts;

    private final long defaultInterval = 1000L;
    /**
     * Stays at 1000 ms until startSwitching replaces it with its argument.
     */
    private long interval = defaultInterval;

    /**
     * When true, the handler wraps around the array without end; when false, it shows each string
     * once and stops.
     */
    private boolean looping;

    public CustomTextSwitcher(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        // The factory must be set before any setText, because TextSwitcher takes its two child
        // views from makeView.
        setFactory(this);
    }

    public CustomTextSwitcher setInAnimationRes(@AnimRes int resId) {

        setInAnimation(AnimationUtils.loadAnimation(context, resId));
        return this;
    }

    public CustomTextSwitcher setOutAnimationRes(@AnimRes int resId) {

        setOutAnimation(AnimationUtils.loadAnimation(context, resId));
        return this;
    }

    public CustomTextSwitcher setTexts(String[] texts) {

        this.texts = texts;
        return this;
    }

    /**
     * startSwitching never resets this index, so after a finished non-looping pass another call
     * shows nothing.
     */
    private int index = 0;

    public void startSwitching(long interval) {

        this.interval = interval;
        // Rejecting a null or empty array also keeps the looping branch from taking index % 0.
        if (texts == null || texts.length == 0) {
            throw new RuntimeException("data is empty");
        }
        // Message 0 shows the first text at once; each later text follows after interval.
        handler.sendEmptyMessage(0);
    }

    @Override
    public View makeView() {

        return createTextView();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this view.
     */
    private final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            // The switching step runs after normal dispatch, for every message delivered to this
            // handler.
            super.dispatchMessage(msg);
            if (looping) {
                // With 3 texts, index 0, 1, 2, 3 gives positions 0, 1, 2, 0, so the first string
                // comes back after the third.
                int position = index % texts.length;
                index++;
                setText(texts[position]);
                sendEmptyMessageDelayed(0, interval);
            } else {
                // With 3 texts, it shows indexes 0, 1 and 2, then stops re-posting once index
                // reaches 3.
                if (index < texts.length) {
                    setText(texts[index]);
                    index++;
                    sendEmptyMessageDelayed(0, interval);
                }
            }
        }
    };

    public View createTextView() {

        TextView text = new TextView(getContext());
        text.setTextSize(20);
        text.setTextColor(getResources().getColor(R.color.color_B2E0FF));
        return text;
    }

}
