package dramerix.feed.event;

/**
 * Posted on the EventBus when a single-image ad card on a result page is closed.
 */
public class SingleAdCloseEvent {
}
