package app.contract;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.List;

import app.feed.base.AutoDisposeProvider;

/**
 * What AdCleanPresenter2 reports to the ad clean screens.
 */
public interface ScanContract3 {

    interface ScanListener extends AutoDisposeProvider {

        /**
         * The clean steps to animate, each with its cumulative percentage and its wait time.
         */
        void getAdCleanDataSuccess(List<CommonCleanBean> cleanBeans);
    }
}
