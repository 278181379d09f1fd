package app.contract;

import com.obrinex.fraud.bean.TtHotTopicBean;

import java.util.List;

import app.feed.base.AutoDisposeProvider;

/**
 * What TtHotTopicPresenter reports to the card that shows the hot topics.
 */
public interface HotTopicRepository {

    interface HotTopicListener extends AutoDisposeProvider {

        void onHotTopicListSuccess(List<TtHotTopicBean> list);

        void onHotTopicListFail();
    }
}
