/*
 * Pairs a worker event handler with a checker it consults. WorkerEventPresenter implements
 * WorkerView and uses the checker to decide when to request the ad page.
 */
package app.presenter;

public interface WorkerContract {

    interface WorkerView {
        void setChecker(final WorkerChecker checker);

        void execute();


        void handleWorkerEvent(String action, String status, long msg);

    }

    interface WorkerChecker {
        void requestAdPage();

        boolean isActive();
    }
}
