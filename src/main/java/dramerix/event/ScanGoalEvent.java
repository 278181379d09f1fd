package dramerix.event;

/**
 * Posted on the EventBus with a finished check's goal and check type (the page's score is recorded
 * through ScanStateManager at the same time).
 */
public class ScanGoalEvent {
    public final int goal;
    public final int checkType;

    public ScanGoalEvent(int goal, int checkType) {
        this.goal = goal;
        this.checkType = checkType;
    }
}
