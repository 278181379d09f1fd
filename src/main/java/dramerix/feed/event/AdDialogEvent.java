/*
 * Carries one int action code from the poster of an EventBus event to its subscriber, which in
 * InfoFlowFragment reacts only to codes 4 and 2.
 */
package dramerix.feed.event;

public class AdDialogEvent {
    public int action;

    public AdDialogEvent(int action) {
        this.action = action;
    }
}
