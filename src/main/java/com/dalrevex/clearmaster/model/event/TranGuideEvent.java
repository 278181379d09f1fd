package com.dalrevex.clearmaster.model.event;

/**
 * Posted on the EventBus when the translucent guide overlay opens (true) or closes (false).
 */
public class TranGuideEvent {
    private final boolean open;

    public TranGuideEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
