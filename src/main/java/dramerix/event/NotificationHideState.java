package dramerix.event;

/**
 * Posted on the EventBus by MyReceiver with a shortcut id and its state ("created_complete").
 */
public class NotificationHideState {

    public final String shortcutId;
    public final String state;

    public NotificationHideState(String shortcutId, String state) {
        this.shortcutId = shortcutId;
        this.state = state;
    }
}
