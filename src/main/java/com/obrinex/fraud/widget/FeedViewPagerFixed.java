package com.obrinex.fraud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The news feed's tab pager: a ViewPager that ignores the IllegalArgumentException
 * ("pointerIndex out of range") a multi-touch gesture can raise inside ViewPager.
 */
public class FeedViewPagerFixed extends ViewPager {
    public FeedViewPagerFixed(Context context) {
        super(context);
    }

    public FeedViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
