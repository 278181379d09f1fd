package app.contract.speed;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.InternetSpeedBean;
import com.obrinex.fraud.bean.InternetTestBean;

import java.util.List;

/**
 * View of MemoryPresenter's network test: the bundled speed list and test items, the start and end
 * of the timed download, a tick while it runs (to sample the traffic) and the ticks of each timed
 * step.
 */
public interface SpeedTestCallback extends AutoDisposeProvider {

    void onSpeedListReady(List<InternetSpeedBean.SpeedBean> speedList);

    void onInternetTestReady(InternetTestBean data);

    void onSpeedMeasureStart();

    void onSpeedMeasureEnd();

    void sampleSpeed(Long tick);

    void updateSpeedRandom(Long tick);

    void onAdClosed();
}
