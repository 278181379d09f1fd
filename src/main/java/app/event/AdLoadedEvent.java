package app.event;

/**
 * Posted on the EventBus when LockTopAdManager has loaded the lock screen feed's top ads.
 */
public class AdLoadedEvent {
}
