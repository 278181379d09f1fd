/*
 * Linear layout manager whose smooth scroll to a position uses its own per-pixel speed.
 * LinearSmoothScroller does the scroll; this class only supplies the direction and the timing.
 * When scrollSpeed is zero, its default, the speed comes from the screen density.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollLayoutManager extends LinearLayoutManager {
    private float scrollSpeed;
    public AutoScrollLayoutManager(Context context) {
        super(context);
    }

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // 表示已经找到了目标位置，可以在这里调用一些额外的操作
                super.onTargetFound(targetView, state, action);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // 返回滑动方向和距离，用于控制滑动速度和方向
                return AutoScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 重写滑动速度的计算方法，可以根据需要自定义滑动速度
                // 返回每移动一个像素所需的毫秒数
                return scrollSpeed != 0 ? scrollSpeed : 0.5f / displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
