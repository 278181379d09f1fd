/*
 * Cycles a TextSwitcher through a list of strings on a timer while the view is attached to a
 * window. One Runnable on a Handler bound to the constructing thread's looper shows the next
 * string and reposts itself every delayTime ms. Attaching starts the loop and detaching removes
 * it.
 */
package xxx.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * 实现文字自动在TextSwitcher中滚动
 */
public class AutoTextSwitcher extends TextSwitcher {

    private final Handler handler = new Handler();
    private int delayTime = 2000;  // 默认切换时间为2000毫秒
    private int currentIndex;
    private List<String> texts;
    /**
     * Reposts itself after each switch, so one post keeps the cycle alive until removeCallbacks
     * runs. delayTime is read at each repost, so setDelayTime takes effect from the next switch.
     */
    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            showNextText();
            handler.postDelayed(switchRunnable, delayTime);  // 间隔 delayTime 后再次切换
        }
    };


    public AutoTextSwitcher(Context context) {
        super(context);
    }

    /**
     * 在布局xml中使用时必须定义此构造
     */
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
            // Advances before showing, so starting from index 0 the first text shown is index 1.
            // With 3 texts the order is 1, 2, 0, 1. A null or empty list shows nothing, but the
            // loop keeps running.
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
        // Drops any pending post first, so attaching twice never runs two loops.
        handler.removeCallbacks(switchRunnable);
        handler.postDelayed(switchRunnable, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(switchRunnable);
    }
}
