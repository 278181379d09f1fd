/*
 * Base for list presenters that gate one load behind a CountDownLatch. onSelect stores the view,
 * onLoad shows progress, and a subclass then calls startCountDown(n), which creates the latch and
 * runs load() only when no latch exists; later calls just log. Each tryStop counts down once and
 * clears the latch at zero, so the next startCountDown can start a fresh load.
 */
package app.presenter;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.concurrent.CountDownLatch;

public abstract class BaseCountPresenter implements ListContract.ListCallback {

    protected CountDownLatch countLatch;
    protected ListContract.ListView2 view;

    @Override
    public void onSelect(ListContract.ListView2 view) {
        this.view = view;
    }

    @Override
    public void onLoad() {
        // onSelect must have stored a view first, or this call fails on a null view.
        view.showProgress();
    }

    protected abstract void load();

    protected void startCountDown(int count) {
        if (countLatch == null) {
            countLatch = new CountDownLatch(count);
            load();
        } else {
            LogUtils2.logDebug(getClass().getSimpleName(), "start doing return");
        }
    }

    protected void tryStop() {
        if (countLatch == null) {
            return;
        }
        LogUtils2.logDebug(getClass().getSimpleName(), "tryStop countDown");
        countLatch.countDown();
        if (countLatch.getCount() == 0) {
            LogUtils2.logDebug(getClass().getSimpleName(), "tryStop countDown finish");
            countLatch = null;
        }
    }
}
