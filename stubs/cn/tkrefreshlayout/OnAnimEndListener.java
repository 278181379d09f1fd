// Stand-in for TwinklingRefreshLayout's OnAnimEndListener (repackaged as cn.tkrefreshlayout;
// never published): told when a header's finishing animation is over.
package cn.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
