package com.obrinex.fraud.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.obrinex.fraud.bean.CommonConfigBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Hosts an activity's window content and slides it off screen on a right or upward swipe, then
 * finishes the activity or calls swipeCallBack. Call attachToActivity once before use.
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private View contentView;
    private int layoutWidth;
    private int layoutHeight;

    private final Scroller scroller;
    private int downX;
    private int downY;
    private int finishThreshold = 200;
    private boolean dragging;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private int lastX;
    private int lastY;

    private final List<ViewPager> viewPagers = new LinkedList<>();

    private int swipeType;

    /**
     * Called when a swipe has finished; if set, it is used instead of finishing the activity.
     */
    public interface SwipeCallBack {
        void onSwipeFinish();
    }

    private SwipeCallBack swipeCallBack;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unrecognised config values fall back to slide-up. So UNLOCK_TYPE_CLICK_BOTTOM can only
        // arrive through setSwipeType.
        swipeType = ConfigUtils.getInstance().getUnlockWay();
        if (!(swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP
                || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT
                || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP_BOTTOM
                || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT_BOTTOM)) {
            swipeType = CommonConfigBean.UNLOCK_TYPE_SLIDE_UP;
        }
        // Overrides the 200 default. At density 3, a 300 px drag is needed to finish.
        finishThreshold = DensityUtils.dpToPx(context, 100.0F);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Reparents the decor view's first child into this layout and puts this layout in its place,
     * so scrolling this layout moves the whole window content.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        // Gives the moved child the theme's window background so the background slides with the
        // content. If the theme sets none, the resource id is 0 and the child's background is
        // cleared.
        decorChild.setBackgroundResource(background);
        // The child must leave its old parent before addView, or Android throws because it already
        // has a parent.
        decorView.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);

        decorView.addView(this);
    }

    private void setContentView(View view) {
        // Runs after addView, so the parent is this layout. contentView is therefore this layout
        // itself.
        contentView = (View) view.getParent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this layout scrolls during the drag,
                // which would shift view-relative coordinates.
                downX = lastX  = (int) ev.getRawX();
                downY = lastY  = (int) ev.getRawY();
                // swipeEnabled is decided once per gesture, on ACTION_DOWN. Later events rely on
                // that decision.
                if (swipeType == CommonConfigBean.UNLOCK_TYPE_CLICK_BOTTOM) {
                    swipeEnabled = false;
                } else if (swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT_BOTTOM || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP_BOTTOM) {
                    // Bottom-only variants accept gestures that start in the lowest 120 dp of this
                    // layout.
                    if (downY <= getHeight() - DensityUtils.dpToPx(getContext(), 120.0F)) {
                        //不处理
                        swipeEnabled = false;
                    } else {
                        swipeEnabled = true;
                    }
                } else {
                    swipeEnabled = true;
                }
                if (!swipeEnabled) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnabled) {
                    return false;
                }
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                if (swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT_BOTTOM) {
                    // Returning true steals the gesture from child views. It must move past the
                    // slop in the swipe direction while staying within the slop sideways.
                    if (moveX - downX > touchSlop && Math.abs(((int) ev.getRawY()) - downY) < touchSlop) return true;
                } else if (swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP_BOTTOM) {
                    if (downY - moveY > touchSlop && Math.abs(moveX - downX) < touchSlop) {
                        LogHelper.log("SwipeBackLayout", "block");
                        return true;
                    }
                }
                return super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }

        switch (event.getAction()) {
            // The gesture finishes only if the content has already moved at least finishThreshold.
            // Otherwise it springs back.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT_BOTTOM) {
                    // scrollX goes negative as the content moves right.
                    if (contentView.getScrollX() <= -finishThreshold) {
                        shouldFinish = true;
                        scrollOutX();
                    } else {
                        restoreX();
                        shouldFinish = false;
                    }
                }
                else if(swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP_BOTTOM) {
                    if (contentView.getScrollY() >= finishThreshold) {
                        shouldFinish = true;
                        scrollOutY();
                    } else {
                        restoreY();
                        shouldFinish = false;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                if (swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_RIGHT_BOTTOM) {
                    // Finger moving right makes speedX negative, so scrollBy pushes the content
                    // right.
                    int speedX = lastX - moveX;
                    // lastX advances even before dragging starts, so the first scroll step does
                    // not include the slop already travelled.
                    lastX = moveX;
                    if (moveX - downX > touchSlop && Math.abs(moveY - downY) < touchSlop) {
                        dragging = true;
                    }
                    // Scrolls only while the finger stays on the swipe side of the down point.
                    if (moveX - downX >= 0 && dragging) {
                        contentView.scrollBy(speedX, 0);
                    }
                } else if (swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP || swipeType == CommonConfigBean.UNLOCK_TYPE_SLIDE_UP_BOTTOM) {
                    int speedY = lastY - moveY;
                    lastY = moveY;
                    if (downY - moveY > touchSlop && Math.abs(moveX - downX) < touchSlop) {
                        dragging = true;
                    }
                    if (downY - moveY >= 0 && dragging) {
                        contentView.scrollBy(0, speedY);
                    }
                }
                break;
        }
        return true;
    }

    private void findViewPagers(List<ViewPager> viewPagers, ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);

            if (child instanceof ViewPager) {
                viewPagers.add((ViewPager) child);
            } else if (child instanceof ViewGroup) {
                findViewPagers(viewPagers, (ViewGroup) child);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is cached here for the scroll-out distance. Pagers are searched again on every
        // layout change.
        if (changed) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
            findViewPagers(viewPagers, this);
            LogHelper.log("SwipeBackLayout", "ViewPager size = " + viewPagers.size());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private boolean shouldFinish;

    private void scrollOutX() {
        // Example: width 1080 and scrollX -300 give 780. The animation ends at -1079, one pixel
        // short of a full width, and lasts 780 ms.
        int scrollXDistance = layoutWidth + contentView.getScrollX();
        scroller.startScroll(contentView.getScrollX(), 0, -scrollXDistance + 1, 0,
                Math.abs(scrollXDistance));
        postInvalidate();
    }

    private void scrollOutY() {
        int scrollYDistance = layoutHeight - contentView.getScrollY();
        // Duration equals the distance in milliseconds, capped at 800.
        int duration = Math.abs(scrollYDistance) > 800 ? 800 : Math.abs(scrollYDistance);
        scroller.startScroll(0, contentView.getScrollY(), 0, scrollYDistance,
                duration);
        postInvalidate();
    }

    private void restoreX() {
        int scrollXDistance = contentView.getScrollX();
        scroller.startScroll(contentView.getScrollX(), 0, -scrollXDistance, 0,
                Math.abs(scrollXDistance));
        postInvalidate();
    }

    private void restoreY() {
        int scrollYDistance = contentView.getScrollY();
        int duration = Math.abs(scrollYDistance) > 800 ? 800 : Math.abs(scrollYDistance);
        scroller.startScroll(0, contentView.getScrollY(), 0, -scrollYDistance,
                duration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame reposts itself until the scroller stops. The finish action fires on the frame
        // where it ends with shouldFinish set.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() 
                    && shouldFinish) {
                if (swipeCallBack != null) {
                    swipeCallBack.onSwipeFinish();
                } else {
                    // activity is null unless attachToActivity was called.
                    activity.finish();
                }
            }
        }
    }

    public void setSwipeCallBack(SwipeCallBack swipeCallBack) {
        this.swipeCallBack = swipeCallBack;
    }

    /**
     * Accepts any value and takes effect on the next touch event.
     */
    public void setSwipeType(int type) {
        this.swipeType = type;
    }

    public void resetPosition() {
        // Clearing shouldFinish keeps a scroll-out already in progress from finishing the
        // activity.
        shouldFinish = false;
        if (scroller != null) {
            // Uses the Scroller default duration of 250 ms.
            scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), -getScrollY());
        }
        postInvalidate();
    }
}
