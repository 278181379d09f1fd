package dramerix.event;

/**
 * Posted on the EventBus by MyReceiver when the launcher confirms a shortcut ("action_create_shortcut").
 */
public class ShortcutCreatedEvent {

    public final String shortcutId;

    public ShortcutCreatedEvent(String shortcutId) {
        this.shortcutId = shortcutId;
    }
}
