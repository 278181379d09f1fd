/*
 * WebView that takes part in AndroidX nested scrolling as a child: each touch move is first
 * offered to the nested scrolling parent, the rest is measured against this view's own scroll, and
 * what remains is reported back to the parent. All nested scrolling calls go through one
 * NestedScrollingChildHelper. A copy of each event is shifted by the window offsets gathered since
 * ACTION_DOWN, so the WebView sees steady coordinates while the parent moves it.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = "NestedScrollWebView";
    /**
     * Created in every constructor before nested scrolling is enabled, since
     * setNestedScrollingEnabled delegates to it.
     */
    private NestedScrollingChildHelper childHelper;
    private int lastY;
    /**
     * Reused output arrays the helper fills on each dispatch; index 1 holds the y value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Total window offset since ACTION_DOWN, added to each copied event.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScroll();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScroll();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScroll();
    }

    private void initNestedScroll() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 复制一份事件，嵌套滚动产生的偏移只加在这份副本上
        MotionEvent vtev = MotionEvent.obtain(event);
        int actionMasked = MotionEventCompat.getActionMasked(event);
        // 当是点按下时既为0时,重置 nestedOffsetY
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        // 注意滑动的是 WebView.内容，所以 现在触摸点和内容的 坐标偏移。其实就是原始 Y轴点+ 每次滑动后内容偏移的 Y轴距离
        vtev.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // 当是点按下时,记录 按下时为第一次lastY
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
                // ACTION_DOWN 返回true才能继续分发
                vtev.recycle();
                // The copy is recycled and the original passed on; with the offset just reset to 0
                // both carry the same coordinates.
                return super.onTouchEvent(event);
            // A positive deltaY means the finger moved up: lastY 500 and eventY 470 give 30, and a
            // parent consuming 10 leaves 20.
            case MotionEvent.ACTION_MOVE:
                // 第一次移动时的距离 = 第一次lastY-当前移动的eventY
                int deltaY = lastY - eventY;

                // 先冒泡给外层，问外层要不要移动 要移动多少
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // 外层消耗完（或没有外层）后，剩下的距离 deltaY = deltaY - scrollConsumed[1];
                    // 此时 scrollConsumed[0] 是x轴移动距离，scrollConsumed[1] 是Y轴移动距离。
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    // 由于内容滚动了  scrollOffset[1] 距离。后续触摸的坐标也要跟着offset一样的距离，这样滚动起来才会连贯
                    nestedOffsetY += scrollOffset[1];
                }

                // lastY subtracts the parent's offset so the next delta is measured in the moved
                // window's coordinates: eventY 470 with offset -10 gives lastY 480.
                int oldY = getScrollY();
                // 第一次移动后 记录最后的eventY
                lastY = eventY - scrollOffset[1];

                // 计算要滑动的距离，如果外部滑动完内部可能还可以滑。
                int newScrollY = Math.max(0, oldY + deltaY);
                // Clamps the scroll at 0 and hands the rest on: oldY 5 with deltaY -20 gives
                // newScrollY 0, myConsumed -5 and myUnconsumed -15. Nothing is scrolled here; the
                // values are only reported to the parent.
                int myUnconsumed = deltaY - (newScrollY - oldY);
                // 自己的Y轴滚动的距离
                int myConsumed = newScrollY - oldY;
                if (dispatchNestedScroll(0, myConsumed, 0, myUnconsumed, scrollOffset)) {
                    // 同上
                    lastY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // 自己的事件处理消耗完成在进行 原生事件分发
                if (scrollConsumed[1] == 0 && scrollOffset[1] == 0) {
                    // The WebView only gets the move when the parent neither consumed any of it
                    // nor moved the view; otherwise control falls to the end and returns false.
                    boolean handled = super.onTouchEvent(vtev);
                    vtev.recycle();
                    return handled;
                }
                break;
            // A second finger going down ends the nested scroll just as up and cancel do.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起 / 取消点击时  停止滚动事件传递
                stopNestedScroll();
                boolean upHandled = super.onTouchEvent(vtev);
                vtev.recycle();
                return upHandled;
        }
        vtev.recycle();
        // Moves taken by the parent and any other action end here without reaching the WebView.
        return false;
    }

    /**
     * These NestedScrollingChild methods all forward to the helper, which finds the parent and
     * tracks the active scroll.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
