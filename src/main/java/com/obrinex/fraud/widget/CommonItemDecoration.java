package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given colour and thickness (px) between the items of a list that runs in the
 * given orientation (RecyclerView.VERTICAL 1, HORIZONTAL 0). setOffsets insets the divider at
 * both ends; with setDrawEdges(true) there is one before the first item and after the last too.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startOffset;
    private int endOffset;
    private boolean drawEdges;

    public CommonItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    public void setOffsets(int start, int end) {
        this.startOffset = start;
        this.endOffset = end;
    }

    public void setDrawEdges(boolean drawEdges) {
        this.drawEdges = drawEdges;
    }

    private boolean hasDividerAfter(int position, int count) {
        return position < count - 1 || drawEdges;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = drawEdges && position == 0 ? size : 0;
        int after = hasDividerAfter(position, count) ? size : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (orientation == RecyclerView.VERTICAL) {
                int left = child.getLeft() + startOffset;
                int right = child.getRight() - endOffset;
                if (drawEdges && position == 0) {
                    canvas.drawRect(left, child.getTop() - size, right, child.getTop(), paint);
                }
                if (hasDividerAfter(position, count)) {
                    canvas.drawRect(left, child.getBottom(), right, child.getBottom() + size, paint);
                }
            } else {
                int top = child.getTop() + startOffset;
                int bottom = child.getBottom() - endOffset;
                if (drawEdges && position == 0) {
                    canvas.drawRect(child.getLeft() - size, top, child.getLeft(), bottom, paint);
                }
                if (hasDividerAfter(position, count)) {
                    canvas.drawRect(child.getRight(), top, child.getRight() + size, bottom, paint);
                }
            }
        }
    }
}
