/*
 * Base for presenters that feed one list view from one or more asynchronous loads. attachView
 * stores the view, start shows progress, and subclasses call startLoad with their number of loads
 * and call finishLoad once per finished load. A CountDownLatch acts as an in-progress marker:
 * while it exists, further startLoad calls are ignored, and it is cleared once every load has
 * finished.
 */
package xxx.presenter;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.concurrent.CountDownLatch;

/**
 * 一个 V 展示多个 M 的结果对象基类
 */
public abstract class ListPresenter implements ListContract.Presenter{
    protected ListContract.View2 view;

    /**
     * Null when idle; non-null from startLoad until the count reaches zero. Only the count is
     * used, nothing ever awaits it.
     */
    protected CountDownLatch latch;

    @Override
    public void attachView(ListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start() {
        // attachView must run before start, since view is used unchecked.
        view.showProgress(); // 显示进度
    }

    /**
     * 开始加载数据
     * @param loadCount 异步任务数量，需要负责减少计数（通过 finishLoad()）
     */
    protected void startLoad(int loadCount) {
        if(latch == null) {
            // For example, startLoad(2) runs loadData once; the first finishLoad leaves count 1,
            // and the second clears the latch so the next startLoad loads again.
            latch = new CountDownLatch(loadCount);
            loadData(); // 执行加载数据
        } else {
            LogUtils2.logDebug(getClass().getSimpleName(), "start doing return");
        }
    }

    /**
     * 一个异步加载完成后需要调用这个方法
     */
    protected void finishLoad() {
        if(latch == null) {
            // 避免多次调用
            return;
        }
        LogUtils2.logDebug(getClass().getSimpleName(), "tryStop countDown");
        latch.countDown();
        // Clearing at zero lets the next startLoad begin a fresh load; calls after that return at
        // the null check above.
        if(latch.getCount() == 0) {
            LogUtils2.logDebug(getClass().getSimpleName(), "tryStop countDown finish");
            latch = null;
        }
    }

    protected abstract void loadData();
}
