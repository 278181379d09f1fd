package ca.da.ca.eventverify;

/**
 * A periodic worker of the event pipeline. One pass is sendEvents (the event sender) or verify
 * (an event verifier); the runner asks sendEvents, which falls back to verify. The delay before
 * the next good pass is getSendInterval, which falls back to getInterval; getIntervals gives the
 * delays after failed passes.
 */
public abstract class BaseWorker {
    protected final EventContext context;

    protected BaseWorker(EventContext context) {
        this.context = context;
    }

    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract long[] getIntervals();

    public boolean sendEvents() {
        return verify();
    }

    public boolean verify() {
        return false;
    }

    public long getSendInterval() {
        return getInterval();
    }

    public long getInterval() {
        return 0L;
    }
}
