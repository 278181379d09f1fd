// Stand-in for TwinklingRefreshLayout's IHeaderView (repackaged as cn.tkrefreshlayout; never
// published): the pull-to-refresh header callbacks.
package cn.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
