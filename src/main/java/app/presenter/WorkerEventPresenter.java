/*
 * Handles worker events and holds a checker set through setChecker. execute asks for the ad page
 * only when a checker is set and reports itself inactive. handleWorkerEvent stores msg as
 * lastCompleteTime for "complete" events of the two clean actions and then calls notifyCompletion.
 * Until setChecker is called, execute and notifyCompletion do nothing.
 */
package app.presenter;

import com.dalrevex.clearmaster.utils.LogUtils2;

public class WorkerEventPresenter implements WorkerContract.WorkerView {
    /**
     * Starts at 0, which passes hasValidTime. It changes only on a "complete" status for the two
     * listed actions.
     */
    private long lastCompleteTime = 0;
    private WorkerContract.WorkerChecker checker;

    @Override
    public void execute() {
        if (this.checker != null && !checker.isActive()) {
            checker.requestAdPage();
        }
    }

    @Override
    public void setChecker(WorkerContract.WorkerChecker checker) {
        this.checker = checker;
    }

    @Override
    public void handleWorkerEvent(String action, String status, long msg) {
        LogUtils2.logDebug(getClass().getSimpleName(), "handleWorkerEvent: " + status + "," + msg);
        // status must not be null, because equals is called on it. Statuses other than "complete",
        // and any other action, leave the state unchanged.
        if (status.equals("complete")) {
            switch (action) {
                case "android.yoctsxi.axkc.intent.CLEAN":
                case "android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE":
                    lastCompleteTime = msg;
                    notifyCompletion();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasValidTime() {
        // Zero and positive times count as valid, while a negative msg fails the check.
        return this.lastCompleteTime >= 0;
    }

    public void notifyCompletion() {
        if (this.checker != null && hasValidTime()) {
        }
    }
}
