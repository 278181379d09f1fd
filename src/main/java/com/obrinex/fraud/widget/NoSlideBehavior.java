/*
 * AppBarLayout behavior whose touch handling goes through handleTouchEvent, which turns down
 * ACTION_DOWN while dragEnabled is false and otherwise defers to the standard behavior.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class NoSlideBehavior extends AppBarLayout.Behavior {
    private boolean dragEnabled = true;

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouchEvent(parent, child, ev);
    }

    public NoSlideBehavior() {
    }

    /**
     * This constructor lets CoordinatorLayout create the behavior from a layout_behavior attribute
     * in XML.
     */
    public NoSlideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        if (!dragEnabled) {
            final int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Returning false on down means the behavior does not take the gesture.
                return false;
            }
        }
        return super.onTouchEvent(parent, abl, ev);
    }
}
