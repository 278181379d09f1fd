/*
 * Contract for a view that receives feed tab entries, with auto-dispose binding for its requests.
 */
package app.feed.contract;

import app.feed.base.AutoDisposeProvider;
import com.obrinex.fraud.feed.bean.FeedTabBean;

import java.util.List;

public interface FeedTabView {

    interface TabListView extends AutoDisposeProvider {

        void showTabs(List<FeedTabBean> tabList);
    }

}
