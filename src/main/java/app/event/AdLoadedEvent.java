package app.event;

/**
 * Posted on the EventBus when the lock-screen feed's top ads have loaded (LockTopAdManager); the
 * feed page then hides its loading view.
 */
public class AdLoadedEvent {
}
