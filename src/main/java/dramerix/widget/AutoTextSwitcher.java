/*
 * Cycles a TextSwitcher through a list of strings on a timer while the view is attached to a
 * window. Attaching posts switchRunnable, which shows the next string and reposts itself every
 * delayTime ms; detaching removes it.
 */
package dramerix.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * 自动切换文本的 TextSwitcher
 */
public class AutoTextSwitcher extends TextSwitcher {

    private List<String> texts;
    /**
     * Read at each repost, so setDelayTime takes effect from the next tick onward.
     */
    private int delayTime = 2000;
    private int currentIndex;
    private final Handler handler = new Handler();

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            showNextText();
            handler.postDelayed(this, delayTime);
        }
    };

    public AutoTextSwitcher(Context context) {
        super(context);
    }

    public AutoTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    private void showNextText() {
        if (texts != null && texts.size() > 0) {
            // The index starts at 0 and is advanced before showing, so with three texts the ticks
            // show items 1, 2, 0, 1; taking the remainder also keeps the index in range if a
            // shorter list is set.
            currentIndex = (currentIndex + 1) % texts.size();
            setText(texts.get(currentIndex));
        }
    }

    @Override
    public View getNextView() {
        return super.getNextView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps repeated attaches from running two loops at once.
        handler.removeCallbacks(switchRunnable);
        handler.postDelayed(switchRunnable, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(switchRunnable);
    }


}
