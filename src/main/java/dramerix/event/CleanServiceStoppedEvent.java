package dramerix.event;

/**
 * Posted on the EventBus when MindCleanService has been destroyed.
 */
public class CleanServiceStoppedEvent {
}
