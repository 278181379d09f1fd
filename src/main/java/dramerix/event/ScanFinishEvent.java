package dramerix.event;

/**
 * Posted on the EventBus when the network check page has finished its checks.
 */
public class ScanFinishEvent {
}
