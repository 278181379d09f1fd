package com.dalrevex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning indicator over a line of text, shown while a list loads. When made visible it waits
 * for the delay before showing, so a quick load does not flash it.
 */
public class LoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;
    private int delay;
    private final Runnable reveal = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(VISIBLE);
            textView.setVisibility(textView.length() > 0 ? VISIBLE : GONE);
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        addView(progressBar);
        addView(textView);
    }

    /**
     * Milliseconds to wait, once visible, before the indicator shows.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setLoadingText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        removeCallbacks(reveal);
        if (visibility == VISIBLE && delay > 0) {
            progressBar.setVisibility(INVISIBLE);
            textView.setVisibility(GONE);
            postDelayed(reveal, delay);
        } else if (visibility == VISIBLE) {
            reveal.run();
        }
    }
}
