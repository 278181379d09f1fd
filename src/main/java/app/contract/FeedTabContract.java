package app.contract;

import com.obrinex.fraud.feed.bean.FeedTabBean;

import java.util.List;

import app.feed.base.AutoDisposeProvider;

/**
 * What FeedTabPresenter reports to the page that shows the news tabs.
 */
public interface FeedTabContract {

    interface FeedTabView extends AutoDisposeProvider {

        void onTabsLoaded(List<FeedTabBean> tabs);

        void onTabsLoadFail();
    }
}
