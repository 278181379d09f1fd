/*
 * Callback contract for a news list screen: it receives raw news items, a list mixed with ads, an
 * empty state or a load error.
 */
package app.feed.contract;

import app.feed.base.AutoDisposeProvider;
import com.obrinex.fraud.feed.bean.NewsListBean;

import java.util.List;

public interface NewsListView {

    interface NewsListCallback extends AutoDisposeProvider {

        void showNewsList(List<NewsListBean.RespDataBean> list);

        void showMixedList(List<Object> list);

        void showEmptyState();

        void showLoadError();
    }

}
