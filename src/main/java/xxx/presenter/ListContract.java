package xxx.presenter;

import java.util.List;

/**
 * List 展示相关的约定
 */
public interface ListContract {
    /**
     * 负责请求数据
     */
    interface Presenter {
        // 绑定主 View
        void attachView(ListContract.View2 view);

        // [可选]，初始化数据
        void start();
    }

    /**
     * 负责展示
     */
    interface View2<T> {

        /**
         * 刷新列表数据
         */
        void refreshListItems(List<T> list);

        /**
         * 返回数据失败处理
         */
        void obtainFail(Throwable throwable);

        /**
         * 显示进度
         */
        void showProgress();
    }
}
