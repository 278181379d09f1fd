package app.contract;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.TtHotTopicBean;

import java.util.List;

/**
 * The hot board topics that TtHotTopicPresenter loads for the bottom placeholder card.
 */
public interface HotTopicRepository {

    interface HotTopicListener extends AutoDisposeProvider {
        /** At least one topic was parsed from the hot board. */
        void onHotTopicListSuccess(List<TtHotTopicBean> list);

        /** The request failed or gave no topic. */
        void onHotTopicListFail();
    }
}
