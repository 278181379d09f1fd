package dramerix.event;

/**
 * Posted on the EventBus by MyReceiver when an "action_create_shortcut" broadcast names a created shortcut.
 */
public class ShortcutCreatedEvent {

    public final String shortcutId;

    public ShortcutCreatedEvent(String shortcutId) {
        this.shortcutId = shortcutId;
    }
}
