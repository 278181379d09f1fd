// Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout; Central's builds need the old
// support library): how one sub-adapter's rows share a line, with its margins and gaps.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /** Rows that share one line. */
    protected abstract int getSpanCount();

    protected int getHGap() {
        return 0;
    }

    protected int getVGap() {
        return 0;
    }
}
